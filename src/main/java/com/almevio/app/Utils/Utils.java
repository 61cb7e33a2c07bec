/*
 * Chooses when an order is handed over. datePicker stores the listener and the lead time in static
 * fields, then shows a date dialog followed by either a slot list (cool locker) or a 24-hour time
 * picker. onSlotChosen and onBufferTimeSet pass the pick to checkTime, which tests it against now
 * plus the lead time and against the branch's service hours held by MintRoomApplication. On
 * success they fill the text field and the application's delivery fields and tell the listener.
 * Because that state is static, a new datePicker call replaces the listener and lead time of any
 * pick still open.
 */
package com.almevio.app.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Interfaces.ICheckCoolLockerAvailability;
import com.almevio.app.Models.CheckAvailabilityModel;
import com.almevio.app.R;
import com.almevio.app.language.LocaleManager;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.GetCurrentBranchListVO;

/**
 * App-wide helpers: request tokens, keyboard, and the date, time and slot pickers of an order.
 */
public class Utils {

    /** Request header values (token-key, token-iv); this shop's back end wants none. */
    public static String TOKENKEY = "";
    public static String TOKENIV = "";
    public static String PRIVACY_POLICY_URL = "https://backend.shop.example/datenschutz";

    private static final String AVAILABILITY_URL = "https://backend.shop.example/manage/api/";

    /** Cool-locker pick-up slots offered for the chosen day. */
    static final String[] LOCKER_SLOTS = {"08:00 - 10:00", "10:00 - 12:00", "12:00 - 14:00", "14:00 - 16:00",
            "16:00 - 18:00", "18:00 - 20:00", "20:00 - 22:00"};

    /** Who hears the result of the running pick, and the lead time (minutes) of its mode. */
    private static ICheckCoolLockerAvailability availabilityListener;
    /**
     * checkTime reads this after the dialogs close, so it must keep the value set by datePicker
     * until the user has finished picking.
     */
    private static int bufferMinutes;

    /**
     * Takes the window token from the focused view, or from the decor view when nothing has focus,
     * so the keyboard can still be hidden after focus is lost. A null activity is ignored.
     */
    public static void closeKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Picks the day (from currentDate, "dd-MMM-yyyy HH:mm", on), then a cool-locker slot
     * (isCoolLocker) or a time. The lead time is the buffer of the mode: cool locker, smart store,
     * delivery (isDelivery), else pick-up. A slot or time before now + lead time, or outside the
     * branch's service hours that day, is refused with a message. An accepted time is written to
     * textView and the application, then checked with the server (checkAvailabilityApi) and the
     * result told to listener; an accepted slot is told to listener as true when checkAvailability
     * is set (the listener asks the server about the slot).
     */
    public static void datePicker(ICheckCoolLockerAvailability listener, Context context, TextView textView, String currentDate,
                                  boolean isCoolLocker, boolean isSmartStore, String pickupBufferMinutes,
                                  String deliveryBufferMinutes, String coolLockerBufferMinutes,
                                  String smartStoreBufferMinutes, CheckAvailabilityModel model,
                                  TakeAWayServerRequest request, boolean checkAvailability, boolean isDelivery) {
        availabilityListener = listener;
        String buffer = isCoolLocker ? coolLockerBufferMinutes : isSmartStore ? smartStoreBufferMinutes
                : isDelivery ? deliveryBufferMinutes : pickupBufferMinutes;
        try {
            // A null, blank or non-numeric buffer throws and falls back to 0, meaning no lead
            // time; " 45 " parses as 45 after trimming.
            bufferMinutes = Integer.parseInt(buffer.trim());
        } catch (Exception e) {
            bufferMinutes = 0;
        }

        Calendar start = Calendar.getInstance();
        try {
            // Month names are read in the device locale. Any parse failure, including a null
            // currentDate, leaves start at the current moment.
            start.setTime(new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault()).parse(currentDate));
        } catch (Exception e) {
            // Starts at today.
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (picker, year, month, day) -> {
            // The picker's month is 0-based, hence the + 1: month 2, day 5 gives "-03-05" after
            // the year. checkTime and displayDate both expect this yyyy-MM-dd form.
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            if (isCoolLocker) {
                showSlotListingDialog(checkAvailability, date, context, textView);
            } else {
                openBufferTimePickerDialog(textView, model, date, context, request);
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Earlier days are disabled while today stays selectable. The time of day is limited only
        // later, by checkTime.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Offers the fixed LOCKER_SLOTS for the picked day. Cancel only closes the list, leaving the
     * text field and the listener untouched.
     */
    static void showSlotListingDialog(boolean checkAvailability, String date, Context context, TextView textView) {
        // A one-element array lets the click handler write the tapped index back; -1 matches the
        // list's initial state of no selection.
        int[] selectedIndexes = {-1};
        new AlertDialog.Builder(context)
                .setTitle(R.string.choose_slot)
                .setSingleChoiceItems(LOCKER_SLOTS, -1,
                        new SlotListingClickListener(checkAvailability, selectedIndexes, LOCKER_SLOTS, context, date, textView))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    static void openBufferTimePickerDialog(View view, CheckAvailabilityModel model, String date, Context context, TakeAWayServerRequest request) {
        Calendar now = Calendar.getInstance();
        // Opens on the current hour and minute in 24-hour mode. The picked day travels in the
        // listener, because the time dialog handles only the time.
        TimePickerDialog dialog = TimePickerDialog.newInstance(new BufferTimeSetListener(view, model, date, context, request),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        // context must be a FragmentActivity, or this cast throws ClassCastException.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "BufferTimePicker");
    }

    /**
     * A slot was tapped: items[which] ("HH:mm - HH:mm") on date ("yyyy-MM-dd").
     */
    public static void onSlotChosen(boolean checkAvailability, int[] selectedIndexes, String[] items, Context context,
                                    String date, TextView textView, DialogInterface dialog, int which) {
        selectedIndexes[0] = which;
        dialog.dismiss();
        String slot = items[which];
        // Slots have a fixed "HH:mm - HH:mm" shape, so the first and last five characters are the
        // start and end: "10:00 - 12:00" gives "10:00" and "12:00".
        String start = slot.substring(0, 5);
        String end = slot.substring(slot.length() - 5);
        String refusal = checkTime(context, date, start, end);
        if (refusal != null) {
            // A refused pick clears the earlier text, so an old time is not left showing.
            textView.setText("");
            Toast.makeText(context, refusal, Toast.LENGTH_LONG).show();
            return;
        }
        // The day "yyyy-MM-dd" is shown as "dd.MM.yyyy", followed by the full slot text.
        String shown = displayDate(date) + " " + slot;
        textView.setText(shown);
        MintRoomApplication app = (MintRoomApplication) context.getApplicationContext();
        app.setCool_locker_selected_date(date);
        app.setLocktec_slot_start_time(start);
        app.setLocktec_slot_end_time(end);
        app.setDelivery_time(shown);
        // The API time is the slot start plus ":00" seconds, in the same form onBufferTimeSet
        // sends.
        app.setDeliveryTimeForApi(date + " " + start + ":00");
        // When checkAvailability is false the listener is not called at all, although the
        // application fields are already set.
        if (checkAvailability && availabilityListener != null) {
            availabilityListener.checkCoolLockerStatus(true);
        }
    }

    /**
     * A time was set in the time picker for date ("yyyy-MM-dd"); view is the date field.
     */
    public static void onBufferTimeSet(View view, CheckAvailabilityModel model, String date, Context context,
                                       TakeAWayServerRequest request, TimePickerDialog dialog,
                                       int hourOfDay, int minute, int second) {
        // Zero-padded, so 9 and 5 give "09:05"; the seconds are ignored.
        String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        TextView textView = (TextView) view;
        // A single time is checked as a range whose start equals its end, so it passes when it
        // lies inside any opening range, the closing minute included.
        String refusal = checkTime(context, date, time, time);
        if (refusal != null) {
            textView.setText("");
            Toast.makeText(context, refusal, Toast.LENGTH_LONG).show();
            return;
        }
        String shown = displayDate(date) + " " + time;
        textView.setText(shown);
        MintRoomApplication app = (MintRoomApplication) context.getApplicationContext();
        app.setDelivery_time(shown);
        app.setDeliveryTimeForApi(date + " " + time + ":00");
        // Captured in a final local, so the asynchronous answer goes to this pick's listener even
        // if a later datePicker call replaces the static field.
        final ICheckCoolLockerAvailability listener = availabilityListener;
        // Without a request or a model there is nothing to send, so the pick counts as available.
        if (request == null || model == null) {
            if (listener != null) {
                listener.checkCoolLockerStatus(true);
            }
            return;
        }
        // The model is changed in place, so the caller's instance keeps this time afterwards.
        model.setDelivery_time(date + " " + time + ":00");
        try {
            String lang = new LocaleManager(context).getLanguage().equals("it") ? "it" : "de";
            request.checkAvailabilityApi(context, new Orders.ICheckAvailability() {
                @Override
                public void onCheckAvailabilityListner(String response) {
                    boolean available = false;
                    try {
                        // The result is available only when the JSON has an integer status of 1. A
                        // malformed body still reports false to the listener.
                        available = new JSONObject(response).getInt("status") == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.checkCoolLockerStatus(available);
                    }
                }
            }, new JSONObject(new Gson().toJson(model)), AVAILABILITY_URL, TOKENKEY, TOKENIV, SharedPrefrences.getAuthToken(), lang);
        } catch (Exception e) {
            // If the JSON body cannot be built, no request is made and the listener hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * Null when start..end ("HH:mm") on date ("yyyy-MM-dd") can be booked, else the message why not.
     */
    static String checkTime(Context context, String date, String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar chosen = Calendar.getInstance();
        try {
            // An unparsable day or start time is reported as outside service hours, not as an
            // error.
            chosen.setTime(format.parse(date + " " + start));
        } catch (ParseException e) {
            return context.getString(R.string.slot_outside_hours);
        }
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.MINUTE, bufferMinutes);
        // The lead time is checked first. With 30 minutes at 11:50 the earliest time is 12:20, so
        // a 12:00 start is refused, and the message shows 12:20 in dd.MM.yyyy HH:mm form.
        if (chosen.before(earliest)) {
            return context.getString(R.string.slot_inside_buffer,
                    new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(earliest.getTime()));
        }
        ArrayList<GetCurrentBranchListVO.ServiceHour> hours = ((MintRoomApplication) context.getApplicationContext()).getServiceHours();
        if (hours == null || hours.isEmpty()) {
            // Hours not known: only the lead time counts.
            return null;
        }
        int from = minutes(start);
        int to = minutes(end);
        // Calendar.SUNDAY is 1, so subtracting one gives 0 for Sunday through 6 for Saturday, the
        // index into DAYS_DE and DAYS_EN.
        int weekday = chosen.get(Calendar.DAY_OF_WEEK) - 1;
        for (GetCurrentBranchListVO.ServiceHour hour : hours) {
            if (hour.getDay() == null || hour.getTimings() == null || !isWeekday(hour.getDay(), weekday)) {
                continue;
            }
            // One timings text may hold several ranges, such as "11:00 - 14:00, 17:30 - 22:00",
            // and each is tested on its own.
            Matcher m = Pattern.compile("(\\d{1,2}:\\d{2})\\s*-\\s*(\\d{1,2}:\\d{2})").matcher(hour.getTimings());
            while (m.find()) {
                int open = minutes(m.group(1));
                int close = minutes(m.group(2));
                // A range that ends at or before its start is taken to run past midnight. "18:00 -
                // 02:00" becomes 1080..1560 minutes, so 23:00 (1380) fits; "00:00 - 00:00" covers
                // the whole day.
                if (close <= open) {
                    close += 24 * 60;
                }
                // The whole pick must fit. Slot 20:00 - 22:00 passes the range 11:00 - 22:00,
                // because 1200 >= 660 and 1320 <= 1320.
                if (from >= open && to <= close) {
                    return null;
                }
            }
        }
        // Reached when no entry for that weekday holds a matching range, which includes a weekday
        // with no entry at all.
        return context.getString(R.string.slot_outside_hours);
    }

    /**
     * Two-letter prefixes indexed 0 = Sunday, the same numbering checkTime builds.
     */
    private static final String[] DAYS_DE = {"so", "mo", "di", "mi", "do", "fr", "sa"};
    private static final String[] DAYS_EN = {"su", "mo", "tu", "we", "th", "fr", "sa"};

    /** day is a German or English day name ("Montag", "Monday", "Mo"); weekday 0 = Sunday. */
    private static boolean isWeekday(String day, int weekday) {
        String d = day.trim().toLowerCase(Locale.ROOT);
        // A prefix match accepts full names and short forms in either language; "Dienstag" and
        // "Tue" both match weekday 2.
        return d.startsWith(DAYS_DE[weekday]) || d.startsWith(DAYS_EN[weekday]);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        // "9:30" gives 570. Every input here comes from the slot list, the time picker or the
        // regex, so it always has one colon.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * Reorders "yyyy-MM-dd" into "dd.MM.yyyy" by splitting on hyphens; nothing is parsed.
     */
    private static String displayDate(String date) {
        String[] parts = date.split("-");
        return parts[2] + "." + parts[1] + "." + parts[0];
    }
}
