/*
 * Shows a delivery address form that either adds a new address or edits an existing one, depending
 * on the public fields isEdit and addressVO. newInstance does not set these fields, so they must
 * be assigned on the instance before its view is created. When the view is created, the fragment
 * binds the fields, labels the button and fills the form from addressVO. A button click validates
 * the input, builds a JSON payload with the logged-in user's id and sends a create or an update
 * request. The request reports back through one of the two listener methods, which either leave
 * the screen or show the server message in an alert.
 */
package com.almevio.app.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Interfaces.IDestroyFragment;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Address;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.AddressVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

/**
 * The fragment passes itself as the listener to both request methods, so each server reply comes
 * back through the callback that matches the request that was sent.
 */
public class AddreesAddEditFragment extends HomeBaseFragment implements Address.IDeliveryAddressCreateModel, Address.IDeliveryAddressUpdateModel {

    public static final String TAG = "365087289";

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.edAddress1)
    EditText edAddress1;
    @BindView(R.id.edAddress2)
    EditText edAddress2;
    @BindView(R.id.edPostCode)
    EditText edPostCode;
    @BindView(R.id.buttonSelectAddress)
    Button buttonSelectAddress;
    @BindView(R.id.edMobile)
    EditText edMobile;
    @BindView(R.id.edCustomerId)
    EditText edCustomerId;
    @BindView(R.id.edAdditionalInformation)
    EditText edAdditionalInformation;


    /**
     * onDetach calls this without a null check, so it must be assigned before the fragment is
     * detached.
     */
    public IDestroyFragment iDestroyFragment;
    /**
     * When true, the fragment uses the update label, fills the form from addressVO and sends an
     * update that includes the address id. The default, false, means add mode.
     */
    public boolean isEdit = false;
    /**
     * This is read only when isEdit is true. In edit mode a null value leaves the form empty, and
     * the save click then returns without sending anything.
     */
    public AddressVO addressVO = null;

    public AddreesAddEditFragment() {
    }

    /**
     * The argument bundle is empty, and none of the mode fields are set here.
     */
    public static AddreesAddEditFragment newInstance() {
        Bundle args = new Bundle();
        AddreesAddEditFragment fragment = new AddreesAddEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_addrees_add_edit;
    }

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * The toolbar shows a back button and a title from address_ver. There is no options menu, so
     * getMenuResource returns 0.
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
            return getString(R.string.address_ver);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The annotated view fields stay null until this bind runs, so it must come before any use
        // of them below.
        ButterKnife.bind(this, view);
        buttonSelectAddress.setOnClickListener(v -> savedAddress());

        if (isEdit)
            buttonSelectAddress.setText(getString(R.string.address_aktual));
        else
            buttonSelectAddress.setText(getString(R.string.address_hinzu));

        // Each field is filled only when its value is non-null, so a missing value leaves that
        // field blank. The empty-string prefix turns non-string values into text.
        if (isEdit && addressVO != null) {
            if(addressVO.getName()!=null){
                edName.setText(""+addressVO.getName());
            }
            if(addressVO.getAddress1()!=null){
                edAddress1.setText(""+addressVO.getAddress1());
            }
            if(addressVO.getAddress2()!=null){
                edAddress2.setText(""+addressVO.getAddress2());
            }
            if(addressVO.getPostcode()!=null){
                edPostCode.setText(""+addressVO.getPostcode());
            }
            if(addressVO.getMobile()!=null){
                edMobile.setText(""+addressVO.getMobile());
            }
            if(addressVO.getCustomer_id()!=null){
                edCustomerId.setText(""+addressVO.getCustomer_id());
            }
            if(addressVO.getAdditional_information()!=null){
                edAdditionalInformation.setText(""+addressVO.getAdditional_information());
            }
        }

        // The hint is set after prefilling and is the same in both modes.
        changeCustomerIDText();
    }

    // The hint of the customer number field depends on the shop flavour.
    private void changeCustomerIDText() {
        // The switch tests the literal "demo", so the sample_shop case never matches and the hint
        // is always "Kundennummer".
        switch ("demo"){
            case "sample_shop":
                edCustomerId.setHint("Kundenkarte-Nummer");
                break;
            default:
                edCustomerId.setHint("Kundennummer");
                break;
        }
    }


    /**
     * Reads and trims every field, then either shows one validation message or sends a request.
     * Customer id and additional information are never checked, so they may be empty.
     */
    private void savedAddress() {
        String name = edName.getText().toString().trim();
        String address1 = edAddress1.getText().toString().trim();
        String address2 = edAddress2.getText().toString().trim();
        String postcode = edPostCode.getText().toString().trim();
        String mobile = edMobile.getText().toString().trim();
        String customerId = edCustomerId.getText().toString().trim();
        String additionalInformation = edAdditionalInformation.getText().toString().trim();

        // The checks run in order, and only the first one that fails shows a snackbar. For
        // example, if both name and postcode are empty, only the name error appears. The mobile
        // length counts trimmed characters and must be 10 to 12 inclusive: 10 or 12 characters
        // pass, 9 or 13 fail. The characters are not checked to be digits.
        if (TextUtils.isEmpty(name))
            Utility.showSnackbar(getView(), getString(R.string.error_enter_address_holder_name));
        else if (TextUtils.isEmpty(address1))
            Utility.showSnackbar(getView(), getString(R.string.error_enter_street_address));
        else if (TextUtils.isEmpty(address2))
            Utility.showSnackbar(getView(), getString(R.string.error_enter_full_address));
        else if (TextUtils.isEmpty(postcode))
            Utility.showSnackbar(getView(), getString(R.string.error_enter_area_pincode));
        else if (TextUtils.isEmpty(mobile))
            Utility.showSnackbar(getView(), getString(R.string.error_enter_phone_no));
        else if (mobile.length() < 10 || mobile.length() > 12)
            Utility.showSnackbar(getView(), getString(R.string.error_enter_valid_phone_no));
        else {

            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();


            JSONObject jsonObject = new JSONObject();
            // The user_id comes from this login data, and getId is called on it without a null
            // check.
            LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());

            if (!isEdit) {

                try {
                    jsonObject.put("name", "" + name);
                    jsonObject.put("address1", "" + address1);
                    jsonObject.put("address2", "" + address2);
                    jsonObject.put("user_id", "" + loginVO.getId());
                    jsonObject.put("postcode", "" + postcode);
                    // google_address is sent with the same street line as address1.
                    jsonObject.put("google_address", "" + address1);
                    jsonObject.put("mobile", "" + mobile);
                    jsonObject.put("customer_id", "" + customerId);
                    jsonObject.put("additional_information", "" + additionalInformation);


                } catch (JSONException e) {
                    // A failed put is only logged, and the request is still sent with the fields
                    // that were added before it.
                    e.printStackTrace();
                }


                // The server gets "it" only when the app language is "it". Any other language,
                // such as "en", falls back to "de".
                String langCode_delivery = "de";
                LocaleManager localeManager = new LocaleManager(getActivity());

                if (localeManager.getLanguage().equals("it")) {
                    langCode_delivery = "it";
                }
                // Sends the create request with the endpoint, the Utils token key and IV constants
                // and the stored auth token. The reply arrives at onDeliveryAddressCreateListener.
                takeAWayServerRequest.getDeliveryAddressCreate(getActivity(),
                        this,
                        jsonObject,
                        "https://login.sample-shop.example/manage/api/",
                        Utils.TOKENKEY,
                        Utils.TOKENIV,
                        SharedPrefrences.getAuthToken(),
                        langCode_delivery
                );
            } else {

                // An update needs the stored id, so with no address set the click does nothing and
                // shows no message.
                if (addressVO == null)
                    return;


                try {
                    // The id tells the server which address to update. The remaining fields match
                    // the create payload.
                    jsonObject.put("id",""+addressVO.getId());
                    jsonObject.put("name", "" + name);
                    jsonObject.put("address1", "" + address1);
                    jsonObject.put("address2", address2);
                    jsonObject.put("user_id", "" + loginVO.getId());
                    jsonObject.put("postcode", "" + postcode);
                    jsonObject.put("google_address", "" + address1);
                    jsonObject.put("mobile", "" + mobile);
                    jsonObject.put("customer_id", "" + customerId);
                    jsonObject.put("additional_information", "" + additionalInformation);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                String langCode_delivery = "de";
                LocaleManager localeManager = new LocaleManager(getActivity());

                if (localeManager.getLanguage().equals("it")) {
                    langCode_delivery = "it";
                }
                // The reply to this request arrives at onDeliveryAddressUpdateListener.
                takeAWayServerRequest.getDeliveryAddressUpdate(getActivity(),
                        this,
                        jsonObject,
                        "https://login.sample-shop.example/manage/api/",
                        Utils.TOKENKEY,
                        Utils.TOKENIV,
                        SharedPrefrences.getAuthToken(),
                        langCode_delivery
                );
            }

        }
    }

    @Override
    public void onDeliveryAddressCreateListener(String mBaseResponse) {
        try {
            BaseResponse<Object> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<Object>>() {
            }.getType());
            if (baseResponse.getStatus() == 1) {
                showToast("" + baseResponse.getMessage());
                getActivity().onBackPressed();
            } else {
                Utility.showAlertBox(getActivity(), baseResponse.getMessage(), addressAdEditListener);
            }
        } catch (Exception e) {
            // After any exception in the try block, the reply is parsed again just to show its
            // message. An exception thrown here is not caught.
            BaseResponse<Object> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<Object>>() {
            }.getType());

            Utility.showAlertBox(getActivity(), baseResponse.getMessage(), addressAdEditListener);
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Tells the registered handler to remove the preceding fragment each time this one
        // detaches, whether or not a save succeeded.
        iDestroyFragment.destroyPreviewsFragment();
    }

    /**
     * The click handler has an empty body, so confirming an alert only closes it and keeps the
     * form contents for another attempt.
     */
    DialogInterface.OnClickListener addressAdEditListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int id) {

        }
    };


    @Override
    public void onDeliveryAddressUpdateListener(String mBaseResponse) {
        try {
            BaseResponse<Object> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<Object>>() {
            }.getType());
            if (baseResponse.getStatus() == 1) {
                showToast("" + baseResponse.getMessage());
                getActivity().onBackPressed();
            } else {
                Utility.showAlertBox(getActivity(), baseResponse.getMessage(), addressAdEditListener);
            }
        } catch (Exception e) {
            BaseResponse<Object> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<Object>>() {
            }.getType());
            Utility.showAlertBox(getActivity(), baseResponse.getMessage(), addressAdEditListener);
            e.printStackTrace();
        }
    }
}
