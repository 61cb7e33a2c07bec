/*
 * Retrofit 1 interface. Each void method with a trailing Callback is sent asynchronously, and the
 * callback gets either the raw Response or a RetrofitError. POST methods send the caller's
 * TypedInput unchanged as the body, so the caller chooses its content and MIME type; the two GET
 * methods send no body. Paths begin with a slash and are joined to the endpoint the RestAdapter is
 * built with.
 */
package takeaway.com.serviceframework.WebServicesRetrofit;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.mime.TypedInput;

/**
 * Server calls; each path is the method name under the base URL. The answer body is handed on as
 * text.
 */
public interface Api {

    /**
     * The annotation string, not the method name, is what reaches the server, so renaming a method
     * leaves its URL unchanged.
     */
    @POST("/postRegisterDeviceToken")
    void postRegisterDeviceToken(@Body TypedInput body, Callback<Response> callback);

    /**
     * Callback<Response> means no converter runs; callers read the body stream themselves, for
     * example before handing the text to JsonDataParser.
     */
    @POST("/getBranchList")
    void getBranchList(@Body TypedInput body, Callback<Response> callback);

    /**
     * The path must be kept exactly as written, including its letter case.
     */
    @POST("/getIBranchView")
    void getIBranchView(@Body TypedInput body, Callback<Response> callback);

    @POST("/getnotificationList")
    void getnotificationList(@Body TypedInput body, Callback<Response> callback);

    @POST("/getMenuCategory")
    void getMenuCategory(@Body TypedInput body, Callback<Response> callback);

    @POST("/searchItem")
    void searchItem(@Body TypedInput body, Callback<Response> callback);

    /**
     * Responses with non-2xx statuses, and network errors, go to the callback's failure method,
     * not success.
     */
    @POST("/checkCardExists")
    void checkCardExists(@Body TypedInput body, Callback<Response> callback);

    @POST("/createMoncardoCards")
    void createMoncardoCards(@Body TypedInput body, Callback<Response> callback);

    @POST("/connectMoncardoCards")
    void connectMoncardoCards(@Body TypedInput body, Callback<Response> callback);

    @POST("/deleteMoncardoCards")
    void deleteMoncardoCards(@Body TypedInput body, Callback<Response> callback);

    @POST("/getMenuCategoryItemsList")
    void getMenuCategoryItemsList(@Body TypedInput body, Callback<Response> callback);

    @POST("/getLoginData")
    void getLoginData(@Body TypedInput body, Callback<Response> callback);

    @POST("/getSignUpData")
    void getSignUpData(@Body TypedInput body, Callback<Response> callback);

    @POST("/getOffersList")
    void getOffersList(@Body TypedInput body, Callback<Response> callback);

    @POST("/getApplyOffersList")
    void getApplyOffersList(@Body TypedInput body, Callback<Response> callback);

    /**
     * getNextApplyOffers and getApplyNextOffers are two separate paths; callers must pick the
     * exact method.
     */
    @POST("/getNextApplyOffers")
    void getNextApplyOffers(@Body TypedInput body, Callback<Response> callback);

    @POST("/getApplyNextOffers")
    void getApplyNextOffers(@Body TypedInput body, Callback<Response> callback);

    @POST("/getOrdersCreate")
    void getOrdersCreate(@Body TypedInput body, Callback<Response> callback);

    @POST("/getStripeEmphemeralKey")
    void getStripeEmphemeralKey(@Body TypedInput body, Callback<Response> callback);

    @POST("/getOrdersUpdate")
    void getOrdersUpdate(@Body TypedInput body, Callback<Response> callback);

    @POST("/getForgotPassword")
    void getForgotPassword(@Body TypedInput body, Callback<Response> callback);

    @POST("/resetPassword")
    void resetPassword(@Body TypedInput body, Callback<Response> callback);

    @POST("/getDeliveryAddressList")
    void getDeliveryAddressList(@Body TypedInput body, Callback<Response> callback);

    @POST("/getDeliveryAddressCreate")
    void getDeliveryAddressCreate(@Body TypedInput body, Callback<Response> callback);

    /**
     * On Android, Retrofit 1 by default runs callbacks on the main thread, so handlers may update
     * views but should not block.
     */
    @POST("/getStripePayment")
    void getStripePayment(@Body TypedInput body, Callback<Response> callback);

    @POST("/getDeliveryAddressUpdate")
    void getDeliveryAddressUpdate(@Body TypedInput body, Callback<Response> callback);

    @POST("/getDeliveryPrice")
    void getDeliveryPrice(@Body TypedInput body, Callback<Response> callback);

    @POST("/getGalleryList")
    void getGalleryList(@Body TypedInput body, Callback<Response> callback);

    @POST("/getTableBooking")
    void getTableBooking(@Body TypedInput body, Callback<Response> callback);

    @POST("/getUpdateSettings")
    void getUpdateSettings(@Body TypedInput body, Callback<Response> callback);

    @POST("/getUpdatePassword")
    void getUpdatePassword(@Body TypedInput body, Callback<Response> callback);

    @POST("/getLogout")
    void getLogout(@Body TypedInput body, Callback<Response> callback);

    /**
     * Like checkavailability, this path is all lower case and must match exactly.
     */
    @POST("/deleteaccount")
    void deleteaccount(@Body TypedInput body, Callback<Response> callback);

    @POST("/getOrdersView")
    void getOrdersView(@Body TypedInput body, Callback<Response> callback);

    @POST("/getAboutUs")
    void getAboutUs(@Body TypedInput body, Callback<Response> callback);

    @POST("/reOrder")
    void reOrder(@Body TypedInput body, Callback<Response> callback);

    @POST("/getOrdersList")
    void getOrdersList(@Body TypedInput body, Callback<Response> callback);

    @POST("/getDeliveryAddressToDelete")
    void getDeliveryAddressToDelete(@Body TypedInput body, Callback<Response> callback);

    @POST("/getContactUs")
    void getContactUs(@Body TypedInput body, Callback<Response> callback);

    @POST("/getReviewList")
    void getReviewList(@Body TypedInput body, Callback<Response> callback);

    @POST("/getReviewCreate")
    void getReviewCreate(@Body TypedInput body, Callback<Response> callback);

    @POST("/getCurrentBranchData")
    void getCurrentBranchData(@Body TypedInput body, Callback<Response> callback);

    /**
     * createPaymentIntent and confirmPaymentIntent are independent requests; the interface does
     * not enforce any order between them.
     */
    @POST("/createPaymentIntent")
    void createPaymentIntent(@Body TypedInput body, Callback<Response> callback);

    @POST("/confirmPaymentIntent")
    void confirmPaymentIntent(@Body TypedInput body, Callback<Response> callback);

    @POST("/checkavailability")
    void checkavailability(@Body TypedInput body, Callback<Response> callback);

    @POST("/checkAvailableLocker")
    void checkAvailableLocker(@Body TypedInput body, Callback<Response> callback);

    /**
     * GET with only a callback: no request body and no parameters are sent.
     */
    @GET("/getPushMessages")
    void getPushMessages(Callback<Response> callback);

    /**
     * Also a bodiless GET; the answer arrives as a raw Response like the others.
     */
    @GET("/getCompanyDetails")
    void getCompanyDetails(Callback<Response> callback);
}
