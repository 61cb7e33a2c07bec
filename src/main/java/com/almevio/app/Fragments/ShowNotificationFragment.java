/*
 * Shows the user's notifications in a paged list with pull-to-refresh and load-more on scroll.
 * Creating the fragment resets the application-wide notification count to zero. onViewCreated
 * binds the views, attaches an adapter over mList and requests the first page. Each request sends
 * the user id and the current page. onINotificationListListener merges the reply into mList and
 * clears it first on page 1. It enables scroll loading while fewer items are held than the
 * server's item_count, then advances page. Pull-to-refresh sets page back to 1, and scroll loading
 * asks for the page already advanced.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.NotificationAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.ScrollLoadRecyclerView;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.NotificationVO;

public class ShowNotificationFragment extends HomeBaseFragment implements Branches.INotificationView {
    public static final String TAG = "748598876";
    @BindView(R.id.rViewNotifications)
    ScrollLoadRecyclerView rViewNotifications;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    private NotificationAdapter mAdapter; //adapter which connects to the RecyclerView
    /**
     * The adapter is built over this same list object, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<NotificationVO> mList = new ArrayList<>(); //the list of Items, should be initialized
    private TakeAWayServerRequest takeAWayServerRequest;
    /**
     * The page the next request will ask for; it advances only after a successful reply, so a
     * failed load repeats the same page.
     */
    private int page = 1;
    /**
     * The item total reported by the server, compared against mList's size to decide whether more
     * pages remain.
     */
    private int totalCount = 0;


    public ShowNotificationFragment() {
        // Required empty public constructor
    }

    public static ShowNotificationFragment newInstance() {
        return new ShowNotificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each time the fragment is created, the application's notification count is cleared,
        // before any notifications are loaded.
        super.onCreate(savedInstanceState);
        ((MintRoomApplication) getActivity().getApplicationContext()).setNotificationCount(0);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_show_notification;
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
            return "Nachrichten";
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        takeAWayServerRequest = new TakeAWayServerRequest();
        setUpRecyclerView();
        callGetNotificationApi();

    }

    private void callGetNotificationApi() {
        try {
            LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", loginVO.getId() + "");
            jsonObject.put("page", page + "");
            String languageCode = "de";
            LocaleManager localeManager = new LocaleManager(getActivity());
            if (localeManager.getLanguage().equals("it")) {
                languageCode = "it";
            }
            takeAWayServerRequest.getINotificationView(this, getActivity(), jsonObject, "https://login.orderapp.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), languageCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUpRecyclerView() {
        rViewNotifications.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the items out in a single column.
        rViewNotifications.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mAdapter = new NotificationAdapter(getActivity(), mList);
        rViewNotifications.setAdapter(mAdapter);
        //to enable pull to refresh
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply clear and replace the list instead of
                // adding to it.
                page = 1;
                callGetNotificationApi();
            }
        });


        //enable load more on scroll

        rViewNotifications.setLoadingEnabled(false);
        // Scroll loading starts disabled and is switched on only after a reply shows more items
        // remain. onLoad reuses the current page value, which the last successful reply already
        // advanced.
        rViewNotifications.setOnLoadListener(new ScrollLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                callGetNotificationApi();
            }
        });

    }


    @Override
    public void onINotificationListListener(String mBaseResponse) {
        try {
            BaseResponse<ArrayList<NotificationVO>> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList<NotificationVO>>>() {
            }.getType());
            if (baseResponse.getStatus() == 1) {
                totalCount = baseResponse.getItem_count();
                // Only a first-page reply replaces the list; later pages are added to the end.
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(baseResponse.getData());
                // Example: with item_count 25 and two replies of 10 items each, the list holds 20
                // and loading stays on; a third reply bringing 5 makes 25 and turns it off.
                if (mList.size() >= totalCount) {
                    rViewNotifications.setLoadingEnabled(false);
                } else {
                    rViewNotifications.setLoadingEnabled(true);
                }
                mAdapter.notifyDataSetChanged();
                page++;
            } else {
                // A failing reply for page 1 empties the list, while a failure on a later page
                // keeps the items already shown.
                if (page == 1) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage() + "");
            }
        } catch (Exception e) {
            // A reply that is no JSON at all has no message to show; the indicators below are
            // still reset.
            try {
                // Parses again with a raw list type, so the server message can still be read when
                // the data does not fit NotificationVO.
                BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
                }.getType());
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
        // These run after every reply, successful or not, so neither the refresh spinner nor the
        // load-more state stays stuck.
        mSwipeLayout.setRefreshing(false);
        rViewNotifications.setLoading(false);
    }
}
