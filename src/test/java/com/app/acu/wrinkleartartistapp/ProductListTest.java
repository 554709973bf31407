/*
 * Tests the artist's product list and the screens reached from it. productList starts as an
 * artist, and shown waits until the RecyclerView has an adapter and one laid-out child per item,
 * so row can take children by position. The tests cover the menu items, an empty list, and
 * deleting through a long press and confirmation, checked on screen and at the partner API. They
 * also cover the details page with its picture pager, and the online gallery's WebView: links
 * loading inside it, back stepping through history, and an asset page shown on a load error.
 */
package com.app.acu.wrinkleartartistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.acu.wrinkleartartistapp.Controller.AddProductActivity;
import com.app.acu.wrinkleartartistapp.Controller.OnlineArtActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductDetailsActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;
import com.app.acu.wrinkleartartistapp.Controller.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class ProductListTest extends AppTest {

    /** The artist's product list once the products are shown. */
    static ProductListActivity productList(String email) {
        startAs(email);
        return shown(AppHost.next(ProductListActivity.class));
    }

    static ProductListActivity shown(ProductListActivity list) {
        RecyclerView products = list.findViewById(R.id.productRecyclerView);
        // A child count equal to the item count means every row is laid out; an empty adapter
        // meets this at once, with zero.
        AppHost.idleUntil(() -> products.getAdapter() != null && products.getChildCount() == products.getAdapter().getItemCount());
        return list;
    }

    static View row(ProductListActivity list, int position) {
        // getChildAt counts laid-out children, so a position matches the adapter's only while
        // every row is laid out, which shown waits for.
        return ((RecyclerView) list.findViewById(R.id.productRecyclerView)).getChildAt(position);
    }

    /** A finger held on the view past the long-press timeout and then lifted, as on a device. */
    static void longPress(View view) {
        // Both events share this down time; the up event takes the clock after the wait, as a
        // finger held down would.
        long down = SystemClock.uptimeMillis();
        // The touch lands at (1, 1) inside the view, with a meta state of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper 100 past the long-press timeout lets the pending long-press
        // fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the long press posted, so the dialog exists before the test reads it.
        AppHost.idleUntil(() -> true);
    }

    @Test
    public void showsTheProductsAndOpensEachScreen() {
        ProductListActivity list = productList("active@artist.test");
        String screen = screen(list);
        assertTrue(screen, screen.contains("Harbour at Dawn | Oil on canvas"));
        assertTrue(screen, screen.contains("Blue Study | Acrylic on paper"));

        shadowOf(list).clickMenuItem(R.id.addProduct);
        // Opened from the menu, AddProductActivity gets no "activity" extra.
        assertNull(AppHost.next(AddProductActivity.class).getIntent().getStringExtra("activity"));
        shadowOf(list).clickMenuItem(R.id.settings);
        AppHost.next(SettingsActivity.class);
        shadowOf(list).clickMenuItem(R.id.onlineGallery);
        AppHost.next(OnlineArtActivity.class);
    }

    @Test
    public void artistWithoutProductsSeesAnEmptyList() {
        ProductListActivity list = productList("empty@artist.test");
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.productRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void longPressDeletesAProductAfterConfirmation() throws Exception {
        ProductListActivity list = productList("active@artist.test");
        longPress(row(list, 0));
        // The long press opens the edit/delete dialog alone, not the details page too
        assertNull(AppHost.nextIntent());
        // Negative on the edit/delete dialog, then positive on the confirmation dialog that
        // follows it.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The delete ends in a new ProductListActivity; shown waits for its rows before the screen
        // is read.
        String screen = screen(shown(AppHost.next(ProductListActivity.class)));
        assertFalse(screen.contains("Harbour at Dawn"));
        assertTrue(screen.contains("Blue Study"));
        // The partner API's product list for P1001 no longer mentions the deleted product.
        assertFalse(get("lb4b/partner/v1/Merchant_Partner/getPartnerProduct?partnerID=P1001").contains("Harbour"));

        // Back on the earlier list, the same product again: the server no longer has it
        longPress(row(list, 0));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        AppHost.idleUntil(() -> ShadowToast.showedToast("Unable to delete product.. Please try later!"));
        assertEquals("Unable to delete product.. Please try later!", ShadowToast.getTextOfLatestToast());
        // The failed delete shows its toast and starts no new list.
        assertNull(AppHost.nextIntent());
    }

    @Test
    public void tappingAProductShowsItsDetailsAndPictures() {
        ProductListActivity list = productList("active@artist.test");
        row(list, 0).performClick();
        ProductDetailsActivity details = AppHost.next(ProductDetailsActivity.class);
        waitFor(details, "Harbour at Dawn");
        // The line reads the currency symbol, the price with its decimal, the quantity and the
        // medium.
        assertTrue(screen(details).contains("$ 120.0 | Quantity: 3 | Oil on canvas"));
        // Two pictures for the first product and one for the second, so the pager's page count
        // follows each product's images.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.imageViewPager)).getAdapter().getCount());

        row(list, 1).performClick();
        ProductDetailsActivity other = AppHost.next(ProductDetailsActivity.class);
        waitFor(other, "Blue Study");
        assertTrue(screen(other).contains("$ 75.5 | Quantity: 1 | Acrylic on paper"));
        assertEquals(1, ((ViewPager) other.findViewById(R.id.imageViewPager)).getAdapter().getCount());
    }

    @Test
    public void galleryKeepsLinksInsideAndShowsTheOfflinePageOnError() throws Exception {
        shadowOf(productList("empty@artist.test")).clickMenuItem(R.id.onlineGallery);
        OnlineArtActivity gallery = AppHost.next(OnlineArtActivity.class);
        WebView web = gallery.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        // On opening, the gallery loads its start URL.
        assertEquals("https://gallery.example/", page.getLastLoadedUrl());

        // true means the client handled the link itself, and the next check shows it loaded the
        // link in this same WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://gallery.example/art/7"));
        assertEquals("https://gallery.example/art/7", page.getLastLoadedUrl());
        // The device's WebView keeps both pages in its history
        page.pushEntryToHistory("https://gallery.example/");
        page.pushEntryToHistory("https://gallery.example/art/7");
        // With history behind it, back steps the WebView back once and leaves the activity open.
        gallery.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(gallery.isFinishing());

        // On this load error, the client loads the bundled offline page from the app's assets.
        page.getWebViewClient().onReceivedError(web, -2, "unreachable", "https://gallery.example/art/8");
        assertEquals("file:///android_asset/networkerror.html", page.getLastLoadedUrl());
        // The asset itself is read to confirm it holds the offline text.
        assertTrue(new String(gallery.getAssets().open("networkerror.html").readAllBytes()).contains("without a network"));
    }
}
