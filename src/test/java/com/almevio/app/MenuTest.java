/*
 * Drives the menu flows of HomeActivity under Robolectric against the local ShopServer that
 * TestBackend starts: browsing categories and subcategories down to an item, the add-to-cart
 * screen's attribute and topping choices and the cart rows they write, and keyword search. Every
 * test starts from a fresh HomeActivity on branch 1 with the cart emptied. The helpers share that
 * activity: current() finds the fragment in the full-screen frame, click() taps and then drains
 * the main looper, and TestBackend.waitFor polls until a server answer has rebuilt the screen.
 * Expected names and prices come from the server's seed data, read through server.state().
 */
package com.almevio.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Fragments.AddToCartFragment;
import com.almevio.app.Fragments.CategoryDetailsFragment;
import com.almevio.app.Fragments.MenuCategoryFragment;
import com.almevio.app.Fragments.SearchItemFragment;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.database.DBCartAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The menu, its items, the add-to-cart screen and the item search, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Handle to the running server; its state() JSON is where seed items are looked up and priced.
     */
    private ShopServer server;
    private HomeActivity activity;

    @Before
    public void startHome() {
        // The server is started before the activity is built, so it is already there when the
        // activity begins loading.
        server = TestBackend.start();
        ((MintRoomApplication) RuntimeEnvironment.getApplication()).setBranchId(1);
        // setup() takes the activity through create, start and resume, so its views and first
        // fragment exist on return.
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("branchList", 0)).setup().get();
        // Empties the cart so that each test's cart size and count assertions start from no rows.
        new DBCartAdapter(activity).deletAllData();
    }

    private Fragment current() {
        // Returns null while no fragment is in the frame; callers test it with instanceof, which
        // is false for null, so a wait simply keeps polling.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
    }

    private void click(View view) {
        view.performClick();
        // Running everything queued on the main looper lets the click's posted work, such as
        // fragment transactions, finish before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the menu cell with this name once the list has loaded (a RecyclerView lays out only when measured). */
    private void clickCell(String name) {
        // Category and subcategory levels are both MenuCategoryFragment, so the same wait serves
        // both taps; it holds until that fragment's adapter has at least one cell.
        TestBackend.waitFor(() -> current() instanceof MenuCategoryFragment && current().getView() != null
                && ((RecyclerView) current().getView().findViewById(R.id.recycler_menu_category)).getAdapter().getItemCount() > 0);
        RecyclerView recycler = current().getView().findViewById(R.id.recycler_menu_category);
        // Without an exact measure and a layout the RecyclerView creates no child views, so
        // getChildCount would be 0; only cells that fit in the 1080 by 1920 area are created and
        // can be found.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View cell = recycler.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.txtMenuCategoryHeading)).getText().toString())) {
                click(cell);
                return;
            }
        }
        // Reached when no laid-out cell carries the name, which fails the test with that name.
        fail("no menu cell " + name);
    }

    /** The names in a list of items; tapRow >= 0 also taps that row. */
    private ArrayList<String> rows(ListView list, int tapRow) {
        // Each row is built detached by calling getView with nothing to reuse, so every item is
        // read even if the ListView was never laid out; the tap goes to that detached view.
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.text_item_name)).getText().toString());
            // A tapRow of -1 matches no index, so nothing is tapped; names are still collected for
            // every row, also after the tap.
            if (i == tapRow) {
                click(row);
            }
        }
        return names;
    }

    private JsonObject seedItem(String id) {
        // Linear search of the seed items by their string id; a missing id throws an
        // AssertionError naming it.
        for (JsonElement e : server.state().getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no item " + id);
    }

    private AddToCartFragment openAddToCart(SelectedMenuItemVO cartRow, MenuCategoryListItemsVO item, int quantity, boolean isEditing) {
        AddToCartFragment fragment = new AddToCartFragment();
        // Hands over the cart row (null for a new line), the item, the starting quantity and the
        // editing flag before the fragment is shown.
        fragment.setArgumentUI(cartRow, activity, item, quantity, isEditing);
        activity.replaceFragment(fragment);
        // Waits until the fragment's view exists, so callers can look up its widgets at once.
        TestBackend.waitFor(() -> fragment.getView() != null);
        return fragment;
    }

    @Test
    public void categorySubCategoryAndItemReachAddToCart() {
        // The dashboard's menu card opens the category list.
        click(activity.findViewById(R.id.frame_menu));
        clickCell("Pizza");
        clickCell("Klassiker");
        TestBackend.waitFor(() -> current() instanceof CategoryDetailsFragment && current().getView() != null);
        ListView list = current().getView().findViewById(R.id.list_menu_category_items);
        // rows(list, 1) reads both names and taps the second row, Pizza Salami, which must lead to
        // the add-to-cart screen.
        assertEquals("[Pizza Margherita, Pizza Salami]", rows(list, 1).toString());

        TestBackend.waitFor(() -> current() instanceof AddToCartFragment && current().getView() != null);
        assertEquals("Pizza Salami", ((TextView) current().getView().findViewById(R.id.text_menuName)).getText().toString());
    }

    @Test
    public void categoryWithoutSubCategoriesListsItsItems() {
        click(activity.findViewById(R.id.frame_menu));
        // This category has no subcategories, so one tap goes straight to the item list, with no
        // second clickCell.
        clickCell("Getränke");
        TestBackend.waitFor(() -> current() instanceof CategoryDetailsFragment && current().getView() != null);
        assertEquals("[Cola 0,5 l, Mineralwasser 0,5 l]", rows(current().getView().findViewById(R.id.list_menu_category_items), -1).toString());
    }

    @Test
    public void attributeAndToppingLandInCartWithTheirPrice() {
        // Expected total is the price of the first attribute group's value starting with "Groß"
        // plus the price of the "Salami" topping; the size value carries the whole item price, as
        // the other test's 7.50 for the first size shows.
        JsonObject seed = seedItem("101");
        double expected = 0;
        for (JsonElement value : seed.getAsJsonArray("attributes").get(0).getAsJsonObject().getAsJsonArray("attributesGroup")) {
            expected += value.getAsJsonObject().get("value").getAsString().startsWith("Groß") ? value.getAsJsonObject().get("price").getAsDouble() : 0;
        }
        for (JsonElement topping : seed.getAsJsonArray("toppings")) {
            expected += topping.getAsJsonObject().get("name").getAsString().equals("Salami") ? topping.getAsJsonObject().get("price").getAsDouble() : 0;
        }
        // The item is built straight from the seed JSON, so the screen opens without browsing the
        // menu.
        View view = openAddToCart(null, new Gson().fromJson(seed, MenuCategoryListItemsVO.class), 1, false).getView();

        // The second size of the only attribute group, then the "Salami" topping.
        LinearLayout sizes = ((ViewGroup) view.findViewById(R.id.parentLayout_attributes)).getChildAt(0).findViewById(R.id.radioGroupLL);
        // Child 1 must be the value starting with "Groß" that was counted into expected.
        click(sizes.getChildAt(1));
        ViewGroup toppings = view.findViewById(R.id.parentLayout_toppings);
        for (int i = 0; i < toppings.getChildCount(); i++) {
            CheckBox box = toppings.getChildAt(i).findViewById(R.id.checkbox_toppings);
            // Children that hold no topping checkbox are skipped.
            if (box != null && box.getText().toString().equals("Salami")) {
                click(box);
            }
        }
        // Adds the line to the cart database.
        click(view.findViewById(R.id.button_cart));

        ArrayList<SelectedMenuItemVO> cart = new DBCartAdapter(activity).getSelectedMenusToCart("1");
        assertEquals(1, cart.size());
        // The 0.001 delta absorbs the rounding of summed double prices.
        assertEquals(expected, cart.get(0).getCalCVO().getTotalPrice(), 0.001);
        // One stored line counts as one item in the activity's cart count.
        assertEquals(1, activity.getNumberOfItemsInCart());

        // Editing that row keeps its choices and price and stores the new quantity in the same row.
        View edit = openAddToCart(cart.get(0), cart.get(0).getMenuItem(), 3, true).getView();
        // In editing mode the cart button shows the editing_done text.
        assertEquals(activity.getString(R.string.editing_done), ((TextView) edit.findViewById(R.id.button_cart)).getText().toString());
        click(edit.findViewById(R.id.button_cart));
        cart = new DBCartAdapter(activity).getSelectedMenusToCart("1");
        assertEquals(1, cart.size());
        // The quantity 3 comes from the openAddToCart argument, not from a tap; the total stays
        // the single-item sum, so it is not multiplied by the quantity.
        assertEquals(3, cart.get(0).getQuanitity());
        assertEquals(expected, cart.get(0).getCalCVO().getTotalPrice(), 0.001);
    }

    /** The radio buttons of one attribute group (group index counts the groups, not their dividers). */
    private static LinearLayout attributeGroup(View view, int group) {
        // The attribute layout puts a divider after each group, so group n is child 2n: group 0 at
        // 0, group 1 at 2.
        return ((ViewGroup) view.findViewById(R.id.parentLayout_attributes)).getChildAt(2 * group).findViewById(R.id.radioGroupLL);
    }

    private static boolean checked(LinearLayout group, int row) {
        // Reads the radio button inside the given row of the group.
        return ((RadioButton) group.getChildAt(row).findViewById(R.id.radio_add_to_cart)).isChecked();
    }

    @Test
    public void everyAttributeGroupStartsOnItsFirstValueAndRefreshGoesBackThere() {
        // The Margherita with a second group whose first value costs 0.50 and whose last 1.50.
        JsonObject seed = seedItem("101").deepCopy();
        seed.getAsJsonArray("attributes").add(new Gson().fromJson("{\"name\":\"Teig\",\"attributesGroup\":["
                + "{\"id\":\"3\",\"name\":\"Teig\",\"value\":\"Normal\",\"price\":\"0.50\"},"
                + "{\"id\":\"4\",\"name\":\"Teig\",\"value\":\"Dünn\",\"price\":\"1.50\"}]}", JsonObject.class));
        View view = openAddToCart(null, new Gson().fromJson(seed, MenuCategoryListItemsVO.class), 1, false).getView();
        // 7.50 + 0.50, shown in whole euros.
        assertEquals("8g", ((TextView) view.findViewById(R.id.text_totalPrice)).getText().toString());

        // Picks the second size, then the refresh button must put every group back on its first
        // value.
        click(attributeGroup(view, 0).getChildAt(1));
        click(view.findViewById(R.id.image_refresh));
        assertTrue(checked(attributeGroup(view, 0), 0));
        assertFalse(checked(attributeGroup(view, 0), 1));
        // After the reset the total is again 7.50 + 0.50.
        assertEquals("8g", ((TextView) view.findViewById(R.id.text_totalPrice)).getText().toString());

        // Picking the second size and adding gives 10.50 = 10.00 for that size + 0.50 for
        // "Normal", the Teig group's untouched first value.
        click(attributeGroup(view, 0).getChildAt(1));
        click(view.findViewById(R.id.button_cart));
        SelectedMenuItemVO line = new DBCartAdapter(activity).getSelectedMenusToCart("1").get(0);
        assertEquals(10.50, line.getCalCVO().getTotalPrice(), 0.001);
        // The choices are stored as selected flags on the item's attribute values: group 0 value 1
        // and group 1 value 0.
        assertTrue(line.getMenuItem().getAttributes().get(0).getAttributesGroup().get(1).isSelected());
        assertTrue(line.getMenuItem().getAttributes().get(1).getAttributesGroup().get(0).isSelected());
    }

    @Test
    public void searchFindsItemsByKeywordAndSaysWhenNothingMatches() {
        click(activity.findViewById(R.id.frame_menu));
        // Waits for the menu, so the toolbar that has the search action is there.
        TestBackend.waitFor(() -> current() instanceof MenuCategoryFragment);
        // Fires the search options item as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        TestBackend.waitFor(() -> current() instanceof SearchItemFragment && current().getView() != null);
        View view = current().getView();
        EditText search = view.findViewById(R.id.text_search);
        ListView list = view.findViewById(R.id.list_menu_category_items_search);

        search.setText("salami");
        // Starts the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lowercase "salami" still finds "Pizza Salami", so the match ignores case.
        TestBackend.waitFor(() -> list.getAdapter().getCount() > 0);
        // Taps the only result, which opens the add-to-cart screen.
        assertEquals("[Pizza Salami]", rows(list, 0).toString());

        // Back from the item put in the cart, the rebuilt menu's cart shows the count.
        TestBackend.waitFor(() -> current() instanceof AddToCartFragment && current().getView() != null);
        // After adding, the app returns to the search screen, whose rebuilt toolbar is checked
        // next.
        click(current().getView().findViewById(R.id.button_cart));
        TestBackend.waitFor(() -> current() instanceof SearchItemFragment && current().getView() != null);
        View back = current().getView();
        // The count sits in the action view of the cart item in the fragment's own toolbar.
        View cart = ((Toolbar) back.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_view_cart).getActionView();
        assertEquals("1", ((TextView) cart.findViewById(R.id.cartCount)).getText().toString());

        EditText again = back.findViewById(R.id.text_search);
        ListView results = back.findViewById(R.id.list_menu_category_items_search);
        // "Sushi" matches no seed item.
        again.setText("Sushi");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A ProgressDialog is also an AlertDialog, so it is excluded; the wait holds until the
        // message dialog itself is showing.
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Sushi"));
        // An empty search leaves the list empty and opens no item.
        assertEquals(0, results.getAdapter().getCount());
        assertFalse(current() instanceof AddToCartFragment);
    }
}
