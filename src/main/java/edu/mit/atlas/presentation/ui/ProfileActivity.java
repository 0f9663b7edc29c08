/*
 * Profile screen: it shows the signed-in person's name, email, kerb and MIT ID and a profile
 * picture, plus rows leading to the PIN, mobile ID, card printing, barcode, about and privacy
 * pages. When launched with the AUTOMATIC_LOGOUT extra set to true, it skips all of that and logs
 * out straight away. Otherwise it binds the views and blanks the text fields. It then shows any
 * cached profile and refreshes it from the Digital ID API on a background thread, saving the fresh
 * copy before posting it to the UI. On every resume it reloads the server texts and hides rows for
 * disabled features.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.domain.digitalid.DigitalIdProfileResponse;
import edu.mit.atlas.domain.kiosk.CanCredentialResponse;
import edu.mit.atlas.presentation.SplashActivity;
import edu.mit.atlas.presentation.ui.kiosk.PrintUploadProfileActivity;
import edu.mit.atlas.presentation.ui.mobileId.MobileIdLandingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ProfileActivity extends MenuBaseActivity implements View.OnClickListener{
    /**
     * Intent extra key; a caller passing true makes onCreate log out instead of showing the
     * profile.
     */
    public static final String AUTOMATIC_LOGOUT = "AUTOMATIC_LOGOUT";
    private TextView tvName, tvEmail, tvKerb, tvMitId, tvLogout, tvAbout, tvPrivacy, tvBarcode;
    private TextView tvMobileId, tvPrint, tvMobileIdLbl, tvBarcodeLbl, tvPrintLbl;
    private TextView tvPin, tvPinLbl;
    private ImageView profileImage;

    /**
     * rowPrintCard and rowPrintView are both looked up with the same id, so they refer to the same
     * row.
     */
    private View rowMobileId, rowPrintCard, rowPrintView, rowPrintDivider;

    private DigitalIdApiService digitalApi;
    private static final String TAG = ProfileActivity.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        this.setContentView(R.layout.activity_profile);

        init();

        // Stored in the inherited features field so that the background task in hidePrintButton
        // can read it.
        features = appFeaturesService.getAppFeatures();
        digitalApi = new DigitalIdApiService(this);

        //if AUTOMATIC_LOGOUT = true simulate logout event
        Intent intent = getIntent();
        boolean oAutoLogout = intent.getBooleanExtra(AUTOMATIC_LOGOUT, false);
        if(oAutoLogout){
            handleLogOut();
        }
        else {
            bindControls();
            // Blanks the fields bound just above before loadProfile fills them from the cache or
            // the network.
            clearKerbDetails();
            loadProfile();
            loadProfilePicture();
            hidePrintButton();
            super.setProfileActive();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on each resume, not just on creation, so texts and feature switches changed
        // elsewhere are picked up when the user returns to this screen.
        loadTexts();
        checkFeatures();
    }

    /**
     * The print row starts hidden. It is shown only after the kiosk API confirms the user may get
     * a credential and the kiosk feature is on; if either check fails, the row stays gone.
     */
    private void hidePrintButton(){
        rowPrintDivider.setVisibility(View.GONE);
        rowPrintView.setVisibility(View.GONE);

        threadPostBackground.post(() -> {
            ApiService api = new ApiService(this);
            CanCredentialResponse canCredential = api.getKioskApi().canCredential();
            Log.d(TAG, canCredential.toString());
            System.out.println(features.isKiosk());
            System.out.println(features.toString());

            // All three conditions must hold: the null check guards the response, getCan decides
            // eligibility and isKiosk checks the feature switch.
            if (canCredential!=null && canCredential.getCanCredential().getCan() && features.isKiosk()){
                Log.d(TAG,"???" );
                threadPostUI.post(() -> {
                    rowPrintDivider.setVisibility(View.VISIBLE);
                    rowPrintView.setVisibility(View.VISIBLE);

                });
            }

        });
    }

    /**
     * Checks to see if there is a profile picture for a user that has been saved to internal memory.
     * If there is, it loads that in place of the default picture.
    */
    private void loadProfilePicture(){
        Bitmap bitmap = null;
        // The photo is read from profile.jpg in the app's internal files directory, the same path
        // that handleLogOut deletes.
        File photo = new File(getFilesDir() + "/profile.jpg");
        try {

            if (photo.exists()) {
                try (InputStream in = new FileInputStream(photo)) {
                    // decodeStream returns null for data it cannot decode, and
                    // setImageBitmap(null) then clears the image rather than showing the default
                    // drawable.
                    bitmap = BitmapFactory.decodeStream(in);
                    profileImage.setImageBitmap(bitmap);
                }
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.profile, null);
                profileImage.setImageDrawable(drawable);
            }
        }
        catch(IOException ioException){
            Log.e(TAG, "load profile image", ioException);
        }
    }

    private void loadProfile(){
        // The cached profile is shown first so the screen is filled without waiting for the
        // network; a successful response below overwrites it.
        loadLocalProfile();

        threadPostBackground.post(() -> {
            try {
                DigitalIdProfileResponse response = digitalApi.getDigitalIdApi().getProfile();

                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // Saving here keeps the cache in step, so the next loadLocalProfile shows this
                    // version.
                    settingService.getSettings().saveDigitalProfile(response.getProfile());

                    threadPostUI.post( () -> {
                        populateProfile(response.getProfile());
                    });
                }
                else {
                    Log.e(TAG, "error loading digital id profile:" + response.getErrorMessage());
                    threadPostUI.post( () -> {
                        showToast(response.getErrorMessage());
                    });
                }
            }
            catch (Exception ex) {
                Log.e(TAG, "error loading digital id profile", ex);
                // Reached for exceptions thrown by the call itself, as opposed to a non-success
                // status, which is reported with a toast above.
                showError(String.format("Error occurred\n%s\nPlease try again later.", ex.getMessage()), ex);
            }
        });
    }

    private void loadLocalProfile() {
        DigitalIdProfile profile = settingService.getSettings().getDigitalProfile();
        if (profile != null) {
            populateProfile(profile);
        }
    }

    private void populateProfile(DigitalIdProfile profile) {
        tvName.setText(profile.getDisplayName());
        // The view with id profile_tv_dob displays the email address.
        tvEmail.setText(profile.getEmail());
        tvKerb.setText(profile.getKerbName());
        tvMitId.setText(profile.getMitId());
    }

    /**
     * Binds the views of the ProfileActivity Screen and registers their click listeners.
     */

    private void bindControls(){
        tvName = findViewById(R.id.profile_tv_name);
        tvEmail = findViewById(R.id.profile_tv_dob);
        tvKerb = findViewById(R.id.profile_tv_kerb);
        tvMitId = findViewById(R.id.profile_tv_mit);

        tvPin = findViewById(R.id.profile_tv_pin);
        tvPinLbl = findViewById(R.id.profile_lbl_pin);

        tvMobileIdLbl = findViewById(R.id.profile_lbl_mobile_id);
        tvMobileId = findViewById(R.id.profile_tv_mobile_id);

        rowMobileId = findViewById(R.id.row_name_mobile_id);
        rowPrintCard = findViewById(R.id.row_name_print_mit_card);

        profileImage = findViewById(R.id.profile_picture);

        tvLogout = findViewById(R.id.profile_lbl_log_out);
        tvAbout = findViewById(R.id.profile_lbl_about);
        tvPrivacy = findViewById(R.id.profile_lbl_privacy_policy);

        tvPrivacy.setText(getResText("vaccine.screen.sources3.text", "Privacy Statement"));

        tvBarcode = findViewById(R.id.profile_lbl_barcode);
        tvBarcodeLbl = findViewById(R.id.profile_tv_barcode);


        tvLogout.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvPin.setOnClickListener(this);
        tvPinLbl.setOnClickListener(this);

        tvPrint = findViewById(R.id.profile_tv_print_card);
        tvPrintLbl = findViewById(R.id.profile_lbl_print_card);
        rowPrintView = findViewById(R.id.row_name_print_mit_card);
        rowPrintDivider = findViewById(R.id.div_row_name_print_mit_card);

        tvMobileId.setOnClickListener(this);
        tvMobileIdLbl.setOnClickListener(this);
        tvPrint.setOnClickListener(this);
        tvPrintLbl.setOnClickListener(this);

        profileImage.setOnClickListener(this);

        tvBarcodeLbl.setOnClickListener( this);
        tvBarcode.setOnClickListener(this);
    }

    // Clears tags associated to kerb
    private void clearKerbDetails(){
        tvName.setText("");
        tvEmail.setText("");
        tvKerb.setText("");
        tvMitId.setText("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navToClass(MainActivity.class, true);
    }

    /**
     * Methods that control the onClick Event on the ProfileActivity Screen.
     */
    @Override
    public void onClick(View v){
        // Clicks are told apart by view id; the PIN, mobile ID, print and barcode entries each
        // accept a tap on either the value or its label.
        if(v.getId() == profileImage.getId()){
            navToClass(ProfileImageActivity.class, false);
        }
        else if(v.getId() == tvLogout.getId()){

            handleLogOut();
        } else if(v.getId() == tvAbout.getId()){
            navToClass(AppVersionInformation.class,false);
        }else if(v.getId() == tvPin.getId() || v.getId() == tvPinLbl.getId()){
            navToClass(PinActivity.class,false);
        }
        else if(v.getId() == tvPrivacy.getId()){
            // navigate to privacy statement; get url text from settings or use default
            String url = mapTexts.containsKey("vaccine.screen.sources3.url") ? mapTexts.get("vaccine.screen.sources3.url") : "http://google.com";
            // The URL comes from the texts map under the key paired with the privacy label, with a
            // hard-coded fallback when the key is absent; it opens in whatever app handles
            // ACTION_VIEW.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
        else if(v.getId() == tvMobileIdLbl.getId() || v.getId() == tvMobileId.getId()){
            navToClass(MobileIdLandingActivity.class, false);
        }
        else if(v.getId() == tvPrintLbl.getId() || v.getId() == tvPrint.getId()) {
            navToClass(PrintUploadProfileActivity.class,false);
        }
        else if(v.getId() == tvBarcode.getId() || v.getId() == tvBarcodeLbl.getId() ){
            // The MIT ID is read from the on-screen field, so if no profile has loaded yet, the
            // barcode screen receives the empty string set by clearKerbDetails.
            navToClass(BarcodeActivity.class, false, "INTENT_PARAM_MIT_ID", tvMitId.getText().toString() );
        }
    }

    private void loadTexts() {
        threadPostBackground.post(() -> {

            // The saved texts are put in place first, so lookups work even if the network call
            // below fails.
            mapTexts = covid19SettingsService.getSettings().getTextsHM();

            CovidTextsResponse textsResponse = api.getPassApi().getCovid19Texts();

            if (textsResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                // A fresh map is built and then swapped in whole, so readers never see a
                // half-filled map; when an id repeats, the later text wins.
                HashMap<String, String> tempMap = new HashMap<>();

                for (CovidTexts covidText : textsResponse.getCovidTexts()) {
                    tempMap.put(covidText.getId(), covidText.getText());
                }

                mapTexts = tempMap;

                try {
                    // The fetched texts are also saved, so the cached copy read above is current
                    // the next time.
                    covid19SettingsService.getSettings().saveTexts(textsResponse.getCovidTexts());
                } catch (JsonProcessingException e) {
                    Log.e(TAG, "error loading texts:", e);
                }
            }
        });
    }
    /**
     * Hides the rows of features that are turned off.
     */
    private void checkFeatures(){
        Features features = appFeaturesService.getAppFeatures();
        // Only rows for features that are off are touched; rows are never made visible here, so a
        // feature switched back on stays hidden until the activity is recreated.
        if(features.isDigitalId() != true) {
            rowMobileId.setVisibility(View.GONE);
        }

        if (features.isKiosk() != true){
            rowPrintCard.setVisibility(View.GONE);
        }
    }

    private void handleLogOut(){

        // Preferences, auth and the photo file are all removed before navigating, so the splash
        // screen starts with no stored session or picture.
        getCovid19SettingsService().getSettings().clearPreferences();
        settingService.getSettings().clearAuth();

        File photoFile = new File(getFilesDir() + "/profile.jpg");
        if (photoFile.exists()) {
            photoFile.delete();
        }
        navToClass(SplashActivity.class,true);

    }
}
