/*
 * Binds a list of product entries into RecyclerView rows that show the name, the HTML-rendered
 * short description and the default image, and routes row gestures to other screens. A tap opens
 * ProductDetailsActivity with the product's info URL. A long press offers Edit, which opens
 * AddProductActivity in edit mode with that URL, or Delete, which asks for confirmation before
 * deleteProduct posts a JSON request. The progress dialog and preferences built in the constructor
 * are shared by every delete, and a successful delete starts ProductListActivity again instead of
 * changing dataList.
 */
package com.app.acu.wrinkleartartistapp.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.acu.wrinkleartartistapp.Controller.AddProductActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductDetailsActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;
import com.app.acu.wrinkleartartistapp.FirstActivity;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.ProductListInfo;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.R;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.CustomViewHolder> {
    final String LOG = "ProductListAdapter";
    private List<ProductListInfo> dataList;
    private Context context;
    SharedPreferences prefs;
    /**
     * Shown before each delete request and dismissed on every outcome; setCancelable(false) keeps
     * back presses and outside taps from closing it while the request runs.
     */
    ProgressDialog progressDialog;

    public ProductListAdapter(Context context, List<ProductListInfo> dataList) {
        this.context = context;
        Fabric.with(context, new Crashlytics());
        this.dataList = dataList;
        // partnerID is read from this file when building a delete request.
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading....");
    }

    public void navigateToDetailsPage(String url) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_tem, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        try {
            holder.productName.setText(dataList.get(position).getPro_name());

            // Html.fromHtml turns markup in the short description into styled text, so tags such
            // as bold show as formatting rather than raw characters.
            Spanned sp = Html.fromHtml(dataList.get(position).getPro_short_dec());
            holder.proDec.setText(sp);

            Glide.with(context)
                    .asBitmap()
                    .load(dataList.get(position).getPro_default_image())
                    .placeholder(R.drawable.ic_launcher_background)
                    .error(R.drawable.ic_launcher_background)
                    .into(holder.proImage);

            // The listeners capture the position passed to this bind and read dataList at that
            // index only when the gesture happens, so the list must still hold the same entry
            // there.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToDetailsPage(dataList.get(position).getPro_info_url());
                    Log.d("Individual ===", dataList.get(position).getPro_info_url());
                }
            });

            // Returning true consumes the long press, so the tap listener above does not also fire
            // and open the details page.
            holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    // The first dialog chooses the action: Edit goes straight to the edit screen,
                    // while Delete only opens a confirmation dialog.
                    new AlertDialog.Builder(context)
                            .setTitle("Delete/Edit your product!")
                            .setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigateToNext(dataList.get(position).getPro_info_url());
                                }
                            })

                            .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("MainActivity", "Aborting mission...");

                                    // A second dialog confirms the delete; only Yes sends the
                                    // request, and No or cancelling leaves the product untouched.
                                    new AlertDialog.Builder(context)
                                            .setTitle("Are you sure delete the product?")
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    deleteProduct(dataList.get(position).getPlt_pro_id(), dataList.get(position).getPro_id(), position);
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .setCancelable(true)
                                            .show();
                                }
                            })
                            .setCancelable(true)
                            .show();

                    return true;
                }
            });
        } catch (Exception e) {
            // Any exception thrown while binding, such as an index outside dataList, is logged to
            // Crashlytics and leaves the row partly filled instead of crashing the list;
            // exceptions inside the listeners run later and are not caught here.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Posts partnerID from preferences, the static FirstActivity.uniqueUrlId and both product ids
     * as a JSON body to the delete endpoint; the call runs asynchronously and its callback handles
     * dismissal and feedback.
     */
    private void deleteProduct(String pltProId, String proId, int position) {
        try {
            progressDialog.show();
            ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);
            JSONObject paramObject = new JSONObject();
            try {

                paramObject.put("partnerID", prefs.getString("partnerID", ""));
                paramObject.put("uniqueUrlId", FirstActivity.uniqueUrlId);
                paramObject.put("plt_pro_id", pltProId);
                paramObject.put("pro_id", proId);

            } catch (JSONException e) {
                // A failed put is only logged; the request is still sent with whatever fields were
                // added before it.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            // MediaType application/json makes Retrofit send the raw JSON text of paramObject as
            // the request body.
            RequestBody param = RequestBody.create(MediaType.parse("application/json"), paramObject.toString());
            Log.d("param==", paramObject.toString());

            service.deleteProduct(param).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit calls onResponse for any HTTP status; a non-2xx status deleted
                    // nothing and is reported like a failure.
                    Log.d("response====", String.valueOf(response.body()));
                    if (!response.isSuccessful()) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Unable to delete product.. Please try later!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // On success ProductListActivity is started anew instead of removing the entry
                    // from dataList, so this adapter's rows are left unchanged.
                    navigateToProductList();

                    Toast.makeText(context, "Product Deleted Successfully!", Toast.LENGTH_SHORT).show();

                    // The dialog is dismissed after the new activity is started and the toast is
                    // shown; both paths through onResponse end with it closed.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Unable to delete product.. Please try later!", Toast.LENGTH_SHORT).show();
                    Crashlytics.logException(t);
                }
            });
        } catch (Exception ex) {
            // Reached only if building the service or request throws synchronously; errors from
            // the network call arrive through onFailure instead.
            progressDialog.dismiss();
            Toast.makeText(context, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Opens AddProductActivity with the extra activity set to edit and the product's info URL, the
     * same URL the details page receives.
     */
    public void navigateToNext(String url) {
        Intent intent = new Intent(context, AddProductActivity.class);
        intent.putExtra("activity", "edit");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void navigateToProductList() {
        Intent intent = new Intent(context, ProductListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        try {
            // A null dataList throws here; the catch reports it and returns 0, so the RecyclerView
            // shows no rows.
            return dataList.size();
        }catch (Exception e){
            Log.d(LOG,e.getMessage());
            Crashlytics.logException(e);
            return 0;
        }
    }

    /**
     * Caches the row root, which carries the click listeners, and its three child views, so
     * binding avoids repeated findViewById lookups.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView productName;
        TextView proDec;
        private ImageView proImage;

        CustomViewHolder(View view) {
            super(view);
            mView = view;
            productName = mView.findViewById(R.id.proNameTextView);
            proImage = mView.findViewById(R.id.productImageView);
            proDec = mView.findViewById(R.id.proDecTextView);
        }
    }
}
