/*
 * Walks the app screen by screen and saves what each one shows, with no assertions. It starts the
 * server and builds the launcher activity under Robolectric, then follows each activity that the
 * current one starts. For each activity the main looper is advanced in small steps. Whenever the
 * screen name changes or a new dialog opens, it settles further and draws the dialog's or the
 * activity's decor view into a numbered PNG. An activity is left once it starts another or nothing
 * new happens for five seconds, and the run ends when an activity starts nothing.
 */
package com.almevio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test of its own; run by name): starts the replacement server, launches
 * the app through the manifest's launcher intent, follows every activity the app starts, and for
 * each screen reached prints its name and saves a PNG under target/screens/. It stops when no new
 * screen comes for a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Counts captures across all activities, so file names get a rising two-digit prefix; the
     * third capture is written as 03-<screen>.png.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        ShopServer server = TestBackend.start();
        System.out.println("Replacement server: " + server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // Only the first activity comes from the launcher intent; each later pass takes the intent
        // the previous activity started, so the outer loop follows the app's own navigation.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Kept across activities so that a dialog already saved is not saved again when the next
        // activity's loop still sees it as the latest dialog.
        Dialog lastDialog = null;
        while (intent != null) {
            // setup() takes the activity through creation to a resumed, visible state before any
            // capture; asSubclass fails if the intent names a class that is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs the looper and its timers until the screen starts another or stays as it is.
            intent = null;
            String screen = null;
            long quietSince = System.currentTimeMillis();
            // quietSince is reset on every capture, so the five seconds count from the last change
            // rather than from launch.
            while (intent == null && System.currentTimeMillis() - quietSince < 5000) {
                // idleFor moves the looper's clock forward and runs delayed posts, while the real
                // sleep gives background threads time to deliver their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                String now = screenName(activity);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A capture happens on a new activity or fragment name, or on a different dialog
                // that is showing; a dismissed dialog does not count.
                if (!now.equals(screen) || (dialog != lastDialog && dialog != null && dialog.isShowing())) {
                    screen = now;
                    lastDialog = dialog;
                    quietSince = System.currentTimeMillis();
                    settle();
                    boolean showsDialog = dialog != null && dialog.isShowing();
                    // Only the dialog's own window is drawn when one is showing, and "-Dialog"
                    // keeps its file apart from the screen beneath, e.g. HomeActivity-Dialog.
                    save(showsDialog ? screen + "-Dialog" : screen, showsDialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
                }
                // A non-null intent ends this inner loop, and the outer loop then builds the
                // activity it names.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        server.stop();
        System.out.println("App start finished; screens in target/screens/");
    }

    /** The activity's name, with the fragment shown in its content frame if it has one. */
    private static String screenName(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (activity instanceof FragmentActivity) {
            // Only the fragment in content_frame_full is named, so changes elsewhere on the screen
            // do not trigger a new capture.
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame_full);
            if (fragment != null) {
                name += "-" + fragment.getClass().getSimpleName();
            }
        }
        return name;
    }

    /** Gives the screen's own requests a moment to answer before it is drawn. */
    private static void settle() throws InterruptedException {
        // Twenty rounds give 1 s of looper time (20 × 50 ms) and about 0.4 s of real waiting.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private void save(String screen, View decor) throws Exception {
        System.out.println("Screen: " + screen);
        // A view not yet laid out can report 0 width or height, and createBitmap rejects zero
        // sizes, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs simply returns false when the
        // folder already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter is incremented before formatting, so the first file is 01-HomeActivity.png
        // rather than 00-....
        File file = new File(dir, String.format("%02d-%s.png", ++shots, screen));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + file.getPath());
    }
}
