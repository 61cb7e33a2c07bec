/*
 * Registers a new account. Its form fields are checked locally in a fixed order, and the first
 * rule that fails is shown as a snackbar. When every rule passes, the values are sent as a JSON
 * sign-up request, and onSignUpListener receives the raw response. A returned login record with an
 * id is saved to SharedPrefrences together with its auth token. Its notification count is then set
 * on the application object, and the pending action read from the arguments in onCreate is handed
 * to the fragment listener. The privacy-policy text opens an about page over the full content
 * frame.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Login;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

public class RegisterFragment extends HomeBaseFragment implements Login.ISignUpModel {

    public static final String TAG = "8972685524";
    /**
     * Argument key under which newInstance stores the pending action and onCreate reads it back.
     */
    public static final String ARG_PENDING_ACTION = "5^YYBB#";
    @BindView(R.id.edittext_firstname)
    EditText edittextFirstName;

    @BindView(R.id.edittext_lastname)
    EditText edittextLastName;

    @BindView(R.id.edittext_email)
    EditText edittextEmail;

    @BindView(R.id.edittext_mobile)
    EditText edittextMobile;

    @BindView(R.id.edittext_password)
    EditText edittextPassword;

    @BindView(R.id.edittext_confirmPass)
    EditText edittextConfirmPass;

    @BindView(R.id.button_create_account)
    Button buttonCreateAccount;

    @BindView(R.id.check_box_terms)
    CheckBox check_box_terms;

    @BindView(R.id.tv_privacy_policy)
    TextView tv_privacy_policy;

    View view;
    /**
     * Stays NONE unless the arguments carry the key. It is passed back unchanged to
     * onUserRegistrationSucceed after a successful sign-up.
     */
    int logInPendingAction = LoginFragment.LogInPendingAction.NONE;


    public static RegisterFragment newInstance(int logInPendingAction) {
        Bundle args = new Bundle();
        args.putInt(ARG_PENDING_ACTION, logInPendingAction);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments, or without this key, keeps the NONE default.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PENDING_ACTION)) {
                logInPendingAction = getArguments().getInt(ARG_PENDING_ACTION);
            }
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_register;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // Runs after binding, because manageClicks uses tv_privacy_policy.
        manageClicks();
    }

    private void manageClicks() {
        tv_privacy_policy.setOnClickListener(v -> {
            // Uses add rather than replace, so the registration view stays beneath the about page.
            // The back-stack entry under AboutUsFragment.TAG lets Back pop the page and return to
            // the form with its contents intact.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frame_full, new AboutUsFragment(true), AboutUsFragment.TAG).addToBackStack(AboutUsFragment.TAG).commit();
        });
    }

    /**
     * Shows a toolbar with a back button and the register title, and no options menu.
     */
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
            return getString(R.string.register);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }


    @OnClick(R.id.button_create_account)
    public void setClickEvent(View view) {
        if (view == buttonCreateAccount) {
            Utility.hideKeyboard(getActivity());
            if (isValidate()) {
                onValidationSucceeded();
            }

        }

    }

    /**
     * Checks run in this order: first name, last name, mobile (blank, then format), email (blank,
     * then format), password (blank, then length), confirmation (blank, then length), password
     * match, then terms. The first failure shows one snackbar and returns false. The blank checks
     * compare untrimmed text, so a name of two spaces passes.
     */
    boolean isValidate() {

        if (edittextFirstName.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_firstname_blank));
            return false;
        } else if (edittextLastName.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_lastname_blank));
            return false;
        } else if (edittextMobile.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_contact_blank));
            return false;
        } else if (!Utility.isValidMobile(edittextMobile.getText().toString())) {
            Utility.showSnackbar(getView(), getString(R.string.error_contact));
            return false;
        } else if (edittextEmail.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_email_blank));
            return false;
        } else if (!Utility.isValidEmail(edittextEmail.getText().toString())) {
            Utility.showSnackbar(getView(), getString(R.string.error_email));
            return false;
        } else if (edittextPassword.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_blank));
            return false;
        } else if (edittextPassword.getText().toString().trim().length() < 6) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_length));
            return false;
        } else if (edittextConfirmPass.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_confpassword_blank));
            return false;
        } else if (edittextConfirmPass.getText().toString().trim().length() < 6) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_length));
            return false;
        } else if (!edittextPassword.getText().toString().equals(edittextConfirmPass.getText().toString())) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_match));
            return false;
        } else if (!check_box_terms.isChecked()) {
            // The terms checkbox is checked last, so its message appears only once every field is
            // valid.
            Utility.showSnackbar(getView(), getString(R.string.data_poli));
            return false;
        } else {
            return true;
        }
    }


    /**
     * A new request object is created for each attempt. The body carries every field, including
     * the confirmation, plus device data. Exceptions are only logged, so the user sees no message
     * if the request could not be built.
     */
    public void onValidationSucceeded() {
        try {
            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();

            JSONObject jObject = new JSONObject();
            jObject.put("firstname", edittextFirstName.getText().toString());
            jObject.put("lastname", edittextLastName.getText().toString());
            jObject.put("email", edittextEmail.getText().toString());
            jObject.put("mobile", edittextMobile.getText().toString());
            jObject.put("password", edittextPassword.getText().toString());
            jObject.put("confirmPassword", edittextConfirmPass.getText().toString());
            jObject.put("device_id", "01234567890");
            // Taken from the stored token returned by getToken, which is read separately from the
            // auth token passed with the request.
            jObject.put("installation_id", SharedPrefrences.getToken());
            jObject.put("device_type", "Android");


            // Same rule as elsewhere: "it" only for an Italian locale, "de" for every other
            // language.
            String language = "it";
            if (!new LocaleManager(getActivity()).getLanguage().equals("it"))
                language = "de";

            takeAWayServerRequest.getSignUpDetails(getActivity(), this, jObject, "https://orders.sample-host.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSignUpListener(String response) {
        try {

            BaseResponse<LoginVO> baseResponse = JsonDataParser.getInternalParser(response,
                    new TypeToken<BaseResponse<LoginVO>>() {
                    }.getType());

            if (baseResponse.getStatus() == 1) {

                // Only a returned id counts as success. Status 1 without an id shows the message
                // only. A null data object throws and goes to the catch branch.
                if (baseResponse.getData().getId() != null) {
                    SharedPrefrences.saveLoginData(getActivity(), baseResponse.getData());
                    // The data is read back from preferences after saving, and the auth token is
                    // taken from that copy.
                    LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
                    SharedPrefrences.saveAuthToken(loginVO.getToken());
                    ((MintRoomApplication) getActivity().getApplicationContext()).setNotificationCount(loginVO.getNotification_count());

                    Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());

                    // Hands control to the fragment listener along with the pending action from
                    // the arguments.
                    getFragmentListener().onUserRegistrationSucceed(logInPendingAction);
                } else {
                    Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
                }
            } else {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
            }
        } catch (Exception e) {
            // Reached when the typed parse or any later step throws. The response is parsed again
            // with a raw list type only to get the message for the snackbar.
            BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(response,
                    new TypeToken<BaseResponse<ArrayList>>() {
                    }.getType());
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());

            e.printStackTrace();
        }

    }


}
