/*
 * Shows a screen where the user picks a vaccination status (none, partially or fully) and, for
 * none, a reason; it loads the saved choice on open and saves each new one. onCreate sets up the
 * action bar and layout, starts fetchVaccineStatus on the background handler and binds the views.
 * The fetch result comes back through the UI handler into setVaccineStatus, which maps server
 * codes onto the two enum fields and repaints. Each click in onClick updates those fields,
 * repaints through updateStatusButtons and updateReasonButtons, and calls savePreScreeningStatus.
 * That method maps the fields back to the same integer codes on a background thread, then
 * re-enables the status buttons. The status and reason fields are read both by the UI paint
 * methods and by the background save, so each click sets them before it repaints or saves.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineWalkthroughSheet;

public class CovidVaccineUnknownActivity extends VaccineBase implements View.OnClickListener {

    private static final String TAG = CovidVaccineUnknownActivity.class.getCanonicalName();

    private ApiService api;
    /**
     * Last record received from the server; it is assigned on the background thread in
     * fetchVaccineStatus and again in setVaccineStatus on the UI thread.
     */
    private VaccineStatus vaccineStatus;
    /**
     * Current status choice; it stays notSelected until the server returns a known code or the
     * user clicks, and savePreScreeningStatus sends no request while it is notSelected.
     */
    private VaccineStatusOptions statusSelected = VaccineStatusOptions.notSelected;
    /**
     * Current reason choice, which only matters when the status is none; the partially and fully
     * clicks reset it to notSelected, and that is submitted as a null reason.
     */
    private VaccineReasonOptions reasonSelected = VaccineReasonOptions.notSelected;
    /**
     * Assigned only when the upload button is clicked while the status is partially or fully.
     */
    private CovidVaccineWalkthroughSheet bottomSheet;

    // Main vaccine status buttons
    private ConstraintLayout noneBtnLayout;
    private IconTextView noneBtnIcon;
    private TextView noneBtnText;
    private ConstraintLayout partiallyBtnLayout;
    private IconTextView partiallyBtnIcon;
    private TextView partiallyBtnText;
    private ConstraintLayout fullyBtnLayout;
    private IconTextView fullyBtnIcon;
    private TextView fullyBtnText;
    /**
     * The verify group is visible only for partially or fully, and the reason group only for none;
     * bindControls hides both until a status is painted.
     */
    private ConstraintLayout verifyLayout;
    private ConstraintLayout uploadBtnLayout;
    private ConstraintLayout reasonLayout;

    // Sub options buttons
    private ConstraintLayout notYetBtnLayout;
    private IconTextView notYetBtnIcon;
    private TextView notYetBtnText;
    private ConstraintLayout religiousBtnLayout;
    private IconTextView religiousBtnIcon;
    private TextView religiousBtnText;
    private ConstraintLayout medicalBtnLayout;
    private IconTextView medicalBtnIcon;
    private TextView medicalBtnText;
    private ConstraintLayout notGettingBtnLayout;
    private IconTextView notGettingBtnIcon;
    private TextView notGettingBtnText;
    private ConstraintLayout undecidedBtnLayout;
    private IconTextView undecidedBtnIcon;
    private TextView undecidedBtnText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this activity, with one bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        // getSupportActionBar returns null when the theme supplies no action bar, so these calls
        // depend on the activity's theme having one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar()
                .setTitle(getResText("vaccine.pov.detail.header", "Proof of Vaccination"));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));

        // Must come before bindControls, because findViewById there searches this layout.
        setContentView(R.layout.activity_covid19_vaccine_unknown);

        api = new ApiService(this);
        // The fetch starts before bindControls, but its result reaches the views only through work
        // posted via threadPostUI, so the view fields must be bound by the time that work runs.
        fetchVaccineStatus();
        bindControls();
    }

    public void fetchVaccineStatus() {
        // Stored in the inherited progressBar field so the background task can dismiss it when the
        // request ends, whether it succeeded or failed.
        progressBar =
                getProgressBarHelper()
                        .show(this, getString(R.string.vaccine_status_check), true,
                                AtlasProgressBar.ProgressType.VACCINE);

        // The network call runs on the background handler, and every view change it causes is
        // posted back through threadPostUI.
        threadPostBackground.post(
                () -> {
                    VaccineStatusResponse statusResponse =
                            api.getVaccineApi().getVaccineStatus();

                    // Only a SUCCESS status updates the selection; any other status shows the
                    // response's error message and detail and leaves both enum fields unchanged.
                    if (statusResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                        Log.d(TAG, "statusResponse.getVaccineStatus()");
                        vaccineStatus = statusResponse.getVaccineStatus();
                        threadPostUI.post(() -> setVaccineStatus(vaccineStatus));
                    } else {
                        Log.e(TAG, "Error getting vaccine status: " +
                                statusResponse.getErrorMessage());
                        threadPostUI.post(() -> showError(statusResponse.getErrorMessage(),
                                statusResponse.getErrorDetail()));
                    }

                    // Posted after the success or error post, so the dismissal is queued behind it
                    // and runs whichever branch was taken.
                    threadPostUI.post(() -> progressBar.dismiss());
                });
    }

    @Override
    public void onClick(View view) {
        // Each branch sets one enum field, repaints and saves; the save always sends both fields,
        // so a reason click also resubmits the current status.
        switch (view.getId()) {
            // Choosing none keeps any earlier reason and also repaints the reason buttons, because
            // the reason group becomes visible for this status.
            case R.id.btn_covid_vaccine_none_layout:
                statusSelected = VaccineStatusOptions.none;
                updateStatusButtons();
                updateReasonButtons();
                savePreScreeningStatus();
                break;

            // Partially and fully clear the reason first, so the save that follows sends a null
            // reason code; the reason buttons are not repainted because setVerify hides their
            // group.
            case R.id.btn_covid_vaccine_partially_layout:
                statusSelected = VaccineStatusOptions.partially;
                reasonSelected = VaccineReasonOptions.notSelected;
                updateStatusButtons();
                savePreScreeningStatus();
                break;

            case R.id.btn_covid_vaccine_fully_layout:
                statusSelected = VaccineStatusOptions.fully;
                reasonSelected = VaccineReasonOptions.notSelected;
                updateStatusButtons();
                savePreScreeningStatus();
                break;

            // Opens the walkthrough sheet without saving anything; displayBottomSheet does nothing
            // unless the status is partially or fully.
            case R.id.btn_covid_vaccine_upload:
                displayBottomSheet();
                break;

            // A reason click repaints only the reason buttons and then saves it with the current
            // status; for example, none with notYet submits status 3 and reason 4.
            case R.id.btn_covid_vaccine_reason_not_yet:
                reasonSelected = VaccineReasonOptions.notYet;
                updateReasonButtons();
                savePreScreeningStatus();
                break;

            case R.id.btn_covid_vaccine_reason_religious:
                reasonSelected = VaccineReasonOptions.religious;
                updateReasonButtons();
                savePreScreeningStatus();
                break;

            case R.id.btn_covid_vaccine_reason_medical:
                reasonSelected = VaccineReasonOptions.medical;
                updateReasonButtons();
                savePreScreeningStatus();
                break;

            case R.id.btn_covid_vaccine_reason_not_getting:
                reasonSelected = VaccineReasonOptions.notGetting;
                updateReasonButtons();
                savePreScreeningStatus();
                break;

            case R.id.btn_covid_vaccine_reason_undecided:
                reasonSelected = VaccineReasonOptions.undecided;
                updateReasonButtons();
                savePreScreeningStatus();
                break;
        }
    }

    /**
     * Maps the server's integer codes onto the enum fields: a preScreeningReceived of 1, 2 or 3
     * becomes fully, partially or none, and any other value leaves statusSelected as it was.
     * Reason codes are read only when the status ends up as none.
     */
    private void setVaccineStatus(VaccineStatus vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
        switch (vaccineStatus.getPreScreeningReceived()) {
            case 1:
                statusSelected = VaccineStatusOptions.fully;
                break;
            case 2:
                statusSelected = VaccineStatusOptions.partially;
                break;
            case 3:
                statusSelected = VaccineStatusOptions.none;
                break;
            default:
                break;
        }
        // The repaint is deferred to a later UI message, after statusSelected has been set.
        threadPostUI.post(this::updateStatusButtons);

        // For example, received 3 with noReason 2 gives none and medical, so the reason group is
        // shown with medical highlighted; codes 1 to 5 match the ones savePreScreeningStatus
        // submits.
        if (statusSelected == VaccineStatusOptions.none) {
            switch (this.vaccineStatus.getPreScreeningNoReason()) {
                case 1:
                    reasonSelected = VaccineReasonOptions.religious;
                    break;
                case 2:
                    reasonSelected = VaccineReasonOptions.medical;
                    break;
                case 3:
                    reasonSelected = VaccineReasonOptions.notGetting;
                    break;
                case 4:
                    reasonSelected = VaccineReasonOptions.notYet;
                    break;
                case 5:
                    reasonSelected = VaccineReasonOptions.undecided;
                    break;
                default:
                    break;
            }
            threadPostUI.post(this::updateReasonButtons);
        }
    }

    /**
     * Looks up each button's layout, icon and text and attaches this activity as the click
     * listener on the status layouts, the upload button and each reason layout. Icons and texts
     * get no listener of their own, so clicks are handled through the layouts.
     */
    private void bindControls() {
        noneBtnLayout = findViewById(R.id.btn_covid_vaccine_none_layout);
        noneBtnIcon = findViewById(R.id.btn_covid_vaccine_none_icon);
        noneBtnText = findViewById(R.id.btn_covid_vaccine_none_text);
        noneBtnLayout.setOnClickListener(this);

        partiallyBtnLayout = findViewById(R.id.btn_covid_vaccine_partially_layout);
        partiallyBtnIcon = findViewById(R.id.btn_covid_vaccine_partially_icon);
        partiallyBtnText = findViewById(R.id.btn_covid_vaccine_partially_text);
        partiallyBtnLayout.setOnClickListener(this);

        fullyBtnLayout = findViewById(R.id.btn_covid_vaccine_fully_layout);
        fullyBtnIcon = findViewById(R.id.btn_covid_vaccine_fully_icon);
        fullyBtnText = findViewById(R.id.btn_covid_vaccine_fully_text);
        fullyBtnLayout.setOnClickListener(this);

        verifyLayout = findViewById(R.id.verify_upload_layout);
        verifyLayout.setVisibility(View.GONE);

        uploadBtnLayout = findViewById(R.id.btn_covid_vaccine_upload);
        uploadBtnLayout.setOnClickListener(this);

        reasonLayout = findViewById(R.id.covid_vaccine_reason_options_layout);
        reasonLayout.setVisibility(View.GONE);

        notYetBtnLayout = findViewById(R.id.btn_covid_vaccine_reason_not_yet);
        notYetBtnIcon = findViewById(R.id.btn_covid_vaccine_reason_not_yet_icon);
        notYetBtnText = findViewById(R.id.btn_covid_vaccine_reason_not_yet_text);
        notYetBtnLayout.setOnClickListener(this);

        religiousBtnLayout = findViewById(R.id.btn_covid_vaccine_reason_religious);
        religiousBtnIcon = findViewById(R.id.btn_covid_vaccine_reason_religious_icon);
        religiousBtnText = findViewById(R.id.btn_covid_vaccine_reason_religious_text);
        religiousBtnLayout.setOnClickListener(this);

        medicalBtnLayout = findViewById(R.id.btn_covid_vaccine_reason_medical);
        medicalBtnIcon = findViewById(R.id.btn_covid_vaccine_reason_medical_icon);
        medicalBtnText = findViewById(R.id.btn_covid_vaccine_reason_medical_text);
        medicalBtnLayout.setOnClickListener(this);

        notGettingBtnLayout = findViewById(R.id.btn_covid_vaccine_reason_not_getting);
        notGettingBtnIcon = findViewById(R.id.btn_covid_vaccine_reason_not_getting_icon);
        notGettingBtnText = findViewById(R.id.btn_covid_vaccine_reason_not_getting_text);
        notGettingBtnLayout.setOnClickListener(this);

        undecidedBtnLayout = findViewById(R.id.btn_covid_vaccine_reason_undecided);
        undecidedBtnIcon = findViewById(R.id.btn_covid_vaccine_reason_undecided_icon);
        undecidedBtnText = findViewById(R.id.btn_covid_vaccine_reason_undecided_text);
        undecidedBtnLayout.setOnClickListener(this);
    }

    /**
     * Repaints the three status buttons and then the two dependent groups. Together, setVerify and
     * setReason show only the verify group for partially or fully, only the reason group for none,
     * and neither for notSelected.
     */
    private void updateStatusButtons() {
        setNoneSelection();
        setPartiallySelection();
        setFullySelection();
        setVerify();
        setReason();
    }

    /**
     * Repaints the five reason buttons; at most one matches reasonSelected, and notSelected leaves
     * all of them unhighlighted.
     */
    private void updateReasonButtons() {
        setNotYetSelection();
        setReligiousSelection();
        setMedicalSelection();
        setNotGettingSelection();
        setUndecidedSelection();
    }

    /**
     * The selected button gets the dark background with white icon and text, and any other status
     * gets the aqua background with black text; each set...Selection method below follows the same
     * two-state pattern.
     */
    private void setNoneSelection() {
        if (statusSelected == VaccineStatusOptions.none) {
            noneBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            noneBtnIcon.setTextColor(getColor(R.color.colorWhite));
            noneBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            noneBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            noneBtnIcon.setTextColor(getColor(R.color.colorBlack));
            noneBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    private void setPartiallySelection() {
        if (statusSelected == VaccineStatusOptions.partially) {
            partiallyBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            partiallyBtnIcon.setTextColor(getColor(R.color.colorWhite));
            partiallyBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            partiallyBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            partiallyBtnIcon.setTextColor(getColor(R.color.colorBlack));
            partiallyBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    private void setFullySelection() {
        if (statusSelected == VaccineStatusOptions.fully) {
            fullyBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            fullyBtnIcon.setTextColor(getColor(R.color.colorWhite));
            fullyBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            fullyBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            fullyBtnIcon.setTextColor(getColor(R.color.colorBlack));
            fullyBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    private void setNotYetSelection() {
        if (reasonSelected == VaccineReasonOptions.notYet) {
            notYetBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            notYetBtnIcon.setTextColor(getColor(R.color.colorWhite));
            notYetBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            notYetBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            notYetBtnIcon.setTextColor(getColor(R.color.colorBlack));
            notYetBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    private void setReligiousSelection() {
        if (reasonSelected == VaccineReasonOptions.religious) {
            religiousBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            religiousBtnIcon.setTextColor(getColor(R.color.colorWhite));
            religiousBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            religiousBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            religiousBtnIcon.setTextColor(getColor(R.color.colorBlack));
            religiousBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    private void setMedicalSelection() {
        if (reasonSelected == VaccineReasonOptions.medical) {
            medicalBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            medicalBtnIcon.setTextColor(getColor(R.color.colorWhite));
            medicalBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            medicalBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            medicalBtnIcon.setTextColor(getColor(R.color.colorBlack));
            medicalBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    private void setNotGettingSelection() {
        if (reasonSelected == VaccineReasonOptions.notGetting) {
            notGettingBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            notGettingBtnIcon.setTextColor(getColor(R.color.colorWhite));
            notGettingBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            notGettingBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            notGettingBtnIcon.setTextColor(getColor(R.color.colorBlack));
            notGettingBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    private void setUndecidedSelection() {
        if (reasonSelected == VaccineReasonOptions.undecided) {
            undecidedBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_dark_vaccine)));
            undecidedBtnIcon.setTextColor(getColor(R.color.colorWhite));
            undecidedBtnText.setTextColor(getColor(R.color.colorWhite));
        } else {
            undecidedBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_green_aqua)));
            undecidedBtnIcon.setTextColor(getColor(R.color.colorBlack));
            undecidedBtnText.setTextColor(getColor(R.color.colorBlack));
        }
    }

    /**
     * For partially or fully it shows the proof-upload group and hides the reason group; otherwise
     * it hides only the verify group and leaves the reason group to setReason.
     */
    private void setVerify() {
        if ((statusSelected == VaccineStatusOptions.fully) ||
            (statusSelected == VaccineStatusOptions.partially)) {
            verifyLayout.setVisibility(View.VISIBLE);
            reasonLayout.setVisibility(View.GONE);
        } else {
            verifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after setVerify in updateStatusButtons and shows the reason group only for none.
     */
    private void setReason() {
        if (statusSelected == VaccineStatusOptions.none) {
            verifyLayout.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.VISIBLE);
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The ordinal order here is not the submitted code; savePreScreeningStatus and
     * setVaccineStatus map each constant explicitly, so notYet, for example, is sent as 4.
     */
    enum VaccineReasonOptions {
        notSelected, notYet, religious, medical, notGetting, undecided
    }

    /**
     * notSelected is the initial value and is never submitted; none, partially and fully map to
     * codes 3, 2 and 1.
     */
    enum VaccineStatusOptions {
        notSelected, none, partially, fully
    }

    /**
     * Each call with status partially or fully creates a new sheet instance whose state matches
     * the status and shows it under the tag "ModalBottomSheet"; none or notSelected shows nothing.
     */
    private void displayBottomSheet() {
        if (statusSelected == VaccineStatusOptions.fully) {
            bottomSheet = new CovidVaccineWalkthroughSheet();
            bottomSheet.setState(CovidVaccineWalkthroughSheet.VaccineState.fully);
            bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
        } else if (statusSelected == VaccineStatusOptions.partially) {
            bottomSheet = new CovidVaccineWalkthroughSheet();
            bottomSheet.setState(CovidVaccineWalkthroughSheet.VaccineState.partially);
            bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
        }
    }

    /**
     * true removes the listeners from the three status layouts and gives them a neutral background
     * while a save runs; the reason buttons keep their listeners and colours. false reattaches the
     * listeners and repaints both groups from the current fields, which restores the highlight.
     */
    private void disableButtons(boolean isDisabled) {
        if (isDisabled) {
            noneBtnLayout.setOnClickListener(null);
            partiallyBtnLayout.setOnClickListener(null);
            fullyBtnLayout.setOnClickListener(null);

            noneBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_main)));
            partiallyBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_main)));
            fullyBtnLayout.setBackground(getDrawable((R.drawable.bg_rounded_main)));
        } else {
            noneBtnLayout.setOnClickListener(this);
            partiallyBtnLayout.setOnClickListener(this);
            fullyBtnLayout.setOnClickListener(this);

            updateStatusButtons();
            updateReasonButtons();
        }
    }

    /**
     * The status buttons are disabled on the UI thread before the background work is posted. The
     * final post re-enables them even when no request was sent or the request failed.
     */
    private void savePreScreeningStatus() {
        disableButtons(true);
        threadPostBackground.post(
                () -> {
                    Log.d(TAG, "savePrescreeningStatus");

                    Integer statusValue = null;
                    Integer reasonValue = null;

                    // determine vaccine status to be submitted
                    switch (statusSelected) {
                        case fully:
                            statusValue = 1;
                            break;
                        case partially:
                            statusValue = 2;
                            break;
                        case none:
                            statusValue = 3;
                            break;
                        default:
                            break;
                    }

                    // determine reason to be submitted
                    switch (reasonSelected) {
                        case religious:
                            reasonValue = 1;
                            break;
                        case medical:
                            reasonValue = 2;
                            break;
                        case notGetting:
                            reasonValue = 3;
                            break;
                        case notYet:
                            reasonValue = 4;
                            break;
                        case undecided:
                            reasonValue = 5;
                            break;
                        default:
                            break;
                    }

                    Log.d(TAG, statusValue + " + " + reasonValue);

                    // With no status chosen, no request is sent; status none with reason
                    // undecided, for example, sends 3 and 5.
                    if (statusValue != null) {
                        if (api.getVaccineApi()
                               .updateVaccineStatusAndReason(statusValue, reasonValue)
                               .getStatus() == ApiResponseStatus.SUCCESS) {
                            // The confirmation toast appears only for none with a reason chosen;
                            // successful saves of partially, fully, or none without a reason show
                            // nothing.
                            if ((statusSelected == VaccineStatusOptions.none) &&
                                (reasonSelected != VaccineReasonOptions.notSelected)) {
                                threadPostUI.post(
                                        () -> {
                                            // Any exception while building, styling or showing the
                                            // toast is caught here, so it does not affect the save
                                            // that has already succeeded.
                                            try {
                                                Log.d(TAG,
                                                        getResText(
                                                                "vaccine.pov.status-submitted" +
                                                                        ".message"));
                                                Toast toast = Toast
                                                                      .makeText(CovidVaccineUnknownActivity.this,
                                                                              getResText(
                                                                                      "vaccine" +
                                                                                              ".pov.status-submitted" +
                                                                                              ".message",
                                                                              " Thank you your " +
                                                                                      "response has" +
                                                                                      " been " +
                                                                                      "saved."),
                                                                              Toast.LENGTH_SHORT);
                                                // getView can return null, and in that case the
                                                // toast is shown without the custom background and
                                                // text colour.
                                                View viewToast = toast.getView();
                                                if (viewToast != null) {
                                                    // Gets the actual TextView
                                                    // from the Toast view
                                                    viewToast.setBackgroundResource(
                                                            R.drawable.bg_rounded_dark_vaccine);
                                                    TextView text = viewToast.findViewById(
                                                            android.R.id.message);
                                                    if (text != null) {
                                                        text.setTextColor(getColor(R.color.colorWhite));
                                                    }
                                                }
                                                toast.show();
                                            } catch (Exception e) {

                                            }
                                        });
                            }
                        } else {
                            // A failed update is only logged; the fields keep the new choice, so
                            // the repaint below still shows it.
                            Log.d(TAG, "Oh no");
                        }
                    }

                    // Posted after any toast post; it restores the status listeners and repaints
                    // both groups.
                    threadPostUI.post(() -> disableButtons(false));
                });
    }
}
