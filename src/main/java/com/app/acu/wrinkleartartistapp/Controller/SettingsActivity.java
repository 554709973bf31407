/*
 * Shows the artist's settings screen: profile fields read from the "MyPrefsFile" preferences, and
 * a list of social-site links that the server sends and changes. onCreate finds the views and
 * shows a blocking progress dialog, then builds the fixed profile rows and starts a background
 * image download. It then requests the social list, and either callback of that request dismisses
 * the dialog. Adding, editing or deleting a link posts one entry through postSocialProfileList and
 * then fetches the list again. That rebuilds the rows and the record of used platforms that the
 * add picker filters against. Logout wipes the shared preferences and returns to LoginActivity.
 */
package com.app.acu.wrinkleartartistapp.Controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.acu.wrinkleartartistapp.FirstActivity;
import com.app.acu.wrinkleartartistapp.Model.ArtistsProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.Profile;
import com.app.acu.wrinkleartartistapp.Model.RetrofitClientInstance;
import com.app.acu.wrinkleartartistapp.Model.SocialProfileDetails;
import com.app.acu.wrinkleartartistapp.Model.UpdateProfileResponse;
import com.app.acu.wrinkleartartistapp.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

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
 * The activity is the only owner of the dynamic rows; both list containers are filled in code
 * rather than from the layout.
 */
public class SettingsActivity extends AppCompatActivity {
    LinearLayout profileInfoList, socialInfoList;
    final String LOG = "SettingsActivity";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * profileSelectedPosition is shared between the picker's single-choice listener and its OK
     * button, so it must be reset each time the picker opens.
     */
    int positionGetProfile, profileSelectedPosition;
    /**
     * Rebuilt from the server response on every list refresh; showSocialProfileList subtracts it
     * from socialMediaList to offer only sites not yet linked.
     */
    ArrayList<String> alreadyAddedSocialProfileList = new ArrayList<>();
    ArrayList<String> socialMediaList = new ArrayList<>();
    TextView addSocialProfile, profile_edit, profile_name, profile_email;
    ImageView profile_image;
    Profile profile;
    ProgressDialog progressDialog;
    SocialProfileDetails socialProfileDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler receives
        // uncaught exceptions from every thread, not just this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.settings_layout);

        // Same file and mode for both, so the editor writes to what prefs reads.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();

        // Must run first: the calls below use the views it finds, and it shows the progress dialog
        // that only the social-list callbacks dismiss.
        setUIView();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Settings");
        clickEvents();
        getProfileDetails();
        getSocialProfileList();
        // Keeps the soft keyboard hidden when the window gains focus, even though dialogs here
        // contain an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than item1, including the home-as-up arrow enabled in onCreate, goes
        // back.
        switch (item.getItemId()) {

            case R.id.item1:
                //handle the click here
                logout();
                return true;
            default:
                onBackPressed();
                return true;
        }
    }

    private void logout() {
        // clear() followed by commit() removes every key in MyPrefsFile synchronously, before the
        // next screen starts.
        editor.clear();
        editor.commit();
        // Runs after the clear, so it logs the empty default rather than the former email.
        Log.d(LOG, "Removed all pref ==" +prefs.getString("Email",""));

        Intent accountsActivity = new Intent(this, LoginActivity.class);
        // The extra tells LoginActivity to drop stored credentials, and finish() removes this
        // screen from the back stack so Back cannot return to it.
        accountsActivity.putExtra(LoginActivity.KEY_CLEAR_CREDENTIALS, true);
        startActivity(accountsActivity);
        finish();
    }

    public void setUIView(){
        progressDialog = new ProgressDialog(SettingsActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Shown before any data loads; getSocialProfileList's onResponse or onFailure is what
        // dismisses it.
        progressDialog.show();
        profileInfoList = findViewById(R.id.profile_info_list);
        socialInfoList = findViewById(R.id.profile_add_list);
        addSocialProfile = findViewById(R.id.profile_add);
        profile_edit = findViewById(R.id.profile_edit);
        profile_name = findViewById(R.id.profile_name);
        profile_email = findViewById(R.id.profile_email);
        profile_image = findViewById(R.id.profile_image);
        // The full set of platforms the add picker can offer, in the order the picker lists them.
        socialMediaList.add("Facebook");
        socialMediaList.add("Instagram");
        socialMediaList.add("Pinterest");
        socialMediaList.add("Etsy");
    }

    /**
     * Sends a single flag change for the current partner; for example, type "x" and true yields a
     * body with partnerID, uniqueUrlId and "x": true. A failed put is only logged, and the request
     * still goes out with whatever keys were added.
     */
    public void updateScreenStatus(String type, boolean value){

        ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("partnerID", prefs.getString("partnerID",""));
            jsonObject.put("uniqueUrlId", FirstActivity.uniqueUrlId);
            jsonObject.put(type, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG,  " updateScreenStatus param=== "+jsonObject.toString());

        service.postUserProfile(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                // A non-2xx status has no body and changes no stored flag.
                if (response.body() == null) {
                    // Retrofit delivers callbacks on the main thread, so a Toast can be shown here
                    // directly.
                    Toast.makeText(SettingsActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateData(response.body());
                Log.d(LOG,  "response of updateScreenStatus===="+response.body().toString());
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                Toast.makeText(SettingsActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updateData(UpdateProfileResponse profileResponse){
        // Overwrites all three stored flags at once from the server's reply, so the values reflect
        // the server rather than only the flag that was sent.
        editor.putBoolean("isAlreadyExists", profileResponse.getAlreadyExists());
        editor.putBoolean("isSlideShow", profileResponse.getSlideShow());
        editor.putBoolean("isWelcomeScreenShow", profileResponse.getWelcomeScreenShow());
        // commit() writes synchronously on the main thread; other screens reading MyPrefsFile
        // after this see the new flags.
        editor.commit();
    }

    public void clickEvents(){
        // EditProfileActivity is started without extras, so whatever it needs must come from
        // shared preferences or its own requests.
        profile_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profile = new Intent(SettingsActivity.this, EditProfileActivity.class);
                startActivity(profile);
            }
        });

        addSocialProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSocialProfileList();
            }
        });
    }

    public void setUpProfileView() {
        // Builds six rows in a fixed order (name, about, phone, type, location, country), each
        // followed by a divider. An empty stored value shows the label instead, such as "Phone
        // Number".
        for (int i = 0; i < 6; i++) {
            TextView profileText = new TextView(this);

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // applyDimension turns dp into pixels for the current density; at density 2.0, 16 dp
            // becomes 32.0 and rounds to 32 px.
            float start_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics());
            float top_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
            float end_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
            // setMargins takes left, top, right, bottom, so end_padding ends up as the bottom
            // margin and the right margin stays 0.
            lparams.setMargins(Math.round(start_padding), Math.round(top_padding), 0, Math.round(end_padding));


            profileText.setLayoutParams(lparams);
            profileText.setTextColor(Color.parseColor("#000000"));
            // setTextSize with one argument is in sp, so the size follows the user's font scale.
            profileText.setTextSize(20);
            switch (i){
                case 0:
                    // The defaults from getProfileDetails are non-empty, so the label appears only
                    // when an empty string was actually stored under that key.
                    profileText.setText(profile.getName().isEmpty()?"Name": profile.getName());
                    break;
                case 1:
                    profileText.setText(profile.getAboutMe().isEmpty()?"About Artists":profile.getAboutMe());
                    break;
                case 2:
                    profileText.setText(profile.getPhNo().isEmpty()?"Phone Number":profile.getPhNo());
                    break;
                case 3:
                    profileText.setText(profile.getType().isEmpty()?"Painting Type":profile.getType());
                    break;
                case 4:
                    profileText.setText(profile.getLocation().isEmpty()?"Location":profile.getLocation());
                    break;
                case 5:
                    profileText.setText(profile.getCountry().isEmpty()?"Country":profile.getCountry());
                    break;

            }

            profileText.setGravity(Gravity.CENTER_VERTICAL);
            profileInfoList.addView(profileText);

            // Add a black divider line below the entry
            float divider_height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
            View hr = new View(this);
            LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Math.round(divider_height));
            float divider_start_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics());
            float self_end_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,getResources().getDisplayMetrics());
            float divider_top_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,getResources().getDisplayMetrics());
            vparams.setMargins(Math.round(divider_start_padding), Math.round(divider_top_padding), 0, Math.round(self_end_padding));
            hr.setLayoutParams(vparams);
            hr.setBackgroundColor(Color.parseColor("#000000"));
            profileInfoList.addView(hr);
        }
    }

    public void setUpSocialProfileView(SocialProfileDetails profileDetails) {

            // Clearing both the views and the platform record first makes a refresh replace the
            // list instead of appending to it.
            socialInfoList.removeAllViews();
        alreadyAddedSocialProfileList.clear();
        // An empty server list gets one placeholder row and no divider; the loop below then runs
        // zero times.
        if (profileDetails.getSocialplatform().size() == 0){
            TextView profile = new TextView(this);

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            float start_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics());
            float top_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
            float end_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
            lparams.setMargins(Math.round(start_padding), Math.round(top_padding), 0, Math.round(end_padding));
            profile.setText("Add social profile");

            profile.setLayoutParams(lparams);
            profile.setTextColor(Color.parseColor("#000000"));
            profile.setTextSize(20);
            profile.setGravity(Gravity.CENTER_VERTICAL);
            socialInfoList.addView(profile);

        }


        positionGetProfile = 0;
        for (int i = 0; i < profileDetails.getSocialplatform().size(); i++) {
            // Ends up holding the index of the last row built, or 0 when there are no rows.
            positionGetProfile = i;

            String name = profileDetails.getSocialplatform().get(i).getSocialplatform();
            alreadyAddedSocialProfileList.add(profileDetails.getSocialplatform().get(i).getSocialplatform());
            LinearLayout innerLayout = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams generalParams =
                    new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10.0f);
            innerLayout.setLayoutParams(generalParams);
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView profile = new TextView(this);

            // Zero width with weight 7 lets the link text take 7 tenths of the free width; each
            // icon keeps its 50 px plus one tenth.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 7.0f);

            float start_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics());
            float top_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
            float end_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
            lparams.setMargins(Math.round(start_padding), Math.round(top_padding), 0, Math.round(end_padding));

            profile.setText(profileDetails.getSocialplatform().get(i).getSocialprofile());
            profile.setLayoutParams(lparams);
            profile.setTextColor(Color.parseColor("#000000"));
            profile.setTextSize(20);
            profile.setGravity(Gravity.CENTER_VERTICAL);
            innerLayout.addView(profile);

            ImageView platformIcon = new ImageView(this);

            // One params object is shared by the platform icon, edit and delete views, so any
            // change to it affects all three.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(50, 50,1.0f);
            iconParams.gravity = Gravity.CENTER;
            // Matching ignores case, so "facebook" from the server still gets its icon; an unknown
            // name leaves the view without an image.
            if (name.equalsIgnoreCase("Facebook")) {
                platformIcon.setImageResource(R.mipmap.facebook1);
            } else if (name.equalsIgnoreCase("Pinterest")) {
                platformIcon.setImageResource(R.mipmap.pinterest);
            } else if (name.equalsIgnoreCase("Instagram")) {
                platformIcon.setImageResource(R.mipmap.instagramb);

            } else if (name.equalsIgnoreCase("Etsy")) {
                platformIcon.setImageResource(R.mipmap.esty);
            }
            platformIcon.setLayoutParams(iconParams);
            innerLayout.addView(platformIcon);

            ImageView edit = new ImageView(this);

            edit.setImageResource(R.mipmap.editt);
            edit.setLayoutParams(iconParams);
            innerLayout.addView(edit);
            // Java anonymous classes need an effectively final value, so the loop index is copied
            // for the listeners to capture.
            int j = i;
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reopens the input dialog pre-filled with the current link; saving posts it
                    // as "Active" for the same platform, which is how an edit is sent.
                    getUserProfileName(profileDetails.getSocialplatform().get(j).getSocialplatform(), profileDetails.getSocialplatform().get(j).getSocialprofile());
                }
            });

            ImageView delete = new ImageView(this);

            delete.setImageResource(R.mipmap.delete1);
            delete.setLayoutParams(iconParams);
            innerLayout.addView(delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        new AlertDialog.Builder(SettingsActivity.this)
                                .setTitle("Are you sure delete the link?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A delete is a post of the same platform and link with
                                        // status "InActive". The refresh that follows drops the
                                        // row and makes the platform available in the picker
                                        // again.
                                        postSocialProfileList(profileDetails.getSocialplatform().get(j).getSocialplatform(),
                                                profileDetails.getSocialplatform().get(j).getSocialprofile(), "InActive");

                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setCancelable(true).show();
                    }catch (Exception e){
                    e.printStackTrace();
                    }
                }
            });
            socialInfoList.addView(innerLayout);



            // Add a black divider line below the entry
            float divider_height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
            View hr = new View(this);
            LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Math.round(divider_height));
            float divider_start_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics());
            float self_end_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,getResources().getDisplayMetrics());
            float divider_top_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,getResources().getDisplayMetrics());
            vparams.setMargins(Math.round(divider_start_padding), Math.round(divider_top_padding), 0, Math.round(self_end_padding));
            hr.setLayoutParams(vparams);
            hr.setBackgroundColor(Color.parseColor("#000000"));
            socialInfoList.addView(hr);
        }
    }


    public void getProfileDetails(){
        // Each read has a readable default, so a missing key shows a label rather than an empty
        // field.
        String nameOfProfile = prefs.getString("profileName", "Artists Name");
        String aboutOfProfile = prefs.getString("aboutProfile", "About Me");
        String phNoOfProfile = prefs.getString("profilePhNo", "Phone Number");
        String paintingType = prefs.getString("profilePaintingType", "Painting Types");
        String location = prefs.getString("profileLocation", "Location");
        String country = prefs.getString("Country", "Country");
        String emailId = prefs.getString("Email", "Email");
        String profileImage = prefs.getString("profileImage", "");
        Log.d(LOG, "paypal==" +prefs.getString("paypal", "Click Here"));

        profile_name.setText(nameOfProfile);
        profile_email.setText(emailId);
        // With no stored image the empty default is still passed in; the task's caught exception
        // then yields a null bitmap, which clears the view.
        new DownLoadImageTask(profile_image).execute(profileImage);
        // Profile takes location and country before painting type and phone, which differs from
        // the order of the reads above.
        profile = new Profile(nameOfProfile, aboutOfProfile, location, country, paintingType, phNoOfProfile);
        // Must follow the assignment of profile, since setUpProfileView reads it for every row.
        setUpProfileView();
    }


    public void getSocialProfileList() {
        try {

            // The query string is appended straight after FirstActivity.getPartnerSocialPlatform,
            // so that value must already end where a parameter can follow.
            String url = FirstActivity.getPartnerSocialPlatform + "uniqueUrlId=" + FirstActivity.uniqueUrlId+"&partnerId="+prefs.getString("partnerID", "");
            Log.d(LOG,  "getSocialProfileList = " + url);
            ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);

            service.getSocialProfileDetails(url).enqueue(new Callback<SocialProfileDetails>() {
                @Override
                public void onResponse(Call<SocialProfileDetails> call, Response<SocialProfileDetails> response) {
                    // Dismissed before the body is used, so a failure while building the rows
                    // still leaves the screen usable.
                    progressDialog.dismiss();
                    try {
                        System.out.println(LOG + String.valueOf(response.body()));
                        // Any exception while building the rows, including one from a missing
                        // body, is logged and reported; the dialog is already dismissed by then.
                        setUpSocialProfileView(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SettingsActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SocialProfileDetails> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(SettingsActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void postSocialProfileList(String name, String profile, String status) {
        // Reopens the shared dialog; it is closed either by the refresh that onResponse starts or
        // by onFailure.
        progressDialog.show();
        ArtistsProfileDetails.GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(ArtistsProfileDetails.GetDataService.class);

        try {

            JSONObject jsonObject = new JSONObject();
            // The body has partnerId, uniqueUrlId and a one-element "socialplatform" array holding
            // the platform name, link and status.
            jsonObject.put("partnerId", prefs.getString("partnerID", ""));
            jsonObject.put("uniqueUrlId", FirstActivity.uniqueUrlId);

            JSONArray jsonArray = new JSONArray();
            JSONObject params = new JSONObject();
            try {
                params.put("socialplatform", name);
                params.put("socialprofile", profile);
                params.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(params);
            jsonObject.put("socialplatform", jsonArray);

            service.postData(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any HTTP response, successful or not, triggers a reload, so the rows always
                    // show what the server now returns.
                    getSocialProfileList();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(SettingsActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void showSocialProfileList() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose your social site");

        // Work on a copy so that removed sites can be offered again later
        ArrayList<String> availableSites = new ArrayList<>(socialMediaList);
        // removeAll compares with equals, so only names that match exactly, case included, are
        // filtered out. For example, with Facebook and Etsy linked, Instagram and Pinterest
        // remain.
        availableSites.removeAll(alreadyAddedSocialProfileList);
        // The list below opens with item 0 checked, and its listener fires only when the user
        // changes the choice, so 0 has to be the starting value.
        profileSelectedPosition = 0;
        final String[] socialLocalArray = availableSites.toArray(new String[availableSites.size()]);
        builder.setNegativeButton("Cancel", null);

        builder.setSingleChoiceItems(socialLocalArray, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                profileSelectedPosition = position;

            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // When every platform is already linked the array is empty, 0 < 0 is false, and OK
                // just closes the dialog.
                if (profileSelectedPosition < socialLocalArray.length) {
                    // An empty link tells getUserProfileName to open a blank field for a new
                    // entry.
                    getUserProfileName(socialLocalArray[profileSelectedPosition], "");
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    public void getUserProfileName(String title, String socialName) {
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with no parent because the AlertDialog supplies the container when setView
        // attaches it.
        View promptsView = li.inflate(R.layout.user_input_dialog_box, null);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);


        alertDialogBuilder.setView(promptsView);

        final EditText userInputDialogEditText = promptsView.findViewById(R.id.userInputDialog);
        TextView textView = promptsView.findViewById(R.id.dialogTitle);
        TextView siteText = promptsView.findViewById(R.id.siteText);
        // Only an edit passes a non-empty link, so the field is pre-filled only in that case.
        if (!socialName.isEmpty()){
            userInputDialogEditText.setText(socialName);
        }
        textView.setText(title);
        siteText.setText("www."+title.toLowerCase()+".com/");
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Add",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The typed text is sent as is, even when empty, and the list then
                                // refreshes from the server.
                                postSocialProfileList(title, userInputDialogEditText.getText().toString(), "Active");
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Fetches a bitmap off the main thread and hands it to the view that was passed in when the
     * task was created.
     */
    private class DownLoadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView){
            this.imageView = imageView;
        }

        /*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
        protected Bitmap doInBackground(String...urls){
            // Only the first argument is used; getProfileDetails always passes exactly one URL.
            String urlOfImage = urls[0];
            Bitmap logo = null;
            // try-with-resources closes the stream whether decoding succeeds or fails.
            try (InputStream is = new URL(urlOfImage).openStream()) {

                // decodeStream returns null when the bytes are not an image it can decode.
                logo = BitmapFactory.decodeStream(is);

            }catch(Exception e){ // Catch the download exception
                e.printStackTrace();
            }
            // Any error while opening or reading leaves this null, so the caller gets a null
            // bitmap rather than an exception.
            return logo;
        }

        protected void onPostExecute(Bitmap result){
            // Runs on the main thread, where touching the view is allowed; a null result clears
            // any image already shown.
            imageView.setImageBitmap(result);
        }
    }
}
