/*
 * Shows the user's travel profile: a citizenship dropdown plus lists of passports and visas, with
 * buttons that open screens to add or edit them. Each resume runs loadData on a background thread.
 * It fetches the texts, queues bindControls on the UI thread, then loads the travel profile,
 * creating one on the server if none exists. It downloads document photos and finally queues
 * populateFields. The fields travelProfile, adapter, mitId and profileId are filled during that
 * load and read later. Focus loss and dropdown dismissal push citizenship changes to the server,
 * and the list adapters call back into onPassportSelected and onVisaSelected.
 */
package edu.mit.atlas.presentation.ui.travel.documents;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.travel.TravelProfile;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.domain.digitalid.DigitalIdProfileResponse;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelImageResponse;
import edu.mit.atlas.domain.travel.TravelPassportDetails;
import edu.mit.atlas.domain.travel.TravelProfileResponse;
import edu.mit.atlas.domain.travel.TravelVisaDetails;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.ITravelDocumentSelectionListener;
import edu.mit.atlas.presentation.ui.travel.TravelIteneraryActivity;
import edu.mit.atlas.presentation.ui.travel.TravelLandingActivity;
import edu.mit.atlas.presentation.ui.travel.TravelTextConstants;
import edu.mit.atlas.presentation.ui.travel.adapters.TravelPassportAdapter;
import edu.mit.atlas.presentation.ui.travel.adapters.TravelVisaAdapter;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, focus, dropdown-dismiss and document-selection listener, so one instance
 * handles the buttons, the citizenship field and taps on list rows.
 */
public class TravelDocumentsActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ITravelDocumentSelectionListener, AutoCompleteTextView.OnDismissListener {
    private final static String TAG = TravelDocumentsActivity.class.getName();

    //controls
    private TextView tvHeading;
    private TextView tvPersonalDetailsHeading;
    private Button btnAddPassport;
    private Button btnAddVisa;
    private RecyclerView rvPassports;
    private RecyclerView tvVisas;

    private AutoCompleteTextView spnCitizenship;
    /**
     * Rebuilt by setExistingPassportList each time passports are shown; its names are sent to the
     * passport screen as the list of nationalities already covered.
     */
    private List<TravelCountry> listPassportCountries = new ArrayList<TravelCountry>(); // countries for which passport is already added

    private TravelVisaAdapter visaAdapter;
    private TravelPassportAdapter passportAdapter;
    /**
     * Holds the country list behind the dropdown; findTravelCountryByValue and
     * findTravelCountryByCode scan it, so they need populateCitizenshipDropdown to have run first.
     */
    private ArrayAdapter<TravelCountry> adapter;

    //data
    private ApiService api;
    private DigitalIdApiService digitalIdApiService;
    /**
     * Assigned on the background thread in loadData and later changed on the UI thread by
     * handleUpdateProfile.
     */
    private TravelProfile travelProfile;

    /**
     * Both ids come from the profile shown in populateFields and are passed as extras to the
     * passport and visa screens.
     */
    private String mitId;
    private String profileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_documents);
        // Replaces the process-wide default handler for uncaught exceptions, not one limited to
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText(TravelTextConstants.LANDING_EMPTY_HEADING_ACTION_DOCS, "My Travel Docs"));

        digitalIdApiService = new DigitalIdApiService(this);
        api = new ApiService(this);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.travel_continue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "Continue menu clicked");
        // Home and Continue both go through onBackPressed, so both reach the same routing to the
        // itinerary or landing screen; any item returns true.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_travel_continue) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a pending passport prompt is cleared and sends the user
        // to the itinerary; otherwise the landing screen opens.
        super.onBackPressed();
        if (TravelUtil.isPassportPrompt()) {
            TravelUtil.setPassportPrompt(false);
            navToClass(TravelIteneraryActivity.class);
        } else {
            navToClass(TravelLandingActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets passports or visas added in the child screens appear on
        // return.
        loadData();
        updateLayout();
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == btnAddPassport.getId()) {
            Intent intent = new Intent(this, TravelPassportActivity.class);
            intent.putExtra("MIT_ID", mitId);
            intent.putExtra("PROFILE_GUID", profileId);
            intent.putExtra("PASSPORT_UPDATE", false);
            // Passes the names of nationalities that already have a passport, built from
            // listPassportCountries.
            intent.putStringArrayListExtra("PASSPORTS_EXISTING_LIST", getExistingPassportCountries());

            startActivity(intent);
        }
        else if (view.getId() == btnAddVisa.getId()) {
            Intent intent = new Intent(this, TravelVISAActivity.class);
            intent.putExtra("MIT_ID", mitId);
            intent.putExtra("PROFILE_GUID", profileId);
            intent.putExtra("VISA_UPDATE", false);
            startActivity(intent);
        }
    }

    @Override
    public void onFocusChange(View view, boolean gainFocus) {
        // Validates the typed text against the country validator set in
        // populateCitizenshipDropdown; only on focus loss are the buttons refreshed and a profile
        // update considered.
        spnCitizenship.performValidation();
        if (!gainFocus) {
            setButtonsEnabled();
            handleUpdateProfile();
        }
    }

    @Override
    public void onDismiss() {
        // Closing the suggestion list counts as a possible citizenship change, so the same
        // validate-then-update path runs.
        spnCitizenship.performValidation();
        handleUpdateProfile();
    }

    /**
     * Runs on every load, so views are looked up again and listeners re-registered each resume;
     * the label texts come from mapTexts loaded just before.
     */
    private void bindControls() {
        tvHeading = findViewById(R.id.travel_docs_heading);
        tvHeading.setText(getResText("travel.documents.heading", tvHeading));

        tvPersonalDetailsHeading = findViewById(R.id.personal_details_heading);
        tvPersonalDetailsHeading.setText(getResText("travel.documents.profile.heading", tvPersonalDetailsHeading));

        btnAddPassport = findViewById(R.id.btnPassport);
        btnAddPassport.setText(getResText("travel.documents.action.passport", btnAddPassport));
        btnAddPassport.setOnClickListener(this);

        btnAddVisa = findViewById(R.id.btnVisa);
        btnAddVisa.setText(getResText("travel.documents.action.visa", btnAddVisa));
        btnAddVisa.setOnClickListener(this);

        rvPassports = findViewById(R.id.passport_list);
        tvVisas = findViewById(R.id.visas_list);

        //spinner
        spnCitizenship = findViewById(R.id.citizenship_spinner);
        spnCitizenship.setHint(getResText("travel.documents.profile.citizenship", spnCitizenship));
        spnCitizenship.setOnFocusChangeListener(this);
        spnCitizenship.setOnDismissListener(this);
    }

    private void loadData() {
        // The progress bar stays up until the background load reaches its end or profile creation
        // fails.
        progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);

        threadPostBackground.post(() -> {
            // Texts are fetched before bindControls is queued so the labels can use them; on
            // failure the previous mapTexts stays in place.
            TextsResponse textsResponse = api.getTextApi().getTexts("travel", "en", false);
            if (textsResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                mapTexts = textsResponse.getTextsAsHashMap();
            }

            // View access is posted to the UI thread because this lambda runs on the background
            // thread.
            threadPostUI.post(() -> {
                bindControls();
            });

            // load data from API
            TravelProfileResponse response = api.getTravelApi().getTravelProfile();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                // A profile without a guid counts as absent, so a default one is built and sent to
                // createProfile.
                if (response.getTravelProfile() != null && response.getTravelProfile().getPersonTravelProfileGuid() != null) {
                    Log.d(TAG, "Using existing profile");
                    travelProfile = response.getTravelProfile();
                } else {
                    Log.d(TAG, "Creating new profile");
                    travelProfile = getDefaultProfile();
                    travelProfile = createProfile(travelProfile);
                    // A null result means no profile exists on the server, so the load stops here
                    // and nothing is populated.
                    if (travelProfile == null) {
                        progressBar.dismiss();
                        return;
                    }
                }
                // Any passport on the profile marks passport creation as done in TravelUtil.
                if (travelProfile.getPassportDetails().size() > 0) {
                    //user already has created passport entity
                    TravelUtil.setPassportCreated(true);
                }
                // save images to assets
                savePassportPhotos(travelProfile.getPassportDetails());
                saveVisaPhotos(travelProfile.getVisas());

            }
            else {
                showError("Unable to retrieve travel documents: " + response.getHttpCode() + " " + response.getErrorMessage());
                return;
            }

            // The default profile is built here because it may make a network request.
            TravelProfile shownProfile = travelProfile.getCitizenship() != null ? travelProfile : getDefaultProfile();
            threadPostUI.post(() -> {
                populateFields(shownProfile, TravelUtil.getCountries());
            });
            progressBar.dismiss();
        });
    }

    /**
     * For each passport with a non-empty image URL, downloads the image and stores it as
     * "<id>.jpg"; a failed download is skipped, and a failed or throwing save is only logged, so
     * the loop always continues.
     */
    private void savePassportPhotos(List<TravelPassportDetails> passports) {
        for (TravelPassportDetails details: passports) {
            if (details.getImageUrl() != null && details.getImageUrl().length() > 0) {
                TravelImageResponse imageResponse = api.getTravelApi().getImage(details.getImageUrl());
                if (imageResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    try {
                        Log.d(TAG, "Saving image: " + details.getId());
                        boolean imageSaved = imageResponse.saveToAssets(this, details.getId() + ".jpg");
                        if (!imageSaved) {
                            Log.e(TAG, "Unable to save image to assets: "+ details.getImageUrl());
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Unable to save image: " + details.getImageUrl());
                    }
                }
            }
        }
    }

    /**
     * Same download-and-store pass as for passports, except the boolean result of saveToAssets is
     * not checked.
     */
    private void saveVisaPhotos(List<TravelVisaDetails> visas) {
        for (TravelVisaDetails details: visas) {
            if (details.getImageUrl() != null && details.getImageUrl().length() > 0) {
                TravelImageResponse imageResponse = api.getTravelApi().getImage(details.getImageUrl());
                if (imageResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    try {
                        Log.d(TAG, "Saving image: " + details.getId());
                        imageResponse.saveToAssets(this, details.getId() + ".jpg");
                    } catch (Exception ex) {
                        Log.e(TAG, "Unable to get image: " + details.getImageUrl());
                    }
                }
            }
        }
    }

    /**
     * With a citizenship set, the passport and visa lists are rebuilt; otherwise the default
     * profile stands in and the lists keep whatever adapters they had.
     */
    private void populateFields(TravelProfile profile, List<TravelCountry> countries) {
        if (profile != null && profile.getCitizenship() != null) {
            populatePassports(profile.getPassportDetails());
            populateVisas(profile.getVisas());
        } else {
            profile = getDefaultProfile();
        }
        Log.d(TAG, profile.toString());
        mitId = profile.getMitId();
        profileId = profile.getPersonTravelProfileGuid();
        // The dropdown adapter must exist before findTravelCountryByCode runs on the next line,
        // since that lookup scans it.
        populateCitizenshipDropdown(countries);
        // Passing false to setText fills in the country name without running the dropdown's
        // filtering.
        spnCitizenship.setText(findTravelCountryByCode(profile.getCitizenship()).getName(), false);

        // Button state follows the text just placed in the dropdown.
        setButtonsEnabled();
    }

    private void populatePassports(List<TravelPassportDetails> passports) {
        // A null list leaves the existing passport adapter and listPassportCountries untouched.
        if (passports != null) {
            setExistingPassportList(passports);
            passportAdapter = new TravelPassportAdapter(this, passports, this);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvPassports.setLayoutManager(llm);
            rvPassports.setHasFixedSize(false);
            rvPassports.setAdapter(passportAdapter);
        }
    }

    private void setExistingPassportList(List<TravelPassportDetails> passports) {
        listPassportCountries = new ArrayList<TravelCountry>();

        for (int i = 0;i<passports.size();i++) {
            // Nationality codes that TravelUtil cannot resolve are dropped; duplicates are kept.
            TravelCountry country = TravelUtil.getCountryObjFromCode(passports.get(i).getNationality());
            if (country != null) {
                listPassportCountries.add(country);
            }
        }
    }

    private ArrayList<String> getExistingPassportCountries() {
        ArrayList<String> passportCountries = new ArrayList<String>();
        // Names come out in the same order as the passports they came from.
        for (int i = 0; i < listPassportCountries.size(); i ++) {
            passportCountries.add(listPassportCountries.get(i).getName());
        }
        return passportCountries;
    }

    private void populateVisas(List<TravelVisaDetails> visas) {
        // The visa list gets a new adapter whenever the visas are present, even if empty.
        if (visas != null) {
            visaAdapter = new TravelVisaAdapter(this, visas, this);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            tvVisas.setLayoutManager(llm);
            tvVisas.setHasFixedSize(false);
            tvVisas.setAdapter(visaAdapter);
        }
    }

    private void populateCitizenshipDropdown(List<TravelCountry> countries) {
        // The dropdown shows each TravelCountry via the item layout, and name lookups below match
        // against getName of these items.
        adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, countries);
        spnCitizenship.setAdapter(adapter);
        spnCitizenship.setValidator(TravelUtil.getCountryValidator());
    }

    /**
     * Builds a fresh active profile with citizenship "US" and the MIT id from the digital id. The
     * cached digital profile is used when it has an MIT id. Otherwise it is fetched over the
     * network and cached on success. If both fail, an empty DigitalIdProfile leaves the MIT id as
     * whatever its default is.
     */
    private TravelProfile getDefaultProfile() {
        Log.d(TAG, "Getting default profile");
		
		DigitalIdProfile digitalProfile = null;
        if (settingService.getSettings().getDigitalProfile() != null && settingService.getSettings().getDigitalProfile().getMitId() != null) {
            digitalProfile = settingService.getSettings().getDigitalProfile();
        } else {        
			// fallback if there is no cached digital id
			DigitalIdProfileResponse idProfile = digitalIdApiService.getDigitalIdApi().getProfile();
			if (idProfile.getStatus() == ApiResponseStatus.SUCCESS) {
				// cache profile details
				digitalProfile = idProfile.getProfile();
				settingService.getSettings().saveDigitalProfile(idProfile.getProfile());
			}
		}
        if (digitalProfile == null) {
            digitalProfile = new DigitalIdProfile();
        }

        // create new profile from digital id data
        TravelProfile profile = new TravelProfile();
        profile.setActive(true);
        profile.setCitizenship("US");
        profile.setMitId(digitalProfile.getMitId());

        Log.d(TAG, profile.toString());
        return profile;
    }

    private void handleUpdateProfile() {
        // Sends an update when the typed name maps to no country code, the profile has no
        // citizenship, or the codes differ. For example, with the profile at "US" and the user
        // choosing a country whose code is "CA", the codes differ and an update is posted.
        // Choosing the name for "US" again logs "Nothing changed".
        String selectedCountry = spnCitizenship.getText().toString();

        if (selectedCountry == null ||
                findTravelCountryByValue(selectedCountry).getCode() == null ||
                travelProfile.getCitizenship() == null ||
                !travelProfile.getCitizenship().equalsIgnoreCase(findTravelCountryByValue(spnCitizenship.getText().toString()).getCode())) {
            Log.d(TAG, "Must update profile");
            // Text that matches no country also counts as a change, and the profile then takes the
            // code of an empty TravelCountry.
            travelProfile.setCitizenship(findTravelCountryByValue(spnCitizenship.getText().toString()).getCode());
            // save citizenship country name
            travelProfile.setCitizenshipCountry(spnCitizenship.getText().toString());
            // The request runs on the background thread; a failure is only logged and the local
            // profile keeps the new values.
            threadPostBackground.post(() -> {
                TravelProfileResponse profileResponse = api.getTravelApi().updateProfile(travelProfile);
                if (profileResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Unable to update profile: " + profileResponse.getHttpCode() + " " +profileResponse.getErrorMessage());
                }
            });
        } else {
            Log.d(TAG, "Nothing changed");
            return;
        }
    }

    private TravelProfile createProfile(TravelProfile createProfile) {
        // A request is made only while profileId is unset; when it is already set, null is
        // returned and loadData stops its load.
        if (profileId == null) {
            TravelProfileResponse response = api.getTravelApi().createProfile(createProfile);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                return response.getTravelProfile();
            }
            else {
                Log.e(TAG, "Unable to create profile: " + response.getHttpCode() + " " + response.getErrorMessage());
                showError("Unable to create profile");
            }
        }
        return null;
    }

    /**
     * Case-insensitive match on the display name, returning the first hit. Null or unmatched input
     * yields a new empty TravelCountry rather than null, so callers can chain getCode or getName
     * directly.
     */
    private TravelCountry findTravelCountryByValue(String countryValue) {
        if (countryValue != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                String item = adapter.getItem(i).getName();
                if (countryValue.equalsIgnoreCase(item)) {
                    return adapter.getItem(i);
                }
            }
        }
        return new TravelCountry();
    }

    /**
     * Same lookup keyed on the country code, so "us" and "US" both match an item whose code is
     * "US".
     */
    private TravelCountry findTravelCountryByCode(String countryCode) {
        if (countryCode != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                String item = adapter.getItem(i).getCode();
                if (countryCode.equalsIgnoreCase(item)) {
                    return adapter.getItem(i);
                }
            }
        }
        return new TravelCountry();
    }

    private void updateLayout() {
    }

    private void handleContinue() {
    }

    private void setButtonsEnabled() {
        // control availability of add passport/visa buttons
        boolean enabled = spnCitizenship.getText().toString().length() > 1;
        btnAddPassport.setEnabled(enabled);
        btnAddVisa.setEnabled(enabled);
        if (enabled) {
            btnAddPassport.setBackgroundColor(getColor(R.color.blue));
            btnAddVisa.setBackgroundColor(getColor(R.color.blue));
        } else {
            btnAddPassport.setBackgroundColor(getColor(R.color.grayDark));
            btnAddVisa.setBackgroundColor(getColor(R.color.grayDark));
        }
    }

    @Override
    public void onPassportSelected(String passportGuid) {
        Intent intent = new Intent(this, TravelPassportActivity.class);
        intent.putExtra("PROFILE_GUID", profileId);
        intent.putExtra("MIT_ID", mitId);
        intent.putExtra("PASSPORT_GUID", passportGuid);
        intent.putExtra("PASSPORT_UPDATE", true);
        intent.putStringArrayListExtra("PASSPORTS_EXISTING_LIST", getExistingPassportCountries());
        startActivity(intent);
    }

    @Override
    public void onVisaSelected(String visaGuid) {
        Intent intent = new Intent(this, TravelVISAActivity.class);
        intent.putExtra("VISA_GUID", visaGuid);
        intent.putExtra("MIT_ID", mitId);
        intent.putExtra("PROFILE_GUID", profileId);
        intent.putExtra("VISA_UPDATE", true);
        startActivity(intent);
    }
}
