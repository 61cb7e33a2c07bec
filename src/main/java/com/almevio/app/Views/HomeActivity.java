/*
 * Hosts the whole app in one activity. onCreate builds the drawer and shows the dashboard, and
 * every other screen goes through replaceFragment, which tags and back-stacks it under its class
 * name. Screens that need a user go through openWithLogin: it either opens the screen or pushes
 * LoginFragment carrying a pending-action code. After login or registration, onUserLogInSucceed
 * pops the login entries and replays that code through openPendingAction. Server calls pass this
 * activity as the listener, and the on...Listener methods parse each answer, then update
 * MintRoomApplication or navigate; shared state lives there and in SharedPrefrences.
 */
package com.almevio.app.Views;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.Adapter.BranchListAdapter;
import com.almevio.app.Adapter.DrawerItemCustomAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Dialog.DialogOffersList;
import com.almevio.app.Fragments.AboutUsFragment;
import com.almevio.app.Fragments.AddReviewFragment;
import com.almevio.app.Fragments.AddreesAddEditFragment;
import com.almevio.app.Fragments.AddressListFragment;
import com.almevio.app.Fragments.CartDetailsFragment;
import com.almevio.app.Fragments.CategoryDetailsFragment;
import com.almevio.app.Fragments.ChooseMoncardoFragment;
import com.almevio.app.Fragments.ConnectMoncardoFragment;
import com.almevio.app.Fragments.ContactUsFragment;
import com.almevio.app.Fragments.DashboardFragment;
import com.almevio.app.Fragments.ForgotFragment;
import com.almevio.app.Fragments.ForgotResetPasswordFragment;
import com.almevio.app.Fragments.LoginFragment;
import com.almevio.app.Fragments.MenuCategoryFragment;
import com.almevio.app.Fragments.OrdersFragment;
import com.almevio.app.Fragments.RegisterFragment;
import com.almevio.app.Fragments.ReviewsFragment;
import com.almevio.app.Fragments.SettingsFragment;
import com.almevio.app.Fragments.ShowMoncardoFragment;
import com.almevio.app.Fragments.ShowNotificationFragment;
import com.almevio.app.Fragments.ShowOffersFragment;
import com.almevio.app.Fragments.ShowPdfFragment;
import com.almevio.app.Fragments.UpdatePasswordFragment;
import com.almevio.app.Interfaces.IDestroyFragment;
import com.almevio.app.Interfaces.IHomeFragmentListener;
import com.almevio.app.Interfaces.ISelectedAddress;
import com.almevio.app.Models.DrawerModel;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.database.DBCartAdapter;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.models.Offers;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.AddressVO;
import takeaway.com.takeawaydomainframework.dao.BranchesViewVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListVO;
import takeaway.com.takeawaydomainframework.dao.OffersVO;

/**
 * Hosts every screen in content_frame_full, with the drawer of screens and branches. The
 * dashboard is the root; every other screen goes on the back stack.
 */
public class HomeActivity extends BaseActivity implements IHomeFragmentListener, Branches.IBranchView, Branches.ICheckCardExists, Offers.IOffersListner {

    private static final String URL = "https://login.shop-backend.example/manage/api/";
    DrawerLayout drawerLayout;
    /**
     * The name of each drawer row, in the order shown; the click handler switches on it.
     */
    final ArrayList<Integer> drawerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before the static token getters that loadBranchView calls from
        // navigateToDashboardFragment below.
        SharedPrefrences.init(this);
        // Assigned before navigateToDashboardFragment, which calls closeDrawer on it.
        drawerLayout = findViewById(R.id.drawer_layout);
        setUpDrawer();
        // Runs on every creation, so a recreated activity also starts again on the dashboard with
        // an empty back stack.
        navigateToDashboardFragment();
    }

    private MintRoomApplication app() {
        return (MintRoomApplication) getApplicationContext();
    }

    /**
     * Server requests get "it" for Italian and "de" for every other language.
     */
    private String language() {
        return new LocaleManager(this).getLanguage().equals("it") ? "it" : "de";
    }

    private void setUpDrawer() {
        drawerItems.add(R.string.home_drawer_home);
        drawerItems.add(R.string.home_drawer_menu);
        drawerItems.add(R.string.home_drawer_cart);
        drawerItems.add(R.string.home_drawer_promotions);
        drawerItems.add(R.string.home_drawer_vouchers);
        drawerItems.add(R.string.home_drawer_notifications);
        drawerItems.add(R.string.home_drawer_orders);
        drawerItems.add(R.string.home_drawer_reviews);
        // The card row exists only when the application reports status 1. Rows and clicks both
        // read drawerItems, so the positions after it shift consistently.
        if (app().getMoncardoStatus() == 1) {
            drawerItems.add(R.string.home_drawer_moncardo);
        }
        drawerItems.add(R.string.home_drawer_account);
        drawerItems.add(R.string.home_drawer_contact);
        drawerItems.add(R.string.home_drawer_about);
        ArrayList<DrawerModel> rows = new ArrayList<>();
        // Each string id is turned into text once, here, in the current locale; every row gets the
        // same placeholder icon.
        for (int name : drawerItems) {
            rows.add(new DrawerModel(R.drawable.placeholder, getString(name)));
        }
        ListView listDrawer = findViewById(R.id.list_drawer);
        listDrawer.setAdapter(new DrawerItemCustomAdapter(this, R.layout.row_drawer_item, rows));
        // The click turns the position back into its string id, so the switch in
        // onDrawerItemClicked keeps working whichever optional rows are present.
        listDrawer.setOnItemClickListener((parent, view, position, id) -> onDrawerItemClicked(drawerItems.get(position)));

        RecyclerView recyclerBranches = findViewById(R.id.recycler_drawer_branches);
        recyclerBranches.setLayoutManager(new LinearLayoutManager(this));
        // The list comes from the application's cached branches. The price_visible intent extra is
        // passed through, and is null when absent.
        recyclerBranches.setAdapter(new BranchListAdapter(this, app().getBranchesListVOArrayList(), getIntent().getStringExtra("price_visible")));
    }

    /**
     * Switches on the string resource id, not on the position. The drawer always closes first, and
     * an id with no matching case only closes it.
     */
    void onDrawerItemClicked(int name) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (name) {
            case R.string.home_drawer_home:
                navigateToDashboardFragment();
                break;
            case R.string.home_drawer_menu:
                replaceFragment(new MenuCategoryFragment());
                break;
            case R.string.home_drawer_cart:
                navigateToCartDetailsFragment();
                break;
            case R.string.home_drawer_promotions:
                replaceFragment(new ShowOffersFragment());
                break;
            case R.string.home_drawer_vouchers:
                // The vouchers row opens no screen by itself: requestOffers asks the server, and
                // onOffersCallListener shows the dialog.
                requestOffers();
                break;
            case R.string.home_drawer_notifications:
                openWithLogin(LoginFragment.LogInPendingAction.GO_TO_NOTIFICATION_LIST);
                break;
            case R.string.home_drawer_orders:
                openWithLogin(LoginFragment.LogInPendingAction.GO_TO_ORDERS);
                break;
            case R.string.home_drawer_reviews:
                replaceFragment(ReviewsFragment.newInstance());
                break;
            case R.string.home_drawer_moncardo:
                openWithLogin(LoginFragment.LogInPendingAction.GO_TO_MONCARDO);
                break;
            case R.string.home_drawer_account:
                openWithLogin(LoginFragment.LogInPendingAction.GO_TO_SETTINGS);
                break;
            case R.string.home_drawer_contact:
                replaceFragment(ContactUsFragment.newInstance());
                break;
            case R.string.home_drawer_about:
                replaceFragment(AboutUsFragment.newInstance());
                break;
        }
    }

    /**
     * Opens the screen the pending action names, or the login that opens it afterwards.
     */
    public void openWithLogin(int logInPendingAction) {
        // The stored login is read on every call, so a logout takes effect at once.
        if (isUserLoggedIn()) {
            openPendingAction(logInPendingAction);
        } else {
            // The code travels with LoginFragment and comes back through onUserLogInSucceed.
            replaceFragment(LoginFragment.newInstance(logInPendingAction));
        }
    }

    /**
     * Maps each pending-action code to its screen. A code with no case opens nothing, so after a
     * login the user just sees the screen that was under it.
     */
    private void openPendingAction(int logInPendingAction) {
        switch (logInPendingAction) {
            case LoginFragment.LogInPendingAction.GO_TO_SETTINGS:
                replaceFragment(SettingsFragment.newInstance());
                break;
            case LoginFragment.LogInPendingAction.CART_DETAILS_ORDER:
                // Login asked from the cart returns to that cart.
                if (!(currentFragment() instanceof CartDetailsFragment)) {
                    navigateToCartDetailsFragment();
                }
                break;
            case LoginFragment.LogInPendingAction.GO_TO_REVIEWS:
                replaceFragment(AddReviewFragment.newInstance());
                break;
            case LoginFragment.LogInPendingAction.GO_TO_ORDERS:
                navigateToOrdersFragment();
                break;
            case LoginFragment.LogInPendingAction.GO_TO_MONCARDO:
                checkMoncardo();
                break;
            case LoginFragment.LogInPendingAction.OPEN_TO_REVIEW_LIST:
                replaceFragment(ReviewsFragment.newInstance());
                break;
            case LoginFragment.LogInPendingAction.GO_TO_ADDRESS_LIST:
                AddressListFragment addressListFragment = AddressListFragment.newInstance();
                // The address list reports its pick back to the showing screen when that screen
                // implements ISelectedAddress; otherwise the field is not set here.
                if (currentFragment() instanceof ISelectedAddress) {
                    addressListFragment.iSelectedAddress = (ISelectedAddress) currentFragment();
                }
                replaceFragment(addressListFragment);
                break;
            case LoginFragment.LogInPendingAction.GO_TO_NOTIFICATION_LIST:
                replaceFragment(ShowNotificationFragment.newInstance());
                break;
        }
    }

    /**
     * Returns null until the first transaction into content_frame_full has run.
     */
    Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
    }

    /**
     * Shows the fragment in content_frame_full on top of the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        // The class name serves as both the tag and the back-stack name; onUserLogInSucceed relies
        // on this when it pops "LoginFragment" by name.
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame_full, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Empties the back stack and shows the dashboard of the branch now chosen, loading its view.
     */
    @Override
    public void navigateToDashboardFragment() {
        drawerLayout.closeDrawer(GravityCompat.START);
        // A null name with the inclusive flag empties the whole back stack at once. The dashboard
        // is then added without a back-stack entry, so it becomes the root.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame_full, new DashboardFragment(), "DashboardFragment")
                .commit();
        ((TextView) findViewById(R.id.text_drawer_title)).setText(DashboardFragment.nameTitle);
        // Every return to the dashboard reloads the chosen branch's view; the answer arrives later
        // in onIBranchViewListener.
        loadBranchView();
    }

    private void loadBranchView() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("branch_id", app().getBranchId());
            // This activity is the listener. The call returns before the answer arrives, so the
            // dashboard may draw before the application's branch view is updated.
            new TakeAWayServerRequest().getIBranchView(this, jsonObject, URL, Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language());
        } catch (Exception e) {
            // Errors while building the request are only logged, and the application keeps
            // whatever branch view it already had.
            e.printStackTrace();
        }
    }

    @Override
    public void onIBranchViewListener(String response) {
        try {
            BaseResponse<BranchesViewVO> baseResponse = JsonDataParser.getInternalParser(response, new TypeToken<BaseResponse<BranchesViewVO>>() {
            }.getType());
            // Only a status of 1 with data replaces the cached view; any other answer or a parse
            // error keeps the old one.
            if (baseResponse.getStatus() == 1 && baseResponse.getData() != null) {
                app().setBranchesViewVO(baseResponse.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the user's card: an existing card is shown, otherwise the choice to
     * connect or generate one.
     */
    void checkMoncardo() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Needs a stored login. checkMoncardo is reached only through openPendingAction, after
            // openWithLogin has found a user or after a successful login.
            jsonObject.put("user_id", "" + SharedPrefrences.getLoginData(this).getId());
            new TakeAWayServerRequest().checkCardExits(this, this, jsonObject, URL, Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onICheckCardExistsListener(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Status 1 means a card exists; any other status offers ChooseMoncardoFragment
            // instead.
            if (jsonObject.getInt("status") == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray accounts = data.optJSONArray("accounts");
                // Shows the first account's balance, for example "12.50" from
                // [{"balance":"12.50"}], or "0" when accounts is missing or empty.
                String balance = accounts != null && accounts.length() > 0 ? accounts.getJSONObject(0).getString("balance") : "0";
                navigateShowMoncardoScreen(data.getString("formatted_global_id"), data.getString("qrcode_uri"), balance, data.getString("id"));
            } else {
                replaceFragment(ChooseMoncardoFragment.newInstance());
            }
        } catch (Exception e) {
            // A body missing formatted_global_id, qrcode_uri or id throws, so nothing opens.
            e.printStackTrace();
        }
    }

    public void navigateToSubCategoriesFragment(ArrayList<MenuCategoryListVO> subCategories, int categoryId) {
        replaceFragment(MenuCategoryFragment.newSubCategories(subCategories, categoryId));
    }

    public void navigateToCategoryDetailsFragment(CategoryDetailsFragment categoryDetailsFragment) {
        replaceFragment(categoryDetailsFragment);
    }

    public void navigatePdfScreen(String name, String link, String type, String docLink) {
        // ShowPdfFragment.newInstance takes the link first and the name second, the reverse of
        // this method's parameters.
        replaceFragment(ShowPdfFragment.newInstance(link, name, type, docLink));
    }

    /**
     * Called after an item went into the cart: a short vibration, and the menus redraw their cart
     * count.
     */
    public void setValueInCartWithVibration() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator service may be missing, hence the null check.
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
        invalidateOptionsMenu();
    }

    public void setOrderData(String deliveryTimeForApi) {
        // Only the API form of the time is stored; the shown delivery_time is left as it is.
        app().setDeliveryTimeForApi(deliveryTimeForApi);
    }

    /**
     * Clears the chosen delivery time and slot once the order is placed or the user logs out.
     */
    public void deleteOrderWhenPlaced() {
        // Empty strings, not null, mark that nothing has been chosen.
        app().setDelivery_time("");
        app().setDeliveryTimeForApi("");
        app().setLocktec_slot_start_time("");
        app().setLocktec_slot_end_time("");
        invalidateOptionsMenu();
    }

    public boolean isUserLoggedIn() {
        LoginVO loginVO = SharedPrefrences.getLoginData(this);
        // A stored login without an id counts as logged out.
        return loginVO != null && loginVO.getId() != null;
    }

    /** The branch's offers, picked in DialogOffersList; the cart applies the pick when it opens. */
    void requestOffers() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("branch_id", "" + app().getBranchId());
            new TakeAWayServerRequest().getOffersList(this, this, jsonObject, URL, Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOffersCallListener(String response) {
        try {
            BaseResponse<ArrayList<OffersVO>> baseResponse = JsonDataParser.getInternalParser(response, new TypeToken<BaseResponse<ArrayList<OffersVO>>>() {
            }.getType());
            // A non-1 status, an empty list or a parse failure shows nothing, and the vouchers row
            // then has no visible effect.
            if (baseResponse.getStatus() == 1 && baseResponse.getData() != null && !baseResponse.getData().isEmpty()) {
                // The list is stored in the application before the dialog is built.
                app().setOffersVOArrayList(baseResponse.getData());
                DialogOffersList dialogOffersList = new DialogOffersList(this);
                dialogOffersList.setDialogResult(this::applyOffer);
                dialogOffersList.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyOffer(OffersVO offersVO) {
        // A new pick replaces the offer stored before.
        app().setOffersVO(offersVO);
    }

    @Override
    public int getNumberOfItemsInCart() {
        // Counts only the rows DBCartAdapter returns for the current branch id, so items in other
        // branches' carts are left out.
        return new DBCartAdapter(this).getSelectedMenusToCart(String.valueOf(app().getBranchId())).size();
    }

    @Override
    public void navigateConnectMoncardoScreen() {
        replaceFragment(ConnectMoncardoFragment.newInstance());
    }

    @Override
    public void navigateShowMoncardoScreen(String formattedGlobalId, String qrcodeUri, String balance, String cardId) {
        // Receives the values that onICheckCardExistsListener read from the server.
        replaceFragment(ShowMoncardoFragment.newInstance(formattedGlobalId, qrcodeUri, balance, cardId));
    }

    @Override
    public void navigateToAddReviewFragment() {
        // Adding a rating needs a user, so it goes through openWithLogin with GO_TO_REVIEWS.
        openWithLogin(LoginFragment.LogInPendingAction.GO_TO_REVIEWS);
    }

    @Override
    public void navigateToAddressAddEdit(IDestroyFragment caller, boolean isEdit, AddressVO address) {
        AddreesAddEditFragment fragment = AddreesAddEditFragment.newInstance();
        // The caller and the edit data are set as fields on the new screen before it is shown.
        fragment.iDestroyFragment = caller;
        fragment.isEdit = isEdit;
        fragment.addressVO = address;
        replaceFragment(fragment);
    }

    @Override
    public void navigateToCartDetailsFragment() {
        // Creates a new CartDetailsFragment each time and stacks it on top, even if a cart screen
        // is already further down.
        replaceFragment(new CartDetailsFragment());
    }

    @Override
    public void navigateToForgotFragment() {
        replaceFragment(ForgotFragment.newInstance());
    }

    @Override
    public void navigateToForgotResetPasswordFragment() {
        replaceFragment(ForgotResetPasswordFragment.newInstance());
    }

    @Override
    public void navigateToOrdersFragment() {
        replaceFragment(OrdersFragment.newInstance());
    }

    @Override
    public void navigateToRegisterFragment(int logInPendingAction) {
        // The pending action is passed on, so a new account leads to the same screen a login would
        // have opened.
        replaceFragment(RegisterFragment.newInstance(logInPendingAction));
    }

    @Override
    public void navigateToUpdatePasswordFragment() {
        replaceFragment(UpdatePasswordFragment.newInstance());
    }

    @Override
    public void onReviewAddedSuccessfully() {
        // Refreshes every ReviewsFragment currently added to the manager; if there is none,
        // nothing happens.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReviewsFragment) {
                ((ReviewsFragment) fragment).refreshReviewsList();
            }
        }
    }

    /**
     * Login (and the registration opened from it) leave the back stack, then the screen the
     * pending action names opens.
     */
    @Override
    public void onUserLogInSucceed(int logInPendingAction) {
        // Runs synchronously, so currentFragment() in openPendingAction already sees the screen
        // that was under the login, such as the cart for CART_DETAILS_ORDER. If no entry named
        // "LoginFragment" exists, nothing is popped.
        getSupportFragmentManager().popBackStackImmediate("LoginFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        openPendingAction(logInPendingAction);
    }

    @Override
    public void onUserRegistrationSucceed(int logInPendingAction) {
        // Registration ends exactly as a login does.
        onUserLogInSucceed(logInPendingAction);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On the dashboard the toolbar's home button opens the drawer; elsewhere it goes back.
        if (item.getItemId() == android.R.id.home && currentFragment() instanceof DashboardFragment) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (currentFragment() instanceof HomeBaseFragment && ((HomeBaseFragment) currentFragment()).onBackPressed()) {
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops the top screen. With only the dashboard left the count is 0, because the
            // dashboard was added without addToBackStack.
            super.onBackPressed();
        } else {
            // The splash stays below this activity, so leaving the dashboard closes the whole app.
            finishAffinity();
        }
    }
}
