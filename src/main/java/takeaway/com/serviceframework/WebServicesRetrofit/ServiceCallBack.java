/*
 * Receives a finished request's outcome, tagged so one receiver can serve several requests.
 */
package takeaway.com.serviceframework.WebServicesRetrofit;

import retrofit.RetrofitError;

/**
 * Receives the answer of a request, tagged with the request's tag.
 */
public interface ServiceCallBack {

    void onSuccess(int requestTag, String data);

    void onFail(int requestTag, RetrofitError error);
}
