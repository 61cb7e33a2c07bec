/*
 * Exercises HomeActivity's other screens against TestBackend's server: reviews (list, add screen
 * and dialog), contact form, about us, order history with pull-to-refresh, paged notifications,
 * branch documents, the bonus card, and the push service's token store and notifications. setUp
 * fills MintRoomApplication and SharedPrefrences for open branch 1 and a logged-in user, builds
 * HomeActivity and waits for the dashboard, so each test starts there. Results are checked in two
 * places: on screen through the view, text and shows helpers, and in the server's JSON state,
 * where the app's requests have landed. Snackbars are found by searching the whole window's view
 * tree for their text.
 */
package com.almevio.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Dialog.DialogReviews;
import com.almevio.app.FCM.MyFirebaseMessagingServices;
import com.almevio.app.Fragments.AboutUsFragment;
import com.almevio.app.Fragments.AddReviewFragment;
import com.almevio.app.Fragments.ChooseMoncardoFragment;
import com.almevio.app.Fragments.ConnectMoncardoFragment;
import com.almevio.app.Fragments.ContactUsFragment;
import com.almevio.app.Fragments.DashboardFragment;
import com.almevio.app.Fragments.OrdersFragment;
import com.almevio.app.Fragments.ReviewsFragment;
import com.almevio.app.Fragments.ShowMoncardoFragment;
import com.almevio.app.Fragments.ShowNotificationFragment;
import com.almevio.app.Fragments.ShowPdfFragment;
import com.almevio.app.Models.DrawerModel;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.database.DBFireBaseAdapter;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import takeaway.com.takeawaydomainframework.dao.BranchesListVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews, contact, about us, order history, notifications, documents, bonus card and push, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    /**
     * Shared parser for the seed data and login JSON that setUp feeds to the app.
     */
    private final Gson gson = new Gson();
    private ShopServer server;
    private MintRoomApplication app;
    private HomeActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = (MintRoomApplication) RuntimeEnvironment.getApplication();
        // As SplashActivity leaves them for the open branch 1, logged in as the seed user.
        app.setBranchId(1);
        app.setMoncardoStatus(1);
        app.setPriceVisibleForHistory(1);
        String host = server.baseUrl().replace("/manage/api/", "");
        // Rewrites the relative "/files/" paths of the first branch's documents into absolute URLs
        // on the test server; the TypeToken keeps the list's element type, which the runtime type
        // would lose.
        app.setPdfFilesArrayList(gson.fromJson(server.state().getAsJsonArray("branches").get(0).getAsJsonObject().get("pdfFiles").toString()
                .replace("/files/", host + "/files/"), new TypeToken<ArrayList<BranchesListVO.PdfFiles>>() {
        }.getType()));
        // Initialised with the application before any value is saved.
        SharedPrefrences.init(app);
        // Right-hand currency symbol, which the order history shows as "17.50 €".
        SharedPrefrences.saveValue("company_currency_symbol_right", "€");
        // User id "1" is the one that reviews, contacts and bonus cards are matched on below;
        // name, email and mobile prefill the contact form.
        SharedPrefrences.saveLoginData(app, gson.fromJson("{\"id\":\"1\",\"firstname\":\"Max\",\"lastname\":\"Muster\",\"email\":\"kunde@example.com\",\"mobile\":\"01701234567\"}", LoginVO.class));
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("branchList", 0)).setup().get();
        // Waits until the branch details have loaded and the dashboard is showing.
        TestBackend.waitFor(() -> app.getBranchesViewVO() != null && current() instanceof DashboardFragment);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
    }

    /**
     * Searches only the current fragment's view, not the activity's drawer or other windows; the
     * type follows the caller's variable.
     */
    private <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only waits for the screen; it never navigates.
     */
    private void open(Class<? extends Fragment> screen) {
        TestBackend.waitFor(() -> screen.isInstance(current()) && current().getView() != null);
    }

    /** Taps the drawer row with this name. */
    private void drawer(int name) {
        // Compares each drawer entry's name with the string resource and taps every match; with no
        // match nothing is tapped and the following open() wait fails.
        ListView list = activity.findViewById(R.id.list_drawer);
        for (int i = 0; i < list.getCount(); i++) {
            if (((DrawerModel) list.getItemAtPosition(i)).name.equals(activity.getString(name))) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text contains the given substring.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private boolean snackbar(String text) {
        // Any TextView in the window with that text counts, not only a snackbar.
        return shows(activity.getWindow().getDecorView(), text);
    }

    private JsonArray state(String collection) {
        return server.state().getAsJsonArray(collection);
    }

    /**
     * First card of user "1", or null when the user has none, which the delete test relies on.
     */
    private JsonObject cardOfUser() {
        for (JsonElement e : state("moncardo_cards")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals("1")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void reviewsListShowsTheBranchsReviewsAndRating() {
        click(activity.findViewById(R.id.frame_reviews));
        open(ReviewsFragment.class);
        ListView list = view(R.id.list_review);
        // The adapter is set only once the reviews have arrived.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The header ends with the review count in brackets.
        assertTrue(text(R.id.text_totalReviews).endsWith("(2)"));
        assertEquals("4.5", text(R.id.text_rating_review_total));
        // Builds the first review's row detached; its comment line is hidden.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.text_reviewby)).getText().toString().startsWith("Von Jonas am 12.03.2025"));
        assertEquals(View.GONE, row.findViewById(R.id.text_comments_review).getVisibility());
    }

    @Test
    public void addReviewIsRefusedWithoutRatingAndSentWithIt() {
        click(activity.findViewById(R.id.frame_reviews));
        open(ReviewsFragment.class);
        activity.navigateToAddReviewFragment();
        open(AddReviewFragment.class);
        ((EditText) view(R.id.edittext_title)).setText("Prima");
        // Submitting without a star rating shows the error snackbar and sends nothing, so the
        // server still holds 2 reviews.
        click(view(R.id.button_submit));
        TestBackend.waitFor(() -> snackbar(activity.getString(R.string.error_star_rating)));
        assertEquals(2, state("reviews").size());

        ((RatingBar) view(R.id.ratingbar)).setRating(4);
        click(view(R.id.button_submit));
        // Success is shown in an AppCompat AlertDialog, written with its full name because
        // android.app.AlertDialog is imported too.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        JsonObject review = state("reviews").get(2).getAsJsonObject();
        assertEquals("1", review.get("user_id").getAsString());
        assertEquals("4.0", review.get("rating").getAsString());
        assertEquals("Prima", review.get("reviewSubject").getAsString());
        // Confirming returns to the review list.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Back on the list, refreshed with the new review; the add item is gone.
        open(ReviewsFragment.class);
        // The list is reloaded and now has the third review.
        TestBackend.waitFor(() -> ((ListView) view(R.id.list_review)).getAdapter() != null && ((ListView) view(R.id.list_review)).getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // After this user's review the add action is hidden.
        assertFalse(((Toolbar) view(R.id.toolbar)).getMenu().findItem(R.id.action_add_review).isVisible());
    }

    @Test
    public void reviewDialogClosesOnTheServersThanks() {
        DialogReviews dialog = new DialogReviews(activity);
        // A one-element array lets the lambda set the flag, as a captured local must stay
        // effectively final.
        boolean[] finished = {false};
        dialog.setDialogResult(() -> finished[0] = true);
        dialog.show();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(5);
        ((EditText) dialog.findViewById(R.id.edittext_subject)).setText("Super");
        ((EditText) dialog.findViewById(R.id.edittext_comments)).setText("Alles bestens");
        click(dialog.findViewById(R.id.button_submit_review));
        // The result callback runs only after the server's answer; by then the dialog is closed
        // and the review is stored.
        TestBackend.waitFor(() -> finished[0]);
        assertFalse(dialog.isShowing());
        assertEquals(3, state("reviews").size());
    }

    @Test
    public void contactIsRefusedWithoutMessageAndSentWithIt() {
        click(activity.findViewById(R.id.frame_contact));
        open(ContactUsFragment.class);
        // Name and email are prefilled from the saved login.
        assertEquals("Max Muster", text(R.id.edittext_youname));
        assertEquals("kunde@example.com", text(R.id.edittext_email));
        ((EditText) view(R.id.edittext_subject)).setText("Frage");
        click(view(R.id.button_submit_contact));
        // A subject without a message is refused with the err_message snackbar.
        TestBackend.waitFor(() -> snackbar(activity.getString(R.string.err_message)));

        ((EditText) view(R.id.edittext_message)).setText("Haben Sie glutenfreie Pizza?");
        click(view(R.id.button_submit_contact));
        // Sending returns to the dashboard; the stored message carries the login's mobile, which
        // was never typed.
        open(DashboardFragment.class);
        JsonObject message = state("contacts").get(0).getAsJsonObject();
        assertEquals("Haben Sie glutenfreie Pizza?", message.get("message").getAsString());
        assertEquals("01701234567", message.get("mobile").getAsString());
    }

    @Test
    public void aboutUsShowsTheCompanysText() {
        drawer(R.string.home_drawer_about);
        open(AboutUsFragment.class);
        // Waits until the text from the server has arrived.
        TestBackend.waitFor(() -> text(R.id.txtConten).contains("Steinofen"));
    }

    @Test
    public void orderHistoryListsTheUsersOrdersAndRefreshesOnPull() throws Exception {
        drawer(R.string.home_drawer_orders);
        open(OrdersFragment.class);
        ListView list = view(R.id.list_history);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("BE-1001", ((TextView) row.findViewById(R.id.text_order_number)).getText().toString());
        // The total uses the right-hand currency symbol saved in setUp.
        assertEquals("17.50 €", ((TextView) row.findViewById(R.id.text_order_total)).getText().toString());

        // A copy of the first order with a new id and number, added to the server's state so that
        // the next load returns two orders.
        JsonObject order = state("orders").get(0).getAsJsonObject().deepCopy();
        order.addProperty("id", "2");
        order.addProperty("order_number", "BE-1002");
        state("orders").add(order);
        SwipeRefreshLayout swipe = view(R.id.swipe_refresh);
        // Reads the layout's private listener field so the test can fire the same refresh a pull
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, so the wait below sees the fragment turn it off after
        // reloading.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2 && !swipe.isRefreshing());
        // The order added last comes first in the list.
        assertEquals("BE-1002", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_order_number)).getText().toString());
    }

    @Test
    public void notificationsLoadPageByPageAndClearTheUnreadCount() {
        // Seven unread; opening the screen must reset the count to 0.
        app.setNotificationCount(7);
        drawer(R.string.home_drawer_notifications);
        open(ShowNotificationFragment.class);
        assertEquals(0, app.getNotificationCount());
        RecyclerView list = view(R.id.rViewNotifications);
        // The first page holds at least 5; scrolling far down loads the next page, up to all 7.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() >= 5);
        list.scrollBy(0, 10000);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Creates and binds a holder for row 0 directly, independent of the list's layout.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertTrue(shows(first.itemView, "Wie hat es Ihnen geschmeckt?"));
        // Loading the notifications has marked every one read on the server.
        for (JsonElement e : state("notifications")) {
            assertEquals("1", e.getAsJsonObject().get("is_read").getAsString());
        }

        // An answer that is no JSON (an error page) still ends the pull's spinner.
        SwipeRefreshLayout swipe = view(R.id.swipe_layout);
        swipe.setRefreshing(true);
        ((ShowNotificationFragment) current()).onINotificationListListener("<html>Fehler</html>");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pdfDocumentIsDownloadedAndShown() throws Exception {
        RecyclerView pdfs = activity.findViewById(R.id.rViewPdf);
        // Waits until the first document row has a view holder to tap.
        TestBackend.waitFor(() -> pdfs.findViewHolderForAdapterPosition(0) != null);
        click(pdfs.findViewHolderForAdapterPosition(0).itemView);
        open(ShowPdfFragment.class);
        assertEquals("Speisekarte", activity.getSupportActionBar().getTitle().toString());
        // Downloaded under its name, then handed to the PDF view (which cannot render here: no pdfium).
        File file = new File(activity.getFilesDir(), "PdfFiles/Speisekarte");
        // The latest dialog is the download's progress, which closes when the file is saved.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // ISO_8859_1 maps every byte to one char, so the binary file decodes without errors before
        // the "%PDF" header is checked.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertEquals(View.VISIBLE, view(R.id.cardPdf).getVisibility());
        assertEquals(View.GONE, view(R.id.mBigImage).getVisibility());
    }

    @Test
    public void leavingADocumentWhileItDownloadsCancelsTheDownload() throws Exception {
        // A server that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 picks a free port; with a backlog of 1 the connection is accepted but no
            // answer ever comes, so the download stays pending.
            activity.replaceFragment(ShowPdfFragment.newInstance("", "Langsam", "pdf", "http://127.0.0.1:" + silent.getLocalPort() + "/files/langsam.pdf"));
            open(ShowPdfFragment.class);
            // A progress dialog is showing while the download waits.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog && shown.isShowing()));
            // Going back must dismiss that progress dialog.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(shown -> shown instanceof ProgressDialog && shown.isShowing()));
        }
    }

    @Test
    public void imageDocumentIsShownInTheImageView() {
        RecyclerView pdfs = activity.findViewById(R.id.rViewPdf);
        // The dashboard scrolls as a whole: every document of the branch has its row laid out.
        TestBackend.waitFor(() -> pdfs.getChildCount() > 0);
        // Child count equal to item count proves every row was laid out.
        assertEquals(pdfs.getAdapter().getItemCount(), pdfs.getChildCount());
        // The second row is the image document named "Flyer".
        click(pdfs.findViewHolderForAdapterPosition(1).itemView);
        open(ShowPdfFragment.class);
        assertEquals("Flyer", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, view(R.id.mBigImage).getVisibility());
        assertEquals(View.GONE, view(R.id.cardPdf).getVisibility());
    }

    @Test
    public void bonusCardIsCreatedAndShown() {
        click(activity.findViewById(R.id.icon_moncardo));
        open(ChooseMoncardoFragment.class);
        // Creating a card stores it on the server for user "1"; its formatted_global_id is what
        // the screen shows.
        click(view(R.id.btnGenerateCard));
        open(ShowMoncardoFragment.class);
        JsonObject card = cardOfUser();
        assertEquals(card.get("formatted_global_id").getAsString(), text(R.id.tvGlobalID));
        // A new card starts with 0 points.
        assertEquals("Deine Punkte: 0 P*", text(R.id.tvCardPoint));
    }

    @Test
    public void bonusCardIsConnectedShownWithPointsAndDeleted() {
        click(activity.findViewById(R.id.icon_moncardo));
        open(ChooseMoncardoFragment.class);
        click(view(R.id.btnConnectCard));
        open(ConnectMoncardoFragment.class);
        ((EditText) view(R.id.edittext_card_number)).setText("9276000100000501");
        click(view(R.id.btnAddBonusCard));
        open(ShowMoncardoFragment.class);
        assertEquals("9276 0001 0000 0501", text(R.id.tvGlobalID));
        assertEquals("Deine Punkte: 120 P*", text(R.id.tvCardPoint));

        click(view(R.id.btnDeleteCard));
        // Deleting asks for confirmation in an AlertDialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        open(DashboardFragment.class);
        // After confirmation the user's card is gone from the server.
        assertNull(cardOfUser());
    }

    @Test
    public void pushTokenIsStoredAndAMessageShowsANotification() {
        MyFirebaseMessagingServices service = Robolectric.setupService(MyFirebaseMessagingServices.class);
        // Two tokens in turn leave one row holding the later token, so a new token replaces the
        // old one.
        service.onNewToken("token-1");
        service.onNewToken("token-2");
        DBFireBaseAdapter db = new DBFireBaseAdapter(app);
        // try-with-resources closes the cursor before the database is closed.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT token FROM fcm_token", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("token-2", c.getString(0));
        }
        db.close();

        // A data message with a "message" key must post a notification with that text on
        // my_channel_01 and a content intent.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("message", "Ihre Bestellung ist unterwegs.").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ihre Bestellung ist unterwegs.", shadowOf(notification).getContentText().toString());
        assertEquals("my_channel_01", notification.getChannelId());
        assertNotNull(notification.contentIntent);
    }
}
