/*
 * Builds a Retrofit client for one request and carries the answer back to a ServiceCallBack. A
 * caller sets the callback, the progress flag and the tag, then calls execute to get the API
 * implementation, which also opens a non-cancelable progress dialog. The caller then passes
 * requestCallback() to the API call. Either outcome closes the dialog and forwards the tag
 * together with the body text or the error. Endpoint and headers come from UrlFactory's static
 * fields, which every request shares.
 */
package takeaway.com.serviceframework.WebServicesRetrofit;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import takeaway.com.serviceframework.servicehandler.UrlFactory;

/**
 * One request: builds the Retrofit client on the shared URL and tokens of UrlFactory, shows a
 * progress dialog until the answer comes and hands the answer, with its tag, to the ServiceCallBack.
 */
public class BaseRequest {

    /** When set, every request goes to this base URL instead of UrlFactory.BASE_URL. */
    public static final String BASE_URL_PROPERTY = "takeaway.base.url";

    private Context context;
    /**
     * Must be set before the answer arrives, because both callback paths call it without a null
     * check.
     */
    private ServiceCallBack serviceCallBack;
    private boolean progressShow = true;
    /**
     * Echoed unchanged to the callback so one ServiceCallBack can tell several requests apart; it
     * is 0 unless set.
     */
    private int requestTag;
    private ProgressDialog progressDialog;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public void setServiceCallBack(ServiceCallBack serviceCallBack) {
        this.serviceCallBack = serviceCallBack;
    }

    public void setProgressShow(boolean progressShow) {
        this.progressShow = progressShow;
    }

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Returns the Retrofit implementation of the given interface, or null when the client cannot
     * be built (e.g. no base URL).
     */
    public Object execute(Class<?> apiClass) {
        try {
            String url = System.getProperty(BASE_URL_PROPERTY);
            if (url == null || url.isEmpty()) {
                url = UrlFactory.BASE_URL;
            }
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(url)
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // Runs as each request is sent, so the headers carry UrlFactory's
                            // values at send time, not at execute time; the Bearer header is
                            // skipped when TOKENAUTH is null or empty.
                            if (UrlFactory.TOKENAUTH != null && !UrlFactory.TOKENAUTH.isEmpty()) {
                                request.addHeader("Authorization", "Bearer " + UrlFactory.TOKENAUTH);
                            }
                            request.addHeader("Accept-Language", UrlFactory.ACCEPT_LANG);
                            request.addHeader("token-key", UrlFactory.TOKENKEY);
                            request.addHeader("token-iv", UrlFactory.TOKENIV);
                        }
                    })
                    .setLogLevel(UrlFactory.IS_DEBUG ? RestAdapter.LogLevel.BASIC : RestAdapter.LogLevel.NONE)
                    .build();
            // The dialog opens only after the client is built, so a build failure returns null
            // without leaving a dialog open.
            Object api = restAdapter.create(apiClass);
            if (progressShow) {
                progressDialog = new ProgressDialog(context);
                // Only dismissProgress closes it, so the call must be made with requestCallback()
                // or the dialog stays up.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            return api;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Callback for the Api call: the body text goes to onSuccess, a failure to onFail, both with
     * this request's tag.
     */
    public Callback<Response> requestCallback() {
        return new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                dismissProgress();
                // Stays empty when there is no body or reading fails, so a read error still
                // reaches onSuccess rather than onFail.
                String body = "";
                try {
                    if (result.getBody() != null) {
                        body = readBody(result.getBody().in());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serviceCallBack.onSuccess(requestTag, body);
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgress();
                serviceCallBack.onFail(requestTag, error);
            }
        };
    }

    /**
     * Errors from dismiss are printed and ignored, and the reference is cleared either way, so a
     * second call does nothing.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * Collects chunks of up to 4096 bytes until read returns -1, then decodes all bytes once as
     * UTF-8, so a multi-byte character split across two chunks still decodes correctly.
     */
    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
