/*
 * Shows the signed-in user's order history in a list with pull-to-refresh. The user id comes from
 * login data kept in SharedPrefrences. getOrdersList sends it, together with a language code,
 * through a TakeAWayServerRequest that calls back onOrderListListner with the raw response text.
 * That callback stops the refresh spinner and parses a status/message/data envelope. A non-empty
 * order list is stored on the application object and bound to the list; otherwise the server
 * message is shown. View creation, the swipe gesture and refreshOrders all reload through the same
 * two steps: read the login data, then call getOrdersList.
 */
package com.almevio.app.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.ShowHistoryListAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.OrderListVO;

public class OrdersFragment extends BaseFragment implements Orders.IOrdersListModel {

    public static final String TAG = "3663554747";

    @BindView(R.id.list_history)
    ListView listHistory;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    View view;

    /**
     * Read again from preferences before every load, so a login change since the last load is
     * used. getOrdersList dereferences it, so it must be set first. If it is null, the request is
     * never sent and only the spinner is stopped.
     */
    LoginVO loginVO;
    /**
     * A single request object is reused for every load made by this fragment.
     */
    TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();

    public static OrdersFragment newInstance() {
        Bundle args = new Bundle();
        OrdersFragment fragment = new OrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static OrdersFragment newInstance(boolean shouldShowSetting) {
        Bundle args = new Bundle();
        // The flag is stored in the arguments under the key "show"; nothing in this class reads it
        // back.
        args.putBoolean("show", shouldShowSetting);
        OrdersFragment fragment = new OrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_show_history;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Binding must come before getOrdersList and the listener setup, because both use
        // swipe_refresh and, through the callback, listHistory.
        ButterKnife.bind(this, v);

        try {
            loginVO = SharedPrefrences.getLoginData(getActivity());

            getOrdersList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pull-to-refresh repeats the initial load. The spinner is stopped in onOrderListListner,
        // or by getOrdersList when no request can be sent.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    loginVO = SharedPrefrences.getLoginData(getActivity());
                    getOrdersList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tells the base fragment to show a toolbar with a back button and the orders title, with no
     * options menu. hasMenu is false, so the 0 menu resource is never inflated. getToolbarTitle
     * calls getString, so it needs the fragment to be attached.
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
            return getString(R.string.home_menu_orders);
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
     * Builds the body {"user_id": id} and passes this fragment as the callback, along with the key
     * and IV constants and the stored auth token. Any exception here, such as a null loginVO or a
     * JSON error, is caught and the spinner is stopped, because no response will arrive to stop it
     * in onOrderListListner.
     */
    void getOrdersList() {

        try {

            JSONObject jObject = new JSONObject();

            jObject.put("user_id", loginVO.getId());

            // The code is "it" only when the locale language is exactly "it". Any other language,
            // for example "en", sends "de".
            String language = "it";
            if (!new LocaleManager(getActivity()).getLanguage().equals("it"))
                language = "de";

            takeAWayServerRequest.getOrdersList(getActivity(), this, jObject, "https://orders.sample-host.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language);

        } catch (Exception e) {
            e.printStackTrace();
            swipe_refresh.setRefreshing(false);
        }
    }


    /**
     * Each call sets a new adapter instead of updating the old one. Errors are only logged.
     */
    void showData(ArrayList<OrderListVO> orderListVOS) {
        try {
            listHistory.setAdapter(new ShowHistoryListAdapter(getActivity(), orderListVOS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderListListner(String response) {
        // Stopped before parsing so the spinner ends on every branch, including a parse failure.
        swipe_refresh.setRefreshing(false);
        try {
            BaseResponse<ArrayList<OrderListVO>> baseResponse = JsonDataParser.getInternalParser(response,
                    new TypeToken<BaseResponse<ArrayList<OrderListVO>>>() {
                    }.getType());

            // Status 1 means success. Any other status shows the server message in a dialog that
            // only dismisses itself.
            if (baseResponse.getStatus() == 1) {

                // With null or empty data the current adapter is left as it is. For example, if a
                // refresh returns an empty list, the orders shown earlier stay on screen and only
                // the message snackbar appears.
                if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                    ((MintRoomApplication) getActivity().getApplicationContext()).setOrderListVOArrayList(baseResponse.getData());
                    showData(baseResponse.getData());
                } else {

                    Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
                }
            } else {
                Utility.showAlertBox(getContext(), "" + baseResponse.getMessage(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }

        } catch (Exception e) {
            // Reached when the typed parse or any later step throws. The response is parsed again
            // with a raw list type only to get the message. This second parse is not inside a try.
            BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(response,
                    new TypeToken<BaseResponse<ArrayList>>() {
                    }.getType());
            Utility.showAlertBox(getContext(), "" + baseResponse.getMessage(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            e.printStackTrace();
        }
    }

    public void refreshOrders() {
        // Returns without action when the view has not been created, because the bound views are
        // null until onViewCreated runs.
        if (getView() == null) {
            return;
        }
        try {
            loginVO = SharedPrefrences.getLoginData(getActivity());
            getOrdersList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
