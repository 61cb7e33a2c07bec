/*
 * Offers the signed-in user three actions on a bonus card: open the connect screen through the
 * fragment listener, ask the server to create a card, or, after a yes/no dialog, ask it to delete
 * one. Both server calls build a JSON body with the stored login id and pick "it" or else "de"
 * from LocaleManager. They pass this fragment as the callback, so replies arrive in
 * onICreateGenerateCardListener or onIDeleteCardListener. A created card pops this screen and
 * opens the card display with its id, QR URI and first balance; a successful delete returns to the
 * dashboard through HomeActivity.
 */
package com.almevio.app.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

/**
 * Implements the two Branches callback interfaces so TakeAWayServerRequest can hand the raw
 * response strings back to this fragment.
 */
public class ChooseMoncardoFragment extends HomeBaseFragment implements Branches.ICreateGenerateCard, Branches.IDeleteCard {
    public static final String TAG = "7485988875";
    /**
     * These views stay null until ButterKnife.bind runs in onViewCreated, so nothing may touch
     * them before that.
     */
    @BindView(R.id.btnConnectCard)
    Button btnConnectCard;
    @BindView(R.id.btnGenerateCard)
    Button btnGenerateCard;

    @BindView(R.id.btnCardDeleteMoncardo)
    Button btnCardDeleteMoncardo;
    @BindView(R.id.card_delete_moncardo)
    CardView card_delete_moncardo;

    private TakeAWayServerRequest takeAWayServerRequest;


    /**
     * Builds the fragment with an empty argument Bundle; no arguments are read back anywhere in
     * this class.
     */
    public static ChooseMoncardoFragment newInstance() {

        ChooseMoncardoFragment  fragment = new ChooseMoncardoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_choose_moncardo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the listener setup below, because the @BindView fields are
        // still null until this call.
        ButterKnife.bind(this, view);

        takeAWayServerRequest = new TakeAWayServerRequest();

        btnConnectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentListener().navigateConnectMoncardoScreen();
            }
        });

        btnGenerateCard.setOnClickListener(v -> callGenerateCardAPI());

        // The delete card is only shown for the demo partner build
        switch ("demo") {
            case "demo":
                card_delete_moncardo.setVisibility(View.VISIBLE);
                break;
            default:
                card_delete_moncardo.setVisibility(View.GONE);
                break;
        }

        btnCardDeleteMoncardo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMoncardoAPi();
            }
        });
    }

    /**
     * Only shows the confirmation dialog. It is not cancelable, so the user has to choose a
     * button; the delete request is sent solely from the positive button.
     */
    private void deleteMoncardoAPi() {
        new AlertDialog.Builder(getContext())
                .setMessage("Bonuskarte wirklich löschen?")
                .setPositiveButton(getString(R.string.txt_yes), (dialog, which) -> {
                    dialog.dismiss();
                    callDeleteMoncardoAPi();
                })
                .setNegativeButton(getString(R.string.txt_no), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();


    }

    /**
     * Sends the delete request with the current user id and an empty card value. The reply comes
     * back asynchronously through onIDeleteCardListener.
     */
    private void callDeleteMoncardoAPi() {
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        try {
            // The login data is dereferenced directly. A null login throws inside the outer try
            // and is only printed, so no request goes out and the user sees nothing.
            LoginVO loginVO = SharedPrefrences.getLoginData(requireActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("card", "");
                jsonObject.put("user_id", "" + loginVO.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // German is the default, and only an exact "it" from LocaleManager switches it. Any
            // other locale, for example "en", still sends "de".
            String language = "de";
            LocaleManager localeManager = new LocaleManager(requireActivity());
            if (localeManager.getLanguage().equals("it")) {
                language = "it";
            }
            takeAWayServerRequest.deleteCard(this, requireActivity(), jsonObject, "https://login.orderservice.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to create a new card, with only user_id in the body. The result arrives in
     * onICreateGenerateCardListener.
     */
    private void callGenerateCardAPI() {
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        try {
            LoginVO loginVO = SharedPrefrences.getLoginData(requireActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", "" + loginVO.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String language = "de";
            LocaleManager localeManager = new LocaleManager(requireActivity());
            if (localeManager.getLanguage().equals("it")) {
                language = "it";
            }
            takeAWayServerRequest.createGenerateCard(this, requireActivity(), jsonObject, "https://login.orderservice.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * Tells the base fragment to show a toolbar with a back button and a fixed title. It has no
     * options menu, so the menu resource is 0 alongside hasMenu false.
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
            return "Bonuskarte";
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    /**
     * Status 1 means that data holds the card. Balance stays "0" unless accounts has entries; then
     * it takes the first account's balance, so accounts [{balance:"12.50"}] gives "12.50". A
     * missing key throws and is only printed, so the screen stays as it is.
     */
    @Override
    public void onICreateGenerateCardListener(String mBaseResponse) {
        try {
            JSONObject jsonObject = new JSONObject(mBaseResponse);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                String formatted_global_id=jsonObject.getJSONObject("data").getString("formatted_global_id");
                String qrcode_uri=jsonObject.getJSONObject("data").getString("qrcode_uri");
                String id=jsonObject.getJSONObject("data").getString("id");
                JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("accounts");
                String balance="0";
                if (jsonArray!=null && jsonArray.length()>0){
                    balance=jsonArray.getJSONObject(0).getString("balance");
                }
                // This screen is popped before the card display opens, so pressing back there does
                // not return to the choose screen.
                getActivity().getSupportFragmentManager().popBackStack();
                getFragmentListener().navigateShowMoncardoScreen(formatted_global_id, qrcode_uri, balance, id);
            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status is read with getString and then parsed, so it can arrive as a number or as a numeric
     * string such as "1". The server message is toasted for every status, and only status 1 casts
     * the context to HomeActivity to reach the dashboard.
     */
    @Override
    public void onIDeleteCardListener(String mBaseResponse) {
        try {
            JSONObject jsonObject = new JSONObject(mBaseResponse);
            int status = Integer.parseInt(jsonObject.getString("status"));
            showToast(jsonObject.getString("message"));
            if (status == 1) {
                ((HomeActivity) getContext()).navigateToDashboardFragment();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
