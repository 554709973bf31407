package com.app.acu.wrinkleartartistapp.Controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.acu.wrinkleartartistapp.Adapter.ProductListAdapter;
import com.app.acu.wrinkleartartistapp.FirstActivity;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.ProductListInfo;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.R;
import com.crashlytics.android.Crashlytics;

import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The artist's home screen: their products, and the way into adding a product, Settings and the
 * online gallery.
 */
public class ProductListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    SharedPreferences prefs;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_layout);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading....");

        recyclerView = findViewById(R.id.productRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getProductList();
    }

    public void getProductList() {
        try {
            progressDialog.show();
            ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);
            // Both query values go out as given (encoded = true), so they are encoded here.
            String partnerID = URLEncoder.encode(prefs.getString("partnerID", ""), "UTF-8");
            String uniqueUrlId = URLEncoder.encode(FirstActivity.uniqueUrlId, "UTF-8");

            service.getProductInfo(partnerID, uniqueUrlId).enqueue(new Callback<List<ProductListInfo>>() {
                @Override
                public void onResponse(Call<List<ProductListInfo>> call, Response<List<ProductListInfo>> response) {
                    progressDialog.dismiss();
                    recyclerView.setAdapter(new ProductListAdapter(ProductListActivity.this, response.body()));
                }

                @Override
                public void onFailure(Call<List<ProductListInfo>> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(ProductListActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    Crashlytics.logException(t);
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addProduct:
                startActivity(new Intent(this, AddProductActivity.class));
                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.onlineGallery:
                startActivity(new Intent(this, OnlineArtActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
