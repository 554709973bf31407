package com.app.acu.wrinkleartartistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.app.acu.wrinkleartartistapp.Controller.EditProfileActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends AppTest {

    /** A new artist's profile form, filled in with a chosen currency. */
    static EditProfileActivity fillForm(int words) {
        startAs("new@artist.test");
        EditProfileActivity edit = AppHost.next(EditProfileActivity.class);
        ((TextView) edit.findViewById(R.id.name)).setText("Nina New");
        ((TextView) edit.findViewById(R.id.location)).setText("Lyon");
        ((TextView) edit.findViewById(R.id.country)).setText("France");
        ((TextView) edit.findViewById(R.id.phnumber)).setText("+33 1 23");
        ((TextView) edit.findViewById(R.id.autoComplete)).setText("Oil Painting, Sketches");
        ((TextView) edit.findViewById(R.id.aboutme)).setText("word ".repeat(words));
        Spinner currency = edit.findViewById(R.id.currencySpinner1);
        // EUR is selected by its position in FirstActivity.currencyArray, so this picks EUR only
        // while the spinner lists currencies in that array's order.
        currency.setSelection(FirstActivity.currencyArray.indexOf("EUR"));
        // The test goes on only once SelectedCurrency reads EUR, so the spinner's selection has
        // taken effect before update is tapped.
        AppHost.idleUntil(() -> "EUR".equals(prefs().getString("SelectedCurrency", "")));
        return edit;
    }

    @Test
    public void newArtistSavesTheProfileAndOpensTheProductList() throws Exception {
        EditProfileActivity edit = fillForm(50);
        // Fifty words meet the minimum exactly; the 49-word test below checks the case one short
        // of it.
        assertTrue(screen(edit).contains("50 (Minimum 50 words)"));
        edit.findViewById(R.id.updateButton).performClick();
        AppHost.next(ProductListActivity.class);

        assertEquals("Nina New", prefs().getString("profileName", ""));
        assertEquals("EUR", prefs().getString("currency", ""));
        assertEquals("€", prefs().getString("currency_symbol", ""));
        JSONObject stored = storedProfile("new@artist.test");
        assertEquals("Nina New", stored.getString("name"));
        assertEquals("+33 1 23", stored.getString("ph"));
        assertEquals("EUR", stored.getString("currency"));
        // After a first save both flags read true; in the 49-word test isAlreadyExists stays
        // false.
        assertTrue(stored.getBoolean("isAlreadyExists"));
        assertTrue(stored.getBoolean("isCurrencyUpdated"));
    }

    @Test
    public void aSaveTheServerRefusesIsReportedAndTheFormStays() throws Exception {
        EditProfileActivity edit = fillForm(50);
        // A partner the server does not know: it answers 404
        prefs().edit().putString("partnerID", "P404").commit();
        // The tap now sends the save for P404 instead of the new artist's own ID.
        edit.findViewById(R.id.updateButton).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("Something went wrong...Please try later!")));
        // The latest dialog must be closed again once the failure has been reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so the form is left open for another try.
        assertNull(AppHost.nextIntent());
    }

    @Test
    public void aboutMeUnderFiftyWordsSendsNothing() throws Exception {
        EditProfileActivity edit = fillForm(49);
        edit.findViewById(R.id.updateButton).performClick();
        // The condition never holds, so this idles up to the bound of 500, giving any request the
        // tap might have sent time to finish before the checks.
        AppHost.idleUntil(() -> false, 500);
        assertTrue(ShadowToast.showedToast("Enter minimum 50 words"));
        assertNull(AppHost.nextIntent());
        // The stored profile still reads isAlreadyExists false, which shows that no save reached
        // the server.
        assertFalse(storedProfile("new@artist.test").getBoolean("isAlreadyExists"));
    }

    @Test
    public void wordsAreCountedBetweenWhitespace() {
        // A double space still counts as one gap, so the result is 3 words.
        assertEquals(3, EditProfileActivity.countWordsUsingStringTokenizer("oil on  canvas"));
        // A comma is not whitespace, so oil,canvas is one word.
        assertEquals(1, EditProfileActivity.countWordsUsingStringTokenizer("oil,canvas"));
        assertEquals(0, EditProfileActivity.countWordsUsingStringTokenizer(""));
        // null gives 0 rather than throwing.
        assertEquals(0, EditProfileActivity.countWordsUsingStringTokenizer(null));
    }
}
