/*
 * Lets the artist edit their profile: fields are prefilled from the MyPrefsFile preferences,
 * validated when the update button is pressed, and posted as JSON to the profile endpoint. The
 * server's reply is written back into the same preferences before the app clears the task and
 * opens ProductListActivity. The currency spinner writes each selection to SelectedCurrency, and
 * both updateProfile and updateSharedPreferences read that key, so the currency sent and stored is
 * the last spinner choice. onCreate must create the views, adapters and editor before
 * clickFunction, getProfileDetails and setAutoComplete run, since all three use them.
 */
package com.app.acu.wrinkleartartistapp.Controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.acu.wrinkleartartistapp.FirstActivity;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.Model.UpdateProfileResponse;
import com.app.acu.wrinkleartartistapp.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    final String LOG = "EditProfileActivity";
    TextView tvSkip;
    Button updateButton;
    EditText nameEditText, aboutmeEditText, phnumberEditText, locationEditText, countryEditText, emailEditText;
    MultiAutoCompleteTextView multiAutoCompleteTextView;
    SharedPreferences prefs;
    /**
     * One editor is shared by the spinner listener and updateSharedPreferences; values put on it
     * stay pending until apply or commit, so any apply writes everything queued so far.
     */
    SharedPreferences.Editor editor;
    ConstraintLayout constraintLayout;
    CheckBox checkBox;
    AppCompatSpinner currencySpinner;
    ProgressDialog progressDialog;
    UpdateProfileResponse.MerchantInfo merchantInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Sets an ExceptionHandler as the default for uncaught exceptions on every thread from
        // this activity onward.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.edit_profile_layout);

        setTitle("Artists Profile");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The editor comes from a second getSharedPreferences call on the same file name, which
        // returns the same preferences as prefs, so its writes are visible through prefs.
        editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();

        nameEditText = findViewById(R.id.name);
        aboutmeEditText = findViewById(R.id.aboutme);
        phnumberEditText = findViewById(R.id.phnumber);
        locationEditText = findViewById(R.id.location);
        countryEditText = findViewById(R.id.country);
        emailEditText = findViewById(R.id.email);
        updateButton = findViewById(R.id.updateButton);
        constraintLayout = findViewById(R.id.constraintLayout);
        currencySpinner = findViewById(R.id.currencySpinner1);
        currencySpinner.setOnItemSelectedListener(this);

        aboutmeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recounted on every edit and shown beside the 50-word minimum that clickFunction
                // enforces.
                TextView wordCountText = findViewById(R.id.tvcountOfAboutMe);
                wordCountText.setText(String.valueOf(countWordsUsingStringTokenizer(aboutmeEditText.getText().toString())) + " (Minimum 50 words)");
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfileActivity.this,
                android.R.layout.simple_spinner_item, FirstActivity.currencyArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);
        // Index 1 is only an initial default; getProfileDetails, called below, replaces it with
        // the stored currency, or with index 0 if none matches.
        currencySpinner.setSelection(1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        clickFunction();
        getProfileDetails();
        setAutoComplete();
    }

    /**
     * Counts tokens separated by whitespace (space, tab, newline, carriage return, form feed), so
     * runs of spaces count once: "oil  on canvas" with two spaces gives 3. Null or empty input
     * gives 0.
     */
    public static int countWordsUsingStringTokenizer(String sentence) {
        if (sentence == null || sentence.isEmpty()) {
            return 0;
        }

        StringTokenizer tokens = new StringTokenizer(sentence);
        return tokens.countTokens();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action-bar Up arrow enabled in onCreate, acts as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Each selection reported here is written to SelectedCurrency at once with apply, and
        // updateProfile later reads that key to build the request.
        String currency = currencySpinner.getItemAtPosition(i).toString();
        editor.putString("SelectedCurrency", currency).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Each empty field triggers its own toast, but the update runs only when name, location,
     * country and painting type are non-empty and About me has at least 50 words; email and phone
     * are not checked. With 49 words, for example, both the minimum-words toast and the
     * required-fields toast appear and nothing is sent.
     */
    public void clickFunction() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = nameEditText.getText().toString();
                if (name.isEmpty()) {
                    Toast.makeText(EditProfileActivity.this, "Enter your name", Toast.LENGTH_LONG).show();
                }
                String aboutme = aboutmeEditText.getText().toString();
                if (aboutme.isEmpty()) {
                    Toast.makeText(EditProfileActivity.this, "Enter about yourself", Toast.LENGTH_LONG).show();
                }
                String paintingType = multiAutoCompleteTextView.getText().toString();
                if (paintingType.isEmpty()) {
                    Toast.makeText(EditProfileActivity.this, "Enter painting type ", Toast.LENGTH_LONG).show();
                }

                if (countWordsUsingStringTokenizer(aboutmeEditText.getText().toString()) < 50) {
                    Toast.makeText(EditProfileActivity.this, "Enter minimum 50 words", Toast.LENGTH_LONG).show();
                }


                if (!nameEditText.getText().toString().isEmpty() && countWordsUsingStringTokenizer(aboutmeEditText.getText().toString()) >= 50 &&
                        !locationEditText.getText().toString().isEmpty() && !countryEditText.getText().toString().isEmpty() && !multiAutoCompleteTextView.getText().toString().isEmpty()) {

                    updateProfile();
                } else {
                    Toast.makeText(EditProfileActivity.this, "Fill all required fields", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the JSON body from the current field texts plus partnerID, the static
     * FirstActivity.uniqueUrlId, the fixed profileType Artist and the stored currency, then posts
     * it asynchronously; the progress dialog stays up until the callback runs.
     */
    public void updateProfile() {
        progressDialog.show();
        ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);

        String selectedCurrency = prefs.getString("SelectedCurrency", "");
        // The symbol key is the literal prefix joined to the selected currency with no separator,
        // so a selection of EUR is looked up under "currency_symbol ofEUR"; a missing key yields
        // an empty symbol.
        String currencySymbol = prefs.getString("currency_symbol of" + selectedCurrency, "");

        Log.d("Currency Details:", selectedCurrency + " ,symbols:" + currencySymbol);

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("email", emailEditText.getText().toString());
            paramObject.put("partnerID", prefs.getString("partnerID", ""));
            paramObject.put("uniqueUrlId", FirstActivity.uniqueUrlId);
            paramObject.put("profileType", "Artist");
            paramObject.put("aboutme", aboutmeEditText.getText().toString());
            paramObject.put("paintingtype", multiAutoCompleteTextView.getText().toString());
            paramObject.put("country", countryEditText.getText().toString());
            paramObject.put("phone", phnumberEditText.getText().toString());
            paramObject.put("location", locationEditText.getText().toString());
            paramObject.put("name", nameEditText.getText().toString());

            paramObject.put("currency", selectedCurrency);
            paramObject.put("currency_symbol", currencySymbol);

            // paymentAccountInfo is always sent as a one-element array holding a fixed paypal
            // entry marked Active.
            JSONObject paymentAccountObject = new JSONObject();

            JSONArray paymentAccountInfoArray = new JSONArray();
            paymentAccountObject.put("payment", "paypal");
            paymentAccountObject.put("status", "Active");
            paymentAccountInfoArray.put(paymentAccountObject);

            paramObject.put("paymentAccountInfo", paymentAccountInfoArray);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the fields added before
            // the failure.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        RequestBody param = RequestBody.create(MediaType.parse("application/json"), paramObject.toString());
        Log.d("param === ", paramObject.toString());
        Call<UpdateProfileResponse> call = service.postUserProfile(param);
        try {

            call.enqueue(new retrofit2.Callback<UpdateProfileResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {

                    // Called for any HTTP status; for a non-2xx reply response.body() is null, so
                    // updateSharedPreferences throws on its first getter, shows the error toast
                    // and stays on this screen.
                    updateSharedPreferences(response.body());

                    Log.d("response====", String.valueOf(response.body()));
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(EditProfileActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    t.getMessage();
                    Crashlytics.logException(t);

                }
            });
        } catch (Exception e) {
            // Covers only a synchronous throw from enqueue; network errors arrive through
            // onFailure.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * The first entry is a hint line that still appears among the suggestions. The comma tokenizer
     * lets several types be picked in one field, each completed and followed by a comma, and the
     * field starts with the type stored by the last successful update.
     */
    public void setAutoComplete() {
        ArrayList<String> arrayList = new ArrayList<>();

        arrayList.add("Type your Painting....");
        arrayList.add("Oil Painting");
        arrayList.add("Canvas Painting");
        arrayList.add("Sketches");
        arrayList.add("Resin Painting");
        arrayList.add("Coffee Painting");
        arrayList.add("Charcoal Painting");
        arrayList.add("Digital Painting");
        arrayList.add("Quilling/Oragami");
        arrayList.add("Water Painting");
        arrayList.add("Ink Wash Painting");
        arrayList.add("Glass Painting");
        arrayList.add("Encaustic Painting");

        multiAutoCompleteTextView = findViewById(R.id.autoComplete);
        multiAutoCompleteTextView.setPadding(15, 15, 15, 15);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, arrayList);

        multiAutoCompleteTextView.setAdapter(arrayAdapter);
        multiAutoCompleteTextView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        String type = prefs.getString("profilePaintingType", "");

        Log.d(LOG, "type = " + type);
        multiAutoCompleteTextView.setText(type);
    }

    /**
     * Prefills the fields from the keys that updateSharedPreferences writes, and missing keys give
     * empty text. The currency spinner is set to the entry that matches the stored currency,
     * ignoring case.
     */
    public void getProfileDetails() {

        try {

            String profileName = prefs.getString("profileName", "");
            String aboutme = prefs.getString("aboutProfile", "");
            String phnumber = prefs.getString("profilePhNo", "");
            String location = prefs.getString("profileLocation", "");
            String country = prefs.getString("Country", "");
            String email = prefs.getString("Email", "");
            prefs.getString("paypal", "");
            String currency = prefs.getString("currency", "");

            nameEditText.setText(profileName);
            aboutmeEditText.setText(aboutme);
            phnumberEditText.setText(phnumber);
            locationEditText.setText(location);
            countryEditText.setText(country);
            emailEditText.setText(email);
            currencySpinner.setSelection(getIndex(currencySpinner, currency));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Scans the items in order, comparing each item's text to myString while ignoring case; with
     * no match it returns 0, which selects the first entry.
     */
    private int getIndex(Spinner spinner, String myString) {

        try {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return 0;
    }

    /**
     * Copies the server's profile fields into preferences under the keys that getProfileDetails
     * and setAutoComplete read, marks isCurrencyUpdated true, then commits and replaces the task
     * with ProductListActivity. On any exception it shows the error toast and stays here, and the
     * puts made before the failure stay pending on the shared editor until its next apply or
     * commit.
     */
    public void updateSharedPreferences(UpdateProfileResponse response) {
        try {
            Log.d(LOG, "after update " + response.getAboutme());
            Log.d(LOG, "after update " + response.getPaintingtype());
            editor.putString("profileName", response.getName());
            editor.putString("aboutProfile", response.getAboutme());
            editor.putString("profilePhNo", response.getPh());
            editor.putString("profilePaintingType", response.getPaintingtype());
            editor.putString("profileLocation", response.getLocation());
            editor.putString("Country", response.getCountry());
            editor.putString("imageUrl", response.getImage());
            editor.putString("Email", response.getEmail());
            // The currency is taken from the spinner choice saved in SelectedCurrency, not from
            // the response, while the symbol comes from the response.
            editor.putString("currency", prefs.getString("SelectedCurrency", ""));
            editor.putString("currency_symbol", response.getCurrency_symbol());
            editor.putBoolean("isAlreadyExists", response.getAlreadyExists());
            editor.putBoolean("isWelcomeScreenShow", response.getWelcomeScreenShow());
            editor.putBoolean("isSlideShow", response.getSlideShow());
            editor.putBoolean("isCurrencyUpdated", true);

            merchantInfo = response.getMerchant_info();

            List<UpdateProfileResponse.PaymentAccountInfo> paymentInfo = response.getPaymentAccountInfo();
            // Each account is stored with its account value as the key and its payment type as the
            // value. A null list throws here, so the catch skips the commit and the navigation and
            // reports the failure.
            for (UpdateProfileResponse.PaymentAccountInfo account : paymentInfo) {
                editor.putString(account.getAccount(), account.getPayment()).apply();
            }

            // Commit writes synchronously, so the values are stored before ProductListActivity
            // starts.
            editor.commit();

            Intent intent = new Intent(EditProfileActivity.this, ProductListActivity.class);
            // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so Back from
            // the product list does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(EditProfileActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            Crashlytics.logException(e);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboard(v);
        }
    }

    /**
     * hideSoftInputFromWindow uses the window token of the given view, so any view attached to
     * this window works; flag 0 requests no special hide behaviour.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
