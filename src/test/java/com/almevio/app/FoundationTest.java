/*
 * Checks the building blocks beneath the screens. These are cart rows and quantities in
 * DBCartAdapter, the Utils.datePicker slot picker against service hours and a lead time, and login
 * data read back after SharedPrefrences is initialised again. Each test builds its own data from
 * JSON literals and drives dialogs through Robolectric shadows, idling the main looper after each
 * click so posted work runs before the checks.
 */
package com.almevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.BaseActivity;
import com.almevio.app.database.DBCartAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import takeaway.com.takeawaydomainframework.dao.CalCVO;
import takeaway.com.takeawaydomainframework.dao.GetCurrentBranchListVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private final Gson gson = new Gson();

    /**
     * Only the branch and item ids matter here; the calculation carries no price.
     */
    private SelectedMenuItemVO cartItem(String branchId, String itemId, int quantity) {
        SelectedMenuItemVO item = new SelectedMenuItemVO();
        CalCVO calc = new CalCVO();
        calc.setBranchId(branchId);
        item.setCalCVO(calc);
        item.setMenuItem(gson.fromJson("{\"id\":\"" + itemId + "\",\"name\":\"Pizza\"}", MenuCategoryListItemsVO.class));
        item.setQuanitity(quantity);
        return item;
    }

    @Test
    public void cartKeepsOneRowPerItemAndEditSetsItsQuantity() {
        DBCartAdapter cart = new DBCartAdapter(RuntimeEnvironment.getApplication());
        // A new item comes from the menu screen with no quantity set: one piece each time.
        cart.setMenuItems("7", cartItem("1", "7", 0), false);
        // The same item added twice in branch 1 merges into one row with quantity 2 rather than
        // two rows.
        cart.setMenuItems("7", cartItem("1", "7", 0), false);
        // Item 8 belongs to branch 2, so getSelectedMenusToCart("1") does not return it.
        cart.setMenuItems("8", cartItem("2", "8", 0), false);
        ArrayList<SelectedMenuItemVO> rows = cart.getSelectedMenusToCart("1");
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getQuanitity());

        // With true the quantity is set to 5 instead of added, so the row stays single and shows
        // 5, not 7.
        cart.setMenuItems("7", cartItem("1", "7", 5), true);
        rows = cart.getSelectedMenusToCart("1");
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getQuanitity());
        assertEquals(1, cart.getCount("2"));

        // Deleting the one row empties branch 1 only; deletAllData then also clears branch 2's
        // row.
        cart.deleteMenuItemDetailFromCart(rows.get(0));
        assertEquals(0, cart.getCount("1"));
        cart.deletAllData();
        assertEquals(0, cart.getCount("2"));
    }

    /** Picks a locker slot the way the cool-locker screen does; returns whether the listener heard "bookable". */
    private boolean pickSlot(BaseActivity activity, TextView date, String lockerBuffer, int slot) {
        // A one-element array lets the lambda record the status, since a local variable used in a
        // lambda must stay unchanged.
        boolean[] heard = {false};
        Utils.datePicker(status -> heard[0] = status, activity, date, "", true, false, "0", "0", lockerBuffer, "0",
                null, null, true, false);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the chosen day clear of the current time, so the result does not
        // depend on when the test runs.
        day.add(Calendar.DAY_OF_MONTH, 2);
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        slots.getListView().performItemClick(null, slot, slot);
        ShadowLooper.idleMainLooper();
        return heard[0];
    }

    @Test
    public void slotPickerRefusesSlotsInsideBufferOrOutsideHours() {
        MintRoomApplication app = (MintRoomApplication) RuntimeEnvironment.getApplication();
        // Builds the same 12:00 - 14:00 hours for all seven days; the trailing comma is replaced
        // by ']', so "[{...}," becomes "[{...}]".
        StringBuilder hours = new StringBuilder("[");
        for (String day : new String[]{"Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag"}) {
            hours.append("{\"day\":\"").append(day).append("\",\"timings\":\"12:00 - 14:00\"},");
        }
        hours.setCharAt(hours.length() - 1, ']');
        app.setServiceHours(gson.fromJson(hours.toString(), new TypeToken<ArrayList<GetCurrentBranchListVO.ServiceHour>>() {
        }.getType()));
        // A plain BaseActivity is enough to host the picker's dialogs.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TextView date = new TextView(activity);

        // 08:00 - 10:00: the branch opens at 12:00.
        assertFalse(pickSlot(activity, date, "0", 0));
        assertEquals(activity.getString(R.string.slot_outside_hours), ShadowToast.getTextOfLatestToast());
        assertEquals("", date.getText().toString());

        // 12:00 - 14:00 in two days, but the lead time is a week.
        assertFalse(pickSlot(activity, date, "10080", 2));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.slot_inside_buffer, "").trim()));

        // 12:00 - 14:00 with no lead time is taken and reported.
        assertTrue(pickSlot(activity, date, "0", 2));
        assertTrue(date.getText().toString().endsWith("12:00 - 14:00"));
        // A slot that is accepted is also stored on the application as its start and end times.
        assertEquals("12:00", app.getLocktec_slot_start_time());
        assertEquals("14:00", app.getLocktec_slot_end_time());
    }

    @Test
    public void storedLoginSurvivesRestart() {
        LoginVO login = gson.fromJson("{\"id\":\"42\",\"firstname\":\"Max\",\"email\":\"kunde@example.com\"}", LoginVO.class);
        SharedPrefrences.init(RuntimeEnvironment.getApplication());
        SharedPrefrences.saveLoginData(RuntimeEnvironment.getApplication(), login);
        SharedPrefrences.saveAuthToken("tok-1");

        // Calling init a second time stands in for a restart, so every value below is read back
        // through a freshly initialised store.
        SharedPrefrences.init(RuntimeEnvironment.getApplication());
        LoginVO stored = SharedPrefrences.getLoginData(RuntimeEnvironment.getApplication());
        // Concatenating with "" turns the id into text whatever its declared type.
        assertEquals("42", "" + stored.getId());
        assertEquals("Max", stored.getFirstname());
        assertEquals("kunde@example.com", stored.getEmail());
        assertEquals("tok-1", SharedPrefrences.getAuthToken());
    }
}
