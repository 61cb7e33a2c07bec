/*
 * Shows the signed-in user's profile (first name, last name, email, mobile) on a settings screen
 * and lets the user edit it, log out or delete the account. ButterKnife binds the views in
 * onViewCreated, and the fields are then filled from stored login data. Every click goes to
 * setClickEvent, which picks a branch by comparing the clicked view with the bound fields. Edits,
 * logout and deletion each send a JSON body through the shared request object with this fragment
 * as the callback, and the replies come back in onSettingsListner, onLogOutListener and
 * onDeleteAccountListener. When logout or deletion succeeds, the stored token and login data are
 * reset, application-wide cart and address state is cleared, and the activity goes back.
 */
package com.almevio.app.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Dialog.CustomAlertDialog;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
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
import takeaway.com.serviceframework.models.Settings;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.AddressVO;
import takeaway.com.takeawaydomainframework.dao.ApplyVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

/**
 * Implements the three callback interfaces so that the request object can hand each server reply
 * back to this fragment.
 */
public class SettingsFragment extends HomeBaseFragment implements Settings.ISettingsModel, Login.ILogOutModel, Login.IDeleteAccount
{
    public static final String TAG = "357542438";
    View view;

    @BindView(R.id.image_editSettings)
    ImageView imageEditSettings;
    @BindView(R.id.edittext_f_name_setting)
    EditText edittextFirstNameSetting;
    @BindView(R.id.edittext_Lname_setting)
    EditText edittextLastNameSetting;
    @BindView(R.id.edittext_email_setting)
    EditText edittextEmailSettingss;
    @BindView(R.id.button_logout)
    Button buttonLogout;
    @BindView(R.id.button_history)
    Button buttonHistory;
    @BindView(R.id.button_update_passwordSettings)
    Button buttonUpdatePassword;
    @BindView(R.id.button_add_address)
    Button buttonAddAddress;
    @BindView(R.id.edittext_phone_setting)
    EditText ediitextphone;

    @BindView(R.id.text_delete_account)
    TextView text_delete_account;

    /**
     * Holds the login data loaded in onViewCreated. callUpdateSettings writes the edited values
     * into it before sending, and onSettingsListner saves it only on status 1, so stored data
     * keeps the old values when an update fails.
     */
    LoginVO loginVO;
    /**
     * Dialog that logListener closes after starting logout; the null check there covers the case
     * where none was assigned.
     */
    CustomAlertDialog cdd;

    /**
     * A single request object per fragment instance, shared by the update, logout and delete
     * calls.
     */
    TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();

    /**
     * Dialog button listener that starts logout without closing anything itself.
     */
    DialogInterface.OnClickListener logOutListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            callLogOut();
        }
    };

    /**
     * View click listener that starts logout and then closes cdd if one is set.
     */
    View.OnClickListener logListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callLogOut();
            if (cdd != null) {
                cdd.dismiss();
            }
        }
    };

    /**
     * The argument bundle is empty because nothing is passed in; all user data is read from shared
     * preferences in onViewCreated.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_settings;
    }

    /**
     * Binding must run first, because the view fields are null until ButterKnife assigns them. The
     * fields are filled only when a user is logged in and the stored login has a non-null id. A
     * failed cast to HomeActivity, or a null login object, is caught and printed, and the fields
     * stay empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        try {
            if (((HomeActivity) getActivity()).isUserLoggedIn()) {
                loginVO = SharedPrefrences.getLoginData(getActivity());
                if (loginVO.getId() != null) {
                    setValues();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the toolbar with the settings title and a back button and no options menu, which
     * is why getMenuResource returns 0.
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
            return getString(R.string.menu_setting);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * Copies the stored profile values into the four edit texts and enables the edit icon.
     * changeEnable never toggles the email field, so that field's enabled state comes only from
     * the layout.
     */
    void setValues() {
        edittextFirstNameSetting.setText(loginVO.getFirstname());
        edittextLastNameSetting.setText(loginVO.getLastname());
        edittextEmailSettingss.setText(loginVO.getEmail());
        ediitextphone.setText(loginVO.getMobile());
        imageEditSettings.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The id list must cover every view tested below; a view that is listed but has no matching
     * branch does nothing when clicked.
     */
    @OnClick({R.id.button_logout, R.id.button_history, R.id.image_editSettings, R.id.button_update_passwordSettings, R.id.button_add_address, R.id.text_delete_account})
    public void setClickEvent(View v) {
        // Hides the keyboard and locks the fields before navigating to the order history.
        if (v == buttonHistory) {
            Utility.hideKeyboard(getActivity());
            changeEnable(false);

            callShowHistory();

        } else if (v == buttonLogout) {
            Utility.hideKeyboard(getActivity());
            changeEnable(false);

            // The dialog cannot be cancelled, so the user has to answer; only Yes starts logout,
            // and No just closes the dialog.
            AlertDialog.Builder builder = null;
            builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.alert_logout))
                    .setPositiveButton(getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            callLogOut();
                        }
                    })
                    .setNegativeButton(getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();

        } else if (v == imageEditSettings) {

            // The selected state marks that the fields are in edit mode
            try {
                // The first tap (not selected) unlocks the name and phone fields. The second tap
                // validates, and only if validation passes does it lock the fields, clear the
                // selection and send the update. If validation fails, for example with an empty
                // last name, the icon stays selected and the fields stay editable so the user can
                // correct them.
                if (v.isSelected()) {
                    Utility.hideKeyboard(getActivity());
                    if (isValidate()) {
                        imageEditSettings.setSelected(false);
                        changeEnable(false);

                        callUpdateSettings();
                        v.setSelected(false);
                    }
                } else {
                    changeEnable(true);
                    v.setSelected(true);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == buttonUpdatePassword) {
            getFragmentListener().navigateToUpdatePasswordFragment();

        } else if (v == buttonAddAddress) {
            // Shows an alert with fixed text and does nothing else.
            Utility.showAlertBox(getContext(), "Under Development", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }else if(v==text_delete_account){
            deleteAccountClicked();
        }
    }

    /**
     * Same confirmation pattern as logout: the dialog cannot be cancelled, and only Yes sends the
     * delete request.
     */
    private void deleteAccountClicked() {
        Utility.hideKeyboard(getActivity());
        changeEnable(false);

        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Benutzerkonto wirklich löschen? Es gehen alle Daten verloren.")
                .setPositiveButton(getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        callDeleteAccountApi();
                    }
                })
                .setNegativeButton(getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Reads the login from preferences again rather than using the loginVO field, so it works even
     * if onViewCreated never loaded it. It sends a body of the form {"user_id": id} with the token
     * key, IV and stored auth token. An exception, such as one from a null login, is printed, and
     * no request is sent.
     */
    private void callDeleteAccountApi() {
        try {
            LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", loginVO.getId());

            // Only Italian and German are sent to the server; everything else falls back to German
            String language_code= new LocaleManager(getActivity()).getLanguage().equals("it")?"it":"de";
            // The reply arrives in onDeleteAccountListener because this fragment is passed as the
            // callback.
            takeAWayServerRequest.deleteAccount(getActivity(), this, jsonObject, "https://login.orderahead.example/manage/api/",
                    Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(),
                    language_code);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception during navigation, such as one from a missing fragment listener, is printed,
     * and the screen stays where it is.
     */
    void callShowHistory() {
        try {
            getFragmentListener().navigateToOrdersFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same body as the delete request, with a reply that arrives in onLogOutListener.
     * For the language, a locale of "it" sends "it", while "en" or anything else sends "de".
     */
    void callLogOut() {
        try {
            LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", loginVO.getId());

            String language_code= new LocaleManager(getActivity()).getLanguage().equals("it")?"it":"de";
            takeAWayServerRequest.getLogOut(getActivity(), this, jsonObject, "https://login.orderahead.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(),
                    language_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, showing one snackbar. For
     * example, a first name of "Anna" with an empty last name shows error_name_blank and returns
     * false without looking at the email. Only an exact "" counts as blank, so a value made only
     * of spaces passes.
     */
    boolean isValidate() {

        if (edittextFirstNameSetting.getText().toString().equals("")) {

            Utility.showSnackbar(getView(), getString(R.string.error_firstname_blank));

            return false;
        } else if (edittextLastNameSetting.getText().toString().equals("")) {

            Utility.showSnackbar(getView(), getString(R.string.error_name_blank));

            return false;
        } else if (edittextEmailSettingss.getText().toString().equals("")) {

            Utility.showSnackbar(getView(), getString(R.string.error_email_blank));

            return false;
        } else if (!(Utility.isValidEmail(edittextEmailSettingss.getText().toString()))) {

            Utility.showSnackbar(getView(), getString(R.string.error_email));

            return false;
        } else if (ediitextphone.getText().toString().equals("")) {

            Utility.showSnackbar(getView(), getString(R.string.error_email_phone));

            return false;
        } else {

            return true;
        }
    }

    /**
     * Writes the field values into loginVO before sending, so that onSettingsListner can save
     * exactly what was sent. Username is sent as an empty string. If the server rejects the
     * update, the in-memory loginVO still holds the edits, while storage keeps the old values.
     */
    void callUpdateSettings() {
        try {
            loginVO.setEmail(edittextEmailSettingss.getText().toString());
            loginVO.setFirstname(edittextFirstNameSetting.getText().toString());
            loginVO.setLastname(edittextLastNameSetting.getText().toString());
            loginVO.setMobile(ediitextphone.getText().toString());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", loginVO.getId());
            jsonObject.put("username", "");
            jsonObject.put("mobile", ediitextphone.getText().toString());
            jsonObject.put("email", edittextEmailSettingss.getText().toString());
            jsonObject.put("firstname", edittextFirstNameSetting.getText().toString());
            jsonObject.put("lastname", edittextLastNameSetting.getText().toString());

            String language_code= new LocaleManager(getActivity()).getLanguage().equals("it")?"it":"de";

            takeAWayServerRequest.getSettingsUpdate(getActivity(), this, jsonObject, "https://login.orderahead.example/manage/api/",
                    Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(),
                    language_code);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles enabled state and both kinds of focusability for the first name, last name and phone
     * fields, but not for email. Focus is requested on the first name for both true and false.
     */
    void changeEnable(boolean b) {
        edittextFirstNameSetting.setEnabled(b);
        edittextFirstNameSetting.setFocusable(b);
        edittextFirstNameSetting.setFocusableInTouchMode(b);

        edittextLastNameSetting.setEnabled(b);
        edittextLastNameSetting.setFocusable(b);
        edittextLastNameSetting.setFocusableInTouchMode(b);

        ediitextphone.setEnabled(b);
        ediitextphone.setFocusable(b);
        ediitextphone.setFocusableInTouchMode(b);

        edittextFirstNameSetting.requestFocus();
    }

    /**
     * Parses the reply into a BaseResponse. Status 1 saves the edited loginVO, and any other
     * status only shows the server message. The catch block parses the reply again to show its
     * message; if that parse also throws, the exception leaves this method, since it sits outside
     * the try.
     */
    @Override
    public void onSettingsListner(String mBaseResponse) {
        try {
            BaseResponse<ArrayList> response = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());

            if (response.getStatus() == 1) {
                SharedPrefrences.saveLoginData(getActivity(), loginVO);

                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), response.getMessage());

            } else {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), response.getMessage());
            }
        } catch (Exception e) {
            BaseResponse<ArrayList> response = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());

            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), response.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * On status 1, clears the auth token, stores an empty LoginVO and resets the application
     * state, so later screens see no logged-in user. Any other status only shows the message.
     */
    @Override
    public void onLogOutListener(String mBaseResponse) {
        try {
            BaseResponse<ArrayList> response = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());

            if (response.getStatus() == 1) {
                SharedPrefrences.saveAuthToken("");
                SharedPrefrences.saveLoginData(getActivity(), new LoginVO());

                clearAllByApplicationClas();

                // The snackbar attaches to the activity content view, so it stays after Back; it
                // comes first, as Back detaches this fragment at once.
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), response.getMessage());

                getActivity().onBackPressed();

            } else {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), response.getMessage());
            }
        } catch (Exception e) {
            BaseResponse<ArrayList> response = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());

            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), response.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Resets the address list, selection flags, offers, the address being updated, the apply data,
     * the special request and the delivery address id on the application object. It then asks
     * HomeActivity to drop the current order and clears the static offer title. An exception stops
     * the remaining resets but is caught; the inner try keeps a failure in the static assignment
     * from reaching the outer catch.
     */
    void clearAllByApplicationClas(){
        try {
            MintRoomApplication mintRoomApplication = (MintRoomApplication) getActivity().getApplicationContext();
            mintRoomApplication.setAddressVOArrayList(new ArrayList<>());
            mintRoomApplication.setAddressSelected(false);
            mintRoomApplication.setOffersVOArrayList(new ArrayList<>());
            mintRoomApplication.setAddressVOUpdate(new AddressVO());
            mintRoomApplication.setApplyVO(new ApplyVO());
            mintRoomApplication.setSpecialRequest("");
            mintRoomApplication.setSelectedAddressVO(new AddressVO());
            mintRoomApplication.setOrder_delivery_address_id("");
            mintRoomApplication.setAddressSelected(false);

            ((HomeActivity) getActivity()).deleteOrderWhenPlaced();
            ((MintRoomApplication) getActivity().getApplicationContext()).setSpecialRequest("");

            try {
                CartDetailsFragment.offer_title = "";
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "status" and "message" directly with org.json instead of BaseResponse. Success shows a
     * toast before the same cleanup and back navigation used for logout. A missing key throws
     * JSONException, which is caught and printed without showing anything.
     */
    @Override
    public void onDeleteAccountListener(String jsonresponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonresponse);
            if (jsonObject.getInt("status") == 1) {
                showToast("" + jsonObject.getString("message"));
                SharedPrefrences.saveAuthToken("");
                SharedPrefrences.saveLoginData(getActivity(), new LoginVO());
                clearAllByApplicationClas();
                getActivity().onBackPressed();
            } else {
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
