/*
 * Completes a password reset with the code the user received: the submit button runs isValidate,
 * then onResetPasswordCall posts the code and the new password, and the server reply arrives in
 * onForgotResetPasswordListener. Success opens a dialog whose OK button pops two back-stack
 * entries; failure shows the server message in a snackbar. The screen expects to sit directly
 * above the forgot-password screen on the back stack, since leaving it removes both.
 */
package com.almevio.app.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Login;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;

/**
 * Implements Login.IForgotResetPasswordModel so the request object can deliver the raw reply to
 * onForgotResetPasswordListener.
 */
public class ForgotResetPasswordFragment extends HomeBaseFragment implements Login.IForgotResetPasswordModel {
    public static final String TAG = "365087292";
    @BindView(R.id.edittext_otp)
    EditText edittextOtp;
    @BindView(R.id.edittext_new_password)
    EditText edittextNewPassword;
    @BindView(R.id.edittext_confirm_passwoord)
    EditText edittextConfirmPassword;
    @BindView(R.id.button_submit)
    Button buttonSubmit;

    public static ForgotResetPasswordFragment newInstance() {
        ForgotResetPasswordFragment fragment = new ForgotResetPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_forgot_reset_password;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // initView needs buttonSubmit, so it has to run after ButterKnife.bind has filled the
        // fields.
        initView();
    }

    private void initView() {
        // The submit listener is set here by hand rather than through @OnClick; nothing is sent
        // unless every check in isValidate passes.
        buttonSubmit.setOnClickListener(view -> {
            if (isValidate()) {
                onResetPasswordCall();
            }
        });
    }

    private void onResetPasswordCall() {
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        try {
            JSONObject jsonObject = new JSONObject();
            // Both values go out untrimmed, while isValidate compared trimmed text: "abcdef " and
            // "abcdef" pass as a match, yet the password sent keeps the trailing space.
            jsonObject.put("verification_code", edittextOtp.getText().toString());
            jsonObject.put("password", edittextNewPassword.getText().toString());
            // Same language rule as the other requests: "it" for an "it" locale, "de" for any
            // other. A failure to build or send is only printed.
            takeAWayServerRequest.getResetPassword(getActivity(), this, jsonObject, "https://login.shop-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(),new LocaleManager(getActivity()).getLanguage().equals("it")?"it": "de");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order, and the first failure shows its snackbar and returns false, so the user
     * sees one message at a time. Example: code "1234" with new password "abc12" (5 characters
     * after trimming) stops at the length check before the confirm field is looked at; "abcdef"
     * with confirm "abcdeg" reaches the last check and fails as not matching.
     */
    boolean isValidate() {

        if (edittextOtp.getText().toString().trim().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_enter_otp));
            return false;
        } else if (edittextNewPassword.getText().toString().trim().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_new_password));
            return false;
        } else if (edittextNewPassword.getText().toString().trim().length() < 6) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_length));
            return false;
        } else if (edittextConfirmPassword.getText().toString().trim().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_confirm_password));
            return false;
        } else if (edittextConfirmPassword.getText().toString().trim().length() < 6) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_length));
            return false;
        } else if (!edittextNewPassword.getText().toString().trim().equals(edittextConfirmPassword.getText().toString().trim())) {
            Utility.showSnackbar(getView(), getString(R.string.error_confirm_password_not_matched));
            return false;
        }

        return true;
    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * Same toolbar as the forgot screen: a back button, the forgot-password title and no menu.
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
            return getString(R.string.forgot_password);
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

    @Override
    public void onForgotResetPasswordListener(String results) {
        // Only the status and the message are read, so the data part is parsed as a plain Object.
        BaseResponse<Object> baseResponse = JsonDataParser.getInternalParser(results, new TypeToken<BaseResponse<Object>>() {
        }.getType());
        if (baseResponse.getStatus() == 1) {
            showAlert(baseResponse.getMessage());

        } else {
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
        }
    }
    private void showAlert(String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        // Cancelable false and no close on an outside touch leave OK as the only exit, and OK is
        // what leaves the reset flow.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        popUpFragments();

                    }
                });

        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    // Leaves both the reset screen and the forgot-password screen
    private void popUpFragments() {

        // popBackStack is asynchronous, so both calls are queued and then carried out together,
        // removing the top two back-stack entries.
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
