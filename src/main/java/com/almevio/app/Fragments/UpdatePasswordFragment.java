/*
 * Form for changing the logged-in user's password. A click on the button hides the keyboard and
 * runs isValidate, which stops at the first failing rule with a snackbar. Only after all rules
 * pass does onValidationSucceeded send the three fields, the user id and a language code through
 * TakeAWayServerRequest. The server's reply comes back through onUpdatetPasswordListener, this
 * class's Login.IUpdatePasswordModel callback, which parses it into a BaseResponse. Status 1 shows
 * the message and leaves the screen; any other status shows the message and keeps the form open.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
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

public class UpdatePasswordFragment extends BaseFragment implements Login.IUpdatePasswordModel {


    public static final String TAG = "106544562524";
    @BindView(R.id.edittext_old_password)
    EditText edittextOldPassword;
    @BindView(R.id.edittext_new_password)
    EditText edittextNewPassword;
    @BindView(R.id.edittext_confirm_passwoord)
    EditText edittextConfirmPasswoord;
    @BindView(R.id.button_update_password)
    Button buttonUpdatePassword;
    View view;

    /**
     * Toolbar with a back button and no menu; the title comes from a string resource.
     */
    private BaseFragment.ToolbarMenuHandler toolbarMenuHandler = new BaseFragment.ToolbarMenuHandler() {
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
            return getString(R.string.update_password_);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    public UpdatePasswordFragment() {
        // required empty constructor method
    }

    /**
     * The bundle is empty and no arguments are read back anywhere in this class.
     */
    public static UpdatePasswordFragment newInstance() {

        Bundle args = new Bundle();
        UpdatePasswordFragment fragment = new UpdatePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_update_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /*Butterknife onclick*/
    @OnClick(R.id.button_update_password)
    public void setClickEvent(View view) {
        // The click handler is bound only to this button, and this check keeps it to that view.
        if (view == buttonUpdatePassword) {
            Utility.hideKeyboard(getActivity());
            if (isValidate()) {
                onValidationSucceeded();
            }
        }
    }

    /**
     * Rules run in order: old, new, confirm. Blank checks use untrimmed text while length checks
     * trim, so "      " (six spaces) passes the blank check but trims to length 0 and fails the
     * six-character rule. The old password is only checked for being empty. The match test
     * compares untrimmed text, so "secret1 " and "secret1" differ.
     */
    boolean isValidate() {

        if (edittextOldPassword.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_old_pass_blank));
            return false;
        } else if (edittextNewPassword.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_new_pass_blank));
            return false;
        } else if (edittextNewPassword.getText().toString().trim().length() < 6) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_length));
            return false;
        } else if (edittextConfirmPasswoord.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.error_confirm_pass_blank));
            return false;
        } else if (edittextConfirmPasswoord.getText().toString().trim().length() < 6) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_length));
            return false;
        } else if (!edittextNewPassword.getText().toString().equals(edittextConfirmPasswoord.getText().toString())) {
            Utility.showSnackbar(getView(), getString(R.string.error_password_match));
            return false;
        }

        return true;
    }

    /**
     * All three fields are sent untrimmed, as typed. An exception while building or sending, such
     * as a JSONObject.put failure or missing login data, is only printed, so the user sees no
     * message.
     */
    public void onValidationSucceeded() {
        try {
            String langLocalCode="";
            LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
            JSONObject parameters = new JSONObject();
            parameters.put("oldPassword", edittextOldPassword.getText().toString());
            parameters.put("password", edittextNewPassword.getText().toString());
            parameters.put("verifyPassword", edittextConfirmPasswoord.getText().toString());
            parameters.put("user_id", loginVO.getId());
            // Only a locale language of exactly "it" sends "it"; every other language, English
            // included, sends "de".
            if(new LocaleManager(getActivity()).getLanguage().equals("it")){
                langLocalCode="it";
            }else{
                langLocalCode="de";
            }

                 // Passes this fragment as the listener, so the reply arrives in
                 // onUpdatetPasswordListener; the request also carries the token key and IV from
                 // Utils and the stored auth token.
                 takeAWayServerRequest.getUpdatePassword(getActivity(), this, parameters,  "https://login.shop.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV,
                    SharedPrefrences.getAuthToken(),langLocalCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpdatetPasswordListener(String mBaseResponse) {
        try {
            BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(
                    mBaseResponse,
                    new TypeToken<BaseResponse<ArrayList>>() {
                    }.getType());

            // 1 is the success status; any other value counts as a failure, and in both cases the
            // server's own message is shown.
            if (baseResponse.getStatus() == 1) {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
                // Leaves the form through the activity's back handling once the update succeeded.
                getActivity().onBackPressed();
            } else {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());

            }
        } catch (Exception e) {
            // If handling above throws, the same response is parsed again so the user still sees
            // the server's message.
            BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(
                    mBaseResponse,
                    new TypeToken<BaseResponse<ArrayList>>() {
                    }.getType());
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
            e.printStackTrace();
        }
    }
}
