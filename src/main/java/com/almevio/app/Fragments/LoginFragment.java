/*
 * Handles sign-in: it validates the email and password, sends them with device details to the
 * login service, and on success stores the returned user, token and notification count before
 * telling the host through onUserLogInSucceed. A pending-action code given to newInstance passes
 * through the fragment unchanged and is handed on to the register screen or to the success
 * callback, so it goes along whichever path the user takes. The register and forgot-password links
 * only navigate, and the card handlers forward taps on the surrounding cards to the button or
 * fields inside them.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.database.DBFireBaseAdapter;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Login;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

public class LoginFragment extends HomeBaseFragment implements Login.ILoginModel {
    public static final String TAG = "30215848145";
    /**
     * Bundle key under which newInstance stores the pending action; onCreate reads it back with
     * the same key.
     */
    public static final String ARG_PENDING_ACTION = "5^$#";
    @BindView(R.id.edittext_username_login)
    EditText edittextUser;
    @BindView(R.id.edittext_password_login)
    EditText edittextPassword;
    @BindView(R.id.text_forgotPassword)
    TextView textviewForgotPassword;
    @BindView(R.id.text_new_register)
    TextView textviewNewRegister;
    /**
     * Stays NONE when there are no arguments or the key is missing; otherwise onCreate sets it
     * before any view exists.
     */
    @LogInPendingAction
    int logInPendingAction = LogInPendingAction.NONE;
    @BindView(R.id.button_login)
    Button buttonLogin;
      DBFireBaseAdapter dbHelper;

    public static LoginFragment newInstance(@LogInPendingAction int logInPendingAction) {
        Bundle args = new Bundle();
        args.putInt(ARG_PENDING_ACTION, logInPendingAction);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PENDING_ACTION))
                logInPendingAction = getArguments().getInt(ARG_PENDING_ACTION);
        }

    }

    View view;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_login_2;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        try {
            // Any exception from creating the adapter is printed, and dbHelper stays null.
            dbHelper = new DBFireBaseAdapter(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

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
            return getString(R.string.login);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The card ids are listed here too, but they match none of the three fields compared below, so
     * for them this method does nothing and only their own handlers act. The register and
     * forgot-password links skip validation.
     */
    @OnClick({R.id.button_login, R.id.text_new_register, R.id.text_forgotPassword, R.id.card_login, R.id.card_password, R.id.card_username})
    public void setClickEvent(View view) {
        if (view == buttonLogin) {
            // The keyboard is hidden before validation so it does not cover a snackbar.
            Utility.hideKeyboard(getActivity());
            if (isValidate()) {
                onValidationSucceeded();


            }
        } else if (view == textviewNewRegister) {
            // The pending action is passed on, so it survives a switch to registration.
            getFragmentListener().navigateToRegisterFragment(logInPendingAction);
        } else if (view == textviewForgotPassword) {
            getFragmentListener().navigateToForgotFragment();
        }

    }

    @OnClick(R.id.card_login)
    public void loginCardClicked(View view) {
        // performClick runs the login button's own click listener, the same one a direct tap
        // would.
        buttonLogin.performClick();
    }

    @OnClick(R.id.card_username)
    public void usernameCardClicked(View view) {
        edittextUser.performClick();
    }

    @OnClick(R.id.card_password)
    public void passwordCardClicked(View view) {
        edittextPassword.performClick();
    }

    @Override
    public void onLoginListner(String mBaseResponse) {

        try {
            // The whole success path sits inside this try, so an exception from saving, the casts
            // or navigation also ends in the catch below.
            BaseResponse<LoginVO> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<LoginVO>>() {
            }.getType());
            if (baseResponse.getStatus() == 1) {
                // A status of 1 with a null user id is treated as a failure and only shows the
                // message.
                if (baseResponse.getData().getId() != null) {
                    SharedPrefrences.saveLoginData(getActivity(), baseResponse.getData());
                    // The user is read back from SharedPrefrences after saving, so the auth token
                    // and the notification count come from the stored copy; the count then goes to
                    // the application object, and HomeActivity gets the delivery time kept there,
                    // so both casts need the host activity and application to be those classes.
                    LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
                    SharedPrefrences.saveAuthToken(loginVO.getToken());
                    Utility.showLog("UserLogin", loginVO + "", true);
                     ((MintRoomApplication) getActivity().getApplicationContext()).setNotificationCount(loginVO.getNotification_count());
                    ((HomeActivity) getActivity()).setOrderData(((MintRoomApplication) getActivity().getApplicationContext()).getDeliveryTimeForApi());
                    // The host is told only after everything is stored, and it gets the pending
                    // action read in onCreate.
                    getFragmentListener().onUserLogInSucceed(logInPendingAction);
                } else {
                    Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
                }
            } else {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
            }
        } catch (Exception e) {
            // The response data did not fit LoginVO; only the message is shown
            BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
            e.printStackTrace();
        }
    }

    public void onValidationSucceeded() {
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        try {
            JSONObject jsonObject = new JSONObject();
            // The username is trimmed, but the password is sent as typed, so spaces in it count.
            // device_id is a fixed literal; installation_id comes from
            // SharedPrefrences.getToken(), apart from the auth token passed as its own argument.
            jsonObject.put("username", edittextUser.getText().toString().trim());
            jsonObject.put("password", edittextPassword.getText().toString());
            jsonObject.put("device_id", "01234567890");
            jsonObject.put("installation_id", SharedPrefrences.getToken());
            jsonObject.put("device_type", "Android");
            // "it" is sent for an "it" locale and "de" for any other; a failure to build or send
            // is only printed.
            takeAWayServerRequest.getLoginDetails(getActivity(), this, jsonObject, "https://login.shop-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(),new LocaleManager(getActivity()).getLanguage().equals("it")?"it": "de");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the forgot screen, the username must always pass Utility.isValidEmail on trimmed
     * text, so a plain login name such as "bob" is refused here. The blank checks compare
     * untrimmed text: "  " is not blank and goes on to the email check, and a password of spaces
     * passes.
     */
    boolean isValidate() {

        if (edittextUser.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_email_blank));
            return false;
        } else if (!Utility.isValidEmail(edittextUser.getText().toString().trim())) {
            Utility.showSnackbar(getView(), getString(R.string.error_email));
            return false;
        } else if (edittextPassword.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_blank));
            return false;
        }
        return true;
    }


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            LogInPendingAction.NONE,
            LogInPendingAction.GO_TO_SETTINGS,
            LogInPendingAction.CART_DETAILS_ORDER,
            LogInPendingAction.GO_TO_REVIEWS,
            LogInPendingAction.GO_TO_ORDERS,
            LogInPendingAction.GO_TO_MONCARDO,
            LogInPendingAction.OPEN_TO_REVIEW_LIST,
            LogInPendingAction.GO_TO_ADDRESS_LIST,
            LogInPendingAction.GO_TO_NOTIFICATION_LIST,

    })
    public @interface LogInPendingAction {
        int NONE = 0x0000004;
        int GO_TO_SETTINGS = 0x0000001;
        int CART_DETAILS_ORDER = 0x0000002;
        int GO_TO_REVIEWS = 0x0000003;
        int GO_TO_ORDERS = 0x0000005;
        int GO_TO_MONCARDO = 0x0000009;
        int OPEN_TO_REVIEW_LIST = 0x0000006;
        int GO_TO_ADDRESS_LIST = 0x0000007;
        int GO_TO_NOTIFICATION_LIST = 0x0000008;
    }


}
