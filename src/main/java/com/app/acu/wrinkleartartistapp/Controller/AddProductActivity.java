package com.app.acu.wrinkleartartistapp.Controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.acu.wrinkleartartistapp.FirstActivity;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.ParticularProductInfo;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.R;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a product, or with the "activity" extra "edit" edits the one at the "url" extra. Prices
 * are in the artist's stored currency; pictures are picked with the system's picker and sent
 * Base64-encoded.
 */
public class AddProductActivity extends AppCompatActivity {
    static final int PICK_IMAGE = 1;
    EditText nameEditText, descriptionEditText, priceEditText, quantityEditText;
    LinearLayout imagesLayout;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    boolean isEdit;
    ParticularProductInfo product;
    // Base64 pictures of a new product
    List<String> pictures = new ArrayList<>();
    // The product's picture being replaced, or -1 for a new picture
    int selectedImage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_layout);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading....");

        nameEditText = findViewById(R.id.productNameEdit);
        descriptionEditText = findViewById(R.id.productDescriptionEdit);
        priceEditText = findViewById(R.id.productPriceEdit);
        quantityEditText = findViewById(R.id.productQuantityEdit);
        imagesLayout = findViewById(R.id.productImagesLayout);
        TextView currencySymbol = findViewById(R.id.currencySymbol);
        currencySymbol.setText(prefs.getString("currency_symbol", ""));
        Button addImageButton = findViewById(R.id.addImageButton);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(-1);
            }
        });
        findViewById(R.id.saveProductButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProduct();
            }
        });

        isEdit = "edit".equals(getIntent().getStringExtra("activity"));
        if (isEdit) {
            setTitle("Edit Product");
            // An existing product's pictures are replaced one by one by tapping them.
            addImageButton.setVisibility(View.GONE);
            getProductDetails(getIntent().getStringExtra("url"));
        } else {
            setTitle("Add Product");
        }
    }

    public void getProductDetails(String url) {
        progressDialog.show();
        service().getParticularProductInfo(url).enqueue(new Callback<ParticularProductInfo>() {
            @Override
            public void onResponse(Call<ParticularProductInfo> call, Response<ParticularProductInfo> response) {
                progressDialog.dismiss();
                try {
                    product = response.body();
                    nameEditText.setText(product.getPro_name());
                    descriptionEditText.setText(Html.fromHtml(product.getPro_dec()).toString().trim());
                    priceEditText.setText(String.valueOf(product.getPro_exp_price()));
                    quantityEditText.setText(product.getPro_quantity());
                    for (int i = 0; i < product.getPro_images().size(); i++) {
                        final int position = i;
                        ImageView imageView = addImageView();
                        Glide.with(AddProductActivity.this)
                                .load(product.getPro_images().get(i).getStd_img_url())
                                .placeholder(R.drawable.ic_launcher_background)
                                .error(R.drawable.ic_launcher_background)
                                .into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickImage(position);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ParticularProductInfo> call, Throwable t) {
                failed(t);
            }
        });
    }

    private ImageView addImageView() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagesLayout.addView(imageView);
        return imageView;
    }

    public void pickImage(int position) {
        selectedImage = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream is = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            byte[] bytesOfPicture = bytes.toByteArray();
            String picture = Base64.encodeToString(bytesOfPicture, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytesOfPicture, 0, bytesOfPicture.length);
            if (selectedImage < 0) {
                pictures.add(picture);
                addImageView().setImageBitmap(bitmap);
            } else {
                updateSingleImage(selectedImage, picture, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toast.makeText(this, "Unable to read the picture", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends nothing unless the name and the price are given; a toast says which is missing.
     */
    public void saveProduct() {
        String name = nameEditText.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(this, "Enter product name", Toast.LENGTH_LONG).show();
        }
        String price = priceEditText.getText().toString();
        if (price.isEmpty()) {
            Toast.makeText(this, "Enter product price", Toast.LENGTH_LONG).show();
        }
        if (name.isEmpty() || price.isEmpty()) {
            return;
        }
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("partnerID", prefs.getString("partnerID", ""));
            paramObject.put("uniqueUrlId", FirstActivity.uniqueUrlId);
            paramObject.put("pro_name", name);
            paramObject.put("pro_dec", descriptionEditText.getText().toString());
            paramObject.put("pro_exp_price", price);
            paramObject.put("pro_quantity", quantityEditText.getText().toString());
            paramObject.put("currency", prefs.getString("currency", ""));
            paramObject.put("currency_symbol", prefs.getString("currency_symbol", ""));

            progressDialog.show();
            if (isEdit) {
                paramObject.put("plt_pro_id", product.getPlt_pro_id());
                paramObject.put("pro_id", product.getPro_id());
                paramObject.put("pro_var_id", product.getPro_var_id());
                paramObject.put("pro_inventory_id", product.getPro_inventory_id());
                service().updateProduct(json(paramObject)).enqueue(onSaved());
            } else {
                paramObject.put("pro_cat", FirstActivity.proCat);
                paramObject.put("pro_cat_id", FirstActivity.proCatId);
                paramObject.put("pro_images", new JSONArray(pictures));
                service().addProduct(json(paramObject)).enqueue(onSaved());
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // Opens the product list once the server has saved the product.
    private <T> Callback<T> onSaved() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    Toast.makeText(AddProductActivity.this, "Unable to save product.. Please try later!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(AddProductActivity.this, ProductListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                failed(t);
            }
        };
    }

    /**
     * Replaces one of the product's pictures, sent with that picture's ids, and shows the new one.
     */
    public void updateSingleImage(int position, String picture, Bitmap bitmap) {
        ParticularProductInfo.ParticularProductInfoImages image = product.getPro_images().get(position);
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("partnerID", prefs.getString("partnerID", ""));
            paramObject.put("uniqueUrlId", FirstActivity.uniqueUrlId);
            paramObject.put("plt_pro_id", product.getPlt_pro_id());
            paramObject.put("pro_id", product.getPro_id());
            paramObject.put("plt_img_id", image.getPlt_img_id());
            paramObject.put("img_id", image.getImg_id());
            paramObject.put("pro_image", picture);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        progressDialog.show();
        service().updateSingleImage(json(paramObject)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    Toast.makeText(AddProductActivity.this, "Unable to update picture.. Please try later!", Toast.LENGTH_SHORT).show();
                } else {
                    ((ImageView) imagesLayout.getChildAt(position)).setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                failed(t);
            }
        });
    }

    // A request that reached no server
    private void failed(Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
        Crashlytics.logException(t);
    }

    private ArtistsProfileDetails.GetDataService service() {
        return RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);
    }

    private RequestBody json(JSONObject paramObject) {
        return RequestBody.create(MediaType.parse("application/json"), paramObject.toString());
    }
}
