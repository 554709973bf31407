/*
 * Drives the Auth0 web sign-in end to end. loginScreen registers an app that opens http links, and
 * signIn taps Login, reads the authorize URI from the started intent, and requests that page with
 * the chosen email as login_hint. It then hands the redirect's Location back to
 * WebAuthProvider.resume, as a browser returning to the app would. The tests follow where each
 * kind of artist lands and what is stored. They also check that a cancelled sign-in shows an error
 * toast, and that the install ID both activities return stays the same when their in-memory caches
 * are cleared.
 */
package com.app.acu.wrinkleartartistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.app.acu.wrinkleartartistapp.Controller.EditProfileActivity;
import com.app.acu.wrinkleartartistapp.Controller.LoginActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;
import com.auth0.android.provider.WebAuthProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class LoginTest extends AppTest {

    /** A fresh install's login screen, on a device with a browser app. */
    static LoginActivity loginScreen() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Resolving plain http VIEW intents to this entry makes a browser app appear installed on
        // the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        AppHost.launch();
        return AppHost.next(LoginActivity.class);
    }

    /** Taps Login and plays the browser: the person signs in with this email on the authorize page. */
    static void signIn(LoginActivity login, String email) throws Exception {
        login.findViewById(R.id.btnLogin).performClick();
        // Waits until the tap has started an activity, which is the browser intent carrying the
        // authorize URI.
        AppHost.idleUntil(() -> AppHost.nextIntent() != null);
        Uri authorize = AppHost.nextIntent().getParcelableExtra("com.auth0.android.EXTRA_AUTHORIZE_URI");
        // Appending login_hint picks the email that the authorize page signs in with.
        HttpURLConnection page = (HttpURLConnection) new URL(authorize + "&login_hint=" + email).openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read
        // directly.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Takes the browser intent off Robolectric's queue of started activities, so it is not the
        // next one the test reads.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // resume returns true only when the library takes the redirect as the result of its
        // pending sign-in.
        assertTrue(WebAuthProvider.resume(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))));
    }

    @Test
    public void newArtistSignsInAndRegisters() throws Exception {
        signIn(loginScreen(), "fresh@artist.test");
        AppHost.next(EditProfileActivity.class);
        assertEquals("fresh@artist.test", prefs().getString("Email", ""));
        // The partner ID the server created for the new artist must be the one the app stored.
        assertEquals(storedProfile("fresh@artist.test").getString("partnerID"), prefs().getString("partnerID", ""));
        // The default here is true, so a missing key would also fail; the flag must be stored as
        // false.
        assertFalse(prefs().getBoolean("isAlreadyExists", true));
    }

    @Test
    public void activeArtistSignsInToTheProductList() throws Exception {
        signIn(loginScreen(), "active@artist.test");
        AppHost.next(ProductListActivity.class);
        assertEquals("P1001", prefs().getString("partnerID", ""));
    }

    @Test
    public void blockedArtistGetsThePopup() throws Exception {
        LoginActivity login = loginScreen();
        signIn(login, "blocked@artist.test");
        waitFor(login, "You have been blocked");
    }

    @Test
    public void cancelledSignInShowsTheError() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.idleUntil(() -> AppHost.nextIntent() != null);
        // The person closes the browser: the app comes back without a result
        WebAuthProvider.resume(new Intent());
        // Any toast at all is awaited first; then its text must begin with "Error: ".
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    @Test
    public void installIdIsKeptAcrossProcesses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        newProcess();
        // The first call gives the ID. Later calls, made after the caches are cleared, must read
        // that same ID back rather than create a new one.
        String id = LoginActivity.id(context);
        newProcess();
        // FirstActivity is asked as well, so both classes must resolve to the same stored value.
        assertEquals(id, FirstActivity.id(context));
        newProcess();
        assertEquals(id, LoginActivity.id(context));
    }

    /** The ids cached in memory are gone, the stored one stays. */
    private static void newProcess() throws Exception {
        // Each class keeps its own static uniqueID, so each is cleared separately;
        // getDeclaredField throws if either class lacks the field.
        for (Class<?> owner : new Class<?>[]{LoginActivity.class, FirstActivity.class}) {
            java.lang.reflect.Field cache = owner.getDeclaredField("uniqueID");
            cache.setAccessible(true);
            // The receiver is null because the field is static.
            cache.set(null, null);
        }
    }
}
