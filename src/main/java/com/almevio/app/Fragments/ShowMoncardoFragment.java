/*
 * Shows one loyalty card's identifier, QR code image and point total, and lets the user delete
 * that card after confirming. newInstance packs four strings into the argument Bundle, and
 * onCreate copies them into fields before onViewCreated binds the views and fills them. The delete
 * button opens a confirmation dialog. A yes answer builds a JSON body from the card id and the
 * logged-in user's id and passes it to TakeAWayServerRequest.deleteCard, with this fragment as the
 * IDeleteCard callback. onIDeleteCardListener parses the reply, shows its message, and on status 1
 * sends the HomeActivity back to the dashboard.
 */
package com.almevio.app.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

public class ShowMoncardoFragment extends HomeBaseFragment implements Branches.IDeleteCard {
    @BindView(R.id.tvGlobalID)
    TextView tvGlobalID;
    @BindView(R.id.ivQrcode)
    ImageView ivQrcode;
    @BindView(R.id.tvCardPoint)
    TextView tvCardPoint;
    @BindView(R.id.btnDeleteCard)
    Button btnDeleteCard;
    @BindView(R.id.card_delete_card_)
    CardView card_delete_card_;//only for demo app
    /**
     * Filled only from the fragment arguments in onCreate; they stay null when the fragment was
     * built without arguments.
     */
    private String globalID;
    private String qrCodeUrl;
    private String totalPoints;
    private String cardID;
    /**
     * Bundle keys that newInstance writes and onCreate reads; the two must match or the fields
     * stay null.
     */
    private static final String ARG_GLOBAL_ID = "global_id";
    private static final String ARG_QR_CODE_URL = "qr_code_url";
    private static final String ARG_TOTAL_POINTS = "total_points";
    private static final String ARG_CARD_ID = "card_id";

    public static final String TAG = "7485988899";


    public ShowMoncardoFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the values in the arguments Bundle instead of fields, because Android keeps fragment
     * arguments when it recreates the fragment.
     */
    public static ShowMoncardoFragment newInstance(String global_id, String qr_code_url, String totalPoints, String cardID) {
        ShowMoncardoFragment fragment = new ShowMoncardoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GLOBAL_ID, global_id);
        args.putString(ARG_QR_CODE_URL, qr_code_url);
        args.putString(ARG_TOTAL_POINTS, totalPoints);
        args.putString(ARG_CARD_ID, cardID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the plain constructor was used without newInstance.
        if (getArguments() != null) {
            globalID = getArguments().getString(ARG_GLOBAL_ID);
            qrCodeUrl = getArguments().getString(ARG_QR_CODE_URL);
            totalPoints = getArguments().getString(ARG_TOTAL_POINTS);
            cardID = getArguments().getString(ARG_CARD_ID);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_show_moncardo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // A null or malformed URL skips loading, so the ImageView keeps its layout content; while
        // a valid URL loads, and if it fails, the placeholder drawable is shown.
        if (URLUtil.isValidUrl(qrCodeUrl))
            Picasso.with(requireActivity()).load(qrCodeUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(ivQrcode);
        // String concatenation turns a null globalID into the text "null" instead of throwing.
        tvGlobalID.setText("" + globalID);
        // For example, totalPoints "120" shows as "Deine Punkte: 120 P*".
        tvCardPoint.setText("Deine Punkte: " + totalPoints + " P*");


        /************************ do it only for demo app**********************************************/
        switch ("demo") {
            case "demo":
                card_delete_card_.setVisibility(View.VISIBLE);
                break;
            default:
                card_delete_card_.setVisibility(View.GONE);
                break;
        }
        /************************ do it only for demo app**********************************************/

        btnDeleteCard.setOnClickListener(v -> deleteMoncardoCard());
    }

    /**
     * setCancelable(false) means back presses and outside touches do not close the dialog, so only
     * one of the two buttons can end it.
     */
    private void deleteMoncardoCard() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getContext());
        alertDialogBuilder.setMessage("Bonuskarte wirklich l\u00f6schen?")
                .setPositiveButton(getString(R.string.txt_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The dialog is closed first, so the server call runs with no
                                // dialog on screen.
                                callDeleteMoncardoAPi();
                            }
                        })
                .setNegativeButton(getString(R.string.txt_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
    }

    private void callDeleteMoncardoAPi() {
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        try {
            LoginVO loginVO = SharedPrefrences.getLoginData(requireActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                // If a put fails here, the error is only logged and the request is still sent with
                // whatever fields were already added.
                jsonObject.put("card", cardID);
                jsonObject.put("user_id", loginVO.getId() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only an Italian locale sends "it"; every other language falls back to "de".
            String languageCode = "de";
            LocaleManager localeManager = new LocaleManager(requireActivity());
            if (localeManager.getLanguage().equals("it")) {
                languageCode = "it";
            }
            // Passing this fragment as the listener routes the server reply to
            // onIDeleteCardListener.
            takeAWayServerRequest.deleteCard(this, requireActivity(), jsonObject, "https://login.orderapp.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The base fragment reads this through getToolbarMenuHandler to set up a toolbar with a back
     * button, no menu, and the title "Bonuskarte".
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


    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public void onIDeleteCardListener(String mBaseResponse) {
        try {
            JSONObject jsonObject = new JSONObject(mBaseResponse);
            int status = Integer.parseInt(jsonObject.getString("status"));
            showToast(jsonObject.getString("message"));
            if (status == 1) {
                //After delete moncardo,navigate to home page
                HomeActivity homeActivity = (HomeActivity) getContext();
                homeActivity.navigateToDashboardFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
