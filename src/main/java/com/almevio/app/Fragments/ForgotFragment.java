/*
 * Starts a password reset: the user types a login name or email, the button handler validates it,
 * hides the keyboard and posts it to the server, and the server's answer comes back through
 * onForgotPasswordListener. A status of 1 opens a dialog whose OK button moves on to the reset
 * screen; any other status shows the server message in a snackbar. Apart from its bound views the
 * fragment keeps no state between calls, so each valid tap starts a fresh request.
 */
package com.almevio.app.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * Implements Login.IForgotPasswordModel so the request object can call back
 * onForgotPasswordListener with the raw response text.
 */
public class ForgotFragment extends HomeBaseFragment implements Login.IForgotPasswordModel {
    public static final String TAG = "36544636564";
    @BindView(R.id.edittext_username_forgot)
    EditText edittextUsernameForgot;
    @BindView(R.id.button_forgot)
    Button buttonForgot;
    View view;


    public static ForgotFragment newInstance() {
        Bundle args = new Bundle();
        ForgotFragment fragment = new ForgotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_forgot;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }


    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * Toolbar settings read through getToolbarMenuHandler: a toolbar with a back button and the
     * forgot-password title, and no menu.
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

    private void initView() {

    }

    /**
     * Only the forgot button is bound to this handler, so the view check passes whenever
     * ButterKnife calls it; it still filters direct calls made with other views.
     */
    @OnClick({R.id.button_forgot})
    public void setClickEvent(View view) {
        if (view == buttonForgot) {

            if (isValidate()) {
                onForgotPasswordCall();

            }
        }
    }

    void onForgotPasswordCall() {
        // The keyboard is hidden before the request so it does not cover the snackbar or dialog
        // that follows.
        hideKeyboard(getActivity());
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_or_email", edittextUsernameForgot.getText().toString());
            // The last argument picks the language: "it" when the locale language is "it",
            // otherwise "de", so an "en" locale also sends "de". Any exception while building the
            // JSON or starting the request is only printed, and the screen stays as it is.
            takeAWayServerRequest.getForgotPasswordDetails(getActivity(), this, jsonObject, "https://login.shop-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(),new LocaleManager(getActivity()).getLanguage().equals("it")?"it": "de");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    boolean isValidate() {

        // This blank check is untrimmed. A login name is taken as it is; only input with an "@"
        // must be a valid email.
        if (edittextUsernameForgot.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_login_or_email_blank));
            return false;
        } else if (edittextUsernameForgot.getText().toString().contains("@") && !Utility.isValidEmail(edittextUsernameForgot.getText().toString().trim())) {
            Utility.showSnackbar(getView(), getString(R.string.error_email));
            return false;
        }
        return true;
    }


    /**
     * The raw text is parsed into a BaseResponse with untyped data, since only the status and the
     * message are read here.
     */
    @Override
    public void onForgotPasswordListener(String result) {
        BaseResponse<Object> baseResponse = JsonDataParser.getInternalParser(result, new TypeToken<BaseResponse<Object>>() {
        }.getType());
        // Status 1 is success; its message goes into a blocking dialog, so the user confirms
        // before leaving this screen.
        if (baseResponse.getStatus() == 1) {
            showAlert(baseResponse.getMessage());


        } else {
            // Any other status keeps the user on this screen with the server message.
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
        }


    }

    /**
     * Static helper usable with any activity; it asks the input method manager to hide the soft
     * keyboard for the focused view's window, passing no flags (0).
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showAlert(String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        // With cancelable false and outside touches ignored, OK is the only way to close the
        // dialog, and OK is what opens the reset screen.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getFragmentListener().navigateToForgotResetPasswordFragment();

                    }
                });

        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
