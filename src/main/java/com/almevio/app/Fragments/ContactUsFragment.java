/*
 * Runs a contact form. When the view is created it binds the fields, puts a gravity-wrapped
 * drawable at the start of the message box, and pre-fills name, email and mobile from the stored
 * login when that login has an id. Submitting hides the keyboard and checks the fields in order,
 * stopping at the first failure with a snackbar. It then posts name, email, subject, message and
 * mobile with a "de" or "it" language to getContactUs. The reply's message is shown in a snackbar,
 * and a back press closes the screen.
 */
package com.almevio.app.Fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.R;
import com.almevio.app.Utils.GravityCompoundDrawable;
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
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.ContactUsVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

/**
 * Implements ContactUsVO.IContactUsModel so getContactUs can deliver the raw reply to
 * onContactUsListener.
 */
public class ContactUsFragment extends HomeBaseFragment implements ContactUsVO.IContactUsModel {

    public static final String TAG = "7775454";

    @BindView(R.id.edittext_youname)
    EditText edittextFirstName;
    @BindView(R.id.edittext_email)
    EditText edittextEmail;
    @BindView(R.id.edittext_subject)
    EditText edittextSubject;
    @BindView(R.id.edittext_message)
    EditText edittext_message;
    @BindView(R.id.edittext_phone)
    EditText edittextMobile;
    @BindView(R.id.button_submit_contact)
    Button buttonSubmit;
    View view;

    public static ContactUsFragment newInstance() {
        Bundle args = new Bundle();
        ContactUsFragment fragment = new ContactUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_contact_us11;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            ButterKnife.bind(this, view);
            // Initialises SharedPrefrences with the activity before setValues reads the login
            // data.
            SharedPrefrences.init(getActivity());
            // setCompoundDrawables draws with whatever bounds are already set, so both the wrapped
            // drawable and its GravityCompoundDrawable get the intrinsic width and height first.
            Drawable drawable = getResources().getDrawable(R.drawable.edittext_bg_details);
            GravityCompoundDrawable gcd = new GravityCompoundDrawable(drawable);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            gcd.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            edittext_message.setCompoundDrawables(gcd, null, null, null);
            // An exception in binding or drawable setup skips the pre-fill and is only printed.
            setValues();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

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
            return getString(R.string.contactus_title);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }

    };

    /**
     * Fills the fields only when login data and its id exist, so otherwise the form stays blank. A
     * null last name becomes a single space: first name "X" gives "X  ", with two trailing spaces.
     */
    void setValues() {
        try {
            LoginVO getloginData = SharedPrefrences.getLoginData(getActivity());
            if (getloginData != null) {
                if (getloginData.getId() != null) {

                    edittextFirstName.setText(getloginData.getFirstname() + " " + (getloginData.getLastname() != null ? getloginData.getLastname() :" ") );
                    edittextEmail.setText(getloginData.getEmail());
                    edittextMobile.setText(getloginData.getMobile());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.button_submit_contact})
    public void setClickEvent(View v) {
        if (v == buttonSubmit) {
            Utility.hideKeyboard(getActivity());
            if (isValidate()) {
                onValidationSucceeded();
            }
        }
    }


    /**
     * Checks name, email presence, email format, mobile, subject and message in that order, and
     * returns false at the first failure after one snackbar. The checks compare the raw text with
     * "", so whitespace-only input passes.
     */
    boolean isValidate() {

        if (edittextFirstName.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.err_name));
            return false;
        } else if (edittextEmail.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.err_email));
            return false;
        } else if (!Utility.isValidEmail(edittextEmail.getText().toString())) {
            Utility.showSnackbar(getView(), getString(R.string.error_email));
            return false;
        } else if (edittextMobile.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.err_phone));
            return false;
        } else if (edittextSubject.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.err_subject));
            return false;
        } else if (edittext_message.getText().toString().equals("")) {
            Utility.showSnackbar(getView(), getString(R.string.err_message));
            return false;
        } else {
            return true;
        }

    }

    /**
     * Fields are sent untrimmed, exactly as validated. A JSONException from put lands in the outer
     * catch, and no request is sent.
     */
    public void onValidationSucceeded() {

        try {
            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", edittextFirstName.getText().toString());
            jsonObject.put("email", edittextEmail.getText().toString());
            jsonObject.put("subject", edittextSubject.getText().toString());
            jsonObject.put("message", edittext_message.getText().toString());
            jsonObject.put("mobile", edittextMobile.getText().toString());
            String language = "de";
            LocaleManager localeManager = new LocaleManager(getActivity());
            if (localeManager.getLanguage().equals("it")) {
                language = "it";
            }

            takeAWayServerRequest.getContactUs(getActivity(), this, jsonObject, "https://login.orderservice.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply into a BaseResponse with a raw ArrayList payload, only to read its message.
     * If showing the message or pressing back throws, the catch parses the reply again and shows
     * the message without leaving the screen.
     */
    @Override
    public void onContactUsListener(String mBaseResponse) {
        try {
            BaseResponse<ArrayList> baseMessageVo = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());
            // The snackbar goes on the activity content root rather than this fragment's view,
            // because the next line leaves the screen.
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseMessageVo.getMessage());
            getActivity().onBackPressed();
        } catch (Exception e) {
            BaseResponse<ArrayList> baseMessageVo = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseMessageVo.getMessage());
            e.printStackTrace();
        }
    }
}
