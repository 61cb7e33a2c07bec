/*
 * Holds process-wide constants and settings for building service requests. It defines the integer
 * tags that identify each request kind, a fixed distance-lookup URL, and mutable static strings
 * that callers read and may overwrite at runtime. The class has no methods and no instance state,
 * so every value is shared by all code in the process.
 */
package takeaway.com.serviceframework.servicehandler;

public class UrlFactory {

    /**
     * A compile-time constant, so any branch on it is fixed when the code is compiled and cannot
     * be switched at runtime.
     */
    public final static boolean IS_DEBUG = true;

    /**
     * The tags run consecutively from 10001 to 10048 with no gaps or repeats, so a new tag should
     * take 10049 to stay distinct from the others.
     */
    public final static int BRANCH_LIST_TAG = 10001;
    public final static int MENU_CATEGORY_LIST_TAG = 10002;
    public final static int MENU_CATEGORY_ITEM_LIST_TAG = 10003;
    public final static int BRANCH_VIEW_TAG = 10004;
    public final static int LOGIN_TAG = 10005;
    public final static int SIGNUP_TAG = 10006;
    public final static int OFFERS_LIST_TAG = 10007;
    public final static int APPLY_LIST_TAG = 10008;
    public final static int ORDER_CREATE_TAG = 10009;
    public final static int ORDER_UPDATE_TAG = 10010;
    public final static int FORGOT_PASSWORD_TAG = 10011;
    public final static int DELIVERYADDRESS_LIST_TAG = 10012;
    public final static int DELIVERYADDRESS_CREATE_TAG = 10013;
    public final static int StipePAYMENT_TAG = 10014;
    public final static int DELIVERYADDRESS_UPDATE_TAG = 10015;
    public final static int DELIVERYADDRESS_CHARGES_TAG = 10016;
    public final static int GALLERY_TAG = 10017;
    public final static int BOOK_A_TABLE_TAG = 10018;
    public final static int UPDATE_SETTINGS_TAG = 10019;
    public final static int UPDATE_PASSWORD_TAG = 10020;
    public final static int LOGOUT_TAG = 10021;
    public final static int ORDERS_VIEW_TAG = 10022;
    public final static int ORDERS_LIST_TAG = 10023;
    public final static int DELIVERYADDRESS_DELETE_TAG = 10024;
    public final static int CONTACT_US_TAG = 10025;
    public final static int REVIEW_TAG = 10026;
    public final static int REVIEW_CREATE_TAG = 10027;
    public final static int APPLY_NEXT_OFFER = 10028;
    public final static int NEXT_OFFER = 10029;
    public final static int PUSH_NOTIFICATION = 10030;
    public final static int COMPANY_DETAILS = 10031;
    public final static int REORDER = 10032;
    public final static int ABOUT_US_TAG = 10033;
    public final static int RESET_PASSWORD_TAG = 10034;
    public final static int SEARCH_ITEM_TAG = 10035;
    public final static int GET_CURRENT_BRANCH_DATA_TAG = 10036;
    public final static int CREATE_PAYMENT_INTENT_TAG = 10037;
    public final static int CONFIRM_PAYMENT_INTENT_TAG = 10038;
    public final static int CHECK_AVAILABILITY_TAG = 10039;
    public final static int GET_STRIPE_EMPHEMERAL_KEY_TAG = 10040;
    public final static int GET_NOTIFICATION_LIST_TAG = 10041;
    public final static int FCM_REGISTER_DEVICE_TAG = 10042;
    public final static int CHECK_CARD_EXITS_TAG = 10043;
    public final static int CREATE_GENERATE_CARD_TAG = 10044;
    public final static int CONNECT_CARD_TAG = 10045;
    public final static int DELETE_CARD_TAG = 10046;
    public final static int CHECK_AVAILABLE_LOCKER = 10047;
    public final static int DELETE_ACCOUNT = 10048;

    /**
     * Ends with a question mark, so query parameters can be appended directly with no separator.
     */
    public static final String CALCULATE_DISTANCE = "http://maps.googleapis.com/maps/api/distancematrix/json?";

    /**
     * These fields are static and not final, so one assignment changes the value seen by every
     * later reader in the process.
     */
    public static String BASE_URL = "";
    public static String TOKENKEY = "";
    public static String TOKENIV = "";
    public static String TOKENAUTH = "";
    /**
     * Starts as the language code de until some caller assigns another value.
     */
    public static String ACCEPT_LANG = "de";

}
