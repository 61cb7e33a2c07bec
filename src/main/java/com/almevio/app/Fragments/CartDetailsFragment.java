/*
 * Runs checkout in a fixed sequence. onViewCreated loads the cart rows saved for the current
 * branch, picks a hand-over mode and asks the server for branch data; taps then set mode, slot,
 * address and offer, and each refreshes the total. State the later screens need lives on
 * MintRoomApplication, while mode, address, pending login and the confirmed offer id live on this
 * instance, so they survive the view being rebuilt after the login, address or offer screens.
 * Every server call answers through one of the implemented listener interfaces, and several of
 * those answers check that the views still exist first.
 */
package com.almevio.app.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.almevio.app.Adapter.ServiceHoursAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Dialog.DialogStripe;
import com.almevio.app.Interfaces.ICheckCoolLockerAvailability;
import com.almevio.app.Interfaces.ISelectedAddress;
import com.almevio.app.Models.CheckAvailabilityModel;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Offers;
import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.DeliveryPriceVO;
import takeaway.com.takeawaydomainframework.dao.GetCurrentBranchListVO;
import takeaway.com.takeawaydomainframework.dao.JsonDataVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.OffersVO;
import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;

/**
 * The cart: its items and total, how and when the order is handed over (modes the branch allows,
 * date and slot checked with the server, address for delivery and shipping), promo code and
 * special request. Continue sends the order and goes to payment: cash to OrderThanksFragment, card
 * through DialogStripe. Views are bound by CartDetailsFragment_ViewBinding.
 */
public class CartDetailsFragment extends HomeBaseFragment implements ISelectedAddress, ICheckCoolLockerAvailability,
        Orders.IGetCurrentBranchData, Orders.IOrdersCreateModel, Offers.IOffersListner, Offers.IApplyIOffersListner {

    public static final String TAG = "CartDetailsFragment";
    private static final String URL = "https://login.orderapp.example/manage/api/";
    /**
     * Mode values; each one is sent as-is in the delivery_type fields.
     */
    static final String PICKUP = "pickup", DELIVERY = "delivery", LOCKER = "locker", SMART_STORE = "smart_store", SHIPPING = "shipping";

    /** Shared with OrderThanksFragment and SettingsFragment, which reset them after an order. */
    public static String offer_title = "";
    public static boolean isDelivery = false;
    public static boolean isCollection = false;

    RecyclerView recycleView;
    TextView textTotalPrice;
    TextView txtdate;
    TextView txtAddress;
    Button buttonContinueShopping;
    EditText edittextSpecialRequest;
    CardView linearDeliveryAddress;
    CardView linearSpecialRequest;
    TextView textAddress;
    TextView textPhone;
    TextView text_promo_code;
    TextView txtBranchTitle;
    CardView rcTotal;
    RadioButton rbAbholung;
    RadioButton rBLieferung;
    TextView deliveryAddressText;
    TextView txtdeliveryAddress;
    TextView pickDeliveryTitle;
    TextView txtBufferTime;
    TextView tvLockerText;
    FrameLayout flLocker;
    RadioButton rBLocker;
    TextView tvDeliveryText;
    FrameLayout flLieferung;
    TextView tvPickUpText;
    FrameLayout flAbholung;
    RelativeLayout rlRootLayout;
    TextView tvSmartStoreText;
    FrameLayout flSmartStore;
    RadioButton rBSmartStore;
    LinearLayout llServiceHour;
    RecyclerView rViewServiceHours;
    TextView tvShippingText;
    FrameLayout flShipping;
    RadioButton rBShipping;
    LinearLayout llDateServiceHours;

    /** Kept on the instance, so they outlive the view while another screen is on top. */
    String mode;
    String addressText = "";
    String addressId = "";
    /**
     * Set when continue is pressed while logged out. onViewCreated opens the payment choice once
     * the user returns logged in, then clears it.
     */
    boolean orderAfterLogin;
    /**
     * The id of the offer the server confirmed; 0 means none.
     */
    int appliedOfferId;
    /**
     * Rows read from the cart database in onViewCreated. The adapter, the subtotal and the sent
     * order all use this one list.
     */
    ArrayList<SelectedMenuItemVO> cartItems = new ArrayList<>();

    /**
     * Gives the cart screen a toolbar with its title and a back button, and no menu.
     */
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
            return getString(R.string.cart_title);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_cart_details;
    }

    /**
     * Every application read and write goes through this cast, so the app's Application class must
     * be MintRoomApplication.
     */
    private MintRoomApplication app() {
        return (MintRoomApplication) getActivity().getApplicationContext();
    }

    /**
     * Every language other than Italian is sent as "de".
     */
    private String language() {
        return new LocaleManager(getActivity()).getLanguage().equals("it") ? "it" : "de";
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        txtBranchTitle.setText(DashboardFragment.nameTitle);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        rViewServiceHours.setLayoutManager(new LinearLayoutManager(getContext()));
        // Cart rows are keyed by the branch id as text, so each branch has its own cart.
        cartItems = new DBCartAdapter(getActivity()).getSelectedMenusToCart(String.valueOf(app().getBranchId()));
        recycleView.setAdapter(new CartAdapter());
        // Restores the request saved on continue, so the text comes back after a trip to login.
        edittextSpecialRequest.setText(app().getSpecialRequest());

        // A mode gets a visible choice only when its flag is exactly 1.
        flAbholung.setVisibility(app().getIs_pickup() == 1 ? View.VISIBLE : View.GONE);
        flLieferung.setVisibility(app().getIs_delivery() == 1 ? View.VISIBLE : View.GONE);
        flLocker.setVisibility(app().getIs_cool_locker() == 1 ? View.VISIBLE : View.GONE);
        flSmartStore.setVisibility(app().getIs_smart_store() == 1 ? View.VISIBLE : View.GONE);
        flShipping.setVisibility(app().getIs_shipping() == 1 ? View.VISIBLE : View.GONE);
        rbAbholung.setOnClickListener(v -> selectMode(PICKUP));
        rBLieferung.setOnClickListener(v -> selectMode(DELIVERY));
        rBLocker.setOnClickListener(v -> selectMode(LOCKER));
        rBSmartStore.setOnClickListener(v -> selectMode(SMART_STORE));
        rBShipping.setOnClickListener(v -> selectMode(SHIPPING));
        // A mode chosen earlier on this instance is kept. Otherwise the first offered mode is
        // taken in the order pickup, delivery, locker, smart store, shipping; for example, flags
        // 0,1,1,0,0 give delivery. If no mode is offered, mode stays null and showMode does not
        // run.
        if (mode == null) {
            mode = app().getIs_pickup() == 1 ? PICKUP : app().getIs_delivery() == 1 ? DELIVERY
                    : app().getIs_cool_locker() == 1 ? LOCKER : app().getIs_smart_store() == 1 ? SMART_STORE
                    : app().getIs_shipping() == 1 ? SHIPPING : null;
        }
        if (mode != null) {
            showMode();
        }
        // A slot already chosen is shown again from the display text kept on the application.
        if (!TextUtils.isEmpty(app().getDeliveryTimeForApi())) {
            txtdate.setText(app().getDelivery_time());
        }
        txtdate.setOnClickListener(v -> selectDate());

        OffersVO offer = app().getOffersVO();
        // An offer on the application that this instance has not confirmed yet is sent for its
        // discount. An id of 0 means no offer, and a confirmed id is never sent twice.
        if (offer != null && offer.getId() != 0 && offer.getId() != appliedOfferId) {
            requestOffers(offer);
        }
        // Draws the total before the branch data arrives; the service hours fill in later, when
        // the answer comes.
        showTotal();
        loadBranchData();

        // Resumes an order interrupted by login. The flag is cleared first, so this runs only
        // once.
        if (orderAfterLogin && ((HomeActivity) getActivity()).isUserLoggedIn()) {
            orderAfterLogin = false;
            choosePayment();
        }
    }

    void selectMode(String newMode) {
        // Picking the same mode again keeps the chosen slot.
        if (!newMode.equals(mode)) {
            // The slot was checked against the old mode's buffer.
            app().setDelivery_time("");
            app().setDeliveryTimeForApi("");
            txtdate.setText("");
        }
        mode = newMode;
        showMode();
    }

    /** The hand-over mode: radios, texts, buffer time, date and address parts. */
    private void showMode() {
        rbAbholung.setChecked(PICKUP.equals(mode));
        rBLieferung.setChecked(DELIVERY.equals(mode));
        rBLocker.setChecked(LOCKER.equals(mode));
        rBSmartStore.setChecked(SMART_STORE.equals(mode));
        rBShipping.setChecked(SHIPPING.equals(mode));
        // Static flags read by other screens; they follow the mode each time it is shown.
        isCollection = PICKUP.equals(mode);
        isDelivery = DELIVERY.equals(mode);
        app().setOrderIsShipping(SHIPPING.equals(mode));

        // Shipping has no buffer, so its lead time stays hidden.
        String buffer = PICKUP.equals(mode) ? app().getPickup_buffer_minutes() : DELIVERY.equals(mode) ? app().getDelivery_buffer_minutes()
                : LOCKER.equals(mode) ? app().getCool_locker_buffer_minutes() : SMART_STORE.equals(mode) ? app().getSmart_store_buffer_minutes() : null;
        if (!TextUtils.isEmpty(buffer)) {
            // The buffer holds whole minutes: "90" gives 01:30 and "45" gives 00:45.
            int minutes = Integer.parseInt(buffer.trim());
            txtBufferTime.setText(getString(R.string.vorlaufzeit_) + " " + String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
                    + " " + getString(R.string._stunden));
            txtBufferTime.setVisibility(View.VISIBLE);
        } else {
            txtBufferTime.setVisibility(View.GONE);
        }
        pickDeliveryTitle.setText(DELIVERY.equals(mode) ? R.string.cart_delivery_time_title : R.string.cart_pick_time_title);
        // Shipping needs no date or service hours, which matches the continue check that skips the
        // date for shipping.
        llDateServiceHours.setVisibility(SHIPPING.equals(mode) ? View.GONE : View.VISIBLE);
        linearDeliveryAddress.setVisibility(needsAddress() ? View.VISIBLE : View.GONE);
        deliveryAddressText.setText(SHIPPING.equals(mode) ? R.string.cart_shipping_address : R.string.cart_delivery_address);
        // The address and total are redrawn because the delivery charge depends on the mode.
        showAddress();
        showTotal();
    }

    boolean needsAddress() {
        return DELIVERY.equals(mode) || SHIPPING.equals(mode);
    }

    private void selectDate() {
        // The current time in the device locale, used as the picker's starting point.
        String now = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault()).format(new Date());
        CheckAvailabilityModel model = new CheckAvailabilityModel();
        model.setCompany_id(app().getBranchesViewVO().getCompanyId());
        model.setBranch_id(String.valueOf(app().getBranchId()));
        // The model carries company, branch, mode and the current total; its delivery_time starts
        // empty.
        model.setDelivery_time("");
        model.setDelivery_type(mode);
        model.setTotal_amount(total());
        // All four buffers go to the picker whatever the mode, with flags marking locker, smart
        // store and delivery.
        Utils.datePicker(this, getContext(), txtdate, now, LOCKER.equals(mode), SMART_STORE.equals(mode),
                app().getPickup_buffer_minutes(), app().getDelivery_buffer_minutes(), app().getCool_locker_buffer_minutes(),
                app().getSmart_store_buffer_minutes(), model, new TakeAWayServerRequest(), false, DELIVERY.equals(mode));
    }

    /** The server's answer for the chosen time: a booked-out time is taken back. */
    @Override
    public void checkCoolLockerStatus(boolean status) {
        // Only a false answer acts. The slot is cleared on the application even when the view is
        // gone; the field and the message are updated only while the view exists.
        if (!status) {
            app().setDelivery_time("");
            app().setDeliveryTimeForApi("");
            if (txtdate != null) {
                txtdate.setText("");
                Utility.showSnackbar(getView(), getString(R.string.cart_booked_out));
            }
        }
    }

    private void loadBranchData() {
        try {
            JSONObject body = new JSONObject();
            // branch_id is sent as text.
            body.put("branch_id", "" + app().getBranchId());
            new TakeAWayServerRequest().getCurrentBranchDataApi(getActivity(), this, body, URL, Utils.TOKENKEY, Utils.TOKENIV,
                    SharedPrefrences.getAuthToken(), language());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Service hours (for the list and the slot check) and the card processor's keys. */
    @Override
    public void onGetCurrentBrnachDataListner(String response) {
        try {
            // Expects data.service_hours to be an array. A missing part is caught below, and then
            // neither the hours nor the keys are stored.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            ArrayList<GetCurrentBranchListVO.ServiceHour> hours = new Gson().fromJson(data.getJSONArray("service_hours").toString(),
                    new TypeToken<ArrayList<GetCurrentBranchListVO.ServiceHour>>() {
                    }.getType());
            app().setServiceHours(hours);
            SharedPrefrences.saveValue("stripe_publishable_key", data.optString("stripe_publishable_key"));
            SharedPrefrences.saveValue("stripe_secret", data.optString("stripe_secret"));
            // The answer can arrive after the view is destroyed; in that case only the application
            // and the preferences are updated.
            if (rViewServiceHours != null) {
                rViewServiceHours.setAdapter(new ServiceHoursAdapter(getContext(), hours));
                // An empty list hides the service-hour section.
                llServiceHour.setVisibility(hours.isEmpty() ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickDeliveryLocation() {
        // A logged-out user goes to login first, with a pending action that opens the address
        // list.
        if (!((HomeActivity) getActivity()).isUserLoggedIn()) {
            ((HomeActivity) getActivity()).replaceFragment(LoginFragment.newInstance(LoginFragment.LogInPendingAction.GO_TO_ADDRESS_LIST));
            return;
        }
        AddressListFragment addressListFragment = AddressListFragment.newInstance();
        // The list receives the current address id, whether the mode is shipping, and this
        // fragment as the callback for selectedAddressDetails.
        addressListFragment.addressId = addressId;
        addressListFragment.isShipping = SHIPPING.equals(mode);
        addressListFragment.iSelectedAddress = this;
        ((HomeActivity) getActivity()).replaceFragment(addressListFragment);
    }

    /** From AddressListFragment as it closes; its charge check stored the price on the application. */
    @Override
    public void selectedAddressDetails(String completeAddress, String addressId, boolean isLocker, boolean isShipping) {
        // Stored first, so if the view is gone, the next onViewCreated shows them through showMode
        // whenever a mode is set.
        this.addressText = completeAddress;
        this.addressId = addressId;
        if (txtAddress != null) {
            showAddress();
            showTotal();
        }
    }

    private void showAddress() {
        txtAddress.setText(addressText);
        double charge = deliveryCharge();
        // The charge line is blank when there is no charge, for example for pickup.
        txtdeliveryAddress.setText(charge > 0 ? getString(R.string.cart_delivery_charge, price(charge)) : "");
        LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
        // The phone number comes from the saved login data and is blank when there is none.
        textPhone.setText(loginVO != null && loginVO.getMobile() != null ? loginVO.getMobile() : "");
    }

    /** The charge of the chosen address, for delivery and shipping only. */
    double deliveryCharge() {
        DeliveryPriceVO priceVO = app().getDeliveryPriceVO();
        // The charge is zero unless the mode is delivery or shipping, an address is chosen and a
        // charge text is stored. For example, delivery with "2.50" gives 2.5, while pickup with
        // the same stored price gives 0.
        if (!needsAddress() || TextUtils.isEmpty(addressId) || priceVO == null || TextUtils.isEmpty(priceVO.getDelivery_charge())) {
            return 0;
        }
        return Double.parseDouble(priceVO.getDelivery_charge());
    }

    /** Sum of the lines: the item's price (with its attributes and toppings) times its quantity. */
    public static double subTotal(List<SelectedMenuItemVO> items) {
        double sum = 0;
        for (SelectedMenuItemVO item : items) {
            // Example: two lines, 2 × 7.50 and 1 × 3.00, give 18.00.
            sum += item.getCalCVO().getTotalPrice() * item.getQuanitity();
        }
        return sum;
    }

    /** The discount never takes the items below zero; the delivery charge comes on top. */
    public static double orderTotal(double subTotal, double discount, double deliveryCharge) {
        // Example: subtotal 20, discount 25 and charge 3 give max(0, −5) + 3 = 3, while a subtotal
        // of 30 gives 5 + 3 = 8.
        return Math.max(0, subTotal - discount) + deliveryCharge;
    }

    double total() {
        // Recomputed from current values every time with nothing cached, so changes to mode,
        // address or discount show at once.
        return orderTotal(subTotal(cartItems), app().getTotalDiscount(), deliveryCharge());
    }

    private void showTotal() {
        textTotalPrice.setText(getString(R.string.cart_total, price(total())));
        // The promo line names the confirmed offer and its discount, or invites a code when
        // offer_title is empty.
        text_promo_code.setText(TextUtils.isEmpty(offer_title) ? getString(R.string.cart_promo_code)
                : getString(R.string.cart_promo_applied, offer_title, price(app().getTotalDiscount())));
    }

    static String price(double value) {
        String left = SharedPrefrences.getString("company_currency_symbol_left");
        String right = SharedPrefrences.getString("company_currency_symbol_right");
        // Always two decimals with a comma. For example, 12.5 with left symbol L and right symbol
        // R gives "L12,50 R"; a null left symbol is dropped, and an empty right symbol drops the
        // space as well.
        return (left == null ? "" : left) + String.format(Locale.GERMANY, "%.2f", value) + (TextUtils.isEmpty(right) ? "" : " " + right);
    }

    /** Loads the branch's offers, then opens the offers list (which applies one through applyOffer). */
    public void onPromoCodeClicked() {
        requestOffers(null);
    }

    /** offer null: list the offers; else ask the server for the discount of the applied offer. */
    private void requestOffers(OffersVO offer) {
        try {
            JSONObject body = new JSONObject();
            body.put("branch_id", "" + app().getBranchId());
            if (offer == null) {
                new TakeAWayServerRequest().getOffersList(getActivity(), this, body, URL, Utils.TOKENKEY, Utils.TOKENIV,
                        SharedPrefrences.getAuthToken(), language());
            } else {
                // The discount is requested on the subtotal, before any delivery charge.
                body.put("offer_id", offer.getId());
                body.put("voucher_code", offer.getVoucher_code());
                body.put("total_amount", subTotal(cartItems));
                new TakeAWayServerRequest().getapplyOffersList(getActivity(), this, body, URL, Utils.TOKENKEY, Utils.TOKENIV,
                        SharedPrefrences.getAuthToken(), language());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOffersCallListener(String response) {
        try {
            BaseResponse<ArrayList<OffersVO>> baseResponse = JsonDataParser.getInternalParser(response,
                    new TypeToken<BaseResponse<ArrayList<OffersVO>>>() {
                    }.getType());
            // A failed status or missing data shows the server's message and keeps the user on
            // this screen.
            if (baseResponse.getStatus() != 1 || baseResponse.getData() == null) {
                Utility.showSnackbar(getView(), baseResponse.getMessage());
                return;
            }
            ArrayList<OffersVO> offers = baseResponse.getData();
            app().setOffersVOArrayList(offers);
            // Holds the confirmed offer id, or nothing when none, and is passed to the offers
            // screen along with the list and the subtotal.
            ArrayList<Integer> applied = new ArrayList<>();
            if (appliedOfferId != 0) {
                applied.add(appliedOfferId);
            }
            ((HomeActivity) getActivity()).replaceFragment(OffersFragment.newInstance(applied, offers, subTotal(cartItems)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** data.discount: the amount the applied offer takes off. */
    @Override
    public void onApplyOffersCallListener(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            OffersVO offer = app().getOffersVO();
            // On success the offer becomes confirmed. Its id stops onViewCreated from requesting
            // it again, and its title and discount feed the total.
            if (answer.getInt("status") == 1) {
                appliedOfferId = offer.getId();
                offer_title = offer.getOffer_title();
                app().setTotalDiscount(answer.getJSONObject("data").getDouble("discount"));
            } else {
                // On refusal the application's offer is replaced, so onViewCreated does not send
                // it again. An offer confirmed earlier keeps its id and discount.
                app().setOffersVO(new OffersVO());
                Utility.showSnackbar(getView(), answer.optString("message"));
            }
            // The total is redrawn only while the view still exists.
            if (textTotalPrice != null) {
                showTotal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deGoBack() {
        getActivity().onBackPressed();
    }

    public void setClickEvent(View view) {
        if (view == buttonContinueShopping) {
            // Saved before any check, so the text is kept through the login trip.
            app().setSpecialRequest(edittextSpecialRequest.getText().toString().trim());
            // The checks run in order and stop at the first failure: empty cart, missing slot (not
            // needed for shipping), missing address (delivery and shipping only), login, then the
            // payment choice.
            if (cartItems.isEmpty()) {
                Utility.showSnackbar(getView(), getString(R.string.cart_empty));
            } else if (!SHIPPING.equals(mode) && TextUtils.isEmpty(app().getDeliveryTimeForApi())) {
                Utility.showSnackbar(getView(), getString(R.string.cart_error_date));
            } else if (needsAddress() && TextUtils.isEmpty(addressId)) {
                Utility.showSnackbar(getView(), getString(R.string.cart_error_address));
            } else if (!((HomeActivity) getActivity()).isUserLoggedIn()) {
                orderAfterLogin = true;
                ((HomeActivity) getActivity()).replaceFragment(LoginFragment.newInstance(LoginFragment.LogInPendingAction.CART_DETAILS_ORDER));
            } else {
                choosePayment();
            }
        }
    }

    private void choosePayment() {
        String[] choices = {getString(R.string.cart_payment_cash), getString(R.string.cart_payment_card)};
        // Item index 0 means cash and index 1 means card.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cart_payment_title)
                .setItems(choices, (dialog, which) -> sendOrder(which == 1))
                .show();
    }

    void sendOrder(boolean card) {
        MintRoomApplication app = app();
        JsonDataVO order = new JsonDataVO();
        order.setPaymentType(card ? "STRIPE" : "COD");
        // Needs saved login data; every path that reaches this point has passed the logged-in
        // check.
        order.user_id = SharedPrefrences.getLoginData(getActivity()).getId();
        order.branch_id = String.valueOf(app.getBranchId());
        order.company_id = app.getBranchesViewVO().getCompanyId();
        order.delivery_type = mode;
        order.delivery_time = app.getDeliveryTimeForApi();
        // Locker orders also send the slot as date, "T", time and ":00"; for example, a start of
        // 10:30 becomes …T10:30:00.
        if (LOCKER.equals(mode)) {
            order.start_slot_time = app.getCool_locker_selected_date() + "T" + app.getLocktec_slot_start_time() + ":00";
            order.end_slot_time = app.getCool_locker_selected_date() + "T" + app.getLocktec_slot_end_time() + ":00";
        }
        // The address id is sent only for delivery and shipping; every other mode sends it blank.
        order.address_id = needsAddress() ? addressId : "";
        order.special_request = app.getSpecialRequest();
        order.offer_id = appliedOfferId;
        // Subtotal, discount, charge and total come from the same methods the screen uses, so the
        // figures sent match the ones shown.
        order.sub_total = subTotal(cartItems);
        order.discount = app.getTotalDiscount();
        order.delivery_charge = deliveryCharge();
        order.total_amount = total();
        for (SelectedMenuItemVO line : cartItems) {
            JsonDataVO.Item item = new JsonDataVO.Item();
            item.id = String.valueOf(line.getMenuItem().getId());
            item.name = line.getMenuItem().getName();
            item.quantity = line.getQuanitity();
            // The unit price includes attributes and toppings; the quantity is sent separately.
            item.price = line.getCalCVO().getTotalPrice();
            addChoices(item, line.getMenuItem());
            order.items.add(item);
        }
        // Stored before the request, because onOrderCreateListner writes the order id into this
        // same object.
        app.setJsonDataVO(order);
        app.setPaymentMode(card ? "STRIPE" : "COD");
        app.setStripePayment(card);
        // The payment is marked not done, and the total recorded, before the order is sent.
        app.setPaymentDone(false);
        app.setTotalPrice(order.total_amount);
        new TakeAWayServerRequest().getOrdersCreateData(getActivity(), this, new Gson().toJson(order), URL, Utils.TOKENKEY,
                Utils.TOKENIV, SharedPrefrences.getAuthToken(), language());
    }

    /** The names of the attribute values, toppings and option values chosen for the cart row. */
    private static void addChoices(JsonDataVO.Item item, MenuCategoryListItemsVO menuItem) {
        // Null groups are skipped. Only entries marked selected are added, by value, name and
        // title respectively.
        if (menuItem.getAttributes() != null) {
            for (MenuCategoryListItemsVO.MenuAttributes attribute : menuItem.getAttributes()) {
                for (MenuCategoryListItemsVO.MenuToppings value : attribute.getAttributesGroup()) {
                    if (value.isSelected()) {
                        item.attributes.add(value.getValue());
                    }
                }
            }
        }
        if (menuItem.getToppings() != null) {
            for (MenuCategoryListItemsVO.MenuToppings topping : menuItem.getToppings()) {
                if (topping.isSelected()) {
                    item.toppings.add(topping.getName());
                }
            }
        }
        if (menuItem.getOptions() != null) {
            for (MenuCategoryListItemsVO.Options option : menuItem.getOptions()) {
                for (MenuCategoryListItemsVO.Options.OptionValues value : option.getOptionValues()) {
                    if (value.isSelected()) {
                        item.options.add(value.getTitle());
                    }
                }
            }
        }
    }

    /** data.order_id names the order that the payment then confirms. */
    @Override
    public void onOrderCreateListner(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            // A refused order shows the server's message and the user stays on the cart.
            if (answer.getInt("status") != 1) {
                Utility.showSnackbar(getActivity().findViewById(R.id.content_frame_full), answer.optString("message"));
                return;
            }
            app().getJsonDataVO().order_id = answer.getJSONObject("data").getString("order_id");
            // A cash order goes straight to the thank-you screen; a card order opens the payment
            // dialog.
            if (!app().isStripePayment()) {
                ((HomeActivity) getActivity()).replaceFragment(OrderThanksFragment.newInstance());
                return;
            }
            DialogStripe dialogStripe = new DialogStripe(getActivity());
            dialogStripe.setDialogResult(result -> {
                // "back" when the dialog closes unpaid, else the server's thank-you message.
                if (!getString(R.string.back).equals(result)) {
                    ((HomeActivity) getActivity()).replaceFragment(OrderThanksFragment.newInstance());
                }
            });
            dialogStripe.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SelectedMenuItemVO item = cartItems.get(position);
            // Example row: quantity 3 at a unit price of 4.00 shows "3 x" and a price of "12,00"
            // with the currency symbols.
            holder.quantity.setText(item.getQuanitity() + " x");
            holder.name.setText(item.getMenuItem().getName());
            holder.price.setText(price(item.getCalCVO().getTotalPrice() * item.getQuanitity()));
        }

        @Override
        public int getItemCount() {
            return cartItems.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView quantity, name, price;

            Holder(View itemView) {
                super(itemView);
                quantity = itemView.findViewById(R.id.text_cartQuantity);
                name = itemView.findViewById(R.id.text_cartItemName);
                price = itemView.findViewById(R.id.text_cartItemPrice);
            }
        }
    }
}
