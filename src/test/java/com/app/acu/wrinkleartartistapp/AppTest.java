/*
 * Base class for the app's Robolectric tests. Before each test it saves the JVM's
 * uncaught-exception handler, calls AppHost.startStubs, and resets AppHost.partnerApi, so every
 * test begins from the same seed data. After each test it restores that handler. Its static
 * helpers give subclasses one way in: startAs stores an Email and launches, screen and waitFor
 * read what an activity shows, dialog and click drive the latest AlertDialog, and get and
 * storedProfile read the partner API over HTTP, so a test can check what the app saved there.
 */
package com.app.acu.wrinkleartartistapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Starts the stand-ins with their seed data; each test starts the app itself. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void startStubs() throws Exception {
        // Captured before any activity runs, so this is the handler the JVM had before the app
        // installed its own.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        AppHost.startStubs();
        // The reset comes after startup, so products or links that an earlier test deleted or
        // added are back before this test runs.
        AppHost.partnerApi.reset();
    }

    @After
    public void restoreHandler() {
        // The activities install ExceptionHandler for the whole JVM
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    static SharedPreferences prefs() {
        // Every helper and test goes through this one file, so a key written by startAs or by a
        // test is the same key that later assertions read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /** Starts the app with this artist's Email stored, as after an earlier sign-in. */
    static Activity startAs(String email) {
        // commit writes synchronously, unlike apply, so the Email is stored before launch reads
        // it.
        prefs().edit().putString("Email", email).commit();
        return AppHost.launch();
    }

    static String screen(Activity activity) {
        return AppHost.screen(activity);
    }

    static void waitFor(Activity activity, String text) {
        // idleUntil returns false when the condition never held; the error then quotes the whole
        // screen text so the failure shows what was there instead.
        if (!AppHost.idleUntil(() -> screen(activity).contains(text))) {
            throw new AssertionError("'" + text + "' not on " + screen(activity));
        }
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The condition is true at once, so this is called only for the idling idleUntil does,
        // letting work posted by the click run before click returns.
        AppHost.idleUntil(() -> true);
    }

    /** What the stand-in answers, read as the app would. */
    static String get(String path) throws Exception {
        // try-with-resources closes the stream even if reading throws; the whole body is read and
        // decoded as UTF-8.
        try (InputStream in = new URL(AppHost.partnerApi.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static JSONObject storedProfile(String email) throws Exception {
        // The reply is parsed as one JSON object, so an answer that is not an object throws
        // JSONException and fails the test.
        return new JSONObject(get("api/partner/v1/Merchant_Partner/getPartnerProfile?email=" + email));
    }
}
