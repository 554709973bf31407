package com.app.acu.wrinkleartartistapp.Controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.acu.wrinkleartartistapp.Adapter.ImageViewPagerAdapter;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.ParticularProductInfo;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.R;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one product, loaded from the "url" extra (its pro_info_url), with its pictures in a pager.
 */
public class ProductDetailsActivity extends AppCompatActivity {
    TextView productName, productDescription, productPrice, productQuantity;
    ViewPager viewPager;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productName = findViewById(R.id.productName);
        productDescription = findViewById(R.id.productDescription);
        productPrice = findViewById(R.id.productPrice);
        productQuantity = findViewById(R.id.productQuantity);
        viewPager = findViewById(R.id.imageViewPager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading....");

        getProductDetails(getIntent().getStringExtra("url"));
    }

    public void getProductDetails(String url) {
        progressDialog.show();
        ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);
        service.getParticularProductInfo(url).enqueue(new Callback<ParticularProductInfo>() {
            @Override
            public void onResponse(Call<ParticularProductInfo> call, Response<ParticularProductInfo> response) {
                progressDialog.dismiss();
                try {
                    ParticularProductInfo product = response.body();
                    productName.setText(product.getPro_name());
                    productDescription.setText(Html.fromHtml(product.getPro_dec()));
                    productPrice.setText(product.getCurrency_symbol() + " " + product.getPro_exp_price());
                    productQuantity.setText("Quantity: " + product.getPro_quantity());

                    List<String> images = new ArrayList<>();
                    for (ParticularProductInfo.ParticularProductInfoImages image : product.getPro_images()) {
                        images.add(image.getStd_img_url());
                    }
                    viewPager.setAdapter(new ImageViewPagerAdapter(ProductDetailsActivity.this, images));
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ParticularProductInfo> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ProductDetailsActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                Crashlytics.logException(t);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow, the only item, goes back.
        onBackPressed();
        return true;
    }
}
