/*
 * Robolectric tests that start logged in as the seed user with an empty cart and reach addresses,
 * offers, vouchers and promotions the way the app does: from the cart screen or from drawer rows.
 * openCart() writes one pizza line into the cart database and opens the cart, and the screens then
 * load their data from the ShopServer of TestBackend. Lists are found by forcing a layout and
 * searching rows for text, dialogs through ShadowDialog, and results are checked against the
 * server's addresses array, the MintRoomApplication fields and the static
 * CartDetailsFragment.offer_title. setUp() must run first, because it resets that static title and
 * the stored login and cart every test depends on.
 */
package com.almevio.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Dialog.DialogOffersList;
import com.almevio.app.Fragments.AddreesAddEditFragment;
import com.almevio.app.Fragments.AddressListFragment;
import com.almevio.app.Fragments.CartDetailsFragment;
import com.almevio.app.Fragments.OffersFragment;
import com.almevio.app.Fragments.ShowOffersFragment;
import com.almevio.app.Models.DrawerModel;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.database.DBCartAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import takeaway.com.takeawaydomainframework.dao.CalCVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses, offers and promotions against the replacement server, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AddressOffersTest {

    /**
     * Builds the stored LoginVO and the menu item from JSON literals, the same way the app's own
     * value objects are filled.
     */
    private final Gson gson = new Gson();
    private ShopServer server;
    private MintRoomApplication app;
    private HomeActivity activity;

    /**
     * offer_title is static and survives between tests in one JVM, so it is reset to "" or a wait
     * on it could pass on an earlier test's offer. SharedPrefrences.init comes before any
     * saveValue, and the login is saved before the activity is built so it starts logged in; the
     * cart is emptied after building because the adapter is created with the activity.
     */
    @Before
    public void setUp() {
        server = TestBackend.start();
        app = (MintRoomApplication) RuntimeEnvironment.getApplication();
        app.setBranchId(1);
        app.setIs_pickup(1);
        app.setIs_delivery(1);
        CartDetailsFragment.offer_title = "";
        SharedPrefrences.init(app);
        SharedPrefrences.saveValue("company_currency_symbol_right", "€");
        // The seed user's stored login.
        SharedPrefrences.saveLoginData(app, gson.fromJson("{\"id\":\"1\",\"firstname\":\"Max\",\"email\":\"kunde@example.com\"}", LoginVO.class));
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("branchList", 0)).setup().get();
        new DBCartAdapter(activity).deletAllData();
    }

    /** Puts quantity pizzas at 7,50 € into the cart and opens it. */
    private void openCart(int quantity) {
        // Writes one line with id "101" at 7.50 each, so for example quantity 3 gives 22,50 €,
        // then opens the cart and waits for its view. Since setUp empties the cart, this line is
        // the whole cart.
        SelectedMenuItemVO item = new SelectedMenuItemVO();
        CalCVO calc = new CalCVO();
        calc.setBranchId("1");
        calc.setTotalPrice(7.50);
        item.setCalCVO(calc);
        item.setMenuItem(gson.fromJson("{\"id\":\"101\",\"name\":\"Pizza Margherita\",\"price\":\"7.50\"}", MenuCategoryListItemsVO.class));
        item.setQuanitity(quantity);
        new DBCartAdapter(activity).setMenuItems("101", item, true);
        activity.navigateToCartDetailsFragment();
        TestBackend.waitFor(() -> current() instanceof CartDetailsFragment && current().getView() != null);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
    }

    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stricter than a view check: it also waits until the fragment is resumed, so a screen being
     * returned to is fully in front before its views are used.
     */
    private void waitForScreen(Class<? extends Fragment> screen) {
        TestBackend.waitFor(() -> screen.isInstance(current()) && current().getView() != null && current().isResumed());
    }

    /** The row of a list (RecyclerView laid out) whose texts contain text; null if none. */
    private View row(int listId, String text) {
        RecyclerView list = (RecyclerView) view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * True when this view or any descendant is a TextView whose text contains text as a substring,
     * so a partial match such as a street inside a full address counts.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonArray addresses() {
        return server.state().getAsJsonArray("addresses");
    }

    /** Fills the add/edit form and saves it; returns to the address list with its new answer. */
    private void saveAddress(String name, String street, String postcode, String mobile) {
        waitForScreen(AddreesAddEditFragment.class);
        ((EditText) view(R.id.edName)).setText(name);
        ((EditText) view(R.id.edAddress1)).setText(street);
        ((EditText) view(R.id.edAddress2)).setText("Berlin");
        ((EditText) view(R.id.edPostCode)).setText(postcode);
        ((EditText) view(R.id.edMobile)).setText(mobile);
        click(view(R.id.buttonSelectAddress));
    }

    /**
     * Re-lays out the list on every poll, so rows bound after the server's answer are seen.
     */
    private void waitForAddressRow(String text) {
        TestBackend.waitFor(() -> current() instanceof AddressListFragment && current().getView() != null
                && row(R.id.rViewAddress, text) != null);
    }

    /**
     * Reads the standard message view of the latest dialog; it fails if that dialog has no
     * android.R.id.message view.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * With 2 pizzas in the cart and delivery chosen, the address list shows the seed address. A
     * 9-character mobile keeps the form and the server at one address; two valid saves make three.
     * Editing the first new address fills the form and changes the server entry in place, deleting
     * the other needs the confirm dialog, and selecting the edited one sets the application's
     * delivery address id and makes the cart show the address and a 2,50 charge.
     */
    @Test
    public void addressesAreAddedEditedDeletedAndOneIsSelectedWithItsCharge() {
        openCart(2);
        click(view(R.id.rBLieferung));
        click(view(R.id.text_address));
        waitForAddressRow("Hauptstraße 5");

        // Two new addresses; a mobile number of 9 characters is refused before any request.
        shadowOf(activity).clickMenuItem(R.id.action_add_address);
        saveAddress("Erika Muster", "Lindenweg 1", "10115", "017012345");
        assertTrue(current() instanceof AddreesAddEditFragment);
        assertEquals(1, addresses().size());
        saveAddress("Erika Muster", "Lindenweg 1", "10115", "01701234568");
        waitForAddressRow("Lindenweg 1");
        shadowOf(activity).clickMenuItem(R.id.action_add_address);
        saveAddress("Paul Muster", "Gartenstraße 9", "10117", "01701234569");
        waitForAddressRow("Gartenstraße 9");
        assertEquals(3, addresses().size());

        // Edit the first new one: the form comes filled, the server keeps the change.
        click(row(R.id.rViewAddress, "Lindenweg 1").findViewById(R.id.txtEditAddress));
        waitForScreen(AddreesAddEditFragment.class);
        assertEquals("Erika Muster", ((EditText) view(R.id.edName)).getText().toString());
        saveAddress("Erika Muster", "Lindenweg 12", "10115", "01701234568");
        waitForAddressRow("Lindenweg 12");
        // Index 1 because the seed address is at index 0 and the edit replaced the entry instead
        // of adding one.
        JsonObject edited = addresses().get(1).getAsJsonObject();
        assertEquals("Lindenweg 12", edited.get("address1").getAsString());

        // Delete the other one after the confirm dialog.
        click(row(R.id.rViewAddress, "Gartenstraße 9").findViewById(R.id.txtDeleteAddress));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.address_delete_msg), ((TextView) confirm.findViewById(R.id.textView_dialog)).getText().toString());
        click(confirm.findViewById(R.id.button_dialog));
        TestBackend.waitFor(() -> addresses().size() == 2 && row(R.id.rViewAddress, "Gartenstraße 9") == null);

        // Select the edited one: its charge is fetched and the cart (ISelectedAddress) shows it.
        click(row(R.id.rViewAddress, "Lindenweg 12").findViewById(R.id.rbSelectAddress));
        click(view(R.id.buttonSelectAddress));
        waitForScreen(CartDetailsFragment.class);
        TestBackend.waitFor(() -> ((TextView) view(R.id.txtAddress)).getText().toString().contains("Lindenweg 12"));
        assertEquals(edited.get("id").getAsString(), app.getOrder_delivery_address_id());
        // The cart formats the address as name, first line, postcode and second line, mobile:
        // "Erika Muster, Lindenweg 12, 10115 Berlin, 01701234568".
        assertEquals("Erika Muster, Lindenweg 12, 10115 Berlin, 01701234568", ((TextView) view(R.id.txtAddress)).getText().toString());
        assertTrue(((TextView) view(R.id.txtdeliveryAddress)).getText().toString().contains("2,50"));
    }

    /**
     * 3 × 7,50 € = 22,50 €, below the 40 € minimum but above 20 €. The refusal builds its message
     * as muss_1 + "40" + muss_2 and leaves the offers screen open; the accepted offer closes it,
     * sets offer_title and makes the application's offer id 1. Tapping the same offer again only
     * shows "Bereits angewendet.".
     */
    @Test
    public void offerAppliesFromItsMinimumAndIsRefusedBelow() {
        // 3 pizzas = 22,50 €: the 40 € offer is refused, the 20 € one applies.
        openCart(3);
        click(view(R.id.text_promo_code));
        waitForScreen(OffersFragment.class);
        click(row(R.id.list_offer, "5 € Rabatt ab 40 €").findViewById(R.id.buttonApplyOffer));
        assertEquals(activity.getString(R.string.muss_1) + "40" + activity.getString(R.string.muss_2), dialogMessage());
        assertTrue(current() instanceof OffersFragment);
        // Dismissed so the list can be tapped again and the next latest dialog is a new one.
        ShadowDialog.getLatestDialog().dismiss();

        click(row(R.id.list_offer, "10 % Rabatt ab 20 €").findViewById(R.id.buttonApplyOffer));
        waitForScreen(CartDetailsFragment.class);
        TestBackend.waitFor(() -> "10 % Rabatt ab 20 €".equals(CartDetailsFragment.offer_title));
        assertEquals(1, app.getOffersVO().getId());

        // Once applied, the same offer only says so.
        click(view(R.id.text_promo_code));
        waitForScreen(OffersFragment.class);
        click(row(R.id.list_offer, "10 % Rabatt ab 20 €").findViewById(R.id.buttonApplyOffer));
        assertEquals("Bereits angewendet.", dialogMessage());
        assertTrue(current() instanceof OffersFragment);
    }

    /** Opens the vouchers from the drawer; a title taps that offer, then Apply is tapped. */
    private void applyVoucher(String title) {
        ListView drawer = activity.findViewById(R.id.list_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.home_drawer_vouchers).equals(((DrawerModel) drawer.getAdapter().getItem(i)).name)) {
                drawer.performItemClick(null, i, i);
            }
        }
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOffersList && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycleView_offers);
        // Laid out in the dialog's own window, which takes most of the screen's width.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= activity.getWindow().getDecorView().getWidth() * 3 / 4);
        assertEquals(2, list.getChildCount());
        // title != null is part of the loop condition, so with a null title no radio is tapped at
        // all.
        for (int i = 0; title != null && i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), title)) {
                click(list.getChildAt(i).findViewById(R.id.radio_offers));
            }
        }
        click(dialog.findViewById(R.id.button_apply_offers));
    }

    /**
     * The drawer dialog sets the application's offer even though setUp left the cart empty: the 40
     * € voucher becomes id 2. Later the 10 % voucher, id 1, is already shown as the cart's
     * offer_title once a 22,50 € cart is opened.
     */
    @Test
    public void voucherPickedFromTheDrawerAppliesInTheCart() {
        applyVoucher("5 € Rabatt ab 40 €");
        assertEquals(2, app.getOffersVO().getId());
        // Apply without a tap keeps the current offer, not the list's first.
        applyVoucher(null);
        assertEquals(2, app.getOffersVO().getId());

        applyVoucher("10 % Rabatt ab 20 €");
        assertEquals(1, app.getOffersVO().getId());

        openCart(3);
        TestBackend.waitFor(() -> "10 % Rabatt ab 20 €".equals(CartDetailsFragment.offer_title));
    }

    /**
     * Promotions use a plain ListView, so the wait is for its adapter to hold 2 entries. The list
     * is then measured and laid out at 1080 by 1920, because its row views exist only after
     * layout, and the texts are searched across the whole list.
     */
    @Test
    public void promotionsListShowsTheServersPromotions() {
        // The drawer's promotions row.
        ListView drawer = activity.findViewById(R.id.list_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.home_drawer_promotions).equals(((DrawerModel) drawer.getAdapter().getItem(i)).name)) {
                drawer.performItemClick(null, i, i);
            }
        }
        TestBackend.waitFor(() -> current() instanceof ShowOffersFragment && current().getView() != null
                && ((ListView) view(R.id.list_offer)).getAdapter().getCount() == 2);
        ListView list = (ListView) view(R.id.list_offer);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(contains(list, "Pizza-Dienstag"));
        assertTrue(contains(list, "Bestellen Sie rund um die Uhr und holen Sie aus dem Schließfach ab."));
    }
}
