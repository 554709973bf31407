/*
 * Tests the Settings screen, reached from the active artist's product list menu. openSettings
 * waits for ada.studio, one of the artist's stored links, so the profile and links are loaded
 * before any test reads them. Links are added through two dialogs, a site chooser and a text
 * prompt, and edited or deleted through icons in each link's row. Each change is checked both on
 * screen and in what the partner API stores. The last tests cover logout, which empties the
 * preferences, and updateScreenStatus, which stores a flag locally only when the server accepts
 * it.
 */
package com.app.acu.wrinkleartartistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.acu.wrinkleartartistapp.Controller.LoginActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;
import com.app.acu.wrinkleartartistapp.Controller.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /** An active artist's Settings, opened from the product list's menu. */
    static SettingsActivity openSettings() {
        startAs("active@artist.test");
        shadowOf(AppHost.next(ProductListActivity.class)).clickMenuItem(R.id.settings);
        SettingsActivity settings = AppHost.next(SettingsActivity.class);
        waitFor(settings, "ada.studio");
        return settings;
    }

    /** Types the profile into the link prompt and adds it. */
    static void answerPrompt(SettingsActivity settings, String profile) throws Exception {
        // dialog() returns the latest AlertDialog, which here is the prompt that the chooser or an
        // edit icon opened.
        AlertDialog prompt = dialog();
        ((TextView) prompt.findViewById(R.id.userInputDialog)).setText(profile);
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // The call returns only once the entered profile shows on screen.
        waitFor(settings, profile);
    }

    static void addLink(SettingsActivity settings, String profile) throws Exception {
        settings.findViewById(R.id.profile_add).performClick();
        // OK on the site chooser accepts its current choice and opens the text prompt.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        answerPrompt(settings, profile);
    }

    /** The edit (2) or delete (3) icon of a link's row. */
    static void clickIcon(SettingsActivity settings, int link, int icon) {
        ViewGroup rows = settings.findViewById(R.id.profile_add_list);
        ((ViewGroup) rows.getChildAt(2 * link)).getChildAt(icon).performClick();
    }

    @Test
    public void showsTheStoredProfileAndLinks() {
        String screen = screen(openSettings());
        for (String text : new String[]{"Ada Active", "active@artist.test", "Painter of ada things", "+1 555 0100",
                "Oil, Acrylic", "Springfield", "United States", "ada.paints", "ada.studio"}) {
            assertTrue(text, screen.contains(text));
        }
    }

    @Test
    public void linksAreAddedEditedAndDeleted() throws Exception {
        SettingsActivity settings = openSettings();
        addLink(settings, "ada.pins");
        addLink(settings, "ada.shop");
        // The server's stored links now include an Etsy entry.
        assertTrue(get("api/partner/v1/Partner_Social/getPartnerSocialPlatform?partnerId=P1001").contains("\"Etsy\""));

        clickIcon(settings, 0, 2);
        // The edit prompt opens already filled with the link's current profile.
        assertEquals("ada.paints", ((TextView) dialog().findViewById(R.id.userInputDialog)).getText().toString());
        answerPrompt(settings, "ada.paints2");

        // Delete icon of link 1, which is ada.studio here.
        clickIcon(settings, 1, 3);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        AppHost.idleUntil(() -> !screen(settings).contains("ada.studio"));
        assertFalse(screen(settings).contains("ada.studio"));
        String stored = get("api/partner/v1/Partner_Social/getPartnerSocialPlatform?partnerId=P1001");
        assertFalse(stored.contains("ada.studio"));
        assertTrue(stored.contains("ada.paints2"));

        // With every site added, the chooser offers none and OK opens no prompt
        addLink(settings, "ada.insta");
        settings.findViewById(R.id.profile_add).performClick();
        AlertDialog chooser = dialog();
        click(chooser, DialogInterface.BUTTON_POSITIVE);
        // A prompt would have become the latest dialog, so the chooser still being the latest
        // shows that none opened.
        assertSame(chooser, dialog());
    }

    @Test
    public void logoutClearsStoredDataAndOpensLogin() {
        shadowOf(openSettings()).clickMenuItem(R.id.item1);
        LoginActivity login = AppHost.next(LoginActivity.class);
        // The login screen is also asked to clear stored credentials.
        assertTrue(login.getIntent().getBooleanExtra(LoginActivity.KEY_CLEAR_CREDENTIALS, false));
        // Every preference is gone, Email included, so the next launch starts as on a fresh
        // install.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void updateScreenStatusStoresTheRepliedFlags() throws Exception {
        SettingsActivity settings = openSettings();
        // The checks below use true as the default, so a missing key would fail just as a wrong
        // value would.
        settings.updateScreenStatus("isSlideShow", false);
        AppHost.idleUntil(() -> !prefs().getBoolean("isSlideShow", true));
        assertFalse(prefs().getBoolean("isSlideShow", true));
        // The profile stored on the server agrees.
        assertFalse(storedProfile("active@artist.test").getBoolean("isSlideShow"));

        // A partner the server does not know: it answers 404 and the stored flag stays
        prefs().edit().putString("partnerID", "P404").commit();
        // This asks for true, so the local flag reading false afterwards shows the refused update
        // was not applied.
        settings.updateScreenStatus("isSlideShow", true);
        assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("Something went wrong...Please try later!")));
        assertFalse(prefs().getBoolean("isSlideShow", true));
    }
}
