/*
 * Confirms a just-placed order with the server and, on success, clears the cart and the order
 * state and shows a thank-you message. onViewCreated marks the order unpaid, hides the up arrow
 * and calls callServiceForPaymentConfirmation. That method builds an UpdatePaypalVO from the
 * values held on MintRoomApplication and sends it; the reply comes back through
 * onOrderUpdateListner or onOrderFailedListner. setData branches on the reply status. Status 1
 * resets the application-wide order state, shows the server's HTML message and animates it in. Any
 * other status shows the message in a dialog that pops the back stack.
 */
package com.almevio.app.Fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.database.DBCartAdapter;
import com.almevio.app.language.LocaleManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.AddressVO;
import takeaway.com.takeawaydomainframework.dao.ApplyVO;
import takeaway.com.takeawaydomainframework.dao.DeliveryPriceVO;
import takeaway.com.takeawaydomainframework.dao.JsonDataVO;
import takeaway.com.takeawaydomainframework.dao.OffersVO;
import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;
import takeaway.com.takeawaydomainframework.dao.UpdatePaypalVO;

public class OrderThanksFragment extends HomeBaseFragment implements Orders.IOrdersUpdateModel {
    public static final String TAG = "486635888";
    @BindView(R.id.image_thanks)
    ImageView image_thanks;
    @BindView(R.id.txtOk)
    TextView txtOk;
    @BindView(R.id.image_top)
    ImageView image_top;
    @BindView(R.id.text_thanks)
    TextView text_thanks;
    @BindView(R.id.const_mid)
    ConstraintLayout const_mid;
    View view;
    /**
     * Reassigned from the database each time the cart is read; it is not kept in sync between
     * reads.
     */
    ArrayList<SelectedMenuItemVO> arrCartItems;
    DBCartAdapter dbCartAdapter;

    public static OrderThanksFragment newInstance() {
        Bundle args = new Bundle();
        OrderThanksFragment fragment = new OrderThanksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BaseFragment.ToolbarMenuHandler toolbarMenuHandler = new BaseFragment.ToolbarMenuHandler() {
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
            return getString(R.string.add_review_thankyou);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };


    /**
     * Returns true for every back press, whatever the host does with that value.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_thankyou;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dbCartAdapter = new DBCartAdapter(getActivity());
        ButterKnife.bind(this, view);
        ((MintRoomApplication) getActivity().getApplicationContext()).setStatusIsPaid("false");

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Hides the up arrow even though the toolbar handler reports a back button.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        callServiceForPaymentConfirmation();

    }

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    void callServiceForPaymentConfirmation() {

        // Starts with COD and empty strings; the Stripe branch overwrites the type, the
        // transaction id and the account id.
        UpdatePaypalVO updateVO = new UpdatePaypalVO();

        updateVO.setPaymentType("COD");
        updateVO.setTransactionId("");
        updateVO.setPaymentStatus("");
        updateVO.setStripeAccountId("");

        // In both branches the application's JsonDataVO gets the same payment type as updateVO and
        // is sent as its data.
        if (((MintRoomApplication) getActivity().getApplicationContext()).isStripePayment()) {
            String mToken = ((MintRoomApplication) getActivity().getApplicationContext()).getStripeToken();
            updateVO.setPaymentType("STRIPE");
            // Concatenating with "" turns a null token into the text "null" rather than passing
            // null.
            updateVO.setTransactionId("" + mToken);
            updateVO.setPaymentStatus("");
            updateVO.setStripeAccountId(((MintRoomApplication) getActivity().getApplicationContext()).getStripeAccountID());

            JsonDataVO jsonDataVO = ((MintRoomApplication) getActivity().getApplicationContext()).getJsonDataVO();
            jsonDataVO.setPaymentType("STRIPE");
            updateVO.setData(jsonDataVO);

        } else
        {
            JsonDataVO jsonDataVO = ((MintRoomApplication) getActivity().getApplicationContext()).getJsonDataVO();
            jsonDataVO.setPaymentType("COD");
            updateVO.setData(jsonDataVO);
        }

        // German is the default; only a current language of "it" switches it, so "en" or "fr"
        // still sends "de".
        String mLang = "de";
        LocaleManager localeManager = new LocaleManager(getActivity());
        String currentlanguage = localeManager.getLanguage();
        if (currentlanguage.equals("it")) {
            mLang = "it";
        }

        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        // The update is serialised to JSON with Gson and sent with the token key, IV and stored
        // auth token; the result comes back to this fragment through the IOrdersUpdateModel
        // callbacks.
        takeAWayServerRequest.getOrdersUpdateData(getActivity(), this, new Gson().toJson(updateVO),
                "https://login.orderapp.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV,
                SharedPrefrences.getAuthToken(), mLang);
    }

    @OnClick(R.id.txtOk)
    public void setClickEvent(View view) {
        // The method is bound only to txtOk, so this check holds for every click it receives.
        if (view == txtOk) {

            // Reads the current branch's cart through a new adapter but deletes through the field,
            // which points at the same activity's database.
            arrCartItems = new DBCartAdapter(getActivity()).getSelectedMenusToCart(
                    String.valueOf(((MintRoomApplication) getActivity().getApplicationContext()).getBranchId()));
            for (int i = 0; i < arrCartItems.size(); i++) {
                dbCartAdapter.deleteMenuItemDetailFromCart(arrCartItems.get(i));
            }

            ((MintRoomApplication) getActivity().getApplicationContext()).setDelivery_time("");
            ((MintRoomApplication) getActivity().getApplicationContext()).setDeliveryTimeForApi("");
            ((MintRoomApplication) getActivity().getApplicationContext()).setLocktec_slot_start_time("");
            ((MintRoomApplication) getActivity().getApplicationContext()).setLocktec_slot_end_time("");

            // Delivery time and slot values are cleared first, so the dashboard does not show the
            // finished order's times.
            getFragmentListener().navigateToDashboardFragment();

        }
    }

    @Override
    public void onOrderUpdateListner(String mBaseResponse) {

        try {
            // Any parse failure, or a null message in the checks below, is caught and shows the
            // generic error dialog.
            BaseResponse mResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<Object>>() {
            }.getType());

            String msg = mResponse.getMessage();
            if (mResponse.getMessage().contains("Error:")) {
                // Only the marker is removed: "Error: Shop closed" becomes " Shop closed", with
                // the leading space kept.
                msg = "" + mResponse.getMessage().replace("Error:", "");
            }


            setData(mResponse.getStatus(), msg);


        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }

    }

    /**
     * A failed request shows the same generic dialog as an unreadable response.
     */
    @Override
    public void onOrderFailedListner() {
        showErrorDialog();
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out; it pops the back stack
     * and then dismisses the dialog.
     */
    private void showErrorDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View addressDialogView = inflater.inflate(R.layout.dialog_ok_on_confirm, null);

        final AlertDialog addressDialog = new AlertDialog.Builder(getActivity()).create();

        addressDialog.setView(addressDialogView);

        TextView title = addressDialogView.findViewById(R.id.textview_dialog_title);
        TextView message = addressDialogView.findViewById(R.id.textView_dialog);
        Button yes = addressDialogView.findViewById(R.id.button_dialog);

        yes.setText(getString(R.string.ok));
        title.setText(getString(R.string.app_name));
        message.setText(getString(R.string.etwas));
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.BLACK);

        addressDialogView.findViewById(R.id.button_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
                addressDialog.dismiss();
            }
        });

        addressDialog.setCancelable(false);
        addressDialog.show();
    }

    private void setData(int m_status, String msg) {

        // 1 is the only status treated as success; every other value shows the server message in a
        // dialog.
        if (m_status == 1) {

            ((MintRoomApplication) getActivity().getApplicationContext()).setStatusIsPaid("true");
            ((MintRoomApplication) getActivity().getApplicationContext()).setTotalDiscount(0.0);
            ((MintRoomApplication) getActivity().getApplicationContext()).setSpecialRequest("");

            String special_request = ((MintRoomApplication) getActivity().getApplicationContext()).getSpecialRequest();
            Log.d("Check_Special_request", special_request);
            // Cart items are deleted one by one for the current branch, and then deletAllData
            // clears the cart data as a whole.
            arrCartItems = new DBCartAdapter(getActivity()).getSelectedMenusToCart(
                    String.valueOf(((MintRoomApplication) getActivity().getApplicationContext()).getBranchId()));
            for (int i = 0; i < arrCartItems.size(); i++) {
                dbCartAdapter.deleteMenuItemDetailFromCart(arrCartItems.get(i));
            }

            dbCartAdapter.deletAllData();

            // The two-argument fromHtml exists only from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text_thanks.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
            } else {
                text_thanks.setText(Html.fromHtml(msg));
            }
            // Makes links in the server's HTML message tappable.
            text_thanks.setMovementMethod(LinkMovementMethod.getInstance());

            ((HomeActivity) getActivity()).deleteOrderWhenPlaced();
            // These static fields on CartDetailsFragment hold order choices across screens, so
            // they are reset here for the next order.
            CartDetailsFragment.offer_title = "";
            CartDetailsFragment.isDelivery = false;
            CartDetailsFragment.isCollection = false;

            ((MintRoomApplication) getActivity().getApplicationContext()).setOffersVO(new OffersVO());
            ((MintRoomApplication) getActivity().getApplicationContext()).setOffersVOArrayList(new ArrayList<OffersVO>());

            ((MintRoomApplication) getActivity().getApplicationContext()).getBranchesViewVO().setIsDelivery("0");
            ((MintRoomApplication) getActivity().getApplicationContext()).getBranchesViewVO().setIsPickup("0");

            /*set Default Address values*/
            ((MintRoomApplication) getActivity().getApplicationContext()).setAddressSelected(false);
            ((MintRoomApplication) getActivity().getApplicationContext()).setAddressVOArrayList(new ArrayList<AddressVO>());
            ((MintRoomApplication) getActivity().getApplicationContext()).setApplyVO(new ApplyVO());
            ((MintRoomApplication) getActivity().getApplicationContext()).setDeliveryPriceVO(new DeliveryPriceVO());

            ((MintRoomApplication) getActivity().getApplicationContext()).setOrder_delivery_address_id("");
            ((MintRoomApplication) getActivity().getApplicationContext()).setSelectedAddressVO(new AddressVO());

            // Runs after the cart and the order state are reset.
            showThanksData();
        } else {
            // Uses the same layout and back stack behaviour as showErrorDialog, but shows the
            // server's message instead of the generic text.
            LayoutInflater inflater1 = LayoutInflater.from(getActivity());
            View addressDialogView1 = inflater1.inflate(R.layout.dialog_ok_on_confirm, null);

            final AlertDialog addressDialog1 = new AlertDialog.Builder(getActivity()).create();

            addressDialog1.setView(addressDialogView1);

            TextView title1 = addressDialogView1.findViewById(R.id.textview_dialog_title);
            TextView message1 = addressDialogView1.findViewById(R.id.textView_dialog);
            Button yes1 = addressDialogView1.findViewById(R.id.button_dialog);

            yes1.setText(getString(R.string.ok));
            title1.setText(getString(R.string.app_name));
            message1.setText(msg);
            message1.setGravity(Gravity.CENTER);
            message1.setTextColor(Color.BLACK);

            addressDialogView1.findViewById(R.id.button_dialog).setOnClickListener(v -> {
                getActivity().getSupportFragmentManager().popBackStack();
                addressDialog1.dismiss();
            });
            addressDialog1.setCancelable(false);
            addressDialog1.show();

        }
    }

    /**
     * Shows the thank-you panel, then runs the same per-item cart deletion for the current branch
     * once more.
     */
    private void showThanksData() {
        animateMiddleLayout();
        arrCartItems = new DBCartAdapter(getActivity()).getSelectedMenusToCart(
                String.valueOf(((MintRoomApplication) getActivity().getApplicationContext()).getBranchId()));
        for (int i = 0; i < arrCartItems.size(); i++) {
            dbCartAdapter.deleteMenuItemDetailFromCart(arrCartItems.get(i));
        }
    }


    /**
     * Makes the panel visible, then scales it from 0 to 1 on both axes together over 500
     * milliseconds.
     */
    private void animateMiddleLayout() {
        const_mid.setVisibility(View.VISIBLE);
        ObjectAnimator oX = ObjectAnimator.ofFloat(const_mid, View.SCALE_X, 0f, 1f);
        ObjectAnimator oY = ObjectAnimator.ofFloat(const_mid, View.SCALE_Y, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oX, oY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

}
