/*
 * Collects a star rating, a subject and comment text, and submits them as a review for the current
 * branch. onSubmitClick validates the input, builds the JSON body from the stored login data and
 * from the branch held by MintRoomApplication, and sends it. The server request then calls
 * onReviewsCreateListner with the raw response. On status 1 the fragment listener is told a review
 * was added, and a blocking dialog is shown whose OK button leaves this screen with a back press.
 */
package com.almevio.app.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Reviews;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.BranchesViewVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

public class AddReviewFragment extends HomeBaseFragment implements Reviews.IReviewsCreateModel {
    public static final String TAG = "8768766456";
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.edittext_title)
    EditText edittext_title;
    @BindView(R.id.edittext_comments)
    EditText edittext_comments;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_add_review;
    }

    public static AddReviewFragment newInstance() {
        AddReviewFragment fragment = new AddReviewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    private ToolbarMenuHandler toolbarMenuHandler = new ToolbarMenuHandler() {
        @Override
        public boolean hasToolbar() {
            return true;
        }

        @Override
        public int getToolbarId() {
            return R.id.toolbar;
        }

        @Override
        public boolean hasMenu() {
            return false;
        }

        @Override
        public int getMenuResource() {
            return 0;
        }

        @Override
        public String getToolbarTitle() {
            return getString(R.string.menu_reviews);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @OnClick(R.id.button_submit)
    public void onSubmitClick() {
        // A rating of zero means no star was picked; this check runs before the subject check, so
        // only the first failing rule is reported.
        if (ratingbar.getRating() <= 0) {
            Utility.showSnackbar(getView(), getString(R.string.error_star_rating));
            return;
        }
        String subject = edittext_title.getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            Utility.showSnackbar(getView(), getString(R.string.error_subject));
            return;
        }
        // Unlike the subject, the comment text may be empty after trimming and is then sent as an
        // empty string.
        String text = edittext_comments.getText().toString().trim();

        // The keyboard is hidden only after validation passes, so it stays open while an error
        // snackbar is shown.
        Utility.hideKeyboard(getActivity());
        try {


            // If the login data or the branch is missing, the id lookups below throw and the catch
            // only prints the error, so the click appears to do nothing.
            LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
            MintRoomApplication mintRoomApplication = (MintRoomApplication) getActivity().getApplicationContext();
            BranchesViewVO branchesViewVO = mintRoomApplication.getBranchesViewVO();

            TakeAWayServerRequest mServerRequest = new TakeAWayServerRequest();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("branch_id", branchesViewVO.getId());
            jsonObject.put("user_id", loginVO.getId());
            // The float rating is sent as text: 3.5 stars becomes "3.5" and 4 stars becomes "4.0".
            jsonObject.put("rating", String.valueOf(ratingbar.getRating()));
            jsonObject.put("review_subject", subject);
            jsonObject.put("review_text", text);
            // Only an exact "it" language code is sent as "it"; every other language falls back to
            // "de".
            String lang = "de";
            if (new LocaleManager(getActivity()).getLanguage().equals("it"))
                lang = "it";
            mServerRequest.getReviewsCreate(getActivity(), this, jsonObject,
                    "https://api.backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReviewsCreateListner(String mBaseResponse) {
        try {
            BaseResponse<ArrayList> baseResponse =
                    JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
                    }.getType());
            // Any status other than 1 is dropped silently: no message is shown and the screen
            // stays open.
            if (baseResponse.getStatus() == 1) {
                // The listener is notified before the dialog is built, so it learns of the new
                // review whatever happens to the dialog.
                getFragmentListener().onReviewAddedSuccessfully();
               showAlert();
            }
        } catch (Exception e) {
            BaseResponse<ArrayList> baseResponse =
                    JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
                    }.getType());
            // Appending an empty string turns a null message into the text "null" rather than
            // passing null to the snackbar.
            Utility.showSnackbar(getActivity()
                    .findViewById(android.R.id.content), baseResponse.getMessage() + "");
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled with back or by a touch outside it, so OK is the only way
     * out; OK closes the dialog and then leaves the fragment through onBackPressed.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.alert_prufung))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

}
