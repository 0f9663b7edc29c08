package edu.mit.atlas.presentation.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestion;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.UserMitIdCard;
import edu.mit.atlas.domain.covid19.UserMitIdCardResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Activity to block access to campus based on MIT holds. Show information and links to remedy for
 * each hold.
 */
public class CampusAccessHold extends Covid19BaseActivity implements ICampusAccessEvents {

    /**
     * Tag for the debug log of the ID card response.
     */
    private static final String TAG = CampusAccessHold.class.getName();
    private View campusHoldsLoader;
    private RecyclerView lstCampusHolds;
    /**
     * Filled on the background thread and handed to the adapter on the UI thread. Holds appear in
     * the order they are added.
     */
    private ArrayList<CampusHold> campusHolds;
    private UserMitIdCard userMitIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up custom exception handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        // Initialize Covid19BaseActivity.
        super.init();

        // Set Activity title (shows up in toolbar).
        getSupportActionBar().setTitle("ATLAS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorVisitorsBackground)));

        setContentView(R.layout.activity_campus_access);

        // store the holds the user has, such as residential, vaccine
        campusHolds = new ArrayList<>();
        // bind the UI elements
        settingService = new SettingService(this);
        // bindControls must follow setContentView, because findViewById returns null until the
        // layout is inflated.
        bindControls();
        loadHolds();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Get references to UI elements and initialize
     */
    private void bindControls() {
        campusHoldsLoader = findViewById(R.id.campusHoldsLoader);
        lstCampusHolds = findViewById(R.id.lstCampusHolds);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        lstCampusHolds.setLayoutManager(mLayoutManager);
        lstCampusHolds.setNestedScrollingEnabled(false);
        lstCampusHolds.setHasFixedSize(false);

    }


    /**
     * Get the holds the user currently has
     */
    private void loadHolds() {
        // update ui
        campusHoldsLoader.setVisibility(View.VISIBLE);
        lstCampusHolds.setVisibility(View.GONE);

        // The API calls block, so they run off the UI thread. refreshStatus goes first because
        // checkGeneralHold and checkSymptomHold read status. The order of the check calls sets the
        // order of the cards on screen.
        threadPostBackground.post(() -> {
            // check the status first, to get the hold reason
            refreshStatus();

            // check whether the user has any of the holds
            this.checkCardHold();
            this.checkVaccineProof();
            this.checkGeneralHold();
            this.checkSymptomHold();
            this.checkAttestation();

            // Views may only be touched on the UI thread. This post runs after every check has
            // finished adding to campusHolds.
            threadPostUI.post(() -> {
                // With no holds the adapter is never set and the list stays hidden, but the loader
                // is still hidden.
                if (campusHolds.size() != 0) {
                    // update the UI
                    CampusHoldsAdapter mAdapter = new CampusHoldsAdapter(campusHolds, this, mapTexts);
                    lstCampusHolds.setAdapter(mAdapter);
                    // Clicks call getEvents() on the adapter. They can only happen after this post
                    // has run, so the listener is already in place.
                    mAdapter.setEvents(this);
                    campusHoldsLoader.setVisibility(View.GONE);
                    lstCampusHolds.setVisibility(View.VISIBLE);
                }
                campusHoldsLoader.setVisibility(View.GONE);
            });
        });

    }

    /**
     * Determine if user is on symptom hold.
     */
    private void checkSymptomHold() {
        // If refreshStatus failed, status still holds whatever value it had before.
        if (status.getStatus().equals(Covid19CurrentStatus.MEDICAL_SYMPTOMS)
                && !campusHolds.contains(CampusHold.SYMPTOM)) {
            campusHolds.add(CampusHold.SYMPTOM);
        }
    }

    /**
     * Determines whether the user hold, based on what reason the hold was placed
     */
    private void checkGeneralHold() {
        // check the hold reason, as to the type of hold it's on
        String holdReason = status.getHoldReason();
        // Switching on a String throws NullPointerException for a null hold reason. A reason not
        // listed adds no hold.
        switch (holdReason) {
            case "residential":
                campusHolds.add(CampusHold.RESIDENTIAL);
                break;
            case "awaiting_test_outcome":
                campusHolds.add(CampusHold.AWAITING_TEST_OUTCOME);
                break;
             case "campus":
                campusHolds.add(CampusHold.CAMPUS);
                break;
            case "symptom":
                 campusHolds.add(CampusHold.SYMPTOM);
                 break;

            case "travel":
                 campusHolds.add(CampusHold.TRAVEL);
                 break;
            case "vaccine":
                campusHolds.add(CampusHold.VACCINE);
                break;
            case "ramp_down":
                campusHolds.add(CampusHold.RAMP_DOWN);
                break;


        }
    }

    /**
     * Determines whether the user hold, based on whether the vaccine proof is pending
     */
    private void checkVaccineProof() {
        Covid19AttestVaccineQuestion attestVaccine = settingsService.getSettings().getAttestationVaccineData();
        // Missing attestation data means no vaccine proof hold.
        if (attestVaccine != null && attestVaccine.isShowVaccinePendingMessage()) {
            campusHolds.add(CampusHold.VACCINE_PROOF);
        }
    }


    /**
     * Determines whether the user hold, based on whether attestation card is valid or not.
     */
    private void checkAttestation(){
        // Only the first feature with this id is used. If the feature is absent or false, the
        // attestation check is skipped.
        Optional<Covid19Feature> attestationCardFeature = covid19SettingsService.getSettings().getFeatures().stream()
                .filter(f -> f.getId().equals("campusaccess.attestationcard.enabled")).findFirst();

        if(attestationCardFeature.isPresent() && attestationCardFeature.get().isValue()){
            String doorAccess = settingService.getSettings().getAttestationDoorAccess();
            // parseBoolean accepts only "true", ignoring case. "false" or "no" adds the hold,
            // "TRUE" does not, and null adds nothing.
            if(doorAccess != null && !Boolean.parseBoolean(doorAccess)){
                campusHolds.add(CampusHold.ATTESTATION);
            }
        }
    }


    /**
     * Determines whether a user's hold is due to their print card being valid or not. User's with
     * inactive cards will be asked to go back to the ATLAS center to get a new card printed.
     */
    private void checkCardHold() {
        // Blocking call, made on the background thread from loadHolds.
        UserMitIdCardResponse result = this.api.getAccountApi().getUserMitIdCard();
        Log.d(TAG, result.toString());
        if (result.getStatus() == ApiResponseStatus.SUCCESS) {
            this.userMitIdCard = result.getUserMitIdCard();
            if (userMitIdCard.getCardValid() == false){
                campusHolds.add(CampusHold.CARD);
            }
        } else {
            // This method runs on the background thread, so the error dialog has to be posted to
            // the UI thread. On failure no card hold is added and userMitIdCard keeps its previous
            // value.
            threadPostUI.post(() -> {
                showError(String.format(
                        "Unable to get MIT ID card. %s",
                        result.getErrorMessage()
                ), result.getErrorDetail());
            });
        }
    }


    /**
     * Updates status only on success. On failure the previous status stays in place.
     */
    private void refreshStatus() {
        Covid19StatusResponse result = this.api.getPassApi().getCovid19Status();
        if (result.getStatus() == ApiResponseStatus.SUCCESS) {
            status = result.getCovid19Status();
        }
    }


    /**
     * Intercepts button click events from the RecyclerView
     * @param view - The view being clicked
     * @param destinationClass - The activity class to navigate to
     */
    @Override
    public void campusHoldButtonClicked(View view, Class destinationClass) {
        // The clicked view is not used. Navigation goes to the class the list item stored, which
        // may be null.
        navToClass(destinationClass);
    }

    /**
     * Represents types of holds users may have.
     */
    public enum CampusHold {
        /**
         * Declaration order has no effect on what is shown. The list follows the order in which
         * loadHolds adds holds.
         */
        ATTESTATION,
        CARD,
        VACCINE_PROOF,
        AWAITING_TEST_OUTCOME,
        RESIDENTIAL,
        RAMP_DOWN,
        TRAVEL,
        VACCINE,
        SYMPTOM,
        CAMPUS
    }
}
