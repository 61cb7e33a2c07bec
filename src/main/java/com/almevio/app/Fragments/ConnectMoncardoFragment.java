/*
 * Lets the user link an existing bonus card by its number. The add button hides the keyboard and
 * rejects a blank trimmed entry with a toast. Otherwise it posts the trimmed number, the stored
 * user id and a "de" or "it" language to connectCard, with this fragment as the callback. On
 * status 1 the reply pops two back-stack entries and opens the card display with the returned id,
 * QR URI and balance; any other status toasts the server message.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

/**
 * Passed as the Branches.IConnectCard callback to connectCard, so the server reply lands in
 * onIConnectCardListener.
 */
public class ConnectMoncardoFragment extends HomeBaseFragment implements Branches.IConnectCard {
    public static final String TAG = "7485988895";

    @BindView(R.id.btnAddBonusCard)
    Button btnAddBonusCard;

    @BindView(R.id.edittext_card_number)
    EditText edittext_card_number;


    public static ConnectMoncardoFragment newInstance() {

        ConnectMoncardoFragment  fragment = new ConnectMoncardoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_connect_moncardo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before the listener is set, because btnAddBonusCard is null until
        // then.
        ButterKnife.bind(this, view);


        btnAddBonusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                btnClicked();
            }
        });
    }

    /**
     * The text is trimmed before TextUtils.isEmpty, so whitespace-only input counts as empty: "  "
     * shows the toast and sends nothing.
     */
    private void btnClicked() {
        if (TextUtils.isEmpty(edittext_card_number.getText().toString().trim())) {
            showToast("Bitte Kartennummer eingeben.");
        } else {
            callAPI();
        }

    }

    private void callAPI() {
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        try {
            LoginVO loginVO = SharedPrefrences.getLoginData(requireActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                // The same trimmed text is sent, so "  1234 " goes out as "1234". A null login
                // from getLoginData throws here, and the outer catch only prints it.
                jsonObject.put("card",""+edittext_card_number.getText().toString().trim());
                jsonObject.put("user_id",""+loginVO.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // German is the default, and only an exact "it" from LocaleManager switches the
            // request language.
            String language="de";
            LocaleManager localeManager=new LocaleManager(requireActivity());
            if (localeManager.getLanguage().equals("it")){
                language="it";
            }
            takeAWayServerRequest.connectCard(this, requireActivity(), jsonObject, "https://login.orderservice.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(),language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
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
            return "Karte verknüpfen";
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    /**
     * Status is read as an int. The card fields sit under data, and a missing key throws and is
     * only printed.
     */
    @Override
    public void onIConnectCardListener(String mBaseResponse) {
        try {
            JSONObject jsonObject = new JSONObject(mBaseResponse);
            int status=jsonObject.getInt("status");
            if (status==1){
                String formatted_global_id=jsonObject.getJSONObject("data").getString("formatted_global_id");
                String qrcode_uri=jsonObject.getJSONObject("data").getString("qrcode_uri");
                String id=jsonObject.getJSONObject("data").getString("id");
                JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("accounts");
                // Balance stays "0" unless accounts is non-empty, in which case the first
                // account's balance is used.
                String balance="0";
                if (jsonArray!=null && jsonArray.length()>0){
                    balance=jsonArray.getJSONObject(0).getString("balance");
                }
                // Pops the back stack twice, one entry more than the create path on the choose
                // screen, and only then opens the card display.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack();
                getFragmentListener().navigateShowMoncardoScreen(formatted_global_id, qrcode_uri, balance, id);
            }

            else {
                showToast(jsonObject.getString("message"));
                }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
