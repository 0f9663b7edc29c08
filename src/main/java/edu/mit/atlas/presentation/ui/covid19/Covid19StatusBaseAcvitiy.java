/*
 * Drives the four-slot status bar shared by the COVID-19 screens. The slots are waiver, medical,
 * survey (attestation) and training. updateUI reads the inherited status and, for each function
 * type, picks an icon and text colour, hides slots that are not visible and sizes the row by the
 * visible count. Every tap on a slot's text or image goes through click, which honours the
 * disabled flag and the single-slot modes set by the enable* methods before checking availability.
 * saveStatus persists a new status and posts updateUI to the UI thread; updateStatusSilent fetches
 * the status in the background and feeds it to saveStatus.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19RequirementStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingActivity;
import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19AttestActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalNoAccessActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity;

public class Covid19StatusBaseAcvitiy extends Covid19BaseMenuActivity {
    private static final String TAG = Covid19StatusBaseAcvitiy.class.getName();
    protected Covid19SettingsService settingsService;
    /**
     * Single-slot mode flags read by click. They are private and only the enable* methods write
     * them, always to true, so a mode stays set for the life of the activity.
     */
    private boolean ackOnly = false;
    private boolean medicalOnly;
    private boolean symptomsOnly;
    private LinearLayout baseView;

    private ImageView imgWaiver, imgSurvey, imgTraining, imgMedical;

    private TextView tvWaiver, tvMedical, tvSurvey, tvTraining;
    private ConstraintLayout navBarTraining, navBarMedical, navBarAck, navBarAttest;
    /**
     * Protected so a subclass can change which screen the survey slot opens; click launches
     * whatever class this holds.
     */
    protected Class clsAttestActivity = Covid19AttestActivity.class;
    /**
     * Set to NONE in init. click and updateStatusSilent skip navigating to the slot that matches
     * this value, so a screen is not reopened on top of itself.
     */
    private NavLocation location;
    /**
     * When true, click drops every tap. disableAll and disableAllNotSafe set it; init and the
     * enable* methods clear it.
     */
    private boolean disabled;

    @Override
    protected void init() {
        // Default entry point; always builds the navigation bar.
        init(true);
    }

    @Override
    protected void init(boolean navBar) {
        // Cleared before anything else so taps work again after a re-init. The single-slot mode
        // flags are not cleared here.
        disabled = false;
        super.init(navBar);

        location = NavLocation.NONE;

        // saveStatus uses this service, so saveStatus must not run before init.
        settingsService = new Covid19SettingsService(this);

        tvWaiver = findViewById(R.id.covid19_status_tvWaiver);
        tvMedical = findViewById(R.id.covid19_status_tvMedical);
        tvSurvey = findViewById(R.id.covid19_status_tvSurvey);
        tvTraining = findViewById(R.id.covid19_status_tvTraining);

        imgWaiver = findViewById(R.id.covid19_status_imgWaiver);
        imgMedical = findViewById(R.id.covid19_status_imgMedical);
        imgSurvey = findViewById(R.id.covid19_status_imgSurvey);
        imgTraining = findViewById(R.id.covid19_status_imgTraining);

        baseView = findViewById(R.id.covid19_status_base);

        navBarTraining = findViewById(R.id.navbar_training);
        navBarMedical = findViewById(R.id.medical_area);
        navBarAck = findViewById(R.id.ack_area);
        navBarAttest = findViewById(R.id.attest_area);

        // This is the default background; setBackground can replace it later.
        baseView.setBackgroundColor(getColor(R.color.passSecondary));

        // All eight listeners pass the tapped view's id to click, which matches it against both
        // the text id and the image id of each slot.
        tvWaiver.setOnClickListener(v -> click(v.getId()));
        tvMedical.setOnClickListener(v -> click(v.getId()));
        tvSurvey.setOnClickListener(v -> click(v.getId()));
        tvTraining.setOnClickListener(v -> click(v.getId()));

        imgWaiver.setOnClickListener(v -> click(v.getId()));
        imgMedical.setOnClickListener(v -> click(v.getId()));
        imgSurvey.setOnClickListener(v -> click(v.getId()));
        imgTraining.setOnClickListener(v -> click(v.getId()));
    }

    /**
     * Does nothing while status is null. Each set*Status call either collapses its slot or picks
     * an icon for it. The weight sum then equals the number of remaining slots, for example 3 when
     * one requirement is invisible, and the layout weights share the row out from that sum.
     */
    protected void updateUI() {

        if (status != null) {
            setWaiverStatus();
            setTrainingStatus();
            setMedicalStatus();
            setAttestStatus();

            // set weights
            if (status.getVisibleCount() == 0) {
                // disable all
                baseView.setWeightSum(4);
                disableAll();
            } else {
                baseView.setWeightSum((float) (status.getVisibleCount()));
            }

            int visibleCount = status.getVisibleCount();

            tvWaiver.setText(getResText("covid19.statusbar.waiver", tvWaiver));
            tvMedical.setText(getResText("covid19.statusbar.medical", tvMedical));
            tvSurvey.setText(getResText("covid19.statusbar.survey", tvSurvey));
            tvTraining.setText(getResText("covid19.statusbar.training", tvTraining));
        }

    }

    /**
     * A visible requirement has three outcomes: completed shows a check, unavailable shows a
     * greyed icon and text, and otherwise the current icon is left unchanged. A null requirement
     * greys the slot but leaves it on screen, while an invisible one collapses it with GONE.
     */
    private void setAttestStatus() {
        Covid19Requirement fn = status.getFn(Covid19Status.FunctionType.ATTESTATION);

        if (fn != null) {
            if (fn.isVisible()) {
                if (status.isFnCompleted(Covid19Status.FunctionType.ATTESTATION)) {
                    imgSurvey.setImageDrawable(getDrawable(R.drawable.ic_check_circle_solid));
                } else if (!status.isFnAvailable(Covid19Status.FunctionType.ATTESTATION)) {
                    imgSurvey.setImageDrawable(getDrawable(R.drawable.ic_clipboard_list_check_white_disabled));
                    tvSurvey.setTextColor(getColor(R.color.colorWhiteDisabled));
                }
            } else {
                navBarAttest.setVisibility(View.GONE);
            }
        } else {
            imgSurvey.setImageDrawable(getDrawable(R.drawable.ic_clipboard_list_check_white_disabled));
            tvSurvey.setTextColor(getColor(R.color.colorWhiteDisabled));
        }
    }

    /**
     * Unlike the other three slots, this one sets an explicit icon in every visible branch and
     * restores white text when the function is available.
     */
    private void setMedicalStatus() {
        Covid19Requirement fn = status.getFn(Covid19Status.FunctionType.MEDICAL);
        if (fn != null) {
            if (fn.isVisible()) {
                if (status.isFnCompleted(Covid19Status.FunctionType.MEDICAL)) {

                    // The overall MEDICAL_OVERDUE status takes precedence over the requirement's
                    // own DUE_SOON, so a completed but overdue medical shows the red check.
                    if (status.getStatus() == Covid19CurrentStatus.MEDICAL_OVERDUE) {
                        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_check_circle_solid_red));
                    } else if (fn.getStatus() == Covid19RequirementStatus.DUE_SOON) {
                        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_check_circle_solid_exclamation_orange));
                    } else {
                        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_check_circle_solid));
                    }

                } else if (!status.isFnAvailable(Covid19Status.FunctionType.MEDICAL)) {
                    imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white_disabled));
                    tvMedical.setTextColor(getColor(R.color.colorWhiteDisabled));
                } else {
                    // This branch is reached when the requirement is available but not completed:
                    // PENDING shows an hourglass, OVERDUE_GRACE shows an exclamation microscope,
                    // and any other status shows the plain microscope.
                    if (fn.getStatus() == Covid19RequirementStatus.PENDING) {
                        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_hourglass_white));
                        tvMedical.setTextColor(getColor(R.color.colorWhite));
                    } else if (fn.getStatus() == Covid19RequirementStatus.OVERDUE_GRACE) {
                        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white_exclamation));
                        tvMedical.setTextColor(getColor(R.color.colorWhite));
                    } else {
                        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white));
                        tvMedical.setTextColor(getColor(R.color.colorWhite));
                    }
                }
            } else {
                navBarMedical.setVisibility(View.GONE);
            }
        } else {
            imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white_disabled));
            tvMedical.setTextColor(getColor(R.color.colorWhiteDisabled));
        }
    }

    /**
     * Applies the same three-way rule as setAttestStatus to the training slot.
     */
    private void setTrainingStatus() {
        Covid19Requirement fn = status.getFn(Covid19Status.FunctionType.TRAINING);
        if (fn != null) {
            if (fn.isVisible()) {
                if (status.isFnCompleted(Covid19Status.FunctionType.TRAINING)) {
                    imgTraining.setImageDrawable(getDrawable(R.drawable.ic_check_circle_solid));
                } else if (!status.isFnAvailable(Covid19Status.FunctionType.TRAINING)) {
                    imgTraining.setImageDrawable(getDrawable(R.drawable.ic_books_white_disabled));
                    tvTraining.setTextColor(getColor(R.color.colorWhiteDisabled));
                }
            } else {
                navBarTraining.setVisibility(View.GONE);
            }
        } else {
            imgTraining.setImageDrawable(getDrawable(R.drawable.ic_books_white_disabled));
            tvTraining.setTextColor(getColor(R.color.colorWhiteDisabled));
        }
    }

    /**
     * Applies the same three-way rule as setAttestStatus to the waiver slot, using the ACKNOWLEDGE
     * function.
     */
    private void setWaiverStatus() {
        Covid19Requirement fn = status.getFn(Covid19Status.FunctionType.ACKNOWLEDGE);
        if (fn != null) {

            if (fn.isVisible()) {
                if (status.isFnCompleted(Covid19Status.FunctionType.ACKNOWLEDGE)) {
                    imgWaiver.setImageDrawable(getDrawable(R.drawable.ic_check_circle_solid));
                } else if (!status.isFnAvailable(Covid19Status.FunctionType.ACKNOWLEDGE)) {
                    imgWaiver.setImageDrawable(getDrawable(R.drawable.ic_file_contract_white_disabled));
                    tvWaiver.setTextColor(getColor(R.color.colorWhiteDisabled));
                }
            } else {
                navBarAck.setVisibility(View.GONE);
            }
        } else {
            imgWaiver.setImageDrawable(getDrawable(R.drawable.ic_file_contract_white_disabled));
            tvWaiver.setTextColor(getColor(R.color.colorWhiteDisabled));
        }
    }

    /**
     * Branch order decides the result: disabled wins, then medicalOnly, symptomsOnly and ackOnly.
     * In any single-slot mode, taps on the other slots do nothing. Only the last branch checks
     * status for null. A slot opens its screen only when location differs from it and the function
     * is available.
     */
    protected void click(int i) {

        // The empty branch means that while disabled is set, every tap is dropped.
        if (disabled) {

        } else if (medicalOnly) {
            if (i == tvMedical.getId() || i == imgMedical.getId()) {
                gotoActivity(Covid19MedicalNoAccessActivity.class);
            }
        } else if (symptomsOnly) {
            if (i == tvMedical.getId() || i == imgMedical.getId()) {
                gotoActivity(Covid19MedicalOptionsActivity.class);
            }
        } else if (ackOnly) {
            if (i == tvWaiver.getId() || i == imgWaiver.getId()) {
                if (status.isFnAvailable(Covid19Status.FunctionType.ACKNOWLEDGE)) {
                    gotoActivity(Covid19OnboardingActivity.class);
                }
            }
        } else if (status != null) {
            if (i == tvWaiver.getId() || i == imgWaiver.getId()) {
                if (location != NavLocation.WAIVER) {
                    if (status.isFnAvailable(Covid19Status.FunctionType.ACKNOWLEDGE)) {
                        gotoActivity(Covid19OnboardingActivity.class);
                    }
                }
            } else if (i == tvMedical.getId() || i == imgMedical.getId()) {
                if (location != NavLocation.MEDICAL) {
                    if (status.isFnAvailable(Covid19Status.FunctionType.MEDICAL)) {
                        gotoActivity(Covid19MedicalOptionsActivity.class);
                    }
                }
            } else if (i == tvTraining.getId() || i == imgTraining.getId()) {
                if (location != NavLocation.TRAINING) {
                    if (status.isFnAvailable(Covid19Status.FunctionType.TRAINING)) {
                        gotoActivity(Covid19TrainingActivity.class);
                    }
                }
            } else if (i == tvSurvey.getId() || i == imgSurvey.getId()) {
                if (location != NavLocation.ATTEST) {
                    if (status.isFnAvailable(Covid19Status.FunctionType.ATTESTATION)) {
                        gotoActivity(clsAttestActivity);
                    }
                }
            }
        }

    }

    /**
     * Greys all four slots and sets disabled. updateUI calls this when no requirement is visible.
     */
    protected void disableAll() {

        imgTraining.setImageDrawable(getDrawable(R.drawable.ic_books_white_disabled));
        tvTraining.setTextColor(getColor(R.color.colorWhiteDisabled));

        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white_disabled));
        tvMedical.setTextColor(getColor(R.color.colorWhiteDisabled));

        imgSurvey.setImageDrawable(getDrawable(R.drawable.ic_clipboard_list_check_white_disabled));
        tvSurvey.setTextColor(getColor(R.color.colorWhiteDisabled));

        imgWaiver.setImageDrawable(getDrawable(R.drawable.ic_file_contract_white_disabled));
        tvWaiver.setTextColor(getColor(R.color.colorWhiteDisabled));

        disabled = true;

    }

    /**
     * Has the same visual and flag effect as disableAll.
     */
    protected void disableAllNotSafe() {

        imgTraining.setImageDrawable(getDrawable(R.drawable.ic_books_white_disabled));
        tvTraining.setTextColor(getColor(R.color.colorWhiteDisabled));

        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white_disabled));
        tvMedical.setTextColor(getColor(R.color.colorWhiteDisabled));

        imgSurvey.setImageDrawable(getDrawable(R.drawable.ic_clipboard_list_check_white_disabled));
        tvSurvey.setTextColor(getColor(R.color.colorWhiteDisabled));

        imgWaiver.setImageDrawable(getDrawable(R.drawable.ic_file_contract_white_disabled));
        tvWaiver.setTextColor(getColor(R.color.colorWhiteDisabled));

        disabled = true;

    }

    /**
     * Restores the medical slot to white and switches click into a mode where only the medical
     * slot responds, opening the no-access screen. The other slots keep whatever look they already
     * had.
     */
    protected void enableMedicalOnly() {
        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white));
        tvMedical.setTextColor(getColor(R.color.colorWhite));

        disabled = false;
        medicalOnly = true;
    }

    /**
     * Medical taps open the options screen in this mode. If medicalOnly is also set, click checks
     * it first, so the no-access screen wins.
     */
    protected void enableMedicalSymptomsOnly() {
        imgMedical.setImageDrawable(getDrawable(R.drawable.ic_microscope_white));
        tvMedical.setTextColor(getColor(R.color.colorWhite));

        disabled = false;
        symptomsOnly = true;
    }

    /**
     * Only waiver taps respond in this mode, and onboarding still opens only when ACKNOWLEDGE is
     * available.
     */
    protected void enableAcknowledgementOnly() {
        imgWaiver.setImageDrawable(getDrawable(R.drawable.ic_file_contract_white));
        tvWaiver.setTextColor(getColor(R.color.colorWhite));

        disabled = false;
        ackOnly = true;
    }

    /**
     * Starts the target screen without finishing this one, so the current screen stays on the back
     * stack.
     */
    private void gotoActivity(Class cls) {
        Log.v(TAG, cls.getName());
        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    /**
     * The field is assigned first so the posted updateUI sees the new status. A JSON serialisation
     * failure is only logged and does not stop the UI refresh. Posting through threadPostUI lets
     * background callers such as updateStatusSilent use this method.
     */
    protected void saveStatus(Covid19Status status) {

        this.status = status;

        // save to settings
        try {
            settingsService.getSettings().saveStatus(this.status);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to save settings service", e);
        }

        try {
            threadPostUI.post(this::updateUI);
        } catch (Exception e) {
            showError("Unable to update ui, please contact developers", e);
        }
    }

    /**
     * NONE means the user is on no slot's own screen, so no slot is blocked.
     */
    enum NavLocation {
        WAIVER,
        MEDICAL,
        TRAINING,
        ATTEST,
        NONE
    }
    /**
     * value is a colour resource id, which getColor resolves.
     */
    protected void setBackground(int value) {
        baseView.setBackgroundColor(getColor(value));
    }

    /**
     * Runs the status request on the background thread, and a non-SUCCESS response changes
     * nothing. On success the status is saved and the UI refreshed. If acknowledgement is still
     * incomplete and location is not WAIVER, onboarding is opened on the UI thread.
     */
    protected void updateStatusSilent() {

        threadPostBackground.post(() -> {
            Covid19StatusResponse resp = api.getPassApi().getCovid19Status();
            Log.v(TAG, resp.toString());

            if (resp.getStatus() == ApiResponseStatus.SUCCESS) {
                status = resp.getCovid19Status();
                saveStatus(resp.getCovid19Status());

                if (!status.isFnCompleted(Covid19Status.FunctionType.ACKNOWLEDGE)) {
                    if (location != NavLocation.WAIVER) {
                        threadPostUI.post(() -> {
                            gotoActivity(Covid19OnboardingActivity.class);
                        });
                    }
                }
            }
        });

    }

}
