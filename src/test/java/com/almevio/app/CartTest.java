/*
 * Exercises the cart screens of HomeActivity against the test server. setUp starts the server and
 * gives branch 1 every service and its buffer minutes. It also stores a logged-in customer and the
 * euro currency, builds HomeActivity and fills the local cart with two pizzas at 7.50 and one cola
 * at 2.50. Helpers then act as a user would: opening the cart, choosing a date and time, choosing
 * cash or card. The results are checked on screen and in the orders, payments and branches that
 * server.state() exposes. Steps that depend on server replies are followed by TestBackend.waitFor
 * on a visible condition rather than a single idle.
 */
package com.almevio.app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Dialog.DialogStripe;
import com.almevio.app.Fragments.AddressListFragment;
import com.almevio.app.Fragments.CartDetailsFragment;
import com.almevio.app.Fragments.CheckCoolLockerTimeFragment;
import com.almevio.app.Fragments.OrderThanksFragment;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.database.DBCartAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Locale;

import cardprocessor.CardProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import takeaway.com.takeawaydomainframework.dao.CalCVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.OffersVO;
import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, checkout, payment and thank-you screens, and the cool-locker check, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Builds value objects from JSON literals, so fields without public setters can be filled.
     */
    private final Gson gson = new Gson();
    private ShopServer server;
    private MintRoomApplication app;
    private HomeActivity activity;

    @Before
    public void setUp() {
        // Tests read their outcome back from this server's state, so every order or payment
        // assertion refers to it.
        server = TestBackend.start();
        app = (MintRoomApplication) RuntimeEnvironment.getApplication();
        // As SplashActivity / BranchListAdapter leave them for the open branch 1.
        app.setBranchId(1);
        app.setIs_pickup(1);
        app.setIs_delivery(1);
        app.setIs_cool_locker(1);
        app.setIs_smart_store(1);
        app.setIs_shipping(1);
        // Buffers are strings of minutes; pickup's 30 is what later shows as 00:30 on the cart
        // screen.
        app.setPickup_buffer_minutes("30");
        app.setDelivery_buffer_minutes("30");
        app.setCool_locker_buffer_minutes("60");
        app.setSmart_store_buffer_minutes("30");
        // offer_title is static, so it outlives a single test; clearing it means each test starts
        // with no offer shown.
        CartDetailsFragment.offer_title = "";
        // init runs before any save, the same order storedLoginSurvivesRestart uses.
        SharedPrefrences.init(app);
        SharedPrefrences.saveValue("company_currency_symbol_right", "€");
        SharedPrefrences.saveValue("currency_code", "EUR");
        SharedPrefrences.saveLoginData(app, gson.fromJson("{\"id\":\"1\",\"firstname\":\"Max\",\"email\":\"kunde@example.com\",\"mobile\":\"01701234567\"}", LoginVO.class));
        // setup() resumes the activity, so its fragment manager can host the cart fragment before
        // the first navigation.
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("branchList", 0)).setup().get();
        DBCartAdapter cart = new DBCartAdapter(activity);
        // The cart is emptied first so it holds exactly these rows: 2 × 7.50 + 1 × 2.50 = 17.50,
        // the total the tests expect.
        cart.deletAllData();
        // The true flag sets the row to the given quantity instead of adding one piece, as
        // FoundationTest shows.
        cart.setMenuItems("101", line("101", "Pizza Margherita", 7.50, 2), true);
        cart.setMenuItems("201", line("201", "Cola 0,5 l", 2.50, 1), true);
    }

    /**
     * The price is stored twice: as the calculation's total and as the item's price string, where
     * a double like 7.50 is written as "7.5".
     */
    private SelectedMenuItemVO line(String id, String name, double price, int quantity) {
        SelectedMenuItemVO item = new SelectedMenuItemVO();
        CalCVO calc = new CalCVO();
        calc.setBranchId("1");
        calc.setTotalPrice(price);
        item.setCalCVO(calc);
        item.setMenuItem(gson.fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"price\":\"" + price + "\"}", MenuCategoryListItemsVO.class));
        item.setQuanitity(quantity);
        return item;
    }

    /**
     * Every lookup goes through the fragment currently in the full content frame, so helpers keep
     * working after the app changes screens.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
    }

    private View view(int id) {
        // Needs a current fragment with a view, which is why the waits check getView() != null
        // before reading views.
        return current().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        // idle only runs work already posted to the main looper; replies from other threads need a
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the cart the way the app does, once the branch's hours have come. */
    private void openCart() {
        activity.navigateToCartDetailsFragment();
        // pickTime and the totals need the branch's service hours, and the visible llServiceHour
        // row is what shows they have arrived.
        TestBackend.waitFor(() -> current() instanceof CartDetailsFragment && current().getView() != null
                && view(R.id.llServiceHour).getVisibility() == View.VISIBLE);
    }

    /** Picks the day daysAhead from today and the time through the cart's date field. */
    private void pickTime(int daysAhead, int hour, int minute) {
        // The date field opens a platform DatePickerDialog; confirming it then opens the library
        // time picker, which is found by its fragment tag.
        click(view(R.id.txtdate));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Calendar.MONTH is zero-based, the same as updateDate expects, so it is passed through
        // unchanged.
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog timePicker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("BufferTimePicker");
        // The listener is called directly with seconds 0 instead of going through the picker's
        // clock face; the dismiss and idle then let the fragment apply the chosen time.
        timePicker.getOnTimeSetListener().onTimeSet(timePicker, hour, minute, 0);
        timePicker.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Continue, then the payment choice: 0 cash, 1 card. */
    private void order(int payment) {
        click(view(R.id.button_continueShopping));
        // The latest alert dialog is taken to be the payment choice that Continue has just opened.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(payment);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForThanks() {
        // The thanks text appearing means the order request has completed and the fragment has
        // switched.
        TestBackend.waitFor(() -> current() instanceof OrderThanksFragment && current().getView() != null
                && text(R.id.text_thanks).contains("Vielen Dank"));
    }

    private JsonObject lastOrder() {
        // Orders are appended on the server, so the last entry is the one placed most recently;
        // with no orders, get(-1) throws.
        JsonArray orders = server.state().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * Searches the view tree depth-first for a TextView with exactly this text, so messages are
     * found wherever in the window they are drawn.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private DialogStripe openCardDialog() {
        openCart();
        // Tomorrow at 12:00 lies outside the 30-minute pickup buffer, so the slot is accepted and
        // Continue proceeds.
        pickTime(1, 12, 0);
        order(1);
        // The card dialog appears only after the order step completes, so the test waits until it
        // is both the latest dialog and showing.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogStripe && ShadowDialog.getLatestDialog().isShowing());
        return (DialogStripe) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickupOrderPaidCashIsPlacedAndEmptiesTheCart() {
        // The pizza's row as AddToCartFragment leaves it: a size, a topping and an option chosen.
        SelectedMenuItemVO pizza = line("101", "Pizza Margherita", 7.50, 2);
        // Only Groß (32 cm), Salami and Mild are marked selected; the order lines later expect
        // just these three values.
        pizza.setMenuItem(gson.fromJson("{\"id\":\"101\",\"name\":\"Pizza Margherita\",\"price\":\"7.50\","
                + "\"attributes\":[{\"name\":\"Größe\",\"attributesGroup\":[{\"value\":\"Klein (26 cm)\"},{\"value\":\"Groß (32 cm)\",\"isSelected\":true}]}],"
                + "\"toppings\":[{\"name\":\"Extra Käse\"},{\"name\":\"Salami\",\"isSelected\":true}],"
                + "\"options\":[{\"title\":\"Schärfe\",\"optionValues\":[{\"title\":\"Mild\",\"selected\":true},{\"title\":\"Scharf\"}]}]}",
                MenuCategoryListItemsVO.class));
        // Replaces the row that setUp created for item 101 while keeping its quantity of 2, so the
        // total stays 17,50 €.
        new DBCartAdapter(activity).setMenuItems("101", pizza, true);
        openCart();
        // The sum is shown with a decimal comma and the right-side currency symbol stored in
        // setUp.
        assertEquals("Gesamt: 17,50 €", text(R.id.text_totalPrice));
        pickTime(1, 12, 0);
        order(0);
        waitForThanks();

        JsonObject order = lastOrder();
        assertEquals("pickup", order.get("delivery_type").getAsString());
        // Rows keep the order in which they were added, so items[0] is the pizza.
        assertEquals(2, order.getAsJsonArray("items").size());
        JsonObject line = order.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("[\"Groß (32 cm)\"]", line.get("attributes").toString());
        assertEquals("[\"Salami\"]", line.get("toppings").toString());
        assertEquals("[\"Mild\"]", line.get("options").toString());
        assertEquals("17.50", order.get("total_amount").getAsString());
        assertEquals("cash", order.get("payment_status").getAsString());
        assertEquals("confirmed", order.get("status").getAsString());
        assertTrue(text(R.id.text_thanks).contains(order.get("order_number").getAsString()));
        // getCount counts the rows for branch "1"; 0 shows that a placed order empties the cart.
        assertEquals(0, new DBCartAdapter(activity).getCount("1"));
    }

    @Test
    public void deliveryOrderTakesTheAddressAndItsCharge() {
        openCart();
        // Choosing delivery reveals the address card; the address list is opened from it.
        click(view(R.id.rBLieferung));
        assertEquals(View.VISIBLE, view(R.id.card_deliveryAddress).getVisibility());
        click(view(R.id.text_address));
        TestBackend.waitFor(() -> current() instanceof AddressListFragment && current().getView() != null
                && ((RecyclerView) view(R.id.rViewAddress)).getAdapter().getItemCount() > 0);
        RecyclerView addresses = (RecyclerView) view(R.id.rViewAddress);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // at 1080 × 1920 before getChildAt(0) can return a row.
        addresses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        addresses.layout(0, 0, 1080, 1920);
        click(addresses.getChildAt(0).findViewById(R.id.rbSelectAddress));
        click(view(R.id.buttonSelectAddress));
        TestBackend.waitFor(() -> current() instanceof CartDetailsFragment && current().getView() != null
                && text(R.id.text_totalPrice).equals("Gesamt: 20,00 €"));
        assertTrue(text(R.id.txtAddress).contains("Hauptstraße 5"));
        assertTrue(((RadioButton) view(R.id.rBLieferung)).isChecked());

        pickTime(1, 12, 0);
        order(0);
        waitForThanks();
        JsonObject order = lastOrder();
        assertEquals("delivery", order.get("delivery_type").getAsString());
        assertEquals("1", order.getAsJsonObject("address").get("id").getAsString());
        // Both amounts go out as strings with a decimal point and two places.
        assertEquals("2.50", order.get("delivery_charge").getAsString());
        assertEquals("20.00", order.get("total_amount").getAsString());
    }

    @Test
    public void cardPaymentThroughDialogStripeIsRecorded() throws Exception {
        DialogStripe dialog = openCardDialog();
        ((EditText) dialog.findViewById(R.id.edittext_number)).setText("4242424242424242");
        ((EditText) dialog.findViewById(R.id.edittext_cvc)).setText("123");
        ((EditText) dialog.findViewById(R.id.edittext_exp_month)).setText("12");
        ((EditText) dialog.findViewById(R.id.edittext_exp_year)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        // The card processor refuses unless this test sets it to approve: nothing is paid.
        click(dialog.findViewById(R.id.save));
        // On a declined card the dialog stays open and no payment is recorded, but the order
        // already exists with payment pending.
        assertTrue(shows(activity.getWindow().getDecorView(), "Die Zahlung wurde abgelehnt."));
        assertTrue(dialog.isShowing());
        assertEquals(0, server.state().getAsJsonArray("payments").size());
        assertEquals("pending", lastOrder().get("payment_status").getAsString());

        // The approval switch and the default locale are both global, so the finally block
        // restores them even when an assertion fails.
        CardProcessor.setApproving(true);
        Locale locale = Locale.getDefault();
        try {
            // With the server out of reach the payment fails, and its progress dialog goes.
            ServerSocket unused = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            unused.close();
            System.setProperty("takeaway.base.url", "http://127.0.0.1:" + unused.getLocalPort() + "/manage/api/");
            click(dialog.findViewById(R.id.save));
            // The failed attempt is over once no progress dialog is showing; the card dialog must
            // stay open for another try.
            TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(shown -> shown instanceof ProgressDialog && shown.isShowing()));
            assertTrue(dialog.isShowing());
            // The real server is restored so the third attempt can succeed.
            System.setProperty("takeaway.base.url", server.baseUrl());
            // A German device still sends the amount with a decimal point.
            Locale.setDefault(Locale.GERMANY);
            click(dialog.findViewById(R.id.save));
            waitForThanks();
        } finally {
            CardProcessor.setApproving(false);
            Locale.setDefault(locale);
        }

        assertFalse(dialog.isShowing());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        JsonArray payments = server.state().getAsJsonArray("payments");
        assertEquals(1, payments.size());
        assertTrue(payments.get(0).getAsJsonObject().get("token").getAsString().startsWith("tok_"));
        assertEquals("EUR", payments.get(0).getAsJsonObject().get("currency").getAsString());
        // The amount must look like "17.50", never "17,50", even with the German locale set above.
        assertTrue(payments.get(0).getAsJsonObject().get("amount").getAsString().matches("\\d+\\.\\d\\d"));
        JsonObject order = lastOrder();
        assertEquals("paid", order.get("payment_status").getAsString());
        assertEquals("STRIPE", order.get("payment_type").getAsString());
        assertEquals("confirmed", order.get("status").getAsString());
        assertEquals(0, new DBCartAdapter(activity).getCount("1"));
    }

    @Test
    public void emptyCardNumberIsRefusedAndCloseLeavesTheCart() {
        DialogStripe dialog = openCardDialog();
        // Save with every field empty stops at the card number check, before any request.
        click(dialog.findViewById(R.id.save));
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_card_number_blank)));
        assertTrue(dialog.isShowing());
        assertEquals(0, server.state().getAsJsonArray("payments").size());

        // Closing the dialog returns to the cart and leaves the order unpaid.
        click(dialog.findViewById(R.id.button_close_address));
        assertFalse(dialog.isShowing());
        assertTrue(current() instanceof CartDetailsFragment);
        assertEquals("pending", lastOrder().get("payment_status").getAsString());
    }

    @Test
    public void slotInsideTheBufferIsRefused() {
        int orders = server.state().getAsJsonArray("orders").size();
        openCart();
        Calendar now = Calendar.getInstance();
        // Today at the current minute falls inside the 30-minute pickup buffer, so the slot is
        // refused and the date field stays empty.
        pickTime(0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals("", text(R.id.txtdate));
        // slot_inside_buffer is a format string; formatting it with "" and trimming leaves its
        // fixed opening words, which the toast must start with whatever value was filled in.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.slot_inside_buffer, "").trim()));

        click(view(R.id.button_continueShopping));
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.cart_error_date)));
        // The order count taken at the start is unchanged, so no order was sent.
        assertEquals(orders, server.state().getAsJsonArray("orders").size());
    }

    @Test
    public void modesFollowTheBranchAndSetBufferDateAndAddress() {
        // setUp enabled every service; switching these off leaves only pickup and shipping.
        app.setIs_delivery(0);
        app.setIs_cool_locker(0);
        app.setIs_smart_store(0);
        openCart();
        assertEquals(View.VISIBLE, view(R.id.flAbholung).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.flShipping).getVisibility());
        assertEquals(View.GONE, view(R.id.flLieferung).getVisibility());
        assertEquals(View.GONE, view(R.id.flLocker).getVisibility());
        assertEquals(View.GONE, view(R.id.flSmartStore).getVisibility());
        assertTrue(((RadioButton) view(R.id.rbAbholung)).isChecked());
        assertTrue(text(R.id.txtBufferTime).contains("00:30"));
        assertEquals(View.GONE, view(R.id.card_deliveryAddress).getVisibility());

        // Shipping hides the date and buffer and instead needs a shipping address, so Continue
        // without one shows the address error.
        click(view(R.id.rBShipping));
        assertFalse(((RadioButton) view(R.id.rbAbholung)).isChecked());
        assertEquals(View.GONE, view(R.id.llDateServiceHours).getVisibility());
        assertEquals(View.GONE, view(R.id.txtBufferTime).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.card_deliveryAddress).getVisibility());
        assertEquals(activity.getString(R.string.cart_shipping_address), text(R.id.deliveryAddressText));
        click(view(R.id.button_continueShopping));
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.cart_error_address)));
    }

    @Test
    public void priceIsLinesTimesQuantityLessTheOfferPlusCharge() {
        // subTotal sums price × quantity: 2 × 7.50 + 1 × 2.50 = 17.5.
        assertEquals(17.5, CartDetailsFragment.subTotal(new DBCartAdapter(activity).getSelectedMenusToCart("1")), 0.001);
        // orderTotal(17.5, 0, 2.5) adds the charge after the discount: 17.5 − 0 + 2.5 = 20.
        assertEquals(20.0, CartDetailsFragment.orderTotal(17.5, 0, 2.5), 0.001);
        // A discount larger than the subtotal (3.0 − 5.0) leaves only the charge, 2.5.
        assertEquals(2.5, CartDetailsFragment.orderTotal(3.0, 5.0, 2.5), 0.001);

        // 3 colas make 22,50 €: the applied 10 % offer (from 20 €) takes 2,25 € off.
        new DBCartAdapter(activity).setMenuItems("201", line("201", "Cola 0,5 l", 2.50, 3), true);
        activity.applyOffer(gson.fromJson("{\"id\":1,\"offer_title\":\"10 % Rabatt ab 20 €\",\"voucher_code\":\"PIZZA10\",\"condition_quantity\":20.0}", OffersVO.class));
        openCart();
        // The total is waited for because the cart recalculates after it opens; 22,50 − 2,25 =
        // 20,25 € with no charge for pickup.
        TestBackend.waitFor(() -> text(R.id.text_totalPrice).equals("Gesamt: 20,25 €"));
        assertTrue(text(R.id.text_promo_code).contains("10 % Rabatt ab 20 €"));
    }

    @Test
    public void coolLockerCheckAnswersFromTheServer() {
        // The cool-locker entry sits on the home screen, so the test first waits until that
        // screen's view exists.
        TestBackend.waitFor(() -> current() != null && current().getView() != null && view(R.id.frame_cool_locker) != null);
        click(view(R.id.frame_cool_locker));
        TestBackend.waitFor(() -> current() instanceof CheckCoolLockerTimeFragment && current().getView() != null);
        pickLockerSlot();
        TestBackend.waitFor(() -> text(R.id.text_response).contains("aktuell buchbar!"));

        // Every locker of the branch taken: the same slot is booked out.
        server.state().getAsJsonArray("branches").get(0).getAsJsonObject().addProperty("cool_locker_count", 0);
        pickLockerSlot();
        TestBackend.waitFor(() -> text(R.id.text_response).contains("ausgebucht!"));
        // A booked-out answer also clears the chosen date.
        assertEquals("", text(R.id.txtdate));
    }

    /** Tomorrow, 12:00 - 14:00. */
    private void pickLockerSlot() {
        click(view(R.id.txtdate));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        // Position 2 is the 12:00 - 14:00 slot; performItemClick takes no view, only the position
        // and id.
        slots.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
