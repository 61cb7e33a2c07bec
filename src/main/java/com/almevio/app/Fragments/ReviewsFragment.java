/*
 * Shows reviews for the branch held on the application object: a header with the total count and
 * average rating, then a list, or a no-data label when there are none. getReviewsList sends the
 * branch id, the user id ("0" when not logged in) and a language code. onReviewsListner parses the
 * reply into a ReviewsVO, stores it on the application object and passes it to showData. showData
 * also shows or hides the add-review menu item, depending on whether the user has already
 * reviewed. Selecting that item opens the add-review screen through the fragment listener.
 */
package com.almevio.app.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.ReviewsListAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Reviews;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.ReviewsVO;

public class ReviewsFragment extends HomeBaseFragment implements Reviews.IReviewsModel {

    public static final String TAG = "748598694";

    @BindView(R.id.linear_total)
    RelativeLayout linearTotal;

    @BindView(R.id.text_totalReviews)
    TextView textTotalReviews;

    @BindView(R.id.text_rating_review_total)
    TextView textRatingReviewTotal;

    @BindView(R.id.list_review)
    ListView listReview;

    @BindView(R.id.noData)
    TextView noData;

    View view;

    /**
     * A single request object is reused for every load made by this fragment.
     */
    TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
    public static ReviewsFragment newInstance() {
        Bundle args = new Bundle();
        ReviewsFragment fragment = new ReviewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_reviews;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // The header stays hidden until showData has data, so empty totals never appear while
        // loading.
        linearTotal.setVisibility(View.GONE);
        try {

            getReviewsList();
        } catch (Exception e) {
            e.printStackTrace();
        }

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
            return true;
        }

        @Override
        public int getMenuResource() {
            return R.menu.menu_reviews;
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

    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }


    /**
     * The branch comes from the application object. If it or the activity is missing, the
     * exception is logged and no request is sent.
     */
    void getReviewsList() {
        try {
            String language = "it";
            LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
            JSONObject jObject = new JSONObject();
            MintRoomApplication mintRoom = (MintRoomApplication) getActivity().getApplicationContext();
            jObject.put("branch_id", mintRoom.getBranchesViewVO().getId());

            // When there is no login, or the login has no id, the string "0" is sent as the user
            // id.
            if (loginVO != null && loginVO.getId() != null) {
                jObject.put("user_id", loginVO.getId());
            } else {
                jObject.put("user_id", "0");
            }

            // The code is "de" for any locale other than exactly "it".
            if (!new LocaleManager(getActivity()).getLanguage().equals("it"))
                language = "de";

            takeAWayServerRequest.getReviewsList(getActivity(), this, jObject, "https://orders.sample-host.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The header and menu updates are inside a try, but the adapter and visibility steps below are
     * not. So the list is still set when the header fails, and a null reviews list throws to the
     * caller.
     */
    void showData(ReviewsVO reviewsVOS) {
        try {
            // If the user has already reviewed, the add item is hidden; otherwise it is shown.
            // Before onCreateOptionsMenu has run, addMenuItem is null and the item is left
            // unchanged.
            if (reviewsVOS.getIsreview()) {
                if (this.addMenuItem != null)
                    addMenuItem.setVisible(false);
            } else {
                if (this.addMenuItem != null)
                    addMenuItem.setVisible(true);
            }
            linearTotal.setVisibility(View.VISIBLE);
            // Label followed by the total in parentheses. For example, a total of 12 appends
            // "(12)".
            textTotalReviews.setText(getString(R.string.gesmate_bewertun) + "(" + reviewsVOS.getTotalRatings() + ")");
            // A null or empty average is shown as "0.0".
            textRatingReviewTotal.setText("" + (!TextUtils.isEmpty(reviewsVOS.getAvgRating()) ? reviewsVOS.getAvgRating() : "0.0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        listReview.setAdapter(new ReviewsListAdapter(getActivity(), reviewsVOS));
        // With no reviews, the header shown above is hidden again and only the no-data label stays
        // visible.
        if (reviewsVOS.getReviews().size() > 0) {
            linearTotal.setVisibility(View.VISIBLE);
            listReview.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            linearTotal.setVisibility(View.GONE);
            listReview.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Listener with an empty body, used for every alert box in this fragment.
     */
    DialogInterface.OnClickListener reviewListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };

    @Override
    public void onReviewsListner(String response) {

        try {
            BaseResponse<ReviewsVO> baseResponse = JsonDataParser.getInternalParser(response,
                    new TypeToken<BaseResponse<ReviewsVO>>() {
                    }.getType());

            if (baseResponse.getStatus() == 1) {

                // Status 1 with data caches and shows it. Status 1 without data, or any other
                // status, shows the server message in an alert.
                if (baseResponse.getData() != null) {
                    ((MintRoomApplication) getActivity().getApplicationContext()).setReviewsVO(baseResponse.getData());
                    showData(baseResponse.getData());
                } else {
                    Utility.showAlertBox(getActivity(), baseResponse.getMessage(), reviewListener);
                }
            } else {
                Utility.showAlertBox(getActivity(), baseResponse.getMessage(), reviewListener);
            }

        } catch (Exception e) {
            // Reached when the typed parse or any later step throws. The response is parsed again
            // as a plain Object envelope only to get the message. This second parse is not inside
            // a try.
            BaseResponse<Object> baseResponse = JsonDataParser.getInternalParser(response,
                    new TypeToken<BaseResponse<Object>>() {
                    }.getType());

            Utility.showAlertBox(getActivity(), baseResponse.getMessage(), reviewListener);

            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the add-review screen through the fragment listener. This only happens while
            // the item is visible, that is, when the last response said the user had not reviewed
            // yet.
            case R.id.action_add_review:
                getFragmentListener().navigateToAddReviewFragment();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Null until onCreateOptionsMenu runs, and set again each time the menu is created.
     */
    private MenuItem addMenuItem;

    public void refreshReviewsList() {
        // Returns without action when the view has not been created, because the bound views are
        // null until then.
        if (getView() == null) {
            return;
        }
        try {
            getReviewsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Looked up on every menu creation: the menu is rebuilt when the view comes back.
        addMenuItem = menu.findItem(R.id.action_add_review);
    }

    /**
     * Reloads the same way as refreshReviewsList but without checking for a view first.
     */
    public void refresh() {

        try {
            getReviewsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
