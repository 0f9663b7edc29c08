/*
 * Confirmation screen that submits the survey answers already stored in settings, or sends the
 * user back to the attestation screen. onCreate runs init first, because updateUITexts and
 * setupMedicalPlanning use the views and the settings service that init creates. Both network
 * calls (posting the survey and loading medical planning items) run on the inherited background
 * poster, and their results are applied through the UI poster. The progressBar field is shared by
 * submitSurvey, onBackPressed and onDestroy. The mpItems list is filled when the planning items
 * load and is read later by onItemClick.
 */
package edu.mit.atlas.presentation.ui.covid19.attestationV2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestion;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.domain.covid19.MedicalPlanningItem;
import edu.mit.atlas.domain.covid19.MedicalPlanningResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.covid19.medical.MedicalPlanningItemComp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class Covid19SurveyConfirmActivity extends Covid19BaseActivity implements View.OnClickListener, MedicalPlanningItemComp.MedicalPlanningItemEvent {

    private static final String TAG = Covid19SurveyConfirmActivity.class.getName();

    private TextView tvTitle;
    private Button btnYes, btnNo;
    private AtlasProgressBar atlasProgressBarHelper;
    private Dialog progressBar;
    private Covid19SettingsService settingsServiceCovid19;
    private List<MedicalPlanningItemComp> mpItems;

    private TextView tvMedicalPlanningTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for uncaught exceptions on every thread of the process, not
        // just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.covid19_title_attest));
        // Must come before init, since init looks up views in this layout.
        setContentView(R.layout.activity_covid19_survey_confirm_v2);
        init();
        updateUITexts();
        setupMedicalPlanning();
    }

    private void setupMedicalPlanning() {
        // Takes the first feature with this id; if the feature is missing, the condition below
        // treats it as off. The section loads only when the flag's value is true and the inherited
        // status marks medical as required.
        Optional<Covid19Feature> mpf = settingsServiceCovid19.getSettings().getFeatures().stream()
                .filter(f -> f.getId().equals("covid19.app.medical.planning.show")).findFirst();

        //if medical planning is activated in the backend and it is required on the status check
         if ((mpf.isPresent() ? mpf.get().isValue() : false) && status.getMedical().isRequired()) {
             // Container that each planning item component is appended to; it stays empty if the
             // request below fails.
             LinearLayout ll = findViewById(R.id.medical_planning);

             // The request runs on the background poster. The views are built afterwards on the UI
             // poster, because Android views may only be touched on the main thread.
             threadPostBackground.post(()->{
                 MedicalPlanningResponse mpr = api.getPassApi().getMedicalPlanning();
                 // On any non-success status nothing is shown and mpItems stays null. No click can
                 // reach onItemClick in that case, because no item components exist.
                 if (mpr .getStatus() == ApiResponseStatus.SUCCESS) {
                     // Assigned before the UI work is posted, so the list exists by the time any
                     // component can fire a click.
                     mpItems = new ArrayList<>();
                     threadPostUI.post(()->{
                         for (MedicalPlanningItem item : mpr .getItems()) {
                             // Each label is passed to getResText as both the key and the second
                             // argument, and the result overwrites the label on the item before
                             // the component is built.
                             item.setChartLabel(getResText(item.getChartLabel(), item.getChartLabel()));
                             item.setBusySubLabel(getResText(item.getBusySubLabel(), item.getBusySubLabel()));
                             item.setBusyLabel(getResText(item.getBusyLabel(), item.getBusyLabel()));
                             item.setActionLabel(getResText(item.getActionLabel(), item.getActionLabel()));

                             MedicalPlanningItemComp comp = new MedicalPlanningItemComp(this, item);
                             // Clicks on the component come back to onItemClick, which relies on
                             // this component also being added to mpItems.
                             comp.setEvent(this::onItemClick);

                             LinearLayout.LayoutParams layoutParams =
                                     new LinearLayout.LayoutParams(
                                             LinearLayout.LayoutParams.MATCH_PARENT,
                                             LinearLayout.LayoutParams.WRAP_CONTENT, 1);

                             // setMargins takes raw pixels, so the spacing is not scaled for
                             // screen density. Weight 1 shares the container space equally among
                             // items.
                             layoutParams.setMargins(10,10,10,10);
                             comp.setLayoutParams(layoutParams);

                             ll.addView(comp);
                             mpItems.add(comp);
                         }
                         String date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());
                         String titleTxt = getResText("covid19.medical.planning.title",
                                 getString(R.string.covid19_landing_due_soon));
                         // The pattern escapes the braces, so every literal "{date}" in the title
                         // becomes today's date in the short month-day-year format. A title
                         // without the placeholder is left as it is.
                         titleTxt = titleTxt.replaceAll("\\{date\\}", date);
                         setTextBold(tvMedicalPlanningTitle, titleTxt, date);
                     });
                 }
             });
         }
    }

    @Override
    protected void init() {
        // The base init runs first. The inherited members used elsewhere here (settingsService,
        // api, the thread posters) are not created in this method.
        super.init();
        tvTitle = findViewById(R.id.covid19_confirm_tvTitle2);
        btnYes = findViewById(R.id.covid19_confirm_btnYes);
        btnNo = findViewById(R.id.covid19_confirm_btnNo);
        tvMedicalPlanningTitle = findViewById(R.id.covid19_medical_planning_title);

        // This service feeds only the feature lookup in setupMedicalPlanning. updateUITexts and
        // submitSurvey read the inherited settingsService instead.
        settingsServiceCovid19 = new Covid19SettingsService(this);
        atlasProgressBarHelper = new AtlasProgressBar();
        // Only these two buttons get this listener, which is why onClick treats every non-Yes view
        // as No.
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }

    private void updateUITexts() {
        tvTitle.setText(getResText("covid19.confirm.title", tvTitle));

        // Reads the saved vaccine attestation data only to write it to the debug log.
        Covid19AttestVaccineQuestion questionSaved = settingsService.getSettings().getAttestationVaccineData();
        Log.d(TAG, "Saved data: " +  questionSaved.toString());
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == btnYes.getId()) {
            submitSurvey();
        } else {
            // The FORCED extra set to true is passed to the attestation screen. finish() removes
            // this screen so that Back does not return to it.
            Intent intent = new Intent(this, Covid19AttestActivity.class);
            intent.putExtra("FORCED", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the progress dialog's window from outliving the activity. That
        // matters after a successful submit, which finishes without dismissing it.
        super.onDestroy();

        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // block back navigation only while the progress dialog is showing
        if (progressBar == null || !progressBar.isShowing()) {
            super.onBackPressed();
        }
    }

    private String get24HourTime(String time) throws Exception {
        if (time.contains("am")) {
            if (time.length() > 5) return time.substring(0,5);
        } else if (time.contains("pm")) {
            String sHour = time.substring(0, 2);
            int hour = Integer.parseInt(sHour) + 12;
            time = String.format(Locale.getDefault(),"%d:%s",hour, time.substring(3, 5));
        }

        return time;

    }

    private void submitSurvey() {

        // Sends the answers exactly as they are stored in settings; nothing on this screen edits
        // them.
        List<Covid19SurveyAnswer> answers = settingsService.getSettings().getAnswers();
            Covid19SurveyRequest request = new Covid19SurveyRequest();
            request.setAnswers(answers);
            // The dialog is stored in the field before the request starts, so onBackPressed blocks
            // Back for as long as the request runs.
            progressBar = atlasProgressBarHelper.show(this, getString(R.string.covid19_attest_submit), false, AtlasProgressBar.ProgressType.HEART);
            threadPostBackground.post(() -> {
                // Network call on the background poster. The outcome is handled on the UI poster
                // in both branches.
                Covid19StatusResponse response = api.getPassApi().postSurvey(request);
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // On success the Pass screen opens and this one finishes. The dialog is left
                    // to onDestroy.
                    Intent intent = new Intent(this, Covid19Pass.class);
                    threadPostUI.post(() -> {
                        startActivity(intent);
                        finish();
                    });
                } else {
                    threadPostUI.post(() -> {
                        // On failure the dialog is dismissed first, so the error is not hidden
                        // behind it and Back works again. The user can then tap Yes to retry.
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }

                        showError(String.format("Error occurred\n%s\nPlease try again later.", response.getErrorMessage()), response.getErrorDetail());
                    });
                }
            });
    }

    @Override
    public void onItemClick(MedicalPlanningItemComp item) {

        // mpItems is non-null here, because components exist only after the list was assigned in
        // setupMedicalPlanning.
        for (MedicalPlanningItemComp mpic : mpItems) {
            // Deselects every other item whose action date differs from the clicked one. The
            // clicked item's own selected state is not changed here; its current value is what
            // gets sent.
            if (mpic.getPlanningItem().getActionDate() != item.getPlanningItem().getActionDate()) {
                mpic.setActionSelected(false);
            }
        }

        // The selection is sent on the background poster. Any exception is caught and logged, so
        // it does not reach the uncaught handler, and the on-screen selection is not rolled back.
        threadPostBackground.post(()->{
            ApiResponseBase r;
            try {
                r = api.getPassApi().
                        selectMedicalPlanning(item.getPlanningItem().getActionDate(), item.getPlanningItem().isSelected());
                Log.e(TAG, r.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "error on selecting medical planning", e);
            }
        });
    }
}
