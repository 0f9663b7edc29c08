/*
 * Shows the final attestation confirmation screen: Yes submits the survey answers already stored
 * in settings, and No reopens Covid19AttestActivity with a FORCED flag. onCreate runs init first,
 * so the views and settings service exist before updateUITexts and setupMedicalPlanning use them.
 * When a feature flag is on and the status requires it, medical planning items are fetched on the
 * background thread and built into item components on the UI thread. Each item click is then sent
 * back to the API through onItemClick. Submission shows a progress dialog, posts on the background
 * thread, and returns to the UI thread to open Covid19Pass or show an error; back presses are
 * ignored while that dialog is up.
 */
package edu.mit.atlas.presentation.ui.covid19.attestation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.covid19.medical.MedicalPlanningItemComp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Covid19SurveyConfirmActivity extends Covid19BaseActivity implements View.OnClickListener, MedicalPlanningItemComp.MedicalPlanningItemEvent {
    private TextView tvTitle, tvMedicalPlanningTitle;
    private Button btnYes;
    private Button btnNo;
    /**
     * Set only by submitSurvey and stays null if the user never submits, which is why onDestroy
     * and onBackPressed check it before use.
     */
    private Dialog progressBar;
    private Covid19SettingsService settingsServiceCovid19;
    private AtlasProgressBar atlasProgressBarHelper;
    /**
     * Created only after a successful medical planning fetch; onItemClick walks it, and it is
     * reached only from components built once the list exists.
     */
    private List<MedicalPlanningItemComp> mpItems;
    private final static String TAG = Covid19SurveyConfirmActivity.class.getName();
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(getString(R.string.covid19_title_attest));
        setContentView(R.layout.activity_covid19_survey_confirm);
        // init must run before the next two calls, because they read tvTitle,
        // tvMedicalPlanningTitle and settingsServiceCovid19, which it assigns.
        init();
        updateUITexts();
        setupMedicalPlanning();
    }

    private void setupMedicalPlanning() {
        //by default not visible
        var showMedical = this.settingsServiceCovid19.getSettings().getFeatures()
                .stream().filter(f -> f.getId().equals("covid19.app.medical.planning.show"))
                .findFirst();

        // A missing feature entry counts as false, so the section stays hidden unless the flag is
        // present and set.
        if (showMedical.isPresent() ? showMedical.get().isValue() : false) {
            if (this.status.getMedical().isRequired()) {
                var parent = (LinearLayout) findViewById(R.id.medical_planning);
                // The API call runs on the background thread. Only on SUCCESS is the list created
                // and the view work handed to the UI thread; a failed fetch leaves the section
                // empty with no message.
                this.threadPostBackground.post(() -> {
                    var mpResponse = this.api.getPassApi().getMedicalPlanning();
                    if (mpResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                        this.mpItems = new ArrayList<>();
                        this.threadPostUI.post(() -> {
                            for (var item : mpResponse.getItems()) {
                                // set language
                                item.setChartLabel(this.getResText(item.getChartLabel(), item.getChartLabel()));
                                item.setBusySubLabel(this.getResText(item.getBusySubLabel(), item.getBusySubLabel()));
                                item.setBusyLabel(this.getResText(item.getBusyLabel(), item.getBusyLabel()));
                                item.setActionLabel(this.getResText(item.getActionLabel(), item.getActionLabel()));
                                var mpItemComp = new MedicalPlanningItemComp(this, item);
                                mpItemComp.setEvent(this::onItemClick);

                                // Full width, content height and weight 1, with 10-pixel margins
                                // on every side to space the items inside the medical_planning
                                // container.
                                var params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1.0f);
                                params.setMargins(10, 10, 10, 10);
                                mpItemComp.setLayoutParams(params);

                                parent.addView(mpItemComp);

                                this.mpItems.add(mpItemComp);
                            }
                            var currentDate = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());
                            // The regex \\{date\\} matches the literal {date} placeholder, so a
                            // title such as "Due {date}" gets today's short-format date; that date
                            // string is also passed to setTextBold along with the title.
                            var mpTitle = this.getResText("covid19.medical.planning.title", getString(R.string.covid19_landing_due_soon)).replaceAll("\\{date\\}", currentDate);
                            this.setTextBold(this.tvMedicalPlanningTitle, mpTitle, currentDate);
                        });
                    }
                });
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        super.init();
        tvTitle = findViewById(R.id.covid19_confirm_tvTitle2);
        btnYes=findViewById(R.id.covid19_confirm_btnYes);
        btnNo=findViewById(R.id.covid19_confirm_btnNo);
        tvMedicalPlanningTitle = findViewById(R.id.covid19_medical_planning_title);
        settingsServiceCovid19 = new Covid19SettingsService(this);
        atlasProgressBarHelper=new AtlasProgressBar();
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

    }

    private void updateUITexts() {
        tvTitle.setText(getResText("covid19.confirm.title", tvTitle));
    }

    @Override
    public void onClick(View view) {
        // Yes submits. Any other clicked view (only btnNo is wired here) opens the attest screen
        // with FORCED=true and finishes this one, so it is not left on the back stack.
        if (view.getId() == btnYes.getId()) {
                submitSurvey();
                return;
        }
        else {
            //force disqualified state
            Intent intent = new Intent(this, Covid19AttestActivity.class);
            intent.putExtra("FORCED", true);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressBar!=null){
            progressBar.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the submit dialog is showing, so the user cannot leave while the
        // request is in flight.
        if(progressBar!=null && progressBar.isShowing()){
            return;
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * For "am" values longer than five characters, keeps the first five, e.g. "09:15 am" gives
     * "09:15". For "pm" values, reads the hour from characters 0-1 and the minutes from 3-4 and
     * adds 12 to the hour, e.g. "02:30 pm" gives "14:30". Anything else is returned unchanged. A
     * "pm" value must follow the hh:mm layout, or substring/parseInt throws.
     */
    private String get24HourTime(String val) throws Exception {
        String hour;
        String min;
        if (val.contains("am")) {
            if (val.length() > 5) {
                hour = val.substring(0, 5);
                return hour;
            } else {
                return val;
            }
        } else if (val.contains("pm")) {
            hour = val.substring(0, 2);
            int hour24 = Integer.parseInt(hour) + 12;
            min = val.substring(3, 5);
            return String.format(Locale.getDefault(), "%d:%s", hour24, min);
        } else {
            return val;
        }
    }

    private void submitSurvey() {
        // Answers are read back from stored settings rather than passed in the Intent; the survey
        // page saves them there before starting this screen.
        var answers=settingsService.getSettings().getAnswers();
        Covid19SurveyRequest request=new Covid19SurveyRequest();
        request.setAnswers(answers);
        progressBar =atlasProgressBarHelper.show(this, getString(R.string.covid19_attest_submit));
        Covid19SurveyConfirmActivity current = this;
        threadPostBackground.post(() -> {
            Covid19StatusResponse response = api.getPassApi().postSurvey(request);
            if(response.getStatus() == ApiResponseStatus.SUCCESS){
                Intent intent = new Intent(current, Covid19Pass.class);
                // The status is cached only if the response carries one. STATUS_LOAD_LOCAL is set
                // only when saving succeeds, so a serialization failure lets Covid19Pass open
                // without that flag.
                if(response.getCovid19Status()!=null){
                    try {
                        settingsService.getSettings().saveStatus(response.getCovid19Status());
                        intent.putExtra("STATUS_LOAD_LOCAL", true);
                    } catch (JsonProcessingException e) {
                        Log.e(TAG, "unable to save status", e);
                    }
                }
                // Navigation goes back to the UI thread. The progress dialog is not dismissed
                // here; onDestroy dismisses it after finish.
                threadPostUI.post(() -> {
                    startActivity(intent);
                    finish();
                });
            }
            else {
                // On failure the dialog is dismissed so the user can press Yes again, and the
                // API's message and detail are shown.
                threadPostUI.post(() -> {
                    if (progressBar != null) {
                        progressBar.dismiss();
                    }
                    //error here
                    showError(String.format("Error occurred\n%s\nPlease try again later.",response.getErrorMessage()),response.getErrorDetail());
                });
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onItemClick(MedicalPlanningItemComp mp) {
        // Clears the selection on every item whose getActionDate() is not == the clicked item's,
        // so items sharing that value keep their current state.
        for (var mpItem : this.mpItems) {
            if ((mpItem.getPlanningItem().getActionDate() != mp.getPlanningItem().getActionDate())) {
                mpItem.setActionSelected(false);
            }
        }
        // The clicked item's date and current selected flag are sent on the background thread. The
        // response and any exception are only logged, so the UI is not changed back if the call
        // fails.
        this.threadPostBackground.post(() -> {
            try {
                var dateBefore = mp.getPlanningItem().getActionDate();
                var selected = mp.getPlanningItem().isSelected();
                var response = this.api.getPassApi().selectMedicalPlanning(dateBefore, selected);
                Log.e(TAG, response.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "error on selecting medical planning", ex);
            }
        });
    }
}
