package com.app.acu.wrinkleartartistapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.acu.wrinkleartartistapp.Controller.AddProductActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductDetailsActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AddProductTest extends AppTest {

    static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /** The system's picker answers with a picture file. */
    static void pick(AddProductActivity form, String picture) {
        ShadowActivity shadow = shadowOf(form);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Also taken off the started activities, so that waiting for the next screen waits for it
        assertEquals(picker, shadow.getNextStartedActivity());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture))));
    }

    static JSONArray storedProducts() throws Exception {
        return new JSONArray(get("lb4b/partner/v1/Merchant_Partner/getPartnerProduct?partnerID=P1001"));
    }

    static AddProductActivity addForm() {
        ProductListActivity list = ProductListTest.productList("active@artist.test");
        shadowOf(list).clickMenuItem(R.id.addProduct);
        AddProductActivity form = AppHost.next(AddProductActivity.class);
        assertTrue(screen(form).contains("$"));
        return form;
    }

    @Test
    public void addsAProductWithTwoPictures() throws Exception {
        AddProductActivity form = addForm();
        type(form, R.id.productNameEdit, "Night Garden");
        type(form, R.id.productDescriptionEdit, "Ink on paper");
        type(form, R.id.productPriceEdit, "250");
        type(form, R.id.productQuantityEdit, "2");
        for (String picture : new String[]{"src/main/res/mipmap/esty.png", "src/main/res/mipmap/pinterest.png"}) {
            form.findViewById(R.id.addImageButton).performClick();
            pick(form, picture);
        }
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.productImagesLayout)).getChildCount());
        form.findViewById(R.id.saveProductButton).performClick();

        assertTrue(screen(ProductListTest.shown(AppHost.next(ProductListActivity.class))).contains("Night Garden | Ink on paper"));
        JSONObject added = storedProducts().getJSONObject(2);
        JSONObject info = new JSONObject(get(added.getString("pro_info_url").substring(AppHost.partnerApi.url().length())));
        assertEquals(2, info.getJSONArray("pro_images").length());
        assertEquals(250.0, info.getDouble("pro_exp_price"), 0);
        assertEquals("USD", info.getString("currency"));
        assertEquals(FirstActivity.proCatId, info.getString("pro_cat_id"));
    }

    @Test
    public void editsAProductAndReplacesOnePicture() throws Exception {
        ProductListActivity list = ProductListTest.productList("active@artist.test");
        ProductListTest.row(list, 0).performLongClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        AddProductActivity form = AppHost.next(AddProductActivity.class);
        waitFor(form, "Harbour at Dawn");
        assertTrue(screen(form).contains("Oil on canvas"));

        ViewGroup pictures = form.findViewById(R.id.productImagesLayout);
        pictures.getChildAt(1).performClick();
        pick(form, "src/main/res/mipmap/esty.png");
        AppHost.idleUntil(() -> false, 300);
        type(form, R.id.productNameEdit, "Harbour at Dusk");
        type(form, R.id.productPriceEdit, "140");
        form.findViewById(R.id.saveProductButton).performClick();

        ProductListActivity updated = ProductListTest.shown(AppHost.next(ProductListActivity.class));
        assertTrue(screen(updated).contains("Harbour at Dusk"));
        ProductListTest.row(updated, 0).performClick();
        ProductDetailsActivity details = AppHost.next(ProductDetailsActivity.class);
        waitFor(details, "$ 140.0");
        JSONObject info = new JSONObject(get(storedProducts().getJSONObject(0).getString("pro_info_url")
                .substring(AppHost.partnerApi.url().length())));
        assertTrue(info.getJSONArray("pro_images").getJSONObject(1).getString("std_img_url").endsWith("?v=2"));
        assertTrue(info.getJSONArray("pro_images").getJSONObject(0).getString("std_img_url").endsWith("?v=1"));
    }

    @Test
    public void formWithoutPriceSendsNothing() throws Exception {
        AddProductActivity form = addForm();
        type(form, R.id.productNameEdit, "Unpriced");
        form.findViewById(R.id.saveProductButton).performClick();
        AppHost.idleUntil(() -> false, 300);
        assertEquals("Enter product price", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextIntent());
        assertEquals(2, storedProducts().length());
    }
}
