/*
 * Loads the list of promotions from the server and shows it in a ListView. onViewCreated binds the
 * views, starts the request with this fragment as the INotificationResponse callback, and then
 * attaches an adapter over offersList. onNotificationSuccess refills offersList and builds a new
 * adapter when the reply holds any items. When the reply holds none or reports a failure, it shows
 * the server message in a snackbar instead. The toolbar has a back button, no menu, and a title
 * taken from a string resource.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.ShowOffersAdapter;
import com.almevio.app.Models.PromotionDao;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Notification;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

public class ShowOffersFragment extends HomeBaseFragment implements Notification.INotificationResponse {
    View view;
    @BindView(R.id.list_offer)
    ListView listOffers;
    ShowOffersAdapter showOffersAdapter;
    /**
     * A single list reused for every reply; it is cleared before new data is added, so entries
     * never pile up.
     */
    ArrayList<PromotionDao> offersList = new ArrayList<>();
    LoginVO loginVO;
    /**
     * getString here is called only when the base fragment asks for the title, so it runs while
     * the fragment is attached.
     */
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
            return getString(R.string.promo_codes);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };
    TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
        }
    };


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_show_promotions;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        try {
            callJsonForNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showData(offersList);
    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * Builds and sets a new adapter on every call instead of updating the existing one.
     */
    void showData(ArrayList<PromotionDao> offerListVOs) {
        try {
            showOffersAdapter = new ShowOffersAdapter(offerListVOs, getActivity());
            listOffers.setAdapter(showOffersAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void callJsonForNotifications() {
        try {
            // Only an Italian locale sends "it"; every other language sends "de".
            String languageCode = "de";
            LocaleManager localeManager = new LocaleManager(getActivity());
            if (localeManager.getLanguage().equals("it")) {
                languageCode = "it";
            }
            takeAWayServerRequest.getNotifications(getActivity(), this, "https://login.orderapp.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationSuccess(String response) {
        try {
            BaseResponse<ArrayList<PromotionDao>> baseResponse = JsonDataParser.getInternalParser(response, new TypeToken<BaseResponse<ArrayList<PromotionDao>>>() {
            }.getType());
            // A status other than 1 leaves offersList and the current adapter as they were.
            if (baseResponse.getStatus() == 1) {
                offersList.clear();
                offersList.addAll(baseResponse.getData());
                // A successful but empty reply has already cleared offersList, yet no new adapter
                // is set; the snackbar shows the server message instead.
                if (offersList.size() > 0) {
                    showData(offersList);
                } else {
                    Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
                }
            } else {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
