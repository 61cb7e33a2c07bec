/*
 * Keeps session state that several screens share, in plain fields of the Application object that
 * screens reach by casting getApplicationContext. The cart screen reads branch settings, service
 * flags and buffers from here, then writes back the order in progress, its discount, the payment
 * choice and the total. Nothing here is written to storage, so every value lasts only as long as
 * the process and starts at its Java default or the initial object below.
 */
package com.almevio.app.Application;

import android.app.Application;

import com.almevio.app.Utils.SharedPrefrences;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.AddressVO;
import takeaway.com.takeawaydomainframework.dao.ApplyVO;
import takeaway.com.takeawaydomainframework.dao.BranchesListVO;
import takeaway.com.takeawaydomainframework.dao.BranchesViewVO;
import takeaway.com.takeawaydomainframework.dao.CalCVO;
import takeaway.com.takeawaydomainframework.dao.DeliveryPriceVO;
import takeaway.com.takeawaydomainframework.dao.GetCurrentBranchListVO;
import takeaway.com.takeawaydomainframework.dao.JsonDataVO;
import takeaway.com.takeawaydomainframework.dao.OffersVO;
import takeaway.com.takeawaydomainframework.dao.OrderListVO;
import takeaway.com.takeawaydomainframework.dao.ReviewsVO;

/**
 * The app's process: holds the chosen branch and the order in progress in memory.
 */
public class MintRoomApplication extends Application {

    /**
     * The current branch. The cart loads its saved rows with String.valueOf(branchId) and sends
     * the same value as branch_id.
     */
    private int branchId;
    private ArrayList<BranchesListVO> branchesListVOArrayList;
    /**
     * Starts as an empty object, so getCompanyId can be called before a branch view is stored. The
     * same holds for jsonDataVO, offersVO and the two lists created here, which stay non-null
     * until a setter passes null.
     */
    private BranchesViewVO branchesViewVO = new BranchesViewVO();
    private CalCVO calCModel;
    private boolean editingCart;
    /**
     * Lead times per mode, stored as text holding whole minutes. The cart trims and parses them,
     * so "90" shows as 01:30; null or empty hides the lead time.
     */
    private String pickup_buffer_minutes;
    private String delivery_buffer_minutes;
    private String cool_locker_buffer_minutes;
    private String smart_store_buffer_minutes;
    /**
     * Combined with the two slot times to form the locker slot sent with an order: date, "T", time
     * and ":00".
     */
    private String cool_locker_selected_date;
    private String locktec_slot_start_time;
    private String locktec_slot_end_time;
    /**
     * delivery_time is the text shown in the date field; deliveryTimeForApi is the value the order
     * sends. The cart treats an empty deliveryTimeForApi as no slot chosen, and it clears both
     * when the mode changes or the server reports the time as booked out.
     */
    private String delivery_time;
    private String deliveryTimeForApi;
    /**
     * Replaced by every branch-data answer the cart receives; it is null before the first one.
     */
    private ArrayList<GetCurrentBranchListVO.ServiceHour> serviceHours;
    private int enable_gridview_search;
    /**
     * Service flags, where 1 means the branch offers the mode and any other value hides it in the
     * cart. The cart also picks its default mode from these flags, in the order pickup, delivery,
     * locker, smart store, shipping.
     */
    private int is_delivery;
    private int is_pickup;
    private int is_shipping;
    private int is_cool_locker;
    private int is_smart_store;
    /**
     * A value of 1 shows order totals in the history list, which reads it for every row.
     */
    private int priceVisibleForHistory;
    private ArrayList<BranchesListVO.PdfFiles> pdfFilesArrayList;
    private int moncardoStatus;
    private int notificationCount;
    /**
     * The order the cart builds just before sending. The server's order_id is later written into
     * this same object, so it must stay the same instance until the answer arrives.
     */
    private JsonDataVO jsonDataVO = new JsonDataVO();
    /**
     * The cart treats an offer whose id is 0 as none. It replaces this with a new OffersVO when
     * the server refuses an offer.
     */
    private OffersVO offersVO = new OffersVO();
    /**
     * The last offers list received from the server, kept as the list object it was given.
     */
    private ArrayList<OffersVO> offersVOArrayList = new ArrayList<>();
    /**
     * Either "STRIPE" or "COD", written together with stripePayment whenever an order is sent.
     */
    private String paymentMode;
    /**
     * Set to the order total at sending: max(0, subtotal − discount) + delivery charge.
     */
    private double totalPrice;
    /**
     * Reset to false each time an order is sent.
     */
    private boolean paymentDone;
    private String statusIsPaid;
    private boolean stripePayment;
    private String stripeToken;
    private String stripeAccountID;
    /**
     * The amount the confirmed offer takes off, as returned by the server; 0 while no offer has
     * been confirmed.
     */
    private double totalDiscount;
    /**
     * The cart stores this when continue is pressed, before the login step, so the text is
     * restored when the screen is shown again.
     */
    private String specialRequest;
    /**
     * True only while the cart's mode is shipping.
     */
    private boolean orderIsShipping;
    /**
     * The cart parses its delivery_charge text as a double, and the charge counts only for
     * delivery or shipping once an address is chosen.
     */
    private DeliveryPriceVO deliveryPriceVO;
    private String order_delivery_address_id;
    private AddressVO selectedAddressVO;
    private boolean addressSelected;
    private ArrayList<AddressVO> addressVOArrayList = new ArrayList<>();
    private AddressVO addressVOUpdate;
    private ApplyVO applyVO;
    private ArrayList<OrderListVO> orderListVOArrayList;
    private ReviewsVO reviewsVO;

    @Override
    public void onCreate() {
        super.onCreate();
        // Prepares SharedPrefrences before any screen runs, because adapters and the cart read
        // currency symbols and the auth token from it.
        SharedPrefrences.init(this);
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public ArrayList<BranchesListVO> getBranchesListVOArrayList() {
        return branchesListVOArrayList;
    }

    public void setBranchesListVOArrayList(ArrayList<BranchesListVO> branchesListVOArrayList) {
        this.branchesListVOArrayList = branchesListVOArrayList;
    }

    public BranchesViewVO getBranchesViewVO() {
        return branchesViewVO;
    }

    public void setBranchesViewVO(BranchesViewVO branchesViewVO) {
        this.branchesViewVO = branchesViewVO;
    }

    public CalCVO getCalCModel() {
        return calCModel;
    }

    public void setEditingCart(boolean editingCart) {
        this.editingCart = editingCart;
    }

    public String getPickup_buffer_minutes() {
        return pickup_buffer_minutes;
    }

    public void setPickup_buffer_minutes(String pickup_buffer_minutes) {
        this.pickup_buffer_minutes = pickup_buffer_minutes;
    }

    public String getDelivery_buffer_minutes() {
        return delivery_buffer_minutes;
    }

    public void setDelivery_buffer_minutes(String delivery_buffer_minutes) {
        this.delivery_buffer_minutes = delivery_buffer_minutes;
    }

    public String getCool_locker_buffer_minutes() {
        return cool_locker_buffer_minutes;
    }

    public void setCool_locker_buffer_minutes(String cool_locker_buffer_minutes) {
        this.cool_locker_buffer_minutes = cool_locker_buffer_minutes;
    }

    public String getSmart_store_buffer_minutes() {
        return smart_store_buffer_minutes;
    }

    public void setSmart_store_buffer_minutes(String smart_store_buffer_minutes) {
        this.smart_store_buffer_minutes = smart_store_buffer_minutes;
    }

    public String getCool_locker_selected_date() {
        return cool_locker_selected_date;
    }

    public void setCool_locker_selected_date(String cool_locker_selected_date) {
        this.cool_locker_selected_date = cool_locker_selected_date;
    }

    public String getLocktec_slot_start_time() {
        return locktec_slot_start_time;
    }

    public void setLocktec_slot_start_time(String locktec_slot_start_time) {
        this.locktec_slot_start_time = locktec_slot_start_time;
    }

    public String getLocktec_slot_end_time() {
        return locktec_slot_end_time;
    }

    public void setLocktec_slot_end_time(String locktec_slot_end_time) {
        this.locktec_slot_end_time = locktec_slot_end_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDeliveryTimeForApi() {
        return deliveryTimeForApi;
    }

    public void setDeliveryTimeForApi(String deliveryTimeForApi) {
        this.deliveryTimeForApi = deliveryTimeForApi;
    }

    public ArrayList<GetCurrentBranchListVO.ServiceHour> getServiceHours() {
        return serviceHours;
    }

    public void setServiceHours(ArrayList<GetCurrentBranchListVO.ServiceHour> serviceHours) {
        this.serviceHours = serviceHours;
    }

    public int getEnable_gridview_search() {
        return enable_gridview_search;
    }

    public void setEnable_gridview_search(int enable_gridview_search) {
        this.enable_gridview_search = enable_gridview_search;
    }

    public int getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(int is_delivery) {
        this.is_delivery = is_delivery;
    }

    public int getIs_pickup() {
        return is_pickup;
    }

    public void setIs_pickup(int is_pickup) {
        this.is_pickup = is_pickup;
    }

    public int getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(int is_shipping) {
        this.is_shipping = is_shipping;
    }

    public int getIs_cool_locker() {
        return is_cool_locker;
    }

    public void setIs_cool_locker(int is_cool_locker) {
        this.is_cool_locker = is_cool_locker;
    }

    public int getIs_smart_store() {
        return is_smart_store;
    }

    public void setIs_smart_store(int is_smart_store) {
        this.is_smart_store = is_smart_store;
    }

    public int getPriceVisibleForHistory() {
        return priceVisibleForHistory;
    }

    public void setPriceVisibleForHistory(int priceVisibleForHistory) {
        this.priceVisibleForHistory = priceVisibleForHistory;
    }

    public ArrayList<BranchesListVO.PdfFiles> getPdfFilesArrayList() {
        return pdfFilesArrayList;
    }

    public void setPdfFilesArrayList(ArrayList<BranchesListVO.PdfFiles> pdfFilesArrayList) {
        this.pdfFilesArrayList = pdfFilesArrayList;
    }

    public int getMoncardoStatus() {
        return moncardoStatus;
    }

    public void setMoncardoStatus(int moncardoStatus) {
        this.moncardoStatus = moncardoStatus;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public JsonDataVO getJsonDataVO() {
        return jsonDataVO;
    }

    public void setJsonDataVO(JsonDataVO jsonDataVO) {
        this.jsonDataVO = jsonDataVO;
    }

    public OffersVO getOffersVO() {
        return offersVO;
    }

    public void setOffersVO(OffersVO offersVO) {
        this.offersVO = offersVO;
    }

    public ArrayList<OffersVO> getOffersVOArrayList() {
        return offersVOArrayList;
    }

    public void setOffersVOArrayList(ArrayList<OffersVO> offersVOArrayList) {
        this.offersVOArrayList = offersVOArrayList;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isPaymentDone() {
        return paymentDone;
    }

    public void setPaymentDone(boolean paymentDone) {
        this.paymentDone = paymentDone;
    }

    public void setStatusIsPaid(String statusIsPaid) {
        this.statusIsPaid = statusIsPaid;
    }

    public boolean isStripePayment() {
        return stripePayment;
    }

    public void setStripePayment(boolean stripePayment) {
        this.stripePayment = stripePayment;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public String getStripeAccountID() {
        return stripeAccountID;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }

    public boolean isOrderIsShipping() {
        return orderIsShipping;
    }

    public void setOrderIsShipping(boolean orderIsShipping) {
        this.orderIsShipping = orderIsShipping;
    }

    public DeliveryPriceVO getDeliveryPriceVO() {
        return deliveryPriceVO;
    }

    public void setDeliveryPriceVO(DeliveryPriceVO deliveryPriceVO) {
        this.deliveryPriceVO = deliveryPriceVO;
    }

    public String getOrder_delivery_address_id() {
        return order_delivery_address_id;
    }

    public void setOrder_delivery_address_id(String order_delivery_address_id) {
        this.order_delivery_address_id = order_delivery_address_id;
    }

    public void setSelectedAddressVO(AddressVO selectedAddressVO) {
        this.selectedAddressVO = selectedAddressVO;
    }

    public void setAddressSelected(boolean addressSelected) {
        this.addressSelected = addressSelected;
    }

    public void setAddressVOArrayList(ArrayList<AddressVO> addressVOArrayList) {
        this.addressVOArrayList = addressVOArrayList;
    }

    public void setAddressVOUpdate(AddressVO addressVOUpdate) {
        this.addressVOUpdate = addressVOUpdate;
    }

    public void setApplyVO(ApplyVO applyVO) {
        this.applyVO = applyVO;
    }

    public void setOrderListVOArrayList(ArrayList<OrderListVO> orderListVOArrayList) {
        this.orderListVOArrayList = orderListVOArrayList;
    }

    public void setReviewsVO(ReviewsVO reviewsVO) {
        this.reviewsVO = reviewsVO;
    }
}
