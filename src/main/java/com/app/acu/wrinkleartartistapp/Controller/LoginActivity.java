/*
 * Runs the artist sign-in flow: a browser login through Auth0 returns tokens, the user's profile
 * is fetched, and the ID token is posted to the backend. The backend's partner record is then
 * requested and its fields are saved to "MyPrefsFile". From there the screen opens the profile
 * editor or the product list, or shows a blocked or deleted account popup. The steps are chained
 * callbacks: login → getProfile → sendJWTToken → getArtistsProfileList → updateSharedPreferences →
 * getCurrencyDetails and navigation. The shared preferences file and the static fields of
 * FirstActivity carry state between these steps and other screens.
 */
package com.app.acu.wrinkleartartistapp.Controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.acu.wrinkleartartistapp.FirstActivity;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientIns;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.Model.UpdateProfileResponse;
import com.app.acu.wrinkleartartistapp.R;
import com.auth0.android.Auth0;
import com.auth0.android.Auth0Exception;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.management.ManagementException;
import com.auth0.android.management.UsersAPIClient;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.VoidCallback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.UserProfile;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    Button btnLogin;
    private Auth0 auth0;
    /**
     * Intent extra read in onCreate; when true, stored credentials are wiped before the validity
     * check, so the login button is offered again.
     */
    public static final String KEY_CLEAR_CREDENTIALS = "com.auth0.CLEAR_CREDENTIALS";
    private static final int CODE_DEVICE_AUTHENTICATION = 22;
    /**
     * Writes to "MyPrefsFile"; it is only assigned in onCreate.
     */
    static SharedPreferences.Editor editor;
    /**
     * Set from the login result; the management client is authorised with it.
     */
    String accessToken;
    SharedPreferences prefs;
    private UsersAPIClient usersClient;
    private AuthenticationAPIClient authenticationAPIClient;
    private SecureCredentialsManager credentialsManager;

    final String LOG = "LoginActivity";

    ProgressDialog progressDialog;
    /**
     * Written in updateSharedPreferences just before getCurrencyDetails reads it, so that order
     * must be kept.
     */
    UpdateProfileResponse.MerchantInfo merchantInfo;

    private UserProfile userProfile;
    /**
     * Process-wide cache for id(); once filled, the preferences file is not read again.
     */
    private static String uniqueID = null;
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Replaces the default handler for uncaught exceptions on every thread of the process, not
        // just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(LoginActivity.this));
        setContentView(R.layout.login_layout);
        btnLogin = findViewById(R.id.btnLogin);

        // The editor and prefs use the same file, so values committed through editor are visible
        // to later prefs reads, such as the Email check in updateSharedPreferences.
        editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading....");

        auth0 = new Auth0(this);
        auth0.setOIDCConformant(true);
        Log.d(LOG,"Oncreate");


        // Credentials are kept in SharedPreferencesStorage; hasValidCredentials below decides
        // which branch runs.
        credentialsManager = new SecureCredentialsManager(this, new AuthenticationAPIClient(auth0), new SharedPreferencesStorage(this));
        if (getIntent().getBooleanExtra(KEY_CLEAR_CREDENTIALS, false)) {
            Log.d(LOG,"clear credential===");
            credentialsManager.clearCredentials();
        }

        // Only in this branch does the button get a click listener; with valid stored credentials
        // the button does nothing.
        if (!credentialsManager.hasValidCredentials()) {
            Log.d(LOG,"check if login btn shown");
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posting defers login() to a later turn of the main thread's message loop
                    // instead of running it inside the click callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            login();
                        }
                    });


                }
            });
        } else {

            // With valid credentials, success only logs and the screen stays as is; a failure to
            // read them closes the activity.
            credentialsManager.getCredentials(new BaseCallback<Credentials, CredentialsManagerException>() {
                @Override
                public void onSuccess(Credentials payload) {
                    Log.d(LOG,"getCredential");
                }

                @Override
                public void onFailure(CredentialsManagerException error) {
                    Crashlytics.log("Get Credential Failure Exception");
                    Crashlytics.logException(error);
                    finish();
                }
            });

        }

    }

    /**
     * On a completed logout the stored credentials are cleared; if logout fails or is cancelled
     * they are kept, so hasValidCredentials still passes on the next start.
     */
    private VoidCallback logoutCallback = new VoidCallback() {
        @Override
        public void onSuccess(Void payload) {
            credentialsManager.clearCredentials();
        }

        @Override
        public void onFailure(Auth0Exception error) {
            Log.d(LOG, "Log out canceled, keep the user logged in");
            Crashlytics.log( "Auth0Exception");
            Crashlytics.logException(error);
        }
    };

    /**
     * Uses the same "demo" scheme as login so the browser redirect returns to this app.
     */
    private void doLogout() {
        WebAuthProvider.logout(auth0)
                .withScheme("demo")
                .start(this, logoutCallback);
    }


    /**
     * Base64-decodes the text with default flags and reads the bytes as UTF-8; no decryption is
     * done beyond that.
     */
    private String decrypt(String message){

        byte[] data = Base64.decode(message, Base64.DEFAULT);

        return new String(data, StandardCharsets.UTF_8);
    }

    private void login() {

        Log.d(LOG,"login mtd");

        // The audience is the domain's /api/v2/ endpoint, and the read:current_user scope lets the
        // access token be used by UsersAPIClient in getProfile.
        WebAuthProvider.login(auth0)
                .withScheme("demo")

                .withAudience(String.format("https://%s/api/v2/", getString(R.string.com_auth0_domain)))
                .withScope("openid profile email read:current_user update:current_user_metadata")
                .start(this, new AuthCallback() {
                    @Override
                    public void onFailure(final Dialog dialog) {
                        // The library-supplied error dialog is shown on the UI thread because this
                        // callback may arrive on another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(LOG,"auth0 failure");
                                dialog.show();
                            }
                        });


                        Crashlytics.log("Auth0 Login Failure in login() method LoginActivity");
                    }

                    @Override
                    public void onFailure(AuthenticationException exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(LOG,"on failure AuthenticationException");
                                Toast.makeText(LoginActivity.this, "Error: " + exception.getMessage(), Toast.LENGTH_SHORT).show();

                                Crashlytics.logException(exception);
                            }

                        });


                    }

                    @Override
                    public void onSuccess(Credentials credentials) {

                        // Any exception while building the clients or starting the profile request
                        // is logged and reported, and the user sees no message.
                        try {
                            Log.d(LOG,"Auth0 success");
                            Log.d(LOG,"Credential token received");
                            accessToken = credentials.getAccessToken();
                            authenticationAPIClient = new AuthenticationAPIClient(auth0);
                            // Management client authorised with the access token.
                            usersClient = new UsersAPIClient(auth0, accessToken);
                            // getProfile stores the Email and only then sends the ID token, so the
                            // profile request that follows the backend's reply carries it.
                            getProfile(credentials.getAccessToken(), credentials.getIdToken());

                        }catch (Exception e){
                            e.printStackTrace();

                            Crashlytics.logException(e);
                        }

                    }
                });
    }

    /**
     * Posts the ID token and login fields to the backend through the RetrofitClientIns client,
     * which differs from the one getArtistsProfileList uses. A non-null response body is the only
     * condition for continuing to getArtistsProfileList.
     */
    void sendJWTToken(String token) {

        Log.d(LOG,"sendawt token");
        ArtistsProfileDetails.GetDataService service = RetrofitClientIns.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);

        JSONObject param = new JSONObject();

        Log.d(LOG,"sendJWTToken url=https://login.auth-service.example//lb4b/login/v1/user/verifyAndRegister");

        // If a put fails, the exception is reported and the body is still sent with the fields
        // added so far.
        try {
            param.put("auth0SocialToken", token);
            param.put("uniqueUrlId", FirstActivity.uniqueUrlId);
            param.put("profileType", "Partner");
            param.put("roleName", "Artist");
            param.put("logintype", "google");
        } catch (JSONException e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        Log.d(LOG,"param prepared");
        Call<ResponseBody> responseBodyCall = service.postJWTToken(body);

        responseBodyCall.enqueue(new Callback<ResponseBody>(){
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(LOG,"response====" + String.valueOf(response.body()));
                // Retrofit gives a null body for non-2xx responses, so those stop the chain here
                // with a toast.
                if(response.body() == null){
                    Toast.makeText(LoginActivity.this, "Response failed...!", Toast.LENGTH_SHORT).show();
                }else{
                    getArtistsProfileList();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Crashlytics.logException(t);
                Toast.makeText(LoginActivity.this, "Something went wrong...Please try later!" , Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Asks the backend for the partner record by the stored Email and this install's id() UUID,
     * then passes the reply to updateSharedPreferences.
     */
    public void getArtistsProfileList() {

        try {

            String email = prefs.getString("Email", "");
            String uuid = id(getApplicationContext());

            // A "relogin" marker in FirstActivity is consumed here: it is reset to "none", so only
            // the first request after the Re-Login popup sends isReLogin true.
            boolean isReLogin = false;  //for relogin screen comes active as a parameter
            if (FirstActivity.reloginOrNot.contains("relogin")) {
                isReLogin = true;
                FirstActivity.reloginOrNot = "none";
            }

            ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);

            JSONObject param = new JSONObject();

            try {
                param.put("email", email);
                param.put("uniqueUrlId", FirstActivity.uniqueUrlId);
                param.put("isReLogin", isReLogin);       //For relogin
                param.put("device_token", uuid);


            } catch (JSONException e) {
                e.printStackTrace();

                Crashlytics.logException(e);
            }
            Log.d(LOG,"getArtistsProfileList param === " + param.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
            Call<UpdateProfileResponse> call = service.getArtistsProfileDetails1(body);

            call.enqueue(new Callback<UpdateProfileResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                    try {

                        System.out.println(LOG + "response ===" + String.valueOf(response.body()));
                        // A null body reaches updateSharedPreferences, whose own catch turns the
                        // resulting exception into a toast.
                        updateSharedPreferences(response.body());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Log.d(LOG,"Dismiss 1");
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                    progressDialog.dismiss();

                    Crashlytics.logException(t);
                    Toast.makeText(LoginActivity.this, "Something went wrong...Please try later!" , Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            progressDialog.dismiss();
            Log.d(LOG,"Dismiss 3");
            e.printStackTrace();

            Crashlytics.logException(e);
        }
    }

    /**
     * Branches on substrings of the partner status. An active partner has its fields saved and
     * leads to navigation, blocked or deleted shows a popup, and any other status does nothing.
     * Email must already be stored, because the already-exists path reads it.
     */
    public void updateSharedPreferences(UpdateProfileResponse result){

        try {
            String partnerStatus = result.getPartner_status();
            Log.d(LOG,"updatesharedpref === " + partnerStatus);
            if(partnerStatus.contains("Active partner found")) {

                editor.putString("profileName", result.getName());
                editor.putString("aboutProfile", result.getAboutme());
                editor.putString("profilePhNo", result.getPh());
                editor.putString("profilePaintingType", result.getPaintingtype());
                editor.putString("profileLocation", result.getLocation());
                editor.putString("Country", result.getCountry());
                editor.putString("imageUrl", result.getImage());
                editor.putBoolean("isAlreadyExists", result.getAlreadyExists());
                editor.putString("partnerID", result.getPartnerID());
                editor.putBoolean("isWelcomeScreenShow", result.getWelcomeScreenShow());
                editor.putBoolean("isSlideShow", result.getSlideShow());
                editor.putBoolean("isCurrencyUpdated", result.getCurrencyUpdated());
                editor.putBoolean("isTermsAcceptance", result.getTermsAcceptance());
                editor.putString("currency", result.getCurrency());
                editor.putString("currency_symbol", result.getCurrency_symbol());
                // Both values are stored Base64-decoded through decrypt.
                editor.putString("secret", decrypt(result.getSecret()));
                editor.putString("clientID", decrypt(result.getClientID()));


                // Committed before getCurrencyDetails and navigation so the next screen reads the
                // saved profile.
                editor.commit();

                Log.d("partnerID:", result.getPartnerID() + " profileName:" + result.getName());
                merchantInfo = result.getMerchant_info();

                getCurrencyDetails();

                // Existing partner with currency not yet updated → editor; with currency updated →
                // product list, but only when Email is non-empty, otherwise it stays here. New
                // partner → editor.
                if (result.getAlreadyExists()) {
                    progressDialog.dismiss();

                    Log.d(LOG,"Dismiss 4");

                    Log.d(LOG,"11111111");
                    if (!result.getCurrencyUpdated()) {
                        Log.d(LOG,"222222 navigateToEditProfile");

                        navigateToEditProfile();

                    } else {
                        if (!prefs.getString("Email", "").isEmpty()){
                            navigateToProductList();
                        }

                    }


                } else {
                    progressDialog.dismiss();
                    Log.d(LOG,"Dismiss 5");

                    Log.d(LOG,"44444 navigateToEditProfile");
                    navigateToEditProfile();
                }
            }else if(partnerStatus.contains("Blocked partner found")) {

                // "Close" makes the popup button end the app; see onButtonShowPopupWindowClick.
                onButtonShowPopupWindowClick("Account Blocked", "You have been blocked, Please contact admin support@contact.example", "Close");

            }else if(partnerStatus.contains("Deleted partner found")){

                // "Re-Login" makes the popup button clear the stored data and mark the next
                // request as a relogin.
                onButtonShowPopupWindowClick("Account Deleted", "Your profile has been deleted, please re-login to start as new Artist \n\n  For details contact admin support@contact.example", "Re-Login");
            }
        }catch (Exception e){
            progressDialog.dismiss();

            e.printStackTrace();
            Toast.makeText(this, "Error!!\n " + e.getMessage(), Toast.LENGTH_SHORT).show();

            Crashlytics.logException(e);
        }
    }

    /**
     * Shows a non-dismissable popup whose button label also selects its action by substring: a
     * label with "Close" exits, and any other label runs the relogin reset.
     */
    public void onButtonShowPopupWindowClick(String header, String text, final String nextWhat) {

        try {

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.notification_popup_layout);
            dialog.setCanceledOnTouchOutside(false);

            Button btnClose = dialog.findViewById(R.id.closePopupBtn);
            TextView textView = dialog.findViewById(R.id.popup_textview);
            TextView textViewHeader = dialog.findViewById(R.id.textHeader);
            textViewHeader.setText(header);
            textView.setText(text);
            btnClose.setText(nextWhat);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(nextWhat.contains("Close")){
                        // System.exit ends the process, so the dismiss call below is not reached
                        // on this path.
                        finishAndRemoveTask();
                        System.exit(0);
                    }else{
                        // Clears every key in "MyPrefsFile", including Email and profile fields;
                        // the PREF_UNIQUE_ID file used by id() is untouched.
                        editor.clear();
                        editor.commit();
                        FirstActivity.reloginOrNot = "relogin";
                        btnLogin.setText("Re-Login");
                        finish();
                    }

                    dialog.dismiss();

                }
            });

            dialog.show();
        }catch (Exception e){
            e.printStackTrace();

            Crashlytics.logException(e);
        }
    }

    /**
     * Rebuilds the shared FirstActivity.currencyArray and stores currency data from merchantInfo.
     * It must run after merchantInfo is set and throws if merchantInfo is null.
     */
    public void getCurrencyDetails(){
        if(FirstActivity.currencyArray.size()!=0){
            FirstActivity.currencyArray.clear();
        }
        editor.putString("base_currency", merchantInfo.getBase_currency());

        for (UpdateProfileResponse.CurrencyExchangeRate eachSub : merchantInfo.getCurrency_exchange_rate()) {
            // "to_currency" is overwritten on each pass, so after the loop it holds the last
            // rate's currency.
            editor.putString("to_currency", eachSub.getTo_currency());
            // Key is the prefix plus the code with no separator, e.g. code "EUR" gives
            // "conversion_price ofEUR".
            editor.putFloat("conversion_price of"+eachSub. getTo_currency(), eachSub.getConversion_price().floatValue());
        }

        for (UpdateProfileResponse.CurrencySupported eachSub : merchantInfo.getCurrency_supported()) {

            System.out.println(LOG + "Item:" + "1 "+ eachSub.getCurrency());
            editor.putString("currency_symbol of"+eachSub.getCurrency(), eachSub.getCurrency_symbol());
            // Codes are appended in response order, e.g. a supported list EUR, INR gives
            // currencyArray [EUR, INR].
            FirstActivity.currencyArray.add(eachSub.getCurrency());


        }
        editor.commit();
    }


    public void navigateToProductList() {
        Log.d(LOG,"navigateToProductList");

        Intent myIntent = new Intent(LoginActivity.this, ProductListActivity.class);
        // NEW_TASK with CLEAR_TASK removes this login screen and any other activities from the
        // task, so Back cannot return here.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
    }

    private void navigateToItself(int casenum) {
        Log.d(LOG,"navigateToItself");

        // Only casenum 0 opens a fresh LoginActivity on top of this one; other values do nothing.
        if (casenum == 0) {
            Intent myIntent = new Intent(LoginActivity.this, LoginActivity.class);
            Log.d(LOG,"navigateToItself case true");
            startActivity(myIntent);
        }
    }

    public void navigateToEditProfile() {

        Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);

        startActivity(intent);
        // Finishing after the start keeps the login screen off the back stack.
        finish();


    }

    /**
     * Synchronized so two callers cannot each generate a different UUID. The value is read from
     * and written to the PREF_UNIQUE_ID file.
     */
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

    /**
     * Two-step lookup. userInfo with the access token yields the user id, and the management API
     * then returns the full profile for that id. Only when both succeed is the Email stored and
     * sendJWTToken called, on the UI thread.
     */
    private void getProfile(String accessToken, String idToken) {
        authenticationAPIClient
                .userInfo(accessToken)
                .start(new BaseCallback<UserProfile, AuthenticationException>() {

                    @Override
                    public void onSuccess(final UserProfile profile) {
                        Log.d(LOG,"get profolie success");

                        usersClient
                                .getProfile(profile.getId())
                                .start(new BaseCallback<UserProfile, ManagementException>() {
                                    @Override
                                    public void onSuccess(final UserProfile payload) {
                                        userProfile = payload;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                editor.putString("Email", userProfile.getEmail());
                                                editor.putString("profileImage", userProfile.getPictureURL());
                                                // Commit happens before sendJWTToken so
                                                // getArtistsProfileList can read the Email.
                                                editor.commit();
                                                sendJWTToken(idToken);
                                                Log.d("Name:", userProfile.getName());
                                                Log.d("Email:", userProfile.getEmail());
                                                Log.d("ID:", userProfile.getId());
                                                Log.d("Img URl:", userProfile.getPictureURL());

                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailure(ManagementException error) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(LoginActivity.this, "User Profile Request Failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        Crashlytics.logException(error);
                                    }

                                });
                    }

                    @Override
                    public void onFailure(AuthenticationException error) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "User Info Request Failed", Toast.LENGTH_SHORT).show();
                            }
                        });

                        Crashlytics.logException(error);
                    }
                });

    }

}
