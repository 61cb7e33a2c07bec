/*
 * Collects a star rating, subject and comment, and posts them as a review for the application's
 * current branch under the stored login. Submit validates the form, builds a JSON body and passes
 * it to TakeAWayServerRequest with this dialog as the listener. The reply arrives in
 * onReviewsCreateListner, which shows the message and, only on the thanks message, dismisses and
 * calls the result callback. Snackbars target the activity's content_frame_full view, so the
 * hosting activity needs that view.
 */
package com.almevio.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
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

public class DialogReviews extends Dialog implements Reviews.IReviewsCreateModel {

    private Activity activity;

    public DialogReviews(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @BindView(R.id.button_close_review)
    ImageButton buttonCloseReview;
    @BindView(R.id.button_submit_review)
    Button buttonSubmitReview;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.edittext_subject)
    EditText edittextSubject;
    @BindView(R.id.edittext_comments)
    EditText edittextComments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.dialog_review);
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.button_close_review, R.id.button_submit_review})
    public void onClick(View view) {
        if (view == buttonSubmitReview) {
            // The keyboard is hidden whether or not validation then passes.
            Utility.hideKeyboard(activity);
            try {
                if (isValidate()) {
                    try {
                        // Login and branch are read at submit time; if either is null, the inner
                        // catch only prints and no request is sent.
                        LoginVO loginVO = SharedPrefrences.getLoginData(activity);
                        MintRoomApplication application = (MintRoomApplication) activity.getApplicationContext();
                        BranchesViewVO branchesViewVO = application.getBranchesViewVO();
                        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("branch_id", branchesViewVO.getId());
                        jsonObject.put("user_id", loginVO.getId());
                        // The float rating is sent as text, so 3.5 stars becomes "3.5" and 4 stars
                        // "4.0".
                        jsonObject.put("rating", String.valueOf(ratingbar.getRating()));
                        jsonObject.put("review_subject", edittextSubject.getText().toString());
                        jsonObject.put("review_text", edittextComments.getText().toString());
                        // Only Italian maps to "it"; any other app language, such as "en", is sent
                        // as "de".
                        String languageCode="it";
                        if(new LocaleManager(activity).getLanguage().equals("it"))
                            languageCode="it";
                        else
                            languageCode="de";
                        // The request carries the base URL, token key and IV, and the stored auth
                        // token; because this dialog is the listener, the reply comes back to
                        // onReviewsCreateListner.
                        takeAWayServerRequest.getReviewsCreate(activity, this, jsonObject, "https://login.app-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), languageCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (view == buttonCloseReview) {
            dismiss();
        }
    }

    /**
     * Checks run in the order rating, comments, subject, and only the first failure is reported; 0
     * stars with empty fields shows just the rating error. The empty checks compare with ""
     * exactly, so whitespace-only text passes.
     */
    boolean isValidate() {
        if (ratingbar.getRating()<=0) {
            Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_star_rating));
            return false;
        } else if (edittextComments.getText().toString().equals("")) {
            Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_comments));
            return false;
        } else if (edittextSubject.getText().toString().equals("")) {
            Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_subject));
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        try {
            super.setOnDismissListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called after a successful review so the host can react.
     */
    public interface OnMyDialogResult {
        void finish();
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    OnMyDialogResult mDialogResult;


    /**
     * The dialog closes only when the server message equals the localized thanks string exactly;
     * any other message leaves it open so the user can retry.
     */
    @Override
    public void onReviewsCreateListner(String mBaseResponse) {
        try {
            BaseResponse<ArrayList> response = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());
            Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), response.getMessage());
            if (response.getMessage().equals(activity.getString(R.string.thanks_for_review))) {
                dismiss();
                mDialogResult.finish();
            }
        } catch (Exception ex) {
            // The catch parses the same reply again and shows its message on the window's root
            // content view; an unset callback after dismissal also ends up here.
            BaseResponse<ArrayList> response = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());
            Utility.showSnackbar(activity.findViewById(android.R.id.content), "" + response.getMessage());
            ex.printStackTrace();
        }
    }
}
