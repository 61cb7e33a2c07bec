/*
 * Sends the app's JSON requests to the server and routes each reply back to the listener that
 * asked for it. Each sending method follows the same path: it stores the caller's listener in a
 * field, writes the connection values into static UrlFactory fields, tags a new BaseRequest with a
 * UrlFactory constant, registers this object as its ServiceCallBack, and passes a UTF-8
 * application/json body to one Api method. onSuccess and onFail receive that tag and pick the
 * listener field for it. Each request kind has a single field, so calling the same method twice on
 * one instance before the first reply arrives sends both replies to the second caller's listener.
 */
package takeaway.com.serviceframework.servicehandler;

import android.content.Context;

import java.nio.charset.Charset;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.WebServicesRetrofit.Api;
import takeaway.com.serviceframework.WebServicesRetrofit.BaseRequest;
import takeaway.com.serviceframework.WebServicesRetrofit.ServiceCallBack;
import takeaway.com.serviceframework.models.Address;
import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.models.Gallery;
import takeaway.com.serviceframework.models.Login;
import takeaway.com.serviceframework.models.MenuCategory;
import takeaway.com.serviceframework.models.Notification;
import takeaway.com.serviceframework.models.Offers;
import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.models.Reviews;
import takeaway.com.serviceframework.models.Settings;
import takeaway.com.serviceframework.models.TableBooking;
import takeaway.com.takeawaydomainframework.dao.AboutUsVO;
import takeaway.com.takeawaydomainframework.dao.ContactUsVO;

/**
 * Sends the app's server requests and dispatches each response, by its request tag,
 * to the listener registered for that request.
 */

public class TakeAWayServerRequest implements ServiceCallBack {

    /**
     * Listener slots, one for each request kind. The sending method for a kind overwrites its
     * slot, and onSuccess reads the slot only when a reply with the matching tag arrives. A slot
     * that was never filled is null, so a reply for it throws a NullPointerException inside
     * onSuccess's try, which is printed and goes no further.
     */
    Branches.IBranchModel IBranchModel;
    /**
     * Filled only by casting the Context in getIBranchView, so that Context must itself implement
     * Branches.IBranchView or no request is sent.
     */
    Branches.IBranchView IBranchView;
    MenuCategory.IMenuCategoryListModel IMenuCategoryListModel;
    Login.ILoginModel ILoginModel;
    Login.ISignUpModel ISignUpModel;
    /**
     * The offers flow uses four separate slots (this one and the next two, plus
     * NextApplyIOffersListner further down), each with its own tag, so an offers list, an apply
     * and both next-offer calls can be in flight together without taking each other's replies.
     */
    Offers.IOffersListner IOffersListner;
    Offers.IApplyIOffersListner IApplyIOffersListner;
    Offers.IApplyNextOffersListner IApplyNextOffersListner;
    Orders.IOrdersCreateModel IOrdersCreateModel;
    Orders.IOrdersUpdateModel IOrdersUpdateModel;
    Login.IForgotPasswordModel IForgotPasswordModel;
    Login.IForgotResetPasswordModel IForgotResetPasswordModel;
    MenuCategory.IMenuCategoryItemListModel IMenuCategoryItemsListModel;
    Address.IDeliveryAddressListModel IDeliveryAddressListModel;
    Address.IDeliveryAddressCreateModel IDeliveryAddressCreateModel;
    /**
     * Same interface type as IOrdersUpdateModel but a separate slot, filled only by
     * getStripePayment and read only for its tag. A payment reply and an order-update reply can
     * therefore be pending at once without one listener replacing the other.
     */
    Orders.IOrdersUpdateModel IOrdersUpdateModelPayment;
    Address.IDeliveryAddressUpdateModel IDeliveryAddressUpdateModel;
    Address.IDeliveryAddressChargesModel IDeliveryAddressChargesModel;
    Gallery.IGalleryListner IGalleryListner;
    TableBooking.IBookATableModel IBookATableModelListner;
    Settings.ISettingsModel ISettingsModel;
    Login.IUpdatePasswordModel IUpdatePasswordModel;
    Login.ILogOutModel ILogOutModel;
    Orders.IOrdersViewModel IOrdersViewModel;
    Orders.IOrdersListModel IOrdersListModel;
    Address.IDeliveryAddressDeleteModel IDeliveryAddressDeleteModel;
    ContactUsVO.IContactUsModel IContactUsModel;
    Reviews.IReviewsModel IReviewsModel;
    Reviews.IReviewsCreateModel IReviewsCreateModel;
    Orders.IReOrderModel reOrderModel;
    /**
     * Used for the bodiless push-message request. It is distinct from iNotificationView, which
     * serves the notification-list request under another tag, so the two notification calls never
     * share a listener.
     */
    Notification.INotificationResponse INotificationListner;
    Branches.IFCMRegisterDevice ifcmRegisterDevice;
    Branches.ICheckCardExists iCheckCardExists;
    Branches.IDeleteCard iDeleteCard;
    Branches.ICreateGenerateCard iCreateGenerateCard;
    Branches.IConnectCard iConnectCard;
    Branches.INotificationView iNotificationView;
    AboutUsVO.IAboutUsModel IAboutUsModel;
    MenuCategory.ISearchItemListModel iSearchItemListModel;
    Login.ICompanyDetails IcompanyDetailsListener;
    Orders.IGetCurrentBranchData IGetCurrentBranchData;
    Orders.ICreatePaymentIntent ICreatePaymentIntent;
    Orders.IConfirmPaymentIntent IConfirmPaymentIntent;
    Orders.ICheckAvailability ICheckAvailability;
    Orders.ICheckAvailableCoolLocker ICheckAvailableCoolLocker;
    Orders.IGetStripeEmphemeralKey IGetStripeEmphemeralKey;
    Offers.INextApplyOffersListner NextApplyIOffersListner;
    Login.IDeleteAccount iDeleteAccount;
    /**
     * Overwritten with the caller's Context by every sending method, so it always holds the
     * Context of the most recent request made through this instance.
     */
    Context context;

    /**
     * Copies the five values into static UrlFactory fields. They are therefore shared by every
     * instance and stay in force for later requests until the next call replaces them. Every
     * sending method here calls this before client.execute, so the values for that request are
     * written before the client runs. Nulls are stored as given, with no check.
     */
    void setTokensAndUrl(String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            UrlFactory.BASE_URL = Url;
            UrlFactory.TOKENKEY = tokenKey;
            UrlFactory.TOKENIV = tokenIV;
            UrlFactory.TOKENAUTH = tokenAuth;
            UrlFactory.ACCEPT_LANG = language;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Context serves as both the client's Context and the listener. This is one of three
     * methods that take the listener by casting the Context instead of taking it as a separate
     * parameter.
     */
    public void fcmRegisterDevice(Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            // If mContext does not implement Branches.IFCMRegisterDevice, this cast throws
            // ClassCastException. The catch below prints it, so the request is never built and the
            // caller is never called back.
            ifcmRegisterDevice = (Branches.IFCMRegisterDevice) mContext;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            // This is one of only three requests (with getBranchList and getCompanyDetails) that
            // turn the client's progress display off. Every other method leaves the client's
            // default in place.
            client.setProgressShow(false);
            client.setRequestTag(UrlFactory.FCM_REGISTER_DEVICE_TAG);
            // The client builds the Api proxy here. If it returns null the body is never sent and
            // no callback follows, so the listener stored above simply waits.
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                // The JSON text is encoded as UTF-8 bytes, so a character such as é goes out as
                // two bytes. If jsonObject is null this line throws, and the catch drops the
                // request after the listener slot has already been set.
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "BRANCH_LIST" + "\t" + jsonObject.toString(), true);
                apiClass.postRegisterDeviceToken(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no JSON from the caller and sends a fixed empty object. Like fcmRegisterDevice, it
     * casts the Context to get the listener and turns the progress display off.
     */
    public void getBranchList(Context mContext, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            // The cast throws ClassCastException when the Context does not implement
            // Branches.IBranchModel. The exception is printed and nothing is sent.
            IBranchModel = (Branches.IBranchModel) mContext;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setProgressShow(false);
            client.setRequestTag(UrlFactory.BRANCH_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            // Because this object is created empty, the body is always the two bytes "{}". Any
            // filter the server might need would have to be added to this object before it is
            // serialised.
            JSONObject jsonObject = new JSONObject();
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "BRANCH_LIST" + "\t" + jsonObject.toString(), true);
                apiClass.getBranchList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the third and last method that casts the Context to get its listener. Unlike the
     * other two, it keeps the client's default progress display and sends the caller's JSON
     * unchanged.
     */
    public void getIBranchView(Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            IBranchView = (Branches.IBranchView) mContext;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.BRANCH_VIEW_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "BRANCH_VIEW_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getIBranchView(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From here on the listener comes in as a separate parameter, so the Context only has to be a
     * valid Context. The reply arrives under GET_NOTIFICATION_LIST_TAG and goes to
     * onINotificationListListener. getNotifications uses a different tag and slot.
     */
    public void getINotificationView(Branches.INotificationView iNotificationView, Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.iNotificationView = iNotificationView;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.GET_NOTIFICATION_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "GET_NOTIFICATION_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getnotificationList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener first, then Context and JSON. The reply goes to onMenuCategoryListListener. A
     * second category-list call before the reply arrives replaces this listener, and that one
     * receives both replies.
     */
    public void getMenuCategoryList(MenuCategory.IMenuCategoryListModel IMenuCategoryListModel, Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IMenuCategoryListModel = IMenuCategoryListModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.MENU_CATEGORY_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "BRANCH_VIEW_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getMenuCategory(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's JSON through searchItem under SEARCH_ITEM_TAG. onSuccess passes the raw
     * reply text to onSearchItemListListener without parsing it.
     */
    public void getSearchItemList(MenuCategory.ISearchItemListModel iSearchItemListModel, Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.iSearchItemListModel = iSearchItemListModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.SEARCH_ITEM_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "BRANCH_VIEW_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.searchItem(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the next three card methods each have their own tag and slot, so a check, create,
     * connect and delete can all be pending at once and each reply reaches its own listener.
     */
    public void checkCardExits(Branches.ICheckCardExists iCheckCardExists, Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.iCheckCardExists = iCheckCardExists;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CHECK_CARD_EXITS_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "CHECK_CARD_EXITS_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.checkCardExists(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply under CREATE_GENERATE_CARD_TAG goes to onICreateGenerateCardListener. A failure
     * carries the error body through the same method.
     */
    public void createGenerateCard(Branches.ICreateGenerateCard iCreateGenerateCard, Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.iCreateGenerateCard = iCreateGenerateCard;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CREATE_GENERATE_CARD_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "CREATE_GENERATE_CARD_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.createMoncardoCards(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply under CONNECT_CARD_TAG goes to onIConnectCardListener. The JSON is sent unchanged,
     * so any fields the server needs must already be in it.
     */
    public void connectCard(Branches.IConnectCard iConnectCard, Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.iConnectCard = iConnectCard;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CONNECT_CARD_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "CONNECT_CARD_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.connectMoncardoCards(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply under DELETE_CARD_TAG goes to onIDeleteCardListener. Since onFail passes failures
     * to the same method, the listener can receive the error body, or an empty string, in place of
     * a reply.
     */
    public void deleteCard(Branches.IDeleteCard iDeleteCard, Context mContext, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.iDeleteCard = iDeleteCard;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.DELETE_CARD_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "DELETE_CARD_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.deleteMoncardoCards(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order here puts the JSON first and the listener second, unlike the
     * neighbouring methods. The field name IMenuCategoryItemsListModel differs from its type, and
     * onSuccess reads that field for MENU_CATEGORY_ITEM_LIST_TAG.
     */
    public void getMenuCategoryItemsList(JSONObject jsonObject, MenuCategory.IMenuCategoryItemListModel IMenuCategoryItemsListModel, Context mContext, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IMenuCategoryItemsListModel = IMenuCategoryItemsListModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.MENU_CATEGORY_ITEM_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "MENU_CATEGORY_ITEM_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getMenuCategoryItemsList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getLoginDetails(Context mContext, Login.ILoginModel ILoginModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.ILoginModel = ILoginModel;
            // Here the client is created before setTokensAndUrl, while the other methods create it
            // after. The connection values are still written before execute runs.
            BaseRequest client = new BaseRequest(mContext);
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.LOGIN_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGIN_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getLoginData(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the sign-up JSON under SIGNUP_TAG. The reply, or the body of a failed reply, goes to
     * onSignUpListener.
     */
    public void getSignUpDetails(Context mContext, Login.ISignUpModel ISignUpModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.ISignUpModel = ISignUpModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.SIGNUP_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "SIGNUP_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getSignUpData(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's JSON under OFFERS_LIST_TAG. The reply goes to onOffersCallListener on the
     * slot set here.
     */
    public void getOffersList(Context mContext, Offers.IOffersListner IOffersListner, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IOffersListner = IOffersListner;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.OFFERS_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "OFFERS_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getOffersList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses APPLY_LIST_TAG, and the reply goes to onApplyOffersCallListener. This slot is separate
     * from the two next-offer slots, so applying an offer does not replace their listeners.
     */
    public void getapplyOffersList(Context mContext, Offers.IApplyIOffersListner IApplyIOffersListner, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IApplyIOffersListner = IApplyIOffersListner;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.APPLY_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "APPLY_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getApplyOffersList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method uses the NEXT_OFFER tag and the NextApplyIOffersListner slot, and its reply goes
     * to onNextOffersCallListener. getNextOfferList below uses APPLY_NEXT_OFFER instead, so the
     * two must not be swapped when they are changed.
     */
    public void getapplyNextOffersList(Context mContext, Offers.INextApplyOffersListner INextApplyIOffersListner, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.NextApplyIOffersListner = INextApplyIOffersListner;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.NEXT_OFFER);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "APPLY_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getNextApplyOffers(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses APPLY_NEXT_OFFER and the IApplyNextOffersListner slot, and the reply goes to
     * onApplyNextOffersCallListener. This is the reverse of the tag pairing in
     * getapplyNextOffersList.
     */
    public void getNextOfferList(Context mContext, Offers.IApplyNextOffersListner IApplyNextOffersListner, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IApplyNextOffersListner = IApplyNextOffersListner;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.APPLY_NEXT_OFFER);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "APPLY_Next_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getApplyNextOffers(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body comes in as a String. Calling toString on a String returns it unchanged, so the
     * caller must pass finished JSON text, and nothing here checks it. A failure is not
     * special-cased, so onOrderCreateListner receives the error body or an empty string.
     */
    public void getOrdersCreateData(Context mContext, Orders.IOrdersCreateModel IOrdersCreateModel, String jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IOrdersCreateModel = IOrdersCreateModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.ORDER_CREATE_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "ORDER_CREATE_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getOrdersCreate(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener's callback here is named getStripeEmphemeralKey, the same as this method.
     * onSuccess calls it with the raw reply under GET_STRIPE_EMPHEMERAL_KEY_TAG.
     */
    public void getStripeEmphemeralKey(Context mContext, Orders.IGetStripeEmphemeralKey IGetStripeEmphemeralKey, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IGetStripeEmphemeralKey = IGetStripeEmphemeralKey;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.GET_STRIPE_EMPHEMERAL_KEY_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "GET_STRIPE_EMPHEMERAL_KEY_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getStripeEmphemeralKey(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the body as an already serialized String, like getOrdersCreateData. The response
     * arrives under tag 10010, and this is the only request whose failure reaches its listener's
     * onOrderFailedListner.
     */
    public void getOrdersUpdateData(Context mContext, Orders.IOrdersUpdateModel IOrdersUpdateModel, String jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            // onFail also reads this slot when an order-update request fails. Replacing it before
            // the reply comes moves both the success callback and the onOrderFailedListner call to
            // the new listener.
            this.IOrdersUpdateModel = IOrdersUpdateModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.ORDER_UPDATE_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "ORDER_UPDATE_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getOrdersUpdate(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the caller's JSON under FORGOT_PASSWORD_TAG. The reply goes to
     * onForgotPasswordListener, and a failure goes to the same method with the error body.
     */
    public void getForgotPasswordDetails(Context mContext, Login.IForgotPasswordModel IForgotPasswordModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IForgotPasswordModel = IForgotPasswordModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.FORGOT_PASSWORD_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "FORGOT_PASSWORD_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getForgotPassword(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sent under RESET_PASSWORD_TAG. The reply goes to onForgotResetPasswordListener on a slot
     * separate from the forgot-password slot, so both steps can be pending without one replacing
     * the other.
     */
    public void getResetPassword(Context mContext, Login.IForgotResetPasswordModel IForgotResetPasswordModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IForgotResetPasswordModel = IForgotResetPasswordModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.RESET_PASSWORD_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "RESET_PASSWORD_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.resetPassword(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON under DELIVERYADDRESS_LIST_TAG. The reply goes to
     * onDeliveryAddressListListener.
     */
    public void getDeliveryAddressListDetails(Context mContext, Address.IDeliveryAddressListModel IDeliveryAddressListModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IDeliveryAddressListModel = IDeliveryAddressListModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.DELIVERYADDRESS_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "DELIVERYADDRESS_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getDeliveryAddressList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON under DELIVERYADDRESS_CREATE_TAG. The reply goes to
     * onDeliveryAddressCreateListener. Each of the five address requests (list, create, update,
     * charges, delete) has its own slot.
     */
    public void getDeliveryAddressCreate(Context mContext, Address.IDeliveryAddressCreateModel IDeliveryAddressCreateModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IDeliveryAddressCreateModel = IDeliveryAddressCreateModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.DELIVERYADDRESS_CREATE_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "DELIVERYADDRESS_CREATE_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getDeliveryAddressCreate(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes an already serialized String body and uses tag 10014 with its own listener field. The
     * result comes back through onOrderUpdateListner on IOrdersUpdateModelPayment, never on
     * IOrdersUpdateModel.
     */
    public void getStripePayment(Context mContext, Orders.IOrdersUpdateModel IOrdersUpdateModel, String jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            // Because the payment slot is separate, an order update in flight keeps its own
            // listener. Payment failures are not special-cased in onFail, so onOrderUpdateListner
            // receives the error body or an empty string, not onOrderFailedListner.
            this.IOrdersUpdateModelPayment = IOrdersUpdateModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.StipePAYMENT_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "TorbeTix TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getStripePayment(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getDeliveryAddressUpdate under DELIVERYADDRESS_UPDATE_TAG. The reply
     * goes to onDeliveryAddressUpdateListener.
     */
    public void getDeliveryAddressUpdate(Context mContext, Address.IDeliveryAddressUpdateModel IDeliveryAddressUpdateModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IDeliveryAddressUpdateModel = IDeliveryAddressUpdateModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.DELIVERYADDRESS_UPDATE_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "DELIVERYADDRESS_UPDATE_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getDeliveryAddressUpdate(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getDeliveryPrice under DELIVERYADDRESS_CHARGES_TAG. The reply text
     * goes unchanged to onDeliveryAddressChargesListener.
     */
    public void getDeliveryCharges(Context mContext, Address.IDeliveryAddressChargesModel IDeliveryAddressChargesModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IDeliveryAddressChargesModel = IDeliveryAddressChargesModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.DELIVERYADDRESS_CHARGES_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "DELIVERYADDRESS_CHARGES_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getDeliveryPrice(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON under GALLERY_TAG. The reply goes to onGalleryCallListener.
     */
    public void getGalleryList(Context mContext, Gallery.IGalleryListner IGalleryListner, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IGalleryListner = IGalleryListner;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.GALLERY_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "GALLERY_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getGalleryList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getTableBooking under BOOK_A_TABLE_TAG. The reply goes to
     * onTabbleBookingListner.
     */
    public void getBookATable(Context mContext, TableBooking.IBookATableModel IBookATableModelListner, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IBookATableModelListner = IBookATableModelListner;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.BOOK_A_TABLE_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "BOOK_A_TABLE_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getTableBooking(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getUpdateSettings under UPDATE_SETTINGS_TAG. The reply goes to
     * onSettingsListner.
     */
    public void getSettingsUpdate(Context mContext, Settings.ISettingsModel ISettingsModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.ISettingsModel = ISettingsModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.UPDATE_SETTINGS_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "UPDATE_SETTINGS_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getUpdateSettings(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON under UPDATE_PASSWORD_TAG. The reply goes to onUpdatetPasswordListener on a
     * slot separate from the forgot and reset password slots.
     */
    public void getUpdatePassword(Context mContext, Login.IUpdatePasswordModel IUpdatePasswordModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IUpdatePasswordModel = IUpdatePasswordModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.UPDATE_PASSWORD_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "UPDATE_PASSWORD_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getUpdatePassword(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getLogout under LOGOUT_TAG. The reply goes to onLogOutListener.
     */
    public void getLogOut(Context mContext, Login.ILogOutModel ILogOutModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.ILogOutModel = ILogOutModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.LOGOUT_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGOUT_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getLogout(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the account under tag 10048. The reply goes to onDeleteAccountListener.
     */
    public void deleteAccount(Context mContext, Login.IDeleteAccount iDeleteAccount, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            // A failed request is not special-cased, so onDeleteAccountListener can receive the
            // error body, or an empty string, through the same call as a reply.
            this.iDeleteAccount = iDeleteAccount;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.DELETE_ACCOUNT);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGOUT_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.deleteaccount(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON under ORDERS_VIEW_TAG. The reply goes to onOrderViewListner.
     */
    public void getOrdersView(Context mContext, Orders.IOrdersViewModel IOrdersViewModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IOrdersViewModel = IOrdersViewModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.ORDERS_VIEW_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "ORDERS_VIEW_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getOrdersView(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON under ABOUT_US_TAG. The reply goes to onAboutUsListener on a slot whose type
     * is declared in the dao package.
     */
    public void getAboutUs(Context mContext, AboutUsVO.IAboutUsModel IAboutUsModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IAboutUsModel = IAboutUsModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.ABOUT_US_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "ABOUT_US_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getAboutUs(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through reOrder under the REORDER tag. The reply goes to onReOrderListener.
     */
    public void reOrder(Context mContext, Orders.IReOrderModel reOrderModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.reOrderModel = reOrderModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.REORDER);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "REORDER" + "\t" + jsonObject.toString(), true);
                apiClass.reOrder(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the JSON under ORDERS_LIST_TAG. The reply goes to onOrderListListner, kept apart from
     * the order-view slot.
     */
    public void getOrdersList(Context mContext, Orders.IOrdersListModel IOrdersListModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IOrdersListModel = IOrdersListModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.ORDERS_LIST_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "ORDERS_LIST_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getOrdersList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getDeliveryAddressToDelete under DELIVERYADDRESS_DELETE_TAG. The
     * reply goes to onDeliveryAddressDeleteListener.
     */
    public void getDeliveryAddressDelete(Context mContext, Address.IDeliveryAddressDeleteModel IDeliveryAddressDeleteModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IDeliveryAddressDeleteModel = IDeliveryAddressDeleteModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.DELIVERYADDRESS_DELETE_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "DELIVERYADDRESS_DELETE_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getDeliveryAddressToDelete(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON under CONTACT_US_TAG. The reply goes to onContactUsListener on a slot whose
     * type is declared in the dao package.
     */
    public void getContactUs(Context mContext, ContactUsVO.IContactUsModel IContactUsModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IContactUsModel = IContactUsModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CONTACT_US_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "CONTACT_US_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getContactUs(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getReviewList under REVIEW_TAG. The reply goes to onReviewsListner.
     */
    public void getReviewsList(Context mContext, Reviews.IReviewsModel IReviewsModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IReviewsModel = IReviewsModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.REVIEW_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "REVIEW_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getReviewList(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the JSON through getReviewCreate under REVIEW_CREATE_TAG. The reply goes to
     * onReviewsCreateListner on a slot separate from the review-list slot.
     */
    public void getReviewsCreate(Context mContext, Reviews.IReviewsCreateModel IReviewsCreateModel, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IReviewsCreateModel = IReviewsCreateModel;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.REVIEW_CREATE_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "REVIEW_CREATE_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getReviewCreate(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One of only two requests with no body. It calls getPushMessages with just the callback under
     * PUSH_NOTIFICATION, and the reply goes to onNotificationSuccess.
     */
    public void getNotifications(Context mContext, Notification.INotificationResponse INotificationListner, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.INotificationListner = INotificationListner;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.PUSH_NOTIFICATION);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                apiClass.getPushMessages(client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The other bodiless request. It also turns the progress display off, and the reply under
     * COMPANY_DETAILS goes to onCompanyDetailsListener.
     */
    public void getCompanyDetails(Context mContext, Login.ICompanyDetails IcompanyDetailsListener, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IcompanyDetailsListener = IcompanyDetailsListener;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setProgressShow(false);
            client.setRequestTag(UrlFactory.COMPANY_DETAILS);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                apiClass.getCompanyDetails(client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter iGetCurrentBranchData is stored in the field IGetCurrentBranchData, which
     * onSuccess reads for GET_CURRENT_BRANCH_DATA_TAG before calling
     * onGetCurrentBrnachDataListner.
     */
    public void getCurrentBranchDataApi(Context mContext, Orders.IGetCurrentBranchData iGetCurrentBranchData, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.IGetCurrentBranchData = iGetCurrentBranchData;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.GET_CURRENT_BRANCH_DATA_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGOUT_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.getCurrentBranchData(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a payment intent under tag 10037. The reply goes to onCreatePaymentIntentListner.
     */
    public void createPaymentIntentApi(Context mContext, Orders.ICreatePaymentIntent ICreatePaymentIntent, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            // Failures are not special-cased here, so onCreatePaymentIntentListner also receives
            // the error body, or an empty string, when no reply arrives.
            this.ICreatePaymentIntent = ICreatePaymentIntent;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CREATE_PAYMENT_INTENT_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGOUT_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.createPaymentIntent(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a payment intent under tag 10038. The reply goes to onConfirmPaymentIntentListner.
     */
    public void confirmPaymentIntentApi(Context mContext, Orders.IConfirmPaymentIntent IConfirmPaymentIntent, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            // As with payment-intent creation, a failed confirm reaches
            // onConfirmPaymentIntentListner through onFail's fallback, carrying the error body or
            // an empty string.
            this.IConfirmPaymentIntent = IConfirmPaymentIntent;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CONFIRM_PAYMENT_INTENT_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGOUT_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.confirmPaymentIntent(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the JSON through checkavailability under CHECK_AVAILABILITY_TAG. The reply goes to
     * onCheckAvailabilityListner.
     */
    public void checkAvailabilityApi(Context mContext, Orders.ICheckAvailability ICheckAvailability, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.ICheckAvailability = ICheckAvailability;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CHECK_AVAILABILITY_TAG);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGOUT_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.checkavailability(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lower-case parameter is stored in the capitalised field ICheckAvailableCoolLocker.
     * onSuccess reads that field under CHECK_AVAILABLE_LOCKER and calls
     * onCheckAvailableCoolLockerListner.
     */
    public void checkAvailableCoolLockerApi(Context mContext, Orders.ICheckAvailableCoolLocker iCheckAvailableCoolLocker, JSONObject jsonObject, String Url, String tokenKey, String tokenIV, String tokenAuth, String language) {
        try {
            this.ICheckAvailableCoolLocker = iCheckAvailableCoolLocker;
            context = mContext;
            setTokensAndUrl(Url, tokenKey, tokenIV, tokenAuth, language);
            BaseRequest client = new BaseRequest(mContext);
            client.setServiceCallBack(this);
            client.setRequestTag(UrlFactory.CHECK_AVAILABLE_LOCKER);
            Api apiClass = (Api) client.execute(Api.class);
            if (apiClass != null) {
                TypedInput body = new TypedByteArray("application/json", jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                Utility.showLog("request: ", "LOGOUT_TAG" + "\t" + jsonObject.toString(), true);
                apiClass.checkAvailableLocker(body, client.requestCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case logs the reply and passes the text, unparsed, to the listener in that tag's slot.
     * Case labels must be distinct compile-time constants, so a new request needs its own unique
     * UrlFactory tag and a new case. If the slot is null or the listener throws, the catch prints
     * the exception and the reply is lost.
     */
    @Override
    public void onSuccess(int requestTag, String data) {
        try {
            // Every tag used by a sending method in this class has a case below. A tag with no
            // case falls through to default and is ignored.
            switch (requestTag) {
                case UrlFactory.FCM_REGISTER_DEVICE_TAG:
                    Utility.showLog("response: ", "FCM_REGISTER_DEVICE_TAG" + "\t" + data, true);
                    ifcmRegisterDevice.onIFCMRegisterDeviceListener(data);
                    break;
                case UrlFactory.BRANCH_LIST_TAG:
                    Utility.showLog("response: ", "BRANCH_LIST" + "\t" + data, true);
                    IBranchModel.onBranchListListener(data);
                    break;
                case UrlFactory.BRANCH_VIEW_TAG:
                    Utility.showLog("response: ", "BRANCH_VIEW_TAG" + "\t" + data, true);
                    IBranchView.onIBranchViewListener(data);
                    break;
                case UrlFactory.GET_NOTIFICATION_LIST_TAG:
                    Utility.showLog("response: ", "GET_NOTIFICATION_LIST_TAG" + "\t" + data, true);
                    iNotificationView.onINotificationListListener(data);
                    break;
                case UrlFactory.MENU_CATEGORY_LIST_TAG:
                    Utility.showLog("response: ", "MENU_CATEGORY" + "\t" + data, true);
                    IMenuCategoryListModel.onMenuCategoryListListener(data);
                    break;
                case UrlFactory.MENU_CATEGORY_ITEM_LIST_TAG:
                    Utility.showLog("response: ", "MENU_CATEGORY_ITEM" + "\t" + data, true);
                    IMenuCategoryItemsListModel.onMenuCategoryItemListListener(data);
                    break;
                case UrlFactory.LOGIN_TAG:
                    Utility.showLog("response: ", "LOGIN_TAG" + "\t" + data, true);
                    ILoginModel.onLoginListner(data);
                    break;
                case UrlFactory.SIGNUP_TAG:
                    Utility.showLog("response: ", "SIGNUP_TAG" + "\t" + data, true);
                    ISignUpModel.onSignUpListener(data);
                    break;
                case UrlFactory.OFFERS_LIST_TAG:
                    Utility.showLog("response: ", "OFFERS_LIST_TAG" + "\t" + data, true);
                    IOffersListner.onOffersCallListener(data);
                    break;
                case UrlFactory.APPLY_LIST_TAG:
                    Utility.showLog("response: ", "APPLY_LIST_TAG" + "\t" + data, true);
                    IApplyIOffersListner.onApplyOffersCallListener(data);
                    break;
                // APPLY_NEXT_OFFER goes to the IApplyNextOffersListner slot, which is filled by
                // getNextOfferList, not by getapplyNextOffersList.
                case UrlFactory.APPLY_NEXT_OFFER:
                    Utility.showLog("response: ", "APPLY_LIST_TAG" + "\t" + data, true);
                    IApplyNextOffersListner.onApplyNextOffersCallListener(data);
                    break;
                // NEXT_OFFER goes to the slot filled by getapplyNextOffersList, the reverse of
                // what the two method names suggest.
                case UrlFactory.NEXT_OFFER:
                    Utility.showLog("response: ", "NEXT_OFFER_TAG" + "\t" + data, true);
                    NextApplyIOffersListner.onNextOffersCallListener(data);
                    break;
                case UrlFactory.ORDER_CREATE_TAG:
                    Utility.showLog("response: ", "ORDER_CREATE_TAG" + "\t" + data, true);
                    IOrdersCreateModel.onOrderCreateListner(data);
                    break;
                case UrlFactory.GET_STRIPE_EMPHEMERAL_KEY_TAG:
                    Utility.showLog("response: ", "GET_STRIPE_EMPHEMERAL_KEY_TAG" + "\t" + data, true);
                    IGetStripeEmphemeralKey.getStripeEmphemeralKey(data);
                    break;
                // Only successful order updates and non-order-update failures reach this case. A
                // failed order update is diverted in onFail to onOrderFailedListner and never gets
                // here.
                case UrlFactory.ORDER_UPDATE_TAG:
                    Utility.showLog("response: ", "ORDER_UPDATE_TAG" + "\t" + data, true);
                    IOrdersUpdateModel.onOrderUpdateListner(data);
                    break;
                case UrlFactory.FORGOT_PASSWORD_TAG:
                    Utility.showLog("response: ", "FORGOT_PASSWORD_TAG" + "\t" + data, true);
                    IForgotPasswordModel.onForgotPasswordListener(data);
                    break;
                case UrlFactory.DELIVERYADDRESS_LIST_TAG:
                    Utility.showLog("response: ", "DELIVERYADDRESS_LIST_TAG" + "\t" + data, true);
                    IDeliveryAddressListModel.onDeliveryAddressListListener(data);
                    break;
                case UrlFactory.DELIVERYADDRESS_CREATE_TAG:
                    Utility.showLog("response: ", "DELIVERYADDRESS_CREATE_TAG" + "\t" + data, true);
                    IDeliveryAddressCreateModel.onDeliveryAddressCreateListener(data);
                    break;
                // A payment reply goes to the payment slot, not to IOrdersUpdateModel, so the
                // listener that getOrdersUpdateData registered is untouched.
                case UrlFactory.StipePAYMENT_TAG:
                    Utility.showLog("response: ", "StipePAYMENT_TAG" + "\t" + data, true);
                    IOrdersUpdateModelPayment.onOrderUpdateListner(data);
                    break;
                case UrlFactory.DELIVERYADDRESS_UPDATE_TAG:
                    Utility.showLog("response: ", "DELIVERYADDRESS_UPDATE_TAG" + "\t" + data, true);
                    IDeliveryAddressUpdateModel.onDeliveryAddressUpdateListener(data);
                    break;
                case UrlFactory.DELIVERYADDRESS_CHARGES_TAG:
                    Utility.showLog("response: ", "DELIVERYADDRESS_CHARGES_TAG" + "\t" + data, true);
                    IDeliveryAddressChargesModel.onDeliveryAddressChargesListener(data);
                    break;
                case UrlFactory.GALLERY_TAG:
                    Utility.showLog("response: ", "GALLERY_TAG" + "\t" + data, true);
                    IGalleryListner.onGalleryCallListener(data);
                    break;
                case UrlFactory.BOOK_A_TABLE_TAG:
                    Utility.showLog("response: ", "BOOK_A_TABLE_TAG" + "\t" + data, true);
                    IBookATableModelListner.onTabbleBookingListner(data);
                    break;
                case UrlFactory.UPDATE_SETTINGS_TAG:
                    Utility.showLog("response: ", "UPDATE_SETTINGS_TAG" + "\t" + data, true);
                    ISettingsModel.onSettingsListner(data);
                    break;
                case UrlFactory.UPDATE_PASSWORD_TAG:
                    Utility.showLog("response: ", "UPDATE_PASSWORD_TAG" + "\t" + data, true);
                    IUpdatePasswordModel.onUpdatetPasswordListener(data);
                    break;
                case UrlFactory.LOGOUT_TAG:
                    Utility.showLog("response: ", "LOGOUT_TAG" + "\t" + data, true);
                    ILogOutModel.onLogOutListener(data);
                    break;
                case UrlFactory.ORDERS_VIEW_TAG:
                    Utility.showLog("response: ", "ORDERS_VIEW_TAG" + "\t" + data, true);
                    IOrdersViewModel.onOrderViewListner(data);
                    break;
                case UrlFactory.ORDERS_LIST_TAG:
                    Utility.showLog("response: ", "ORDERS_LIST_TAG" + "\t" + data, true);
                    IOrdersListModel.onOrderListListner(data);
                    break;
                case UrlFactory.DELIVERYADDRESS_DELETE_TAG:
                    Utility.showLog("response: ", "DELIVERYADDRESS_DELETE_TAG" + "\t" + data, true);
                    IDeliveryAddressDeleteModel.onDeliveryAddressDeleteListener(data);
                    break;
                case UrlFactory.CONTACT_US_TAG:
                    Utility.showLog("response: ", "CONTACT_US_TAG" + "\t" + data, true);
                    IContactUsModel.onContactUsListener(data);
                    break;
                case UrlFactory.REVIEW_TAG:
                    Utility.showLog("response: ", "REVIEW_TAG" + "\t" + data, true);
                    IReviewsModel.onReviewsListner(data);
                    break;
                case UrlFactory.REVIEW_CREATE_TAG:
                    Utility.showLog("response: ", "REVIEW_CREATE_TAG" + "\t" + data, true);
                    IReviewsCreateModel.onReviewsCreateListner(data);
                    break;
                // Bodiless push-message replies arrive here. Notification-list replies come under
                // GET_NOTIFICATION_LIST_TAG and go to iNotificationView instead.
                case UrlFactory.PUSH_NOTIFICATION:
                    Utility.showLog("response: ", "NOTIFICATION_TAG" + "\t" + data, true);
                    INotificationListner.onNotificationSuccess(data);
                    break;
                case UrlFactory.COMPANY_DETAILS:
                    Utility.showLog("response: ", "COMPANY_DETAILS_TAG" + "\t" + data, true);
                    IcompanyDetailsListener.onCompanyDetailsListener(data);
                    break;
                case UrlFactory.REORDER:
                    Utility.showLog("response: ", "REORDER" + "\t" + data, true);
                    reOrderModel.onReOrderListener(data);
                    break;
                case UrlFactory.ABOUT_US_TAG:
                    Utility.showLog("response: ", "REORDER" + "\t" + data, true);
                    IAboutUsModel.onAboutUsListener(data);
                    break;
                case UrlFactory.RESET_PASSWORD_TAG:
                    Utility.showLog("response: ", "RESET_PASSWORD_TAG" + "\t" + data, true);
                    IForgotResetPasswordModel.onForgotResetPasswordListener(data);
                    break;
                case UrlFactory.SEARCH_ITEM_TAG:
                    Utility.showLog("response: ", "SEARCH_ITEM_TAG" + "\t" + data, true);
                    iSearchItemListModel.onSearchItemListListener(data);
                    break;
                case UrlFactory.GET_CURRENT_BRANCH_DATA_TAG:
                    Utility.showLog("response: ", "GET_CURRENT_BRANCH_DATA_TAG" + "\t" + data, true);
                    IGetCurrentBranchData.onGetCurrentBrnachDataListner(data);
                    break;
                case UrlFactory.CREATE_PAYMENT_INTENT_TAG:
                    Utility.showLog("response: ", "CREATE_PAYMENT_INTENT_TAG" + "\t" + data, true);
                    ICreatePaymentIntent.onCreatePaymentIntentListner(data);
                    break;
                case UrlFactory.CONFIRM_PAYMENT_INTENT_TAG:
                    Utility.showLog("response: ", "CONFIRM_PAYMENT_INTENT_TAG" + "\t" + data, true);
                    IConfirmPaymentIntent.onConfirmPaymentIntentListner(data);
                    break;
                case UrlFactory.CHECK_AVAILABILITY_TAG:
                    Utility.showLog("response: ", "CHECK_AVAILABILITY_TAG" + "\t" + data, true);
                    ICheckAvailability.onCheckAvailabilityListner(data);
                    break;
                case UrlFactory.CHECK_CARD_EXITS_TAG:
                    Utility.showLog("response: ", "CHECK_CARD_EXITS_TAG" + "\t" + data, true);
                    iCheckCardExists.onICheckCardExistsListener(data);
                    break;
                case UrlFactory.CREATE_GENERATE_CARD_TAG:
                    Utility.showLog("response: ", "CREATE_GENERATE_CARD_TAG" + "\t" + data, true);
                    iCreateGenerateCard.onICreateGenerateCardListener(data);
                    break;
                case UrlFactory.CONNECT_CARD_TAG:
                    Utility.showLog("response: ", "CONNECT_CARD_TAG" + "\t" + data, true);
                    iConnectCard.onIConnectCardListener(data);
                    break;
                case UrlFactory.DELETE_CARD_TAG:
                    Utility.showLog("response: ", "DELETE_CARD_TAG" + "\t" + data, true);
                    iDeleteCard.onIDeleteCardListener(data);
                    break;
                case UrlFactory.CHECK_AVAILABLE_LOCKER:
                    Utility.showLog("response: ", "CHECK_AVAILABLE_LOCKER" + "\t" + data, true);
                    ICheckAvailableCoolLocker.onCheckAvailableCoolLockerListner(data);
                    break;
                case UrlFactory.DELETE_ACCOUNT:
                    Utility.showLog("response: ", "DELETE_ACCOUNT" + "\t" + data, true);
                    iDeleteAccount.onDeleteAccountListener(data);
                    break;
                // Replies with unknown tags end here without any call or log line, so a request
                // sent with a tag that has no case gets no answer.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A 10010 failure goes to IOrdersUpdateModel, the listener set by getOrdersUpdateData. Every
     * other failure goes to its tag's listener as an answer, with the error's body (empty when
     * nothing came back), so a screen waiting on it stops waiting.
     */
    @Override
    public void onFail(int requestTag, RetrofitError error) {
        try {
            // When error is null, the concatenation prints "null". The error.getResponse() call
            // below then throws, the catch prints it, and no listener is called.
            Utility.showLog("error", "" + error, true);
            // Only the order-update tag gets a separate failure callback. Its listener receives no
            // error text, only the call itself.
            if (requestTag == UrlFactory.ORDER_UPDATE_TAG) {
                IOrdersUpdateModel.onOrderFailedListner();
            } else {
                // For any other tag, the failure is replayed as a success so the same listener
                // answers. For example, if the error response's body is a TypedByteArray holding
                // {"message":"x"}, the listener receives exactly that text. With no response,
                // which in Retrofit 1 is a network failure, or with a body of another type, it
                // receives "". Listeners must therefore accept error text or an empty string as
                // input.
                onSuccess(requestTag, error.getResponse() != null && error.getResponse().getBody() instanceof TypedByteArray
                        ? new String(((TypedByteArray) error.getResponse().getBody()).getBytes(), Charset.forName("UTF-8")) : "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
