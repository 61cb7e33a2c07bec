package com.almevio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Fragments.AboutUsFragment;
import com.almevio.app.Fragments.ForgotFragment;
import com.almevio.app.Fragments.ForgotResetPasswordFragment;
import com.almevio.app.Fragments.LoginFragment;
import com.almevio.app.Fragments.OrdersFragment;
import com.almevio.app.Fragments.RegisterFragment;
import com.almevio.app.Fragments.SettingsFragment;
import com.almevio.app.Fragments.UpdatePasswordFragment;
import com.almevio.app.Models.DrawerModel;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;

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
import takeaway.com.takeawaydomainframework.dao.LoginVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, forgot/reset and update password, profile, logout and account deletion, from the drawer against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The backend for this test; its state() JSON is read directly to prove what a request changed
     * or that nothing was sent.
     */
    private ShopServer server;
    private HomeActivity activity;

    /**
     * Sets the branch id before building the activity, because setup() runs its create, start and
     * resume at once and those already see the application's branch.
     */
    @Before
    public void setUp() {
        server = TestBackend.start();
        ((MintRoomApplication) RuntimeEnvironment.getApplication()).setBranchId(1);
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("branchList", 0)).setup().get();
    }

    /**
     * Every screen of these flows lands in content_frame_full, so this is the screen being shown;
     * it is null before any fragment has been placed there.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
    }

    /**
     * Throws a NullPointerException when the fragment has no view yet, which is why the tests wait
     * for a screen before touching its views.
     */
    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * performClick() only posts much of the resulting work, such as fragment transactions, dialogs
     * and snackbars; idling the main looper runs it before the next assertion.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickId(int id) {
        click(view(id));
    }

    /**
     * Waits for both the type and a created view, because the fragment is attached before
     * onCreateView has run and view() would fail in between.
     */
    private void waitForScreen(Class<? extends Fragment> screen) {
        TestBackend.waitFor(() -> screen.isInstance(current()) && current().getView() != null);
    }

    /** The text of the snackbar shown last, after the one before it has gone. */
    private String snackbar() {
        // Advances the main looper's clock by 600 ms each call, so inside a waitFor every poll
        // also moves time on. It then walks the whole decor view and takes the last snackbar_text
        // found in traversal order, or null when there is none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ArrayList<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    /**
     * Depth-first pre-order walk: a view is checked before its children, so views added later
     * under the same parent come later in found.
     */
    private static void collect(View view, ArrayList<View> found) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Linear search of the server's users array by exact email; a null result is what the tests
     * use to prove an account was never created or has been deleted. Every entry must have an
     * email, or getAsString() fails.
     */
    private JsonObject user(String email) {
        for (JsonElement e : server.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("email").getAsString().equals(email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The drawer's account entry: the login (pending action: settings) while nobody is logged in. */
    private void openAccount() {
        ListView drawer = activity.findViewById(R.id.list_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((DrawerModel) drawer.getAdapter().getItem(i)).name.equals(activity.getString(R.string.home_drawer_account))) {
                drawer.performItemClick(null, i, i);
            }
        }
        waitForScreen(LoginFragment.class);
    }

    /**
     * Types and taps without waiting; the caller decides whether to wait for a next screen or for
     * a snackbar, since a refusal and a server answer look the same here.
     */
    private void logIn(String email, String password) {
        type(R.id.edittext_username_login, email);
        type(R.id.edittext_password_login, password);
        clickId(R.id.button_login);
    }

    /**
     * Uses the backend's seed account; the profile it opens belongs to user id 1, Max Muster, with
     * mobile 01701234567.
     */
    private SettingsFragment logInToProfile() {
        openAccount();
        logIn("kunde@example.com", "passwort1");
        waitForScreen(SettingsFragment.class);
        return (SettingsFragment) current();
    }

    /**
     * Reads the latest platform AlertDialog through ShadowAlertDialog; the androidx dialogs of the
     * forgot flow are not tracked there and are fetched through ShadowDialog instead.
     */
    private void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * After a successful login both the stored LoginVO and the auth token are set, and the token
     * must be a key in the server's tokens object mapping to user id "1".
     */
    @Test
    public void loginStoresLoginAndTokenAndOpensThePendingScreen() {
        openAccount();
        logIn("kunde@example.com", "passwort1");
        waitForScreen(SettingsFragment.class);
        LoginVO login = SharedPrefrences.getLoginData(activity);
        assertEquals("1", login.getId());
        assertEquals("kunde@example.com", login.getEmail());
        String token = SharedPrefrences.getAuthToken();
        // get(token) returns null for an unknown token, so this line also fails if the app stored
        // a token the server never issued.
        assertEquals("1", server.state().getAsJsonObject("tokens").get(token).getAsString());
        // the login left the back stack: back goes to the dashboard
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * The server's error text reaches the snackbar word for word, the login screen stays, and no
     * login data is stored.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        openAccount();
        logIn("kunde@example.com", "falsch123");
        // The answer arrives asynchronously, so the snackbar is polled rather than read once.
        TestBackend.waitFor(() -> "E-Mail-Adresse oder Passwort ist falsch.".equals(snackbar()));
        assertTrue(current() instanceof LoginFragment);
        assertNull(SharedPrefrences.getLoginData(activity));
    }

    /**
     * Opening the privacy page from the registration form and returning must keep what was typed,
     * and registering is refused until the terms box is checked. After acceptance the server holds
     * the new user with the password as typed, the stored login carries the server's id, and the
     * profile shows the first name.
     */
    @Test
    public void registrationWithPrivacyPageAndTermsBox() {
        openAccount();
        clickId(R.id.text_new_register);
        waitForScreen(RegisterFragment.class);
        type(R.id.edittext_firstname, "Erika");
        clickId(R.id.tv_privacy_policy);
        waitForScreen(AboutUsFragment.class);
        WebView page = (WebView) view(R.id.webview);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The WebView's last loaded URL must be exactly Utils.PRIVACY_POLICY_URL.
        assertEquals(Utils.PRIVACY_POLICY_URL, shadowOf(page).getLastLoadedUrl());
        // One title: the page's own "Datenschutz", none from the action bar.
        assertEquals("", activity.getSupportActionBar().getTitle().toString());
        activity.onBackPressed();
        waitForScreen(RegisterFragment.class);
        assertEquals("Erika", ((EditText) view(R.id.edittext_firstname)).getText().toString());

        type(R.id.edittext_lastname, "Probe");
        type(R.id.edittext_mobile, "01761234567");
        type(R.id.edittext_email, "erika@example.com");
        type(R.id.edittext_password, "geheim1");
        type(R.id.edittext_confirmPass, "geheim1");
        clickId(R.id.button_create_account);
        // Read without waiting, because the unchecked terms box is refused inside the click,
        // before any request; user() returning null proves nothing was sent.
        assertEquals(activity.getString(R.string.data_poli), snackbar());
        assertNull(user("erika@example.com"));

        ((CheckBox) view(R.id.check_box_terms)).setChecked(true);
        clickId(R.id.button_create_account);
        waitForScreen(SettingsFragment.class);
        JsonObject user = user("erika@example.com");
        // The backend keeps the password as the plain string sent, so the test can compare it with
        // what was typed.
        assertEquals("geheim1", user.get("password").getAsString());
        assertEquals(user.get("id").getAsString(), SharedPrefrences.getLoginData(activity).getId());
        assertEquals("Erika", ((EditText) view(R.id.edittext_f_name_setting)).getText().toString());

        // The privacy page as the system recreates it: the empty constructor, then its saved arguments.
        Fragment recreated = activity.getSupportFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(), AboutUsFragment.class.getName());
        recreated.setArguments(new AboutUsFragment(true).getArguments());
        activity.replaceFragment(recreated);
        waitForScreen(AboutUsFragment.class);
        assertEquals(View.VISIBLE, view(R.id.webview).getVisibility());
    }

    /**
     * A login name without an address is sent as it is and refused by the server, whereas
     * refusalsBeforeSending shows the login screen refusing it locally. A valid address produces a
     * confirm dialog leading to the reset screen. The code typed there is read from the server's
     * reset_code for the user, and after the reset the old password fails while the new one logs
     * in.
     */
    @Test
    public void forgotThenResetWithTheCodeThenLoginWithTheNewPassword() {
        openAccount();
        clickId(R.id.text_forgotPassword);
        waitForScreen(ForgotFragment.class);
        // A login name is sent as it is, and the server answers.
        type(R.id.edittext_username_forgot, "kunde");
        clickId(R.id.button_forgot);
        TestBackend.waitFor(() -> "Zu dieser E-Mail-Adresse gibt es kein Konto.".equals(snackbar()));
        type(R.id.edittext_username_forgot, "kunde@example.com");
        clickId(R.id.button_forgot);
        // This dialog is an androidx AlertDialog, so it is found through ShadowDialog;
        // ShadowAlertDialog tracks only the platform class.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForScreen(ForgotResetPasswordFragment.class);

        type(R.id.edittext_otp, user("kunde@example.com").get("reset_code").getAsString());
        type(R.id.edittext_new_password, "neuespw1");
        type(R.id.edittext_confirm_passwoord, "neuespw1");
        click(view(R.id.button_submit));
        // isShowing() is checked too, because until the reset answer arrives the latest dialog is
        // still the earlier, dismissed one from the forgot step, which is of the same class.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForScreen(LoginFragment.class);

        logIn("kunde@example.com", "passwort1");
        // The old password is now refused with the same message as in
        // wrongPasswordShowsTheServersMessage.
        TestBackend.waitFor(() -> "E-Mail-Adresse oder Passwort ist falsch.".equals(snackbar()));
        logIn("kunde@example.com", "neuespw1");
        waitForScreen(SettingsFragment.class);
        assertEquals("1", SharedPrefrences.getLoginData(activity).getId());
    }

    /**
     * The change goes to the server, which then holds passwort2, and the app returns to the
     * profile with a confirming snackbar.
     */
    @Test
    public void updatePasswordFromTheProfile() {
        logInToProfile();
        clickId(R.id.button_update_passwordSettings);
        waitForScreen(UpdatePasswordFragment.class);
        type(R.id.edittext_old_password, "passwort1");
        type(R.id.edittext_new_password, "passwort2");
        type(R.id.edittext_confirm_passwoord, "passwort2");
        clickId(R.id.button_update_password);
        waitForScreen(SettingsFragment.class);
        assertEquals("passwort2", user("kunde@example.com").get("password").getAsString());
        assertEquals("Ihr Passwort wurde geändert.", snackbar());
    }

    /**
     * The profile fields come filled from the seed user and disabled. One tap on the edit icon
     * enables them, a second tap on the same icon saves, and afterwards the server, the stored
     * login and the disabled fields must all agree. The history button then leads to the orders
     * screen.
     */
    @Test
    public void profileShowsTheStoredUserEditsAndSaves() {
        logInToProfile();
        assertEquals("Max", ((EditText) view(R.id.edittext_f_name_setting)).getText().toString());
        assertEquals("Muster", ((EditText) view(R.id.edittext_Lname_setting)).getText().toString());
        assertEquals("kunde@example.com", ((EditText) view(R.id.edittext_email_setting)).getText().toString());
        assertEquals("01701234567", ((EditText) view(R.id.edittext_phone_setting)).getText().toString());
        assertFalse(view(R.id.edittext_f_name_setting).isEnabled());

        // The same image_editSettings view both enables editing and, on the next tap, saves.
        clickId(R.id.image_editSettings);
        assertTrue(view(R.id.edittext_f_name_setting).isEnabled());
        type(R.id.edittext_f_name_setting, "Moritz");
        type(R.id.edittext_phone_setting, "01709999999");
        clickId(R.id.image_editSettings);
        TestBackend.waitFor(() -> "Ihre Daten wurden gespeichert.".equals(snackbar()));
        assertEquals("Moritz", user("kunde@example.com").get("firstname").getAsString());
        assertEquals("01709999999", user("kunde@example.com").get("mobile").getAsString());
        assertEquals("Moritz", SharedPrefrences.getLoginData(activity).getFirstname());
        assertFalse(view(R.id.edittext_f_name_setting).isEnabled());

        clickId(R.id.button_history);
        waitForScreen(OrdersFragment.class);
    }

    /**
     * Logout needs the confirm dialog; afterwards the token is an empty string rather than null
     * and the server's tokens object is empty.
     */
    @Test
    public void logoutAfterTheConfirmDialog() {
        logInToProfile();
        clickId(R.id.button_logout);
        confirm();
        TestBackend.waitFor(() -> !(current() instanceof SettingsFragment));
        assertEquals("", SharedPrefrences.getAuthToken());
        // Unlike before any login, where getLoginData returns null, after logout it returns an
        // object whose id is null, so the id is what is checked.
        assertNull(SharedPrefrences.getLoginData(activity).getId());
        assertEquals(0, server.state().getAsJsonObject("tokens").size());
        assertEquals("Sie wurden abgemeldet.", snackbar());
    }

    /**
     * Deletion confirms with a toast instead of a snackbar. The wait combines both effects, the
     * user gone from the server and the profile left, because either can come first.
     */
    @Test
    public void accountDeletionAfterTheConfirmDialog() {
        logInToProfile();
        clickId(R.id.text_delete_account);
        confirm();
        TestBackend.waitFor(() -> user("kunde@example.com") == null && !(current() instanceof SettingsFragment));
        assertEquals("Ihr Konto wurde gelöscht.", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPrefrences.getAuthToken());
        assertNull(SharedPrefrences.getLoginData(activity).getId());
    }

    /**
     * Each refusal must happen in the app before any request: an empty email, a value that is not
     * an address, a short password, mismatched passwords on registration and on reset. The server
     * state checked at the end proves none of them was sent.
     */
    @Test
    public void refusalsBeforeSending() {
        openAccount();
        logIn("", "passwort1");
        assertEquals(activity.getString(R.string.error_email_blank), snackbar());
        // The same value "kunde" that the forgot screen sends to the server is refused here
        // locally with error_email.
        logIn("kunde", "passwort1");
        assertEquals(activity.getString(R.string.error_email), snackbar());

        clickId(R.id.text_new_register);
        waitForScreen(RegisterFragment.class);
        type(R.id.edittext_firstname, "Erika");
        type(R.id.edittext_lastname, "Probe");
        type(R.id.edittext_mobile, "01761234567");
        type(R.id.edittext_email, "erika@example.com");
        // "kurz" has 4 characters; at this point the terms box is unchecked and the confirm field
        // empty, yet error_password_length appears, so length is checked before the terms and the
        // match.
        type(R.id.edittext_password, "kurz");
        clickId(R.id.button_create_account);
        assertEquals(activity.getString(R.string.error_password_length), snackbar());
        type(R.id.edittext_password, "geheim1");
        type(R.id.edittext_confirmPass, "geheim2");
        ((CheckBox) view(R.id.check_box_terms)).setChecked(true);
        clickId(R.id.button_create_account);
        assertEquals(activity.getString(R.string.error_password_match), snackbar());

        // Opens the reset screen directly, without a forgot request, so the mismatch check is
        // tested on its own.
        activity.navigateToForgotResetPasswordFragment();
        waitForScreen(ForgotResetPasswordFragment.class);
        type(R.id.edittext_otp, "123456");
        type(R.id.edittext_new_password, "neuespw1");
        type(R.id.edittext_confirm_passwoord, "neuespw2");
        click(view(R.id.button_submit));
        assertEquals(activity.getString(R.string.error_confirm_password_not_matched), snackbar());

        // nothing reached the server
        assertEquals(1, server.state().getAsJsonArray("users").size());
        assertEquals(0, server.state().getAsJsonObject("tokens").size());
        assertEquals("passwort1", user("kunde@example.com").get("password").getAsString());
    }
}
