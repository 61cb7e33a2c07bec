/*
 * Lets the user pick a date for a cool-locker slot and shows whether that slot can be booked.
 * onViewCreated binds the views, reads four buffer-minute values from the MintRoomApplication
 * context and shows the locker one as hours:minutes. It then makes the date field open
 * Utils.datePicker with a locker-type availability model. checkCoolLockerStatus handles a status
 * callback: false shows the negative state at once, while true builds a slot JSON from values
 * stored on the application and sends it with checkAvailableCoolLockerApi. That call's reply
 * arrives in onCheckAvailableCoolLockerListner, which sets the bottom panel's text and images.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Interfaces.ICheckCoolLockerAvailability;
import com.almevio.app.Models.CheckAvailabilityModel;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;

/**
 * Both callback interfaces are implemented so that the fragment itself can be passed as this to
 * Utils.datePicker and to checkAvailableCoolLockerApi.
 */
public class CheckCoolLockerTimeFragment extends HomeBaseFragment implements ICheckCoolLockerAvailability, Orders.ICheckAvailableCoolLocker {

    public static final String TAG = "3654456778";
    @BindView(R.id.txtOk)
    TextView txtOk;
    @BindView(R.id.txtBufferTime)
    TextView txtBufferTime;
    @BindView(R.id.txtdate)
    TextView txtdate;
    @BindView(R.id.text_response)
    TextView text_response;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.image_thanks)
    ImageView image_thanks;
    @BindView(R.id.image_sorry)
    ImageView image_sorry;
    /**
     * Buffer values are minute counts held as strings and filled from the application in
     * handleBufferTime. Only the locker value is displayed, but all four are passed to the date
     * picker.
     */
    private String pickUpBufferTime = null;
    private String deliveryBufferTime = null;
    private String lockerBufferTime = null;
    private String smartStoreBufferTime = null;
    /**
     * One request object is shared by the date picker and the availability call.
     */
    private TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
    double total = 0.0;

    public static CheckCoolLockerTimeFragment newInstance() {
        return new CheckCoolLockerTimeFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_check_cool_locker_time;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede handleBufferTime and handleBufferDateApi, which use txtBufferTime
        // and txtdate; before binding those fields are null.
        ButterKnife.bind(this, view);
        handleBufferTime();
        handleBufferDateApi();
    }

    /**
     * The date field's click is wired here by hand, because the binding class attaches no listener
     * to txtdate.
     */
    private void handleBufferDateApi() {
        txtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });
    }

    private void selectDate() {

        // dateforrow is the current time as day-month-year hours:minutes, with the month as a
        // short name in the default locale.
        long timeInMillis = System.currentTimeMillis();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeInMillis);
        SimpleDateFormat dfa = new SimpleDateFormat("dd-MMM-yyyy HH:mm",
                Locale.getDefault());
        String dateforrow = dfa.format(cal1.getTime());

        String companyId = ((MintRoomApplication) getActivity().getApplicationContext()).getBranchesViewVO().getCompanyId();
        String branchId = String.valueOf(((MintRoomApplication) getActivity().getApplicationContext()).getBranchId());
        // The model requests a locker-type check with an empty delivery time and the current value
        // of total.
        String deliveryTime = "";
        String deliveryType = "locker";

        CheckAvailabilityModel availabilityModel = new CheckAvailabilityModel();

        availabilityModel.setCompany_id(companyId);
        availabilityModel.setBranch_id(branchId);
        availabilityModel.setDelivery_time(deliveryTime);
        availabilityModel.setDelivery_type(deliveryType);
        availabilityModel.setTotal_amount(total);

        // The fragment, the date field, the timestamp string, all four buffer strings, the model
        // and the shared request object are handed over together.
        Utils.datePicker(this,getContext(), txtdate, dateforrow, true, false, pickUpBufferTime, deliveryBufferTime, lockerBufferTime, smartStoreBufferTime,
                availabilityModel, takeAWayServerRequest, true, false);

    }

    private void handleBufferTime() {
        pickUpBufferTime = ((MintRoomApplication) getActivity().getApplicationContext()).getPickup_buffer_minutes();
        deliveryBufferTime = ((MintRoomApplication) getActivity().getApplicationContext()).getDelivery_buffer_minutes();
        lockerBufferTime = ((MintRoomApplication) getActivity().getApplicationContext()).getCool_locker_buffer_minutes();
        smartStoreBufferTime = ((MintRoomApplication) getActivity().getApplicationContext()).getSmart_store_buffer_minutes();

        // Only a non-empty locker buffer is shown; otherwise the label is set to GONE and takes no
        // space in the layout.
        if (lockerBufferTime != null && !TextUtils.isEmpty(lockerBufferTime)) {
            txtBufferTime.setVisibility(View.VISIBLE);
            setBufferTimeInTextView(lockerBufferTime);
        } else {
            txtBufferTime.setVisibility(View.GONE);
        }

    }

    /**
     * bufferTime must be a whole number of minutes, or Integer.parseInt throws
     * NumberFormatException. The hours:minutes text is placed between two string resources.
     */
    private void setBufferTimeInTextView(String bufferTime) {
        txtBufferTime.setText(getContext().getString(R.string.vorlaufzeit_) + " " + formatHoursAndMinutes(Integer.parseInt(bufferTime))
                + " " + getContext().getString(R.string._stunden));
    }

    /**
     * Splits minutes by integer division and remainder, then zero-pads both parts. For example,
     * 135 gives 2 and 15, so the result is "02:15". Hours are not wrapped at 24, so 1500 gives
     * "25:00".
     */
    public String formatHoursAndMinutes(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String formatHours = String.format("%02d", hours);
        String formatMinutes = String.format("%02d", minutes);
        return formatHours + ":" + formatMinutes;
    }

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Asks for the R.id.toolbar toolbar with a back button and a fixed title. Since hasMenu is
     * false, getMenuResource just returns 0.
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
            return "Kühlfach verfügbar?";
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @OnClick(R.id.txtOk)
    public void setClickEvent(View view) {
        // Only txtOk is wired to this method, and tapping it leaves the screen through the
        // activity's back handling.
        if (view == txtOk) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void checkCoolLockerStatus(boolean status) {
        // true starts the server check for the slot stored on the application. false skips the
        // request and shows the negative state right away.
        if (status) {
            try {
                String locktec_slot_start_time = ((MintRoomApplication) requireActivity().getApplicationContext()).getLocktec_slot_start_time();
                String locktec_slot_end_time = ((MintRoomApplication) requireActivity().getApplicationContext()).getLocktec_slot_end_time();
                String cool_locker_selected_date = ((MintRoomApplication) requireActivity().getApplicationContext()).getCool_locker_selected_date();

                Log.d("otpotpotpotp-start_time", "" + locktec_slot_start_time);
                Log.d("otpotpotpotp-end_time", "" + locktec_slot_end_time);
                Log.d("otpotpotpotp-selected_d", "" + cool_locker_selected_date);

                JSONObject jsonObject = new JSONObject();

                try {
                    int branchID = ((MintRoomApplication) getActivity().getApplicationContext()).getBranchId();
                    jsonObject.put("branch_id", "" + branchID);
                    // Slot times are joined as date + "T" + time + ":00", so a stored start time
                    // of 10:30 becomes a value ending in T10:30:00. The stored times are therefore
                    // used as hours:minutes.
                    jsonObject.put("start_slot_time", cool_locker_selected_date + "T" + locktec_slot_start_time + ":00");
                    jsonObject.put("end_slot_time", cool_locker_selected_date + "T" + locktec_slot_end_time+":00");
                    Log.d("otpotpotpotp-jsonobject", "" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The language code defaults to de; only an it locale changes it, so every other
                // language sends de.
                String langCode = "de";

                LocaleManager localeManager = new LocaleManager(requireActivity());
                String lang = localeManager.getLanguage();
                if (lang.equals("it"))
                    langCode = "it";

                takeAWayServerRequest.checkAvailableCoolLockerApi(getActivity(), this,
                        jsonObject,
                        "https://backend.shop.example/manage/api/",
                        Utils.TOKENKEY,
                        Utils.TOKENIV,
                        SharedPrefrences.getAuthToken(),
                        langCode);
            } catch (Exception e) {
                // Any failure while preparing or sending the request is logged and leaves the
                // screen as it was.
                e.printStackTrace();
            }

        } else {
            // Clears the chosen date so a new one must be picked, and shows the sorry image in
            // place of the thanks image.
            ll_bottom.setVisibility(View.VISIBLE);
            txtdate.setText("");
            text_response.setText("Gewünschter Abholzeitraum ausgebucht!");
            image_sorry.setVisibility(View.VISIBLE);
            image_thanks.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckAvailableCoolLockerListner(String mBaseResponse) {
        // The bottom panel becomes visible on every reply, including a null or empty one, which
        // leaves its text and images unchanged.
        ll_bottom.setVisibility(View.VISIBLE);
        if (mBaseResponse != null) {
            try {
                if (!TextUtils.isEmpty(mBaseResponse)) {
                    JSONObject baseJsonObject = new JSONObject(mBaseResponse);
                    // Only status 1 counts as bookable. Any other value gives the negative state,
                    // and so does a missing or non-integer status, because getInt throws into the
                    // catch below.
                    int status = baseJsonObject.getInt("status");
                    if (status == 1) {
                        text_response.setText("Gewünschter Abholzeitraum\naktuell buchbar!");
                        image_sorry.setVisibility(View.GONE);
                        image_thanks.setVisibility(View.VISIBLE);
                    } else {
                        txtdate.setText("");
                        text_response.setText("Gewünschter Abholzeitraum ausgebucht!");
                        image_sorry.setVisibility(View.VISIBLE);
                        image_thanks.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                txtdate.setText("");
                text_response.setText("Gewünschter Abholzeitraum ausgebucht!");
                image_sorry.setVisibility(View.VISIBLE);
                image_thanks.setVisibility(View.GONE);
            }

        }

    }
}
