/*
 * Runs the start-up sequence: it asks Play for an update, registers the device, and then waits for
 * three things before leaving. Those are a minimum display time, the company details reply and the
 * branch list reply. An immediate update that is available or in progress starts the Play update
 * flow. In every other case, including a failed check or a cancelled update, startSplash waits 1.5
 * s and registers the Batch installation ID. The registration reply either shows a blocking update
 * dialog or starts the company details and branch list requests. Each completion event calls
 * navigateNow, and the last one to arrive parses the branch list. One branch then opens
 * HomeActivity, several open BranchesActivity.
 */
package com.almevio.app.Views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.batch.android.Batch;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Fragments.DashboardFragment;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.language.LocaleManager;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.models.Login;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.BranchesListVO;
import takeaway.com.takeawaydomainframework.dao.CompanyDetailsDao;

public class SplashActivity extends BaseActivity implements Branches.IBranchModel, Login.ICompanyDetails, Branches.IFCMRegisterDevice {


    @BindView(R.id.img_logo)
    public ImageView img_logo;

    /**
     * Minimum time in milliseconds before navigation may happen. It is counted again from each
     * onResume, because onPause cancels the pending timer.
     */
    private static final int SPLASH_DISPLAY_TIME = 3000;
    /**
     * Set when the launch intent carries a non-blank "DIRECT" value. That value is forwarded
     * unchanged to whichever screen opens next.
     */
    boolean isAction = false;
    private Handler splashHandler;
    /**
     * Raw branch list reply. Any non-null value counts as "received": it stops getBranchList from
     * sending again and satisfies one of navigateNow's three conditions.
     */
    String branchListResponse;
    /**
     * Both flags only ever go from false to true, so a condition that has been met stays met for
     * the life of the activity.
     */
    private boolean hasCompanyDetailsDownloaded = false, hasSplashTimeElapsed = false;
    private AppUpdateManager mAppUpdateManager;
    /**
     * Matches the Play update flow's result in onActivityResult.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    String action;

    public SplashActivity() {
        // Created in the constructor, which runs on the main thread, so the timer callback also
        // runs there.
        splashHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        mAppUpdateManager = AppUpdateManagerFactory.create(this);

        ButterKnife.bind(this);

        SharedPrefrences.init(this);
        ((MintRoomApplication) getApplicationContext()).setDelivery_time("");
        ((MintRoomApplication) getApplicationContext()).setDeliveryTimeForApi("");
        ((MintRoomApplication) getApplicationContext()).setLocktec_slot_start_time("");
        ((MintRoomApplication) getApplicationContext()).setLocktec_slot_end_time("");
        fadeInLogo();
        loadLogoImage();

        // A "DIRECT" value that is blank after trimming is treated as absent.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("DIRECT") != null && !getIntent().getExtras().getString("DIRECT").trim().equals("")) {
            isAction = true;
            action = getIntent().getExtras().getString("DIRECT");
        } else {
            isAction = false;
        }

        checkUpdateIsAvailable();
    }


    private void checkUpdateIsAvailable() {
        try {
            Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                // An update that is available and allowed as immediate, or an in-progress
                // developer-triggered update, goes to the update flow. Any other state goes
                // straight on to startSplash, as does a failed task or an exception.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateFlow(appUpdateInfo);
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startAppUpdateFlow(appUpdateInfo);
                } else {
                    startSplash();
                }
            });
            appUpdateInfoTask.addOnFailureListener(e -> startSplash());
        } catch (Exception e) {
            e.printStackTrace();
            startSplash();
        }
    }

    private void startAppUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // The outcome is delivered to onActivityResult with request code 124. If starting the
            // flow throws, start-up continues instead.
            mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashActivity.this, IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            startSplash();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but an accepted immediate update (cancelled or failed) resumes start-up.
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE
                && resultCode != RESULT_OK)
            startSplash();
    }

    private void startSplash() {
        // Uses a fresh Handler with a fixed 1500 ms delay. Unlike the splash timer, onPause does
        // not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleBatch();
            }
        }, 1500);
    }

    private void handleBatch() {

        // The installation ID is read three times and joined with "", so a null ID is logged,
        // saved and sent as the text "null".
        Log.d("Batch Installation ID", Batch.User.getInstallationID() + "");
        SharedPrefrences.saveToken(Batch.User.getInstallationID() + "");
        callFcmRegisterDeviceToken(Batch.User.getInstallationID() + "");

    }


    private void fadeInLogo() {
        // Animates to full opacity over 500 ms.
        img_logo.animate().alpha(1.0f)
                .setDuration(500)      //The duration for the animation, in milliseconds
                .start();
    }


    private void loadLogoImage() {
    }

    private void startSplashHandler() {
        // After SPLASH_DISPLAY_TIME it marks the time as elapsed and tries to navigate. If a reply
        // is still missing, that reply's callback navigates later instead.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasSplashTimeElapsed = true;
                navigateNow();
            }
        }, SPLASH_DISPLAY_TIME);
    }


    private void stopSplashHandler() {
        // A null token removes every pending callback and message on this handler, which cancels
        // the splash timer.
        splashHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        startSplashHandler();
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopSplashHandler();
    }


    public void getBranchList() {
        // This guard only stops a resend after a reply has arrived. A second call made while the
        // first request is still pending sends again.
        if (branchListResponse != null)
            return;

        try {
            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();

            // "it" is kept. Every other language is sent as "de"; for example "en" gives "de". The
            // same rule is used for all three requests.
            String langCode = "de";

            LocaleManager localeManager = new LocaleManager(this);
            String linkLanguage = localeManager.getLanguage();

            if (linkLanguage.equals("it")) {
                langCode = "it";
            } else {
                langCode = "de";
            }

            // The reply arrives in onBranchListListener. If this call throws, there is no reply
            // and the splash waits indefinitely.
            takeAWayServerRequest.getBranchList(this, "https://login.shop-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), langCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getCurrencySymbol() {
        // Once an answer was handled, even one that failed to parse, further calls send no new
        // request.
        if (hasCompanyDetailsDownloaded)
            return;

        try {

            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();

            String langCode = "de";

            LocaleManager localeManager = new LocaleManager(this);
            String linkLanguage = localeManager.getLanguage();

            if (linkLanguage.equals("it")) {
                langCode = "it";
            } else {
                langCode = "de";
            }

            // The reply arrives in onCompanyDetailsListener.
            takeAWayServerRequest.getCompanyDetails(this, this, "https://login.shop-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), langCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressWarnings("deprecation")
    public String getCurrencySymbol(String currencySymbolcode) {

        String currencySymbol = "";
        if (currencySymbolcode == null)
            return currencySymbol;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            currencySymbol = Html.fromHtml(currencySymbolcode, Html.FROM_HTML_MODE_LEGACY).toString();

        } else {

            currencySymbol = Html.fromHtml(currencySymbolcode).toString();

        }
        return currencySymbol;
    }


    @Override
    public void onBranchListListener(String mBaseResponse) {
        // Every reply is stored, failure bodies included, and parseBaseListResponse decides what
        // it means. A null reply leaves navigation blocked.
        branchListResponse = mBaseResponse;
        navigateNow();
    }


    @Override
    public void onCompanyDetailsListener(String mBaseResponse) {
        try {
            Type mBaseType = new TypeToken<BaseResponse<CompanyDetailsDao>>() {
            }.getType();
            // Settings are written only when the status is 1. Either way the flag is set and
            // navigation is attempted, so a failed or unparsable reply never blocks start-up.
            BaseResponse<CompanyDetailsDao> companyDetailsResponse = JsonDataParser.getInternalParser(mBaseResponse, mBaseType);

            if (companyDetailsResponse.getStatus() == 1) {
                // A non-numeric value makes parseInt throw. The catch then goes on as for a
                // status other than 1, leaving the remaining settings as they were.
                if (companyDetailsResponse.getData().getIs_moncardo() != null && !TextUtils.isEmpty(companyDetailsResponse.getData().getIs_moncardo())) {
                    ((MintRoomApplication) getApplicationContext()).setMoncardoStatus(Integer.parseInt(companyDetailsResponse.getData().getIs_moncardo()));
                }

                // When the position equals "right" ignoring case, the converted value goes into the
                // right slot and the left is cleared. Any other value, including null, goes to the
                // left slot.
                if (companyDetailsResponse.getData().getCurrency_code_position() != null && companyDetailsResponse.getData().getCurrency_code_position().equalsIgnoreCase("right")) {
                    String currencyStr = getCurrencySymbol(companyDetailsResponse.getData().getCurrency_symbol());
                    SharedPrefrences.saveValue("company_currency_symbol_left", "");
                    SharedPrefrences.saveValue("company_currency_symbol_right", currencyStr);

                    // The position is stored exactly as received, including its original case.
                    SharedPrefrences.saveValue("company_currency_position", companyDetailsResponse.getData().getCurrency_code_position());
                    SharedPrefrences.saveValue("currency_code", companyDetailsResponse.getData().getCurrency_code());
                } else {
                    String currencyStr = getCurrencySymbol(companyDetailsResponse.getData().getCurrency_symbol());
                    SharedPrefrences.saveValue("company_currency_symbol_left", currencyStr);
                    SharedPrefrences.saveValue("company_currency_symbol_right", "");

                    SharedPrefrences.saveValue("company_currency_position", companyDetailsResponse.getData().getCurrency_code_position());
                    SharedPrefrences.saveValue("currency_code", companyDetailsResponse.getData().getCurrency_code());
                }
            }
            hasCompanyDetailsDownloaded = true;
            navigateNow();
        } catch (Exception e) {
            e.printStackTrace();
            hasCompanyDetailsDownloaded = true;
            navigateNow();
        }
    }


    private void navigateToDashboard() {
        // Copies the first branch's settings into the application object. Numeric flags that are
        // null or empty default to 0; is_delivery instead keeps its previous value. For example,
        // is_pickup "1" gives 1 and "" gives 0. A non-numeric id or flag makes parseInt throw,
        // which is caught in parseBaseListResponse and stops the navigation.
        ArrayList<BranchesListVO> branchesListVOs = ((MintRoomApplication) getApplicationContext()).getBranchesListVOArrayList();

        // Static field, so the title is shared with every DashboardFragment.
        DashboardFragment.nameTitle = branchesListVOs.get(0).getName();
        ((MintRoomApplication) getApplicationContext()).setBranchId(Integer.parseInt(branchesListVOs.get(0).getId()));

        if (branchesListVOs.get(0).getIs_delivery() != null && !TextUtils.isEmpty(branchesListVOs.get(0).getIs_delivery())) {
            ((MintRoomApplication) getApplicationContext()).setIs_delivery(Integer.parseInt(branchesListVOs.get(0).getIs_delivery()));
        }

        ((MintRoomApplication) getApplicationContext()).setPdfFilesArrayList(branchesListVOs.get(0).getPdfFiles());

        ((MintRoomApplication) getApplicationContext()).setPickup_buffer_minutes(branchesListVOs.get(0).getPickup_buffer_minutes());

        ((MintRoomApplication) getApplicationContext()).setDelivery_buffer_minutes(branchesListVOs.get(0).getDelivery_buffer_minutes());

        // Cool locker and smart store buffers turn null into "". Pickup and delivery buffers above
        // are stored as received, null included.
        if (branchesListVOs.get(0).getCool_locker_buffer_minutes() != null) {
            ((MintRoomApplication) getApplicationContext()).setCool_locker_buffer_minutes(branchesListVOs.get(0).getCool_locker_buffer_minutes());
        } else {
            ((MintRoomApplication) getApplicationContext()).setCool_locker_buffer_minutes("");
        }

        if (branchesListVOs.get(0).getSmart_store_buffer_minutes() != null) {
            ((MintRoomApplication) getApplicationContext()).setSmart_store_buffer_minutes(branchesListVOs.get(0).getSmart_store_buffer_minutes());
        } else {
            ((MintRoomApplication) getApplicationContext()).setSmart_store_buffer_minutes("");
        }

        if (branchesListVOs.get(0).getIs_cool_locker() != null && !TextUtils.isEmpty(branchesListVOs.get(0).getIs_cool_locker())) {
            ((MintRoomApplication) getApplicationContext()).setIs_cool_locker(Integer.parseInt(branchesListVOs.get(0).getIs_cool_locker()));
        } else {
            ((MintRoomApplication) getApplicationContext()).setIs_cool_locker(0);
        }

        if (branchesListVOs.get(0).getIs_smart_store() != null && !TextUtils.isEmpty(branchesListVOs.get(0).getIs_smart_store())) {
            ((MintRoomApplication) getApplicationContext()).setIs_smart_store(Integer.parseInt(branchesListVOs.get(0).getIs_smart_store()));
        } else {
            ((MintRoomApplication) getApplicationContext()).setIs_smart_store(0);
        }

        if (branchesListVOs.get(0).getIs_pickup() != null && !TextUtils.isEmpty(branchesListVOs.get(0).getIs_pickup())) {
            ((MintRoomApplication) getApplicationContext()).setIs_pickup(Integer.parseInt(branchesListVOs.get(0).getIs_pickup()));
        }else {
            ((MintRoomApplication) getApplicationContext()).setIs_pickup(0);
        }

        if (branchesListVOs.get(0).getIs_shipping() != null && !TextUtils.isEmpty(branchesListVOs.get(0).getIs_shipping())) {
            ((MintRoomApplication) getApplicationContext()).setIs_shipping(Integer.parseInt(branchesListVOs.get(0).getIs_shipping()));
        }else {
            ((MintRoomApplication) getApplicationContext()).setIs_shipping(0);
        }

        if (branchesListVOs.get(0).getEnable_gridview_search() != null && !TextUtils.isEmpty(branchesListVOs.get(0).getEnable_gridview_search())){
            ((MintRoomApplication) getApplicationContext()).setEnable_gridview_search(Integer.parseInt(branchesListVOs.get(0).getEnable_gridview_search()));
        }else {
            ((MintRoomApplication) getApplicationContext()).setEnable_gridview_search(0);
        }

        if (branchesListVOs.get(0).getPrice_visible() != null && !TextUtils.isEmpty(branchesListVOs.get(0).getPrice_visible())){
            ((MintRoomApplication) getApplicationContext()).setPriceVisibleForHistory(Integer.parseInt(branchesListVOs.get(0).getPrice_visible()));
        }else {
            ((MintRoomApplication) getApplicationContext()).setPriceVisibleForHistory(0);
        }

        Intent mainIntent = new Intent(this, HomeActivity.class);
        if (isAction) {
            mainIntent.putExtra("DIRECT", action);
        }
        mainIntent.putExtra("branchList", 0);
        // Passed as the branch's raw string. HomeActivity also gets "DIRECT" when one was
        // supplied.
        mainIntent.putExtra("price_visible",branchesListVOs.get(0).getPrice_visible());
        startActivity(mainIntent);
        // Finished, so going back from the dashboard does not return to the splash.
        finish();
    }


    private void navigateToBranchesActivity() {
        // Only the first branch's price_visible is passed on. The full list stays in the
        // application object, where BranchesActivity reads it.
        ArrayList<BranchesListVO> branchesListVOs = ((MintRoomApplication) getApplicationContext()).getBranchesListVOArrayList();
        Log.e("price_visible", "" + branchesListVOs.get(0).getPrice_visible());
        Intent mainIntent = new Intent(this, BranchesActivity.class);
        if (isAction) {
            mainIntent.putExtra("DIRECT", action);
        }
        mainIntent.putExtra("price_visible",branchesListVOs.get(0).getPrice_visible());
        startActivity(mainIntent);
        finish();
    }


    private void parseBaseListResponse() {
        try {
            Type mBaseType = new TypeToken<BaseResponse<ArrayList<BranchesListVO>>>() {
            }.getType();
            BaseResponse<ArrayList<BranchesListVO>> mBaseResponse = JsonDataParser.getInternalParser(branchListResponse, mBaseType);

            // Status 1 with a non-empty list stores the list and the notification count: exactly
            // one branch opens the dashboard, more open the chooser. Status 1 with an empty list
            // shows the message and closes the app screen once the alert is dismissed. Any other
            // status only shows the message and leaves the splash open.
            if (mBaseResponse.getStatus() == 1) {
                ((MintRoomApplication) getApplicationContext()).setNotificationCount(mBaseResponse.getNotification_count());
                if (mBaseResponse.getData().size() > 0) {
                    ((MintRoomApplication) getApplicationContext()).setBranchesListVOArrayList(mBaseResponse.getData());
                    if (mBaseResponse.getData().size() == 1) {
                        navigateToDashboard();
                    } else {
                        navigateToBranchesActivity();
                    }
                } else {
                    Utility.showAlertBox(this, "" + mBaseResponse.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            } else {
                Utility.showAlertBox(getContext(), "" + mBaseResponse.getMessage(), (dialog, which) -> dialog.dismiss());
            }

        } catch (Exception e) {
            // If typed parsing fails, the response is parsed again with a raw list type only to
            // show its message. The splash timer also gets here, outside any caller's catch, so
            // a reply that is no JSON at all (an error page) only leaves the splash open.
            try {
                Type mBaseType = new TypeToken<BaseResponse<ArrayList>>() {
                }.getType();
                BaseResponse<ArrayList> mBaseResponse = JsonDataParser.getInternalParser(branchListResponse, mBaseType);
                Utility.showSnackbar(findViewById(android.R.id.content), mBaseResponse.getMessage());
            } catch (Exception ignored) {
            }
            e.printStackTrace();
        }
    }


    private void navigateNow() {
        // All three conditions must hold. For example, if company details arrive at 2 s, the timer
        // fires at 3 s and the branches arrive at 4 s, then the branch callback is the one that
        // parses.
        if (hasSplashTimeElapsed && hasCompanyDetailsDownloaded && branchListResponse != null) {
            parseBaseListResponse();
        }
    }

    private void callFcmRegisterDeviceToken(String installationId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The same device_id literal is sent for every install. The installation ID is the
            // value that differs.
            jsonObject.put("device_id", "01234567890");
            jsonObject.put("installation_id", installationId + "");
            jsonObject.put("app_version_code", getAppVersionCode() + "");
            Log.d("registertoken", jsonObject.toString());
            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();

            String langCode = "de";

            LocaleManager localeManager = new LocaleManager(this);
            String linkLanguage = localeManager.getLanguage();

            if (linkLanguage.equals("it")) {
                langCode = "it";
            } else {
                langCode = "de";
            }

            // The reply arrives in onIFCMRegisterDeviceListener, which starts the next two
            // requests.
            takeAWayServerRequest.fcmRegisterDevice(this, jsonObject, "https://login.shop-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), langCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIFCMRegisterDeviceListener(String mBaseResponse) {
        Log.d("bbbbbbbbbbb", mBaseResponse);
        try {
            JSONObject jsonObject = new JSONObject(mBaseResponse);
            // Only status 1 with is_upgrade true stops start-up and shows the update dialog. Then
            // no further requests are sent and navigateNow can never pass. A missing "data" or
            // "is_upgrade" key makes the getters throw, and the catch continues start-up as usual.
            if (jsonObject.getInt("status") == 1) {
                boolean is_upgrade = jsonObject.getJSONObject("data").getBoolean("is_upgrade");
                if (is_upgrade) {
                    showAppUpdateDialog();
                } else {
                    getCurrencySymbol();
                    getBranchList();
                }
            } else {
                getCurrencySymbol();
                getBranchList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            getCurrencySymbol();
            getBranchList();
        }
    }


    private int getAppVersionCode() {
        // Switches on a fixed string, so it always returns 2.
        switch ("demo") {
            case "demo":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * This function shows dialog when  is_upgrade==true
     */
    private void showAppUpdateDialog() {
        // Full screen, and neither the back button nor an outside touch closes it, so the splash
        // sequence stops here.
        Dialog dialog = new Dialog(this,
                android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_dialog_app_update);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
