/*
 * Covers the start of the app: the manifest's launcher activity opens BranchesActivity or
 * HomeActivity depending on the branches the server returns, then the dashboard's cards and the
 * drawer's branch switch. The fields are set up per test instance, so each test gets a fresh
 * server from TestBackend and changes its state JSON before launching. The start depends on timers
 * and network replies, so runUntil moves the looper clock forward in 100 ms steps while real time
 * passes, and follow builds the activity the previous one started, as the system would. The
 * error-page and upgrade cases idle for a fixed time and then check that no further activity was
 * started.
 */
package com.almevio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Fragments.DashboardFragment;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Views.BranchesActivity;
import com.almevio.app.Views.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher, the branch choice, and the home screen's dashboard and drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit creates a new instance for each test, so this runs once per test.
     */
    private final ShopServer server = TestBackend.start();
    private final MintRoomApplication app = (MintRoomApplication) RuntimeEnvironment.getApplication();

    /** Runs the looper with its timers, as the app's start needs, until the condition holds. */
    private static void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds: 30 s of looper time, with 10 ms of real sleep each so the server and
        // background threads can answer.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("condition not met", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Launches the app from the manifest's launcher intent. */
    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the test never names the start activity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one, then creates that one the way the system does. */
    private Activity follow(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent; getNextStartedActivity takes it
        // from the queue, so each started activity is followed only once.
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // Built with the same intent, so its extras reach the new activity.
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private JsonArray branches() {
        return server.state().getAsJsonArray("branches");
    }

    private static String title(Activity activity) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    @Test
    public void startWithOneBranchOpensItsDashboard() throws Exception {
        // Removing the second branch leaves one, so the start skips the branch list.
        branches().remove(1);
        Activity splash = launch();
        Activity home = follow(splash);
        assertTrue(home instanceof HomeActivity);
        // Back from the dashboard leaves the app instead of reopening it from the splash.
        assertTrue(splash.isFinishing());
        // Waits until branch 1's details have loaded.
        runUntil(() -> "1".equals(app.getBranchesViewVO().getId()));
        DashboardFragment dashboard = (DashboardFragment) ((HomeActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
        assertEquals("Pizzeria Beispiel Mitte", title(home));
        assertTrue(dashboard.getView().findViewById(R.id.frame_cool_locker).isShown());
        assertTrue(dashboard.getView().findViewById(R.id.icon_moncardo).isShown());
        // Branch 1 has two documents in the seed data.
        assertEquals(2, ((RecyclerView) dashboard.getView().findViewById(R.id.rViewPdf)).getAdapter().getItemCount());
        // The company puts its currency symbol on the right.
        assertEquals("€", SharedPrefrences.getString("company_currency_symbol_right"));
        // The unused left symbol is stored as an empty string.
        assertEquals("", SharedPrefrences.getString("company_currency_symbol_left"));
    }

    @Test
    public void companyDetailsWithoutSymbolOrUnreadableStillOpenTheDashboard() throws Exception {
        branches().remove(1);
        // Without a currency symbol the start still reaches HomeActivity and stores the currency
        // code "EUR".
        server.state().getAsJsonObject("company").remove("currency_symbol");
        assertTrue(follow(launch()) instanceof HomeActivity);
        assertEquals("EUR", SharedPrefrences.getString("currency_code"));

        // The company details become a plain string, and launching again still reaches
        // HomeActivity.
        server.state().addProperty("company", "nicht verfügbar");
        assertTrue(follow(launch()) instanceof HomeActivity);
    }

    @Test
    public void serverAnsweringWithAnErrorPageLeavesTheSplashOpen() throws Exception {
        // Port 0 picks a free port; every path answers 200 with an HTML page.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<html><body>Wartungsarbeiten</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        // Points the takeaway.base.url property at this server's API path before launching.
        System.setProperty("takeaway.base.url", "http://127.0.0.1:" + errorPage.getAddress().getPort() + "/manage/api/");
        try {
            Activity splash = launch();
            // 60 rounds give 6 s of looper time for the start to fail to move on.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertTrue(!splash.isFinishing());
        } finally {
            errorPage.stop(0);
        }
    }

    @Test
    public void dashboardCardsOpenTheirScreens() throws Exception {
        branches().remove(1);
        HomeActivity home = (HomeActivity) follow(launch());
        // A 0 stands for the first document row instead of a card id; screens[i] is the simple
        // class name that card must open.
        int[] cards = {R.id.frame_menu, R.id.frame_reviews, R.id.frame_contact, R.id.frame_cool_locker, 0};
        String[] screens = {"MenuCategoryFragment", "ReviewsFragment", "ContactUsFragment", "CheckCoolLockerTimeFragment", "ShowPdfFragment"};
        for (int i = 0; i < cards.length; i++) {
            View dashboard = home.getSupportFragmentManager().findFragmentById(R.id.content_frame_full).getView();
            View card = cards[i] != 0 ? dashboard.findViewById(cards[i]) : ((RecyclerView) dashboard.findViewById(R.id.rViewPdf)).getChildAt(0);
            card.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.content_frame_full).getClass().getSimpleName());
            // Going back returns to the dashboard, so the next round finds its cards again.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.findViewById(R.id.frame_gallery).performClick();
        // The gallery dialog's content holds a ViewPager once its images are there; it has 3
        // pages.
        runUntil(() -> ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ViewPager);
        ViewGroup gallery = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(3, ((ViewPager) gallery.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void startWithSeveralBranchesListsThemAndOpensTheTappedOpenOne() throws Exception {
        // Branch 3 is an open copy of branch 1 with a new id and name; branch 4 is a copy of it
        // without a status, giving four rows.
        JsonObject third = branches().get(0).getAsJsonObject().deepCopy();
        third.addProperty("id", "3");
        third.addProperty("name", "Pizzeria Beispiel Nord");
        branches().add(third);
        JsonObject noStatus = third.deepCopy();
        noStatus.addProperty("id", "4");
        noStatus.remove("status");
        branches().add(noStatus);
        Activity list = follow(launch());
        assertTrue(list instanceof BranchesActivity);
        RecyclerView rows = list.findViewById(R.id.recyclerView_branchesList);
        assertEquals(4, rows.getAdapter().getItemCount());
        // The second seed branch shows as closed, and tapping it starts nothing.
        TextView closedStatus = rows.getChildAt(1).findViewById(R.id.text_status);
        assertEquals(list.getString(R.string.close), closedStatus.getText().toString());
        rows.getChildAt(1).findViewById(R.id.relative_layout_branch).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // A row recycled from an open branch to one without a status shows it closed.
        RecyclerView.ViewHolder recycled = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(recycled, 0);
        rows.getAdapter().bindViewHolder(recycled, 3);
        assertEquals(list.getString(R.string.close), ((TextView) recycled.itemView.findViewById(R.id.text_status)).getText().toString());
        recycled.itemView.findViewById(R.id.relative_layout_branch).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // Row 2 is the copied open branch 3, which opens HomeActivity with branch id 3 and its
        // name as the title.
        rows.getChildAt(2).findViewById(R.id.relative_layout_branch).performClick();
        Activity home = follow(list);
        assertTrue(home instanceof HomeActivity);
        assertEquals(3, app.getBranchId());
        assertEquals("Pizzeria Beispiel Nord", title(home));
    }

    @Test
    public void serverAskingForAnUpgradeShowsTheUpdateScreen() throws Exception {
        // With min_app_version set to 3 the start shows a dialog with the update title and then
        // goes no further in 5 s of looper time.
        server.state().addProperty("min_app_version", 3);
        Activity splash = launch();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> title = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(title, splash.getString(R.string.home_update_title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void drawerBranchSwitchShowsTheOtherBranchsDashboard() throws Exception {
        // Marks branch 2 open so both branches are listed; the test opens branch 1, then switches
        // to branch 2 through the drawer, whose dashboard has no cool-locker card and no
        // documents.
        branches().get(1).getAsJsonObject().addProperty("status", "1");
        Activity list = follow(launch());
        RecyclerView rows = list.findViewById(R.id.recyclerView_branchesList);
        rows.getChildAt(0).findViewById(R.id.relative_layout_branch).performClick();
        HomeActivity home = (HomeActivity) follow(list);
        runUntil(() -> "1".equals(app.getBranchesViewVO().getId()));

        RecyclerView drawerBranches = home.findViewById(R.id.recycler_drawer_branches);
        drawerBranches.getChildAt(1).findViewById(R.id.relative_layout_branch).performClick();
        runUntil(() -> "2".equals(app.getBranchesViewVO().getId()));
        assertEquals(2, app.getBranchId());
        assertEquals("Pizzeria Beispiel Hafen", title(home));
        DashboardFragment dashboard = (DashboardFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
        assertTrue(!dashboard.getView().findViewById(R.id.frame_cool_locker).isShown());
        assertEquals(0, ((RecyclerView) dashboard.getView().findViewById(R.id.rViewPdf)).getAdapter().getItemCount());
    }
}
