/*
 * start is meant for each test's setup. It keeps one ShopServer for the whole JVM, restores the
 * URL property and clears static UI state left by earlier tests. waitFor pumps Robolectric's main
 * looper so that answers posted from worker threads reach their callbacks.
 */
package com.almevio.app;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server once per JVM, points the app at it and waits for answers. */
public final class TestBackend {

    /**
     * Created on the first start call and then shared by every test class in the JVM; nothing here
     * stops it.
     */
    private static ShopServer server;

    private TestBackend() {
    }

    /** The running server, its state back at the seed, with the base-URL setting pointing at it. */
    public static synchronized ShopServer start() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        // Set again on every call, not only the first, so a test that pointed the property
        // elsewhere is undone by the next start.
        System.setProperty("takeaway.base.url", server.baseUrl());
        server.reset();
        // ButterKnife's click debouncing is a static flag that a posted task turns back on; a test
        // that ended before that task ran would leave every later click ignored.
        // Material's SnackbarManager is a static singleton too: a snackbar left current by the
        // last test would hold back the next test's first one.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null instance.
            enabled.setBoolean(null, true);
            Field snackbarManager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbarManager.setAccessible(true);
            snackbarManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of leaving that state
            // unreset.
            throw new AssertionError(e);
        }
        return server;
    }

    /** Lets the main looper run until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what is already posted to the main looper, such as callbacks handed over by
            // request threads; the sleep below gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
