/*
 * Decides where a returning user lands on app start. It reads the stored email from "MyPrefsFile";
 * if it is empty, the user goes to login. Otherwise it asks the partner profile endpoint through
 * Retrofit, sending the email, the store id and a per-install device id. The asynchronous response
 * is written into shared preferences, including Base64-decoded keys, payment accounts and currency
 * data. Its status text then picks the edit-profile screen, the product list, or a blocking popup.
 * Static fields such as context, editor, currencyArray and reloginOrNot keep state beyond one
 * instance, and onCreate must assign context and editor before the helpers that use them run.
 */
package com.app.acu.wrinkleartartistapp;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.acu.wrinkleartartistapp.Controller.ConnectivityReceiver;
import com.app.acu.wrinkleartartistapp.Controller.EditProfileActivity;
import com.app.acu.wrinkleartartistapp.Controller.ExceptionHandler;
import com.app.acu.wrinkleartartistapp.Controller.InternetCheckActivity;
import com.app.acu.wrinkleartartistapp.Controller.LoginActivity;
import com.app.acu.wrinkleartartistapp.Controller.ProductListActivity;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.Model.UpdateProfileResponse;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;

import io.fabric.sdk.android.Fabric;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * One preferences file name serves the prefs and editor fields and the local pair in
     * updateSharedPreferences, so all of them read and write the same store.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    //API
    public static String domainURL = RetrofitClientInstance.BASE_URL + "api/partner/v1/";

    //Artist Online store settings
    public static String proCatId = "135928053825";
    public static String proCat= "Artist Collection";
    public static String uniqueUrlId = "wrinkle-art-online_myshopify";


    /**
     * Assigned in onCreate to the application context; getAvailableMemory dereferences it, so that
     * method needs onCreate to have run first.
     */
    public static Context context;
    SharedPreferences prefs;
    /**
     * Static editor opened in onCreate; getCurrencyDetails writes through it and commits once at
     * its end.
     */
    static SharedPreferences.Editor editor;

    ProgressDialog progressDialog;

    /**
     * Set to "relogin" by navigateToLoginPage, and being static it keeps that value until
     * something reassigns it.
     */
    public static String reloginOrNot="none";

    /**
     * Ends in "?" so getArtistsProfileList can append its query parameters directly.
     */
    public static String getPartnerProfileUrl = domainURL+"Merchant_Partner/getPartnerProfile"+"?";
    public static String getPartnerSocialPlatform = domainURL+"Partner_Social/getPartnerSocialPlatform"+"?";

    /**
     * Supported currency codes, cleared and refilled by getCurrencyDetails on each active-partner
     * response.
     */
    public  static ArrayList<String> currencyArray=new ArrayList<>();
    /**
     * Filled by updateSharedPreferences just before getCurrencyDetails reads it.
     */
    UpdateProfileResponse.MerchantInfo merchantInfo;
    final String LOG = "FirstActivity";

    //For unique device id
    private static final String PREF_UNIQUE_ID= "PREF_UNIQUE_ID";
    /**
     * Process-wide cache for id(); null until the first call loads or creates the value.
     */
    private static String uniqueID = null;


    /**
     * This override the actual call of onCreate() method
     *
     * @param    - This is instance of bundle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Fabric crash report
        Fabric.with(this, new Crashlytics());

        //Handling the global exception
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(FirstActivity.this));

        context=getApplicationContext();
        //setting content view for the activity
        setContentView(R.layout.activity_main);
        // Preferences and the progress dialog are set up before initialProcess, because
        // getArtistsProfileList reads prefs and shows the dialog.
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);


        // Not cancelable, so the dialog stays up until a callback or the catch block dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading....");

        //Checking the available internet connection
        checkConnection();

        initialProcess();

        Crashlytics.log("Activity created");


    }

    private void initialProcess() {
        // The empty default stands for no stored login, which sends the user to the login screen.
        String ArtisterEmail = prefs.getString("Email", "");

        try {
            // navigateToLoginPage finishes this activity, so nothing more happens here on that
            // branch.
            if(ArtisterEmail.isEmpty()) navigateToLoginPage();
            else {
                //Setting user identifier for crashed report
                Crashlytics.setUserIdentifier(ArtisterEmail);
                getArtistsProfileList();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            //Recording Non fetal exception in Fabric
            Crashlytics.log(Log.ERROR, LOG, "NPE caught!");
            Crashlytics.logException(ex);
        }

        // Logs the result of getUsedMemorySize, which is the heap headroom rather than the used
        // amount.
        Log.d(LOG, "Memory Size:" + getUsedMemorySize());

    }


    // Returns the heap memory still available in MB, or -1 on failure
    public static long getUsedMemorySize() {
        final long  BYTES_PER_MB = 1024 * 1024;
        long availableMemory;
        try {
            Runtime info = Runtime.getRuntime();
            // Each figure is divided down to whole MB separately, so the fractions are dropped
            // before subtracting.
            long usedSize = (info.totalMemory() - info.freeMemory()) / BYTES_PER_MB;
            // Example: maxMemory 256 MB, totalMemory 64 MB and freeMemory 16 MB give usedSize 48
            // and a result of 208.
            availableMemory = (info.maxMemory() / BYTES_PER_MB) - usedSize;
        } catch (Exception e) {
            e.printStackTrace();
            availableMemory = -1L;
        }
        return availableMemory;
    }

    // Returns the memory info of the device
    public static ActivityManager.MemoryInfo getAvailableMemory() {
        // Uses the static context, so it depends on onCreate having run.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public void getArtistsProfileList() {
        try {
            // Shown before the request; onResponse, onFailure or the catch below dismisses it.
            progressDialog.show();

            String ArtisterEmail = prefs.getString("Email", "");

            // The device token is the per-install UUID from id(), so it stays the same across
            // launches.
            String currentDeviceId = id(getApplicationContext());

            String getArtiPrf = getPartnerProfileUrl + "email=" + URLEncoder.encode(ArtisterEmail, "UTF-8") + "&uniqueUrlId=" + uniqueUrlId +"&device_token="+ currentDeviceId;
            Log.d("FirstActivity=", "GetArtistPrfUrl =" + getArtiPrf);
            ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create( ArtistsProfileDetails.GetDataService.class);

            Call<UpdateProfileResponse> call = service.getArtistsProfileDetails(getArtiPrf);
            // enqueue returns at once, so onCreate finishes before either callback runs.
            call.enqueue(new Callback<UpdateProfileResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                    try {
                        // Retrofit delivers this callback on the main thread, so the UI and
                        // dialogs can be touched here. updateSharedPreferences catches and reports
                        // its own exceptions, including a null body, so the dismiss below still runs.
                        updateSharedPreferences(response.body());
                        // Runs after updateSharedPreferences, which may already have started
                        // another activity and finished this one.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                    // String.valueOf prints "null" when the throwable carries no message.
                    Log.d("Error===", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    Crashlytics.logException(t);
                }
            });

        } catch (Exception e) {
            // Catches failures while building the request, such as the encoding call, before
            // anything is queued.
            e.printStackTrace();
            progressDialog.dismiss();
            Crashlytics.logException(e);
        }
    }

    public void updateSharedPreferences(UpdateProfileResponse body) {
        try {

            // Statuses are matched with contains and checked in order. Text that matches none of
            // the three leaves the user on this screen once the dialog is dismissed.
            String msg = body.getPartner_status();

            if(msg.contains("Active partner found")) {

                // These locals shadow the prefs and editor fields but open the same file.
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("profileName", body.getName());
                editor.putString("aboutProfile", body.getAboutme());
                editor.putString("profilePhNo", body.getPh());
                editor.putString("profilePaintingType", body.getPaintingtype());
                editor.putString("profileLocation", body.getLocation());
                editor.putString("Country", body.getCountry());
                editor.putString("imageUrl", body.getImage());
                editor.putBoolean("isAlreadyExists", body.getAlreadyExists());
                editor.putString("partnerID", body.getPartnerID());
                editor.putBoolean("isWelcomeScreenShow", body.getWelcomeScreenShow());
                editor.putBoolean("isSlideShow", body.getSlideShow());
                editor.putBoolean("isCurrencyUpdated", body.getCurrencyUpdated());
                editor.putBoolean("isTermsAcceptance", body.getTermsAcceptance());
                editor.putString("currency", body.getCurrency());
                editor.putString("currency_symbol",body.getCurrency_symbol());

                // decrypt returns an empty string on failure, so a bad value is stored as ""
                // rather than left unset.
                editor.putString("secret", decrypt(body.getSecret()));
                editor.putString("clientID", decrypt(body.getClientID()));
                // commit writes synchronously, so the stored values exist before any navigation
                // below starts the next screen.
                editor.commit();

                merchantInfo = body.getMerchant_info();

                //storing payment accounts and their status into sharedpreferences
                if(body.getPaymentInfoUpdated()) {
                    List<UpdateProfileResponse.PaymentAccountInfo> paymentAccountInfoList = body.getPaymentAccountInfo();
                    for (UpdateProfileResponse.PaymentAccountInfo account : paymentAccountInfoList) {
                        Log.d("FirstActivity", "acc==" + account.getAccount() + " pay==" + account.getPayment());
                        // The account name becomes the preference key, so a repeated account name
                        // overwrites the earlier payment value. Each entry is committed
                        // separately.
                        editor.putString(account.getAccount(), account.getPayment()).commit();
                    }
                }
                // Must come after merchantInfo is assigned above, since getCurrencyDetails reads
                // it.
                getCurrencyDetails();


                Log.d("isWelcomeScreenShow:", "" + body.getSlideShow());

                // The order of checks matters: a new user always goes to edit profile first,
                // before the currency flag is considered. navigateToEditProfile already finishes
                // this activity.
                if (!body.getAlreadyExists()) {   //First time login user
                    navigateToEditProfile();
                } else if (!body.getCurrencyUpdated()) {  //When currency is not updated
                    navigateToEditProfile();
                    finish();
                } else { //Navigating to product listing activity
                    navigateToProductList();
                    finish();
                }


            } //Handling blocked partner
            else if(msg.contains("Blocked partner found")) {

                String popupMsg  = "You have been blocked, Please contact admin support@partner-help.example";
                // The "Close" label makes the popup button exit the app.
                onButtonShowPopupWindowClick("Account Blocked", popupMsg,"Close");

            } //Handling deleted partner scenarios
            else if(msg.contains("Deleted partner found")) {

                String popupMsg  ="Your profile has been deleted, please re-login to start as new Artist"+" \n\n " +" For details contact admin support@partner-help.example";
                // Any label without "Close", such as "Re-Login", makes the button send the user to
                // login.
                onButtonShowPopupWindowClick("Account Deleted", popupMsg,"Re-Login");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FirstActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            Crashlytics.logException(e);
        }
    }

    //Custom popup
    public void onButtonShowPopupWindowClick(String header,String body, String btn){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.notification_popup_layout);
        // Together with the button handler, this makes the button the intended way out of the
        // popup.
        dialog.setCanceledOnTouchOutside(false);

        Button btnDismiss = dialog.findViewById(R.id.closePopupBtn);
        TextView text = dialog.findViewById(R.id.popup_textview);
        TextView textHeader = dialog.findViewById(R.id.textHeader);

        textHeader.setText(header);
        text.setText(body);
        btnDismiss.setText(btn);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaviour is chosen by the button's label text, so renaming the labels passed in
                // changes what the button does.
                if(btn.contains("Close")) {
                    finishAndRemoveTask();
                    // System.exit ends the process, so the dismiss below is reached only on the
                    // login branch.
                    System.exit(0);
                }
                else {
                    navigateToLoginPage();
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Decoding the Base64 encoded API keys
    private String decrypt(String secretKeyString) {
        byte[] decodedKey = new byte[0];
        String decodedKeyString;
        try {
            // Base64 only, not decryption. For example, "aGk=" becomes "hi". Any decoding error,
            // including null input, is caught and gives "".
            decodedKey = Base64.decode(secretKeyString, Base64.DEFAULT);
            decodedKeyString=new String(decodedKey,StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            decodedKeyString="";
        }
        return decodedKeyString;
    }

    //Navigate to the edit profile class
    public void navigateToEditProfile() {
        Intent intent = new Intent(FirstActivity.this, EditProfileActivity.class);
        startActivity(intent);
        finish();
    }

    //Returns a unique ID for each app installation
    public synchronized static String id(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                sharedPrefs.edit().putString(PREF_UNIQUE_ID, uniqueID).commit();
            }
        }
        return uniqueID;
    }

    //Get the currency details for comparision
    public  void getCurrencyDetails(){

        // Cleared first so repeated profile loads do not add duplicate codes to the static list.
        if(this.currencyArray.size()!=0){
            this.currencyArray.clear();
        }
        editor.putString("base_currency", merchantInfo.getBase_currency());
        List<UpdateProfileResponse.CurrencyExchangeRate> currencyExchangeRateArrayList=merchantInfo.getCurrency_exchange_rate();
        for(UpdateProfileResponse.CurrencyExchangeRate item:currencyExchangeRateArrayList){
            // The same key is written in each pass, so only the last rate's target currency is
            // kept.
            editor.putString("to_currency", item.getTo_currency());
            float value=item.getConversion_price().floatValue();
            // The key has no space after "of": target "USD" gives "conversion_price ofUSD".
            editor.putFloat("conversion_price of"+item.getTo_currency(), value);
        }
        List<UpdateProfileResponse.CurrencySupported> currencySupportedList=merchantInfo.getCurrency_supported();
        for(UpdateProfileResponse.CurrencySupported item:currencySupportedList){
            System.out.println("FirstActivityItem:1 "+item.getCurrency());
            // Same key pattern as above, for example "currency_symbol ofEUR".
            editor.putString("currency_symbol of"+item.getCurrency(), item.getCurrency_symbol());
            currencyArray.add(item.getCurrency());
        }
        Log.d("FirstActivity", "Currency Array"+currencyArray);
        // One commit stores the base currency, the rates and the symbols together.
        editor.commit();
    }

    //Navigate to product listing page
    public void navigateToProductList() {
        Log.d("FirstActivity", "navigate from first");
        Intent intent = new Intent(FirstActivity.this, ProductListActivity.class);
        // Does not finish itself; the caller in updateSharedPreferences calls finish.
        startActivity(intent);
    }

    //Navigate to the Login class
    public void navigateToLoginPage() {
        // Static flag left at "relogin" for later reads.
        FirstActivity.reloginOrNot="relogin";
        Intent intent = new Intent(FirstActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    //Checking the internet connection is available or not
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();

        showSnack(isConnected);
    }

    // Showing the status in Snackbar
    private void showSnack(boolean isConnected) {
        // When connected, a snackbar with an empty message is still shown.
        String message = isConnected ? "" : "No internet!! Please check your internet connectivity...";
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        InternetCheckActivity.getInstance().setConnectivityListener(this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
}
