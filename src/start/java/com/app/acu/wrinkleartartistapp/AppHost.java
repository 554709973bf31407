package com.app.acu.wrinkleartartistapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.Auth0Stub;
import stubs.PartnerApiStub;

/**
 * Robolectric as the app's host: starts the stand-ins in stubs/ on this machine, launches the
 * manifest's launcher activity and starts each activity that the app asks for, as Android would.
 */
public class AppHost {
    public static PartnerApiStub partnerApi;
    public static Auth0Stub auth0;

    static {
        // The VM's name on a device: Retrofit then hands its callbacks to the main thread
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Starts the stand-ins once per JVM and points the app's settings at them. */
    public static synchronized void startStubs() throws IOException {
        if (partnerApi == null) {
            auth0 = new Auth0Stub(8091); // the port of the com_auth0_domain string
            partnerApi = new PartnerApiStub(Paths.get("stubs/partner-data.json"));
            System.setProperty("partner.api", partnerApi.url());
            System.setProperty("login.api", partnerApi.url());
        }
    }

    /** Runs the main looper until the condition holds or ten seconds have passed. */
    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 10000);
    }

    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The manifest's launcher activity, started as the launcher would. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits for the app to start an activity of the given class and starts it. */
    public static <T extends Activity> T next(Class<T> activityClass) {
        if (!idleUntil(() -> nextIntent() != null)) {
            throw new AssertionError("no activity started, expected " + activityClass.getSimpleName());
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(activityClass.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return activityClass.cast(start(intent));
    }

    /** Follows the app's own activities until it starts no more for a few seconds. */
    public static Activity follow(Activity current) {
        while (idleUntil(() -> nextIntent() != null, 3000)
                && nextIntent().getComponent().getPackageName().equals(current.getPackageName())) {
            current = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        return current;
    }

    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's name and the texts it shows, with those of a dialog over it. */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName() + ":");
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts.append(" [dialog]"));
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
