/*
 * Runs a COVID-19 attestation screen that lists page-1 survey questions from stored settings, can
 * append a vaccine question built from server data, controls when submitting is allowed, and sends
 * the answers. Each resume calls loadQuestions, which fetches reasons and the vaccine question in
 * the background and then builds the adapter on the UI thread. Adapter callbacks then drive
 * enableSubmitBtn and submitClick, and the reasons fragment reports back through
 * reasonSelectedForNotVaccinating. The flags notVaccinatedQuestionVisible,
 * notVaccinatedQuestionAnswered and vaccineQuestionAdded are shared across these steps. Both
 * callbacks read mAdapter, so they need setupQuestionList to have run first.
 */
package edu.mit.atlas.presentation.ui.covid19.attestationV2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestion;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionPost;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionReponse;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.QuestionCheckState;
import edu.mit.atlas.domain.covid19.vaccine.VaccineNotEligibleReason;
import edu.mit.atlas.domain.covid19.vaccine.VaccineNotEligibleReasonReponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.DividerItemDecorator;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19HoldActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Acts as the adapter's question-event listener and the reasons fragment's listener, so answer
 * changes and reason picks both come back here to re-check the submit button.
 */
public class Covid19AttestActivity extends Covid19BaseActivity implements Covid19SurveyQuestionEvents, NotVaccinatedReasons {
    private static final String TAG = Covid19AttestActivity.class.getCanonicalName();
    /**
     * Id given to the synthetic question whose options come from the server; submitClick and
     * enableSubmitBtn find that question by this id.
     */
    private static final int VACCINE_3_QUESTION_ID = 256;
    /**
     * Id given to the fixed yes/no follow-up that is built when the stored answer is "partially";
     * submitClick maps it back to "fully" or "partially".
     */
    private static final int VACCINE_2_QUESTION_ID = 257;

    private List<Question> questions;
    private Covid19SurveyAdapter mAdapter;
    private RecyclerView recyclerView;
    private Covid19SettingsService settingsService;
    private AtlasProgressBar atlasProgressBarHelper;
    /**
     * The %s slot takes the server or exception message.
     */
    private static final String ERROR_MESSAGE = "Error occurred\n%s\nPlease try again later.";
    private NestedScrollView mainView;
    private TextView warningLbl;
    private Button btnSubmit;
    /**
     * Built by setCurrentStatus and passed to the adapter; stays null when the base class has no
     * status.
     */
    private String lastSubmission;
    /**
     * Read from the "FORCED" intent extra and false when the extra is absent.
     */
    private boolean forced = false;
    private NonVaccineReasonFragment fragNonVaccineReasons;
    /**
     * True while the stored vaccine answer is the first option (state NO), which is when the
     * reasons fragment is shown.
     */
    private boolean notVaccinatedQuestionVisible = false;
    /**
     * Set once a reason is picked and never cleared in this class, so a later switch back to NO
     * does not block submit again.
     */
    private boolean notVaccinatedQuestionAnswered = false;
    /**
     * Tells handleSaveAndNavigate to post the vaccine answer and reason before it navigates.
     */
    private boolean vaccineQuestionAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread's default handler covers every thread in the process that has no handler of its
        // own, not just this activity's threads.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));


        getSupportActionBar().setTitle("Attestation");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        setContentView(R.layout.activity_covid19_attest_v2);

        super.init();

        atlasProgressBarHelper = new AtlasProgressBar();

        this.mainView = (NestedScrollView)findViewById(R.id.main_scrollView);
        this.warningLbl = (TextView)findViewById(R.id.disqualify_warning_lbl);

        recyclerView = (RecyclerView) findViewById(R.id.covid19_survey2_scroll);

        settingsService = new Covid19SettingsService(this);


        btnSubmit = findViewById(R.id.covid19_btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true when at least one row in the adapter's list is YES.
                submitClick(mAdapter.getQuestionList().stream().filter(q -> q.getState() == QuestionCheckState.YES).count() > 0);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the enclosing NestedScrollView scrolls the list together with
        // the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        // A divider is added here, and loadQuestions adds another only when the count is zero, so
        // repeated reloads do not stack dividers.
        DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(this.getDrawable(R.drawable.list_seperator_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        this.forced = this.getIntent().getBooleanExtra("FORCED", false);

        fragNonVaccineReasons = (NonVaccineReasonFragment) getSupportFragmentManager().findFragmentById(R.id.non_vaccine_reasons);
        fragNonVaccineReasons.setNotVaccinatingReasonListener(this);
        // The reasons panel starts hidden; enableSubmitBtn shows it only when the synthetic
        // vaccine question is answered NO.
        fragNonVaccineReasons.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on every resume, so returning to the screen refetches server data and replaces the
        // adapter.
        loadQuestions();
    }

    private void loadQuestions() {
        // Not cancelable; the UI-thread block in the background task dismisses it.
        progressBar = atlasProgressBarHelper.show(Covid19AttestActivity.this,
                getString(R.string.covid19_attest_loading),
                false,
                AtlasProgressBar.ProgressType.HEART);

        // The two network calls run in this order off the UI thread, and a failure in the first is
        // only logged, so the vaccine question is still fetched.
        threadPostBackground.post(() -> {
            VaccineNotEligibleReasonReponse response = api.getVaccineApi().getVaccineNotEligibleReason();
            if(response.getStatus() != ApiResponseStatus.SUCCESS){
                Log.e(TAG, response.getHttpCode() + " " + response.getErrorMessage());
            } else {
                // Posted to the UI thread because the fragment updates its views with the reason
                // list.
                threadPostUI.post(() -> fragNonVaccineReasons.setNotEligibleReasons(response.getVaccineNotEligibleReasons()));
            }

            //now get vaccine question
            Covid19AttestVaccineQuestionReponse attestationVaccineQuestionResponse = api.getPassApi().getAttestVaccineQuestions();
            // Stays null when the request fails, so addVaccineQuestion adds nothing and only the
            // settings questions appear.
            Covid19AttestVaccineQuestion attestVaccineQuestion = null;

            if(attestationVaccineQuestionResponse.getStatus() != ApiResponseStatus.SUCCESS){
                Log.e(TAG, attestationVaccineQuestionResponse.getHttpCode() + " " + attestationVaccineQuestionResponse.getErrorMessage());
            } else {
                attestVaccineQuestion = attestationVaccineQuestionResponse.getAttestVaccineQuestions();
                Log.d(TAG, attestVaccineQuestion.toString());
            }
            // Effectively-final copy so the lambda below can capture it.
            Covid19AttestVaccineQuestion finalAttestVaccineQuestion = attestVaccineQuestion;

            threadPostUI.post(() -> {
                this.progressBar.dismiss();
                // Must run before setupQuestionList, which hands lastSubmission to the adapter.
                setCurrentStatus();

                //show the questions of page 1
                this.questions = this.settingsService.getSettings().getQuestions().stream().filter(q -> q.getPage() == 1).collect(Collectors.toList());

                addVaccineQuestion(finalAttestVaccineQuestion);

                if (this.questions != null) {
                    // The count is already 1 from onCreate, so this only adds a divider when none
                    // is present.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(this.getDrawable(R.drawable.list_seperator_line));
                        recyclerView.addItemDecoration(dividerItemDecoration);
                    }
                    setupQuestionList();
                }
            });
        });

    }

    /**
     * Adds nothing unless the server data is present and isShowQuestion is true. A stored answer
     * of "partially" (any case) yields the fixed yes/no question with id 257. Any other answer
     * yields a question built from the server text and comma-separated options, with its state
     * preselected from the stored answer.
     */
    private void addVaccineQuestion(Covid19AttestVaccineQuestion attestationVaccineQuestion) {
        if ((attestationVaccineQuestion != null) && (attestationVaccineQuestion.isShowQuestion())) {

            //set the reason id
            fragNonVaccineReasons.setCurrentlySelectedReason(attestationVaccineQuestion.getReasonId());
            //create a question for attestation
            Question vaccine2ndQuestion = new Question();
            if (attestationVaccineQuestion.getAnswer().equalsIgnoreCase("partially")) {
                vaccine2ndQuestion.setText("Have you had all of your doses of the COVID-19 vaccine?");
                vaccine2ndQuestion.setId(VACCINE_2_QUESTION_ID);
                vaccine2ndQuestion.setStyle("allgood");
            } else {
                // The split does not trim, so "A, B" gives " B", which would not match a stored
                // answer of "B". Unless the answer equals the first option, at least two options
                // are needed, because index 1 is read next.
                String[] buttonOptions = attestationVaccineQuestion.getQuestionsOptions().split(",");
                vaccine2ndQuestion.setButtonOptions(buttonOptions);
                vaccine2ndQuestion.setText(attestationVaccineQuestion.getQuestionsText());
                vaccine2ndQuestion.setId(VACCINE_3_QUESTION_ID);
                vaccine2ndQuestion.setStyle("good");

                // The comparisons index options 0 to 2 in turn; the third option is compared only
                // when it exists.
                if (attestationVaccineQuestion.getAnswer().equalsIgnoreCase(buttonOptions[0])) {
                    vaccine2ndQuestion.setState(QuestionCheckState.NO);
                } else if (attestationVaccineQuestion.getAnswer().equalsIgnoreCase(buttonOptions[1])) {
                    vaccine2ndQuestion.setState(QuestionCheckState.YES);
                } else if (buttonOptions.length > 2 && attestationVaccineQuestion.getAnswer().equalsIgnoreCase(buttonOptions[2])) {
                    vaccine2ndQuestion.setState(QuestionCheckState.THIRD);
                } else {
                    vaccine2ndQuestion.setState(QuestionCheckState.NONE);
                }
            }

            // Placed on page 1 to match the filtered list, marked required, and given a non-null
            // empty follow-up list.
            vaccine2ndQuestion.setPage(1);
            vaccine2ndQuestion.setRequired(true);
            vaccine2ndQuestion.setFollowUpQuestions(new ArrayList<>());
            // Appended last, so the vaccine question shows after all settings questions.
            this.questions.add(vaccine2ndQuestion);

            vaccineQuestionAdded = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the Up arrow, closes the screen.
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still on screen so it is not left attached to a destroyed activity.
        if (this.progressBar != null) {
            this.progressBar.cancel();
        }
    }

    private void updateTexts() {
    }

    private void clearAnswers() {
        try {
            this.settingsService.getSettings().saveAnswers(new ArrayList<>());
        } catch (JsonProcessingException e) {
            Log.e(TAG, "answer service save problem", e);
        }
    }

    /**
     * Leaves lastSubmission unchanged when status is null. Otherwise it produces "Your last
     * submission was\n" followed by "NEVER", the long-format date, or "N/A" if looking up or
     * formatting the attestation entry throws.
     */
    private void setCurrentStatus() {
        if(this.status != null) {
            this.lastSubmission = "Your last submission was\n";
            try {
                if(this.status.getFn(Covid19Status.FunctionType.ATTESTATION).getLastCompletion() == null) {
                    this.lastSubmission += "NEVER";
                } else {
                    this.lastSubmission += DateHelper.DATE_LONG_FORMAT1.format(this.status.getFn(Covid19Status.FunctionType.ATTESTATION).getLastCompletion());
                }
            } catch (Exception e) {
                Log.e(TAG, "unable to parse last submission date", e);
                this.lastSubmission += "N/A";
            }
        }
    }

    private void setupQuestionList() {
        // A new adapter is built on each load from the current question list, the base class's
        // text map and the submission text.
        this.mAdapter = new Covid19SurveyAdapter(this.questions, this, this.mapTexts, this, this.lastSubmission);
        this.mAdapter.setSettingService(this.settingService);
        this.mAdapter.setFragmentSupportManager(this.getSupportFragmentManager());
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Builds one answer per row, with three exceptions. The two synthetic vaccine questions are
     * saved through saveAttestationVaccineAnswer instead of being added to the list. A YES row
     * with follow-ups adds each follow-up first and then itself, flagged as depending on them. The
     * list is saved locally before anything is sent.
     */
    @Override
    public void submitClick(boolean hasYes) {
        try {
            List<Question> gatheredAnswers = this.mAdapter.getQuestionList();
            List<Covid19SurveyAnswer> answers = new ArrayList<>();
            for (Question gatheredAnswer : gatheredAnswers) {
                if (gatheredAnswer.getId() == VACCINE_3_QUESTION_ID) {
                    //this is the vaccine question, so save the chosen option
                    String answer = "";
                    if (gatheredAnswer.getState() == QuestionCheckState.NO) {
                        answer = gatheredAnswer.getButtonOptions()[0];
                    } else if (gatheredAnswer.getState() == QuestionCheckState.YES) {
                        answer = gatheredAnswer.getButtonOptions()[1];
                    } else if (gatheredAnswer.getState() == QuestionCheckState.THIRD) {
                        answer = gatheredAnswer.getButtonOptions()[2];
                    }
                    Log.d(TAG, "Vaccine question: " + answer);
                    settingsService.getSettings().saveAttestationVaccineAnswer(answer);

                } else if (gatheredAnswer.getId() == VACCINE_2_QUESTION_ID){
                    // Only YES becomes "fully"; NO and NONE both store "partially".
                    String answer = "partially";
                    if (gatheredAnswer.getState() == QuestionCheckState.YES) {
                        answer = "fully";
                    }
                    settingsService.getSettings().saveAttestationVaccineAnswer(answer);
                }
                else if (gatheredAnswer.getState() == QuestionCheckState.YES
                        && gatheredAnswer.getFollowUpQuestions() != null
                        && gatheredAnswer.getFollowUpQuestions().size() > 0) {
                    for (Question subQuestion : gatheredAnswer.getFollowUpQuestions()) {
                        answers.add(new Covid19SurveyAnswer(subQuestion.getId(),
                                subQuestion.getState() == QuestionCheckState.YES,
                                subQuestion.getState(),
                                subQuestion.isDisqualify(),
                                subQuestion.getStyle()));
                    }
                    Covid19SurveyAnswer covid19SurveyAnswer = new Covid19SurveyAnswer(gatheredAnswer.getId(),
                            gatheredAnswer.getState() == QuestionCheckState.YES,
                            gatheredAnswer.getState(),
                            gatheredAnswer.isDisqualify(),
                            gatheredAnswer.getStyle());
                    // Marks the parent as depending on the follow-up answers added just before it.
                    covid19SurveyAnswer.setDependsOnSubQuestion(true);
                    answers.add(covid19SurveyAnswer);
                } else {
                    answers.add(new Covid19SurveyAnswer(gatheredAnswer.getId(),
                            gatheredAnswer.getState() == QuestionCheckState.YES,
                            gatheredAnswer.getState(),
                            gatheredAnswer.isDisqualify(),
                            gatheredAnswer.getStyle()));
                }
            }
            this.settingsService.getSettings().saveAnswers(answers);

            // A disqualifying answer leads to a confirmation dialog and a direct survey post
            // followed by the hold screen; the vaccine post in handleSaveAndNavigate runs only on
            // the other path.
            long disqualifyingCount = answers.stream().filter(a -> a.isDisqualifying()).count();
            if (disqualifyingCount > 0) {
                new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                        .setTitle(this.getString(R.string.covid19_confirm_dlg_title))
                        .setMessage(this.getString(R.string.covid19_confirm_dlg_standard))
                        .setPositiveButton(R.string.covid19_confirm_dlg_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar = getProgressBarHelper().show(Covid19AttestActivity.this, getString(R.string.covid19_attest_submit), false, AtlasProgressBar.ProgressType.HEART);
                                threadPostBackground.post(() -> {
                                    Covid19SurveyRequest request = new Covid19SurveyRequest();
                                    request.setAnswers(answers);
                                    // Runs on the background thread, and the result is handed back
                                    // to the UI thread for navigation or the error.
                                    ApiResponseBase response = api.getPassApi().postSurvey(request);

                                    if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                                        threadPostUI.post(() -> {
                                            navToClass(Covid19HoldActivity.class);
                                        });
                                    } else {
                                        threadPostUI.post(() -> {
                                            showError(String.format(ERROR_MESSAGE, response.getErrorMessage()), response.getErrorDetail());
                                        });
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.covid19_confirm_dlg_no, null)
                        .show();
            } else {
                handleSaveAndNavigate();
            }
        } catch (Exception e) {
            Log.e(TAG, "error occurred", e);
            showError(String.format(ERROR_MESSAGE, e.getMessage()), e);
        }
    }

    /**
     * On the background thread it posts the stored vaccine answer and reason when the vaccine
     * question was added, refetches the vaccine data and saves it, then opens the confirmation
     * screen and finishes. A failed post or failed save dismisses the progress dialog, shows the
     * error and stops without navigating. A failed refetch is skipped, and navigation still
     * happens.
     */
    private void handleSaveAndNavigate() {
                progressBar = atlasProgressBarHelper.show(Covid19AttestActivity.this,
                        getString(R.string.covid19_attest_submit),
                        false,
                        AtlasProgressBar.ProgressType.HEART);

                threadPostBackground.post(() -> {

                    if(vaccineQuestionAdded) {
                        Covid19AttestVaccineQuestionPost covid19AttestVaccineQuestionPost = new Covid19AttestVaccineQuestionPost();
                        // Reads the answer saved by submitClick just before, so this must follow
                        // that save.
                        covid19AttestVaccineQuestionPost.setAnswer(settingsService.getSettings().getAttestationVaccineAnswer());
                        covid19AttestVaccineQuestionPost.setReason(settingsService.getSettings().getReasonForNotGettingVaccine());
                        ApiResponseBase attestVaccinePostResponse = api.getPassApi().postAttestVaccineQuestions(covid19AttestVaccineQuestionPost);
                        if (attestVaccinePostResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                            threadPostUI.post(() -> {
                                if(this.progressBar != null) {
                                    this.progressBar.dismiss();
                                }
                                showError(String.format(ERROR_MESSAGE, attestVaccinePostResponse.getErrorMessage()), attestVaccinePostResponse.getErrorDetail());
                            });
                            return;
                        }
                        else{
                            // Refetches so the locally saved vaccine data matches what the server
                            // now holds after the post.
                            Covid19AttestVaccineQuestionReponse covid19AttestVaccineQuestionReponse = api.getPassApi().getAttestVaccineQuestions();
                            if(covid19AttestVaccineQuestionReponse.getStatus() == ApiResponseStatus.SUCCESS){
                                Log.d(TAG, covid19AttestVaccineQuestionReponse.getAttestVaccineQuestions().toString());

                                try {
                                    settingsService.getSettings().saveAttestationVaccineData(covid19AttestVaccineQuestionReponse.getAttestVaccineQuestions());
                                } catch (JsonProcessingException e) {
                                    Log.e(TAG, "Error saving vaccine question data", e);
                                    threadPostUI.post(() -> {
                                        if(this.progressBar != null) {
                                            this.progressBar.dismiss();
                                        }
                                        showError(String.format(ERROR_MESSAGE, e.getMessage()), e);
                                    });
                                    return;
                                }
                            }
                        }
                    }
                    threadPostUI.post(() -> {
                        if(this.progressBar != null) {
                            this.progressBar.dismiss();
                        }
                        // Reached only when every step above succeeded or the vaccine question was
                        // not added.
                        Intent intent = new Intent (this, Covid19SurveyConfirmActivity.class);
                        startActivity(intent);
                        this.finish();
                    });
                });
    }


    /**
     * Rechecks the submit button after each answer change. The button turns on only when three
     * things hold: no row is NONE, any required not-vaccinated reason has been chosen, and a row
     * whose text contains "rules and protocols" is YES. Example: every row answered, the vaccine
     * question NO and no reason picked gives false from determineVaccineQuestionResult, so the
     * button stays off until a reason arrives.
     */
    @Override
    public void enableSubmitBtn() {
        List<Question> gatheredAnswers = this.mAdapter.getQuestionList();
        boolean areAllAnswers = false;
        for (Question currentQuestion : gatheredAnswers) {
            if(currentQuestion.getId() == VACCINE_3_QUESTION_ID) {
                if (currentQuestion.getState() == QuestionCheckState.NO) {
                    // The flag is set at once so the check below sees it; the view change is
                    // posted to the UI thread.
                    this.notVaccinatedQuestionVisible = true;
                    threadPostUI.post(() -> {
                        this.fragNonVaccineReasons.getView().setVisibility(View.VISIBLE);
                    });
                } else{
                    this.notVaccinatedQuestionVisible = false;
                    threadPostUI.post(() -> {
                        this.fragNonVaccineReasons.getView().setVisibility(View.GONE);
                    });
                }
            }
            //check the rules and protocols question
            if(currentQuestion.getText().indexOf("rules and protocols") > -1){
                if(currentQuestion.getState() == QuestionCheckState.YES){
                    areAllAnswers = true;
                    //turn warning text off
                    threadPostUI.post(() -> {
                        warningLbl.setVisibility(View.GONE);
                    });
                } else if(currentQuestion.getState() == QuestionCheckState.NO){
                    //turn warning text on
                    threadPostUI.post(() -> {
                        warningLbl.setVisibility(View.VISIBLE);
                    });
                }
            }
        }

        if (gatheredAnswers.stream().filter(qa -> qa.getState() == QuestionCheckState.NONE).count() == 0 && (determineVaccineQuestionResult()) && areAllAnswers) {
            btnSubmit.setBackground(getDrawable(R.drawable.bg_rounded_keppel));
            btnSubmit.setTextColor(this.getColor(R.color.colorWhite));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackground(getDrawable(R.drawable.default_button_background_rounded_disabled));
            btnSubmit.setTextColor(this.getColor(R.color.colorWhite));
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Returns false only when the reasons panel is shown and no reason has been picked.
     */
    private boolean determineVaccineQuestionResult() {
        if(notVaccinatedQuestionVisible && !this.notVaccinatedQuestionAnswered){
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void reasonSelectedForNotVaccinating(VaccineNotEligibleReason vaccineNotEligibleReason) {
        Log.d(TAG, "Reason selected: " + vaccineNotEligibleReason.getReason());
        settingsService.getSettings().saveReasonForNotGettingVaccine(vaccineNotEligibleReason.getReason());
        notVaccinatedQuestionAnswered = true;
        if(mAdapter != null) {
            enableSubmitBtn();
        }
    }
}
