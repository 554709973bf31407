/*
 * Tests where FirstActivity sends each kind of artist, chosen by the stored Email. No Email leads
 * to login, an active artist goes to the product list, and a new artist or one without a currency
 * goes to the profile form. Blocked, deleted and unknown artists get popups or a toast. The tests
 * also cover the no-network snackbar after a connectivity broadcast, the crash handler restarting
 * at FirstActivity with a cleared task, and the memory helpers. Each test stores the Email through
 * startAs and follows the next started activity with AppHost.next.
 */
package com.app.acu.wrinkleartartistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.acu.wrinkleartartistapp.Controller.EditProfileActivity;
import com.app.acu.wrinkleartartistapp.Controller.LoginActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FirstActivityTest extends AppTest {

    @Test
    public void freshInstallOpensLogin() {
        AppHost.launch();
        // A fresh install has no Email stored, so launch goes straight to login.
        assertTrue(screen(AppHost.next(LoginActivity.class)).contains("Login"));
    }

    @Test
    public void activeArtistOpensProductListWithProfileAndCurrenciesStored() {
        startAs("active@artist.test");
        AppHost.next(ProductListActivity.class);
        assertEquals("P1001", prefs().getString("partnerID", ""));
        assertEquals("Ada Active", prefs().getString("profileName", ""));
        assertEquals("secret-P1001", prefs().getString("secret", ""));
        // Per-currency keys join the base name, a space, "of" and the code, as in conversion_price
        // ofEUR.
        assertEquals("€", prefs().getString("currency_symbol ofEUR", ""));
        assertEquals(0.92f, prefs().getFloat("conversion_price ofEUR", 0), 0.001);
        // This key is the email address itself, holding the value seeded for this artist.
        assertEquals("paypal", prefs().getString("active@artist.test", ""));
        assertTrue(FirstActivity.currencyArray.contains("GBP"));
    }

    @Test
    public void newArtistAndArtistWithoutCurrencyOpenEditProfile() {
        startAs("new@artist.test");
        AppHost.next(EditProfileActivity.class);
        // Two launches happen in one test; the second startAs overwrites Email before launching
        // again.
        startAs("nocurrency@artist.test");
        AppHost.next(EditProfileActivity.class);
    }

    @Test
    public void blockedAndDeletedArtistsGetTheirPopups() {
        Activity blocked = startAs("blocked@artist.test");
        waitFor(blocked, "Account Blocked");
        // The blocked popup offers Close, while the deleted one below leads back to login.
        assertTrue(screen(blocked).contains("Close"));

        Activity deleted = startAs("deleted@artist.test");
        waitFor(deleted, "Account Deleted");
        // Re-Login opens the login screen
        ShadowDialog.getLatestDialog().findViewById(R.id.closePopupBtn).performClick();
        AppHost.next(LoginActivity.class);
        // reloginOrNot is static, so the value the popup button set can still be read after the
        // screen has changed.
        assertEquals("relogin", FirstActivity.reloginOrNot);
    }

    @Test
    public void artistTheServerDoesNotKnowIsToldItFailed() {
        startAs("unknown@artist.test");
        assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("Something went wrong...Please try later!")));
    }

    @Test
    public void lostConnectionShowsTheSnackbar() {
        Activity first = AppHost.launch();
        Context app = RuntimeEnvironment.getApplication();
        // Setting no active network and then sending CONNECTIVITY_ACTION mimics the device losing
        // its connection; the snackbar appears in response to the broadcast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(first, "No internet!! Please check your internet connectivity...");
    }

    @Test
    public void uncaughtExceptionRestartsTheAppAtFirstActivity() {
        AppHost.launch();
        AppHost.next(LoginActivity.class);
        // The JVM-wide handler the app installed is called directly, as the runtime would call it
        // on a crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        Intent restart = AppHost.nextIntent();
        assertEquals(FirstActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the restart replaces the crashed task instead
        // of stacking on top of it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void memoryHelpersAnswerOnceStarted() {
        AppHost.launch();
        // Checked after a launch: used memory must be above zero and available memory must be
        // non-null.
        assertTrue(FirstActivity.getUsedMemorySize() > 0);
        assertNotNull(FirstActivity.getAvailableMemory());
    }
}
