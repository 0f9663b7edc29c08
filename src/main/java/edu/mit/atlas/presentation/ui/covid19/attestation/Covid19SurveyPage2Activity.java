/*
 * Shows one page of survey questions, chosen by the "page" Intent extra (default 1), in a
 * RecyclerView whose adapter reports the submit action back through submitClick. On submit, an
 * answer for each question, plus follow-up answers where relevant, is appended to the stored
 * answer list, and the page is checked for a disqualifying answer. A disqualifying result asks for
 * confirmation, then posts the answers on the background thread and opens Covid19HoldActivity on
 * success. Otherwise the answers are saved locally and Covid19SurveyConfirmActivity takes over
 * submission.
 */
package edu.mit.atlas.presentation.ui.covid19.attestation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.QuestionCheckState;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.DividerItemDecorator;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19HoldActivity;

import java.util.List;
import java.util.stream.Collectors;

public class Covid19SurveyPage2Activity extends Covid19BaseActivity implements Covid19SurveyQuestionEvents {
    private RecyclerView recyclerView;
    private Covid19SurveyPage2Adapter mAdapter;
    private Covid19SettingsService settingsService;
    private List<Question> questions;
    private Dialog progressBar;
    private AtlasProgressBar atlasProgressBarHelper;
    private final static String TAG = Covid19SurveyPage2Activity.class.getName();
    /**
     * Page whose questions are shown; set from the Intent in initLocal before loadQuestions
     * filters on it.
     */
    private int pageNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(getString(R.string.covid19_title_attest));
        setContentView(R.layout.activity_covid19_survey_page2);
        super.init();
        // bindControls must come before initLocal, because loadQuestions attaches the adapter to
        // the recyclerView assigned here.
        bindControls();
        initLocal();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressBar!=null){
            progressBar.cancel();
        }
    }

    private void initLocal(){
        this.pageNumber = getIntent().getIntExtra("page", 1);
        atlasProgressBarHelper=new AtlasProgressBar();
        settingsService =new Covid19SettingsService(this);
        loadQuestions();
    }

    private void bindControls(){
        recyclerView=findViewById(R.id.covid19_survey2_scroll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
    }

    private void loadQuestions(){
        // Keeps only questions whose page equals pageNumber, so with no "page" extra only page-1
        // questions are listed.
        this.questions = settingsService.getSettings().getQuestions().stream()
                .filter((q) -> q.getPage() == this.pageNumber).collect(Collectors.toList());
        if (this.questions != null) {
            DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(getDrawable(R.drawable.list_seperator_line));
            recyclerView.addItemDecoration(dividerItemDecoration);
            // The activity is passed as the event listener, so the adapter's submit action lands
            // in submitClick.
            mAdapter = new Covid19SurveyPage2Adapter(this.questions, this, this.mapTexts, this);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void questStateChange(Question q) {
    }
    @Override
    public void submitClick(boolean pageChange) {
        var answers=settingsService.getSettings().getAnswers();
        boolean disqualified=false;
        String disqualifyText="";
        for_each:
        for(var q:mAdapter.getQuestionList()){
            Log.v(TAG, q.toString());
            // Every question on the page gets an answer; only YES counts as true, so NO and any
            // other state are sent as false.
            answers.add(new Covid19SurveyAnswer(q.getId(),q.getState()== QuestionCheckState.YES));
            // A question disqualifies when it is marked disqualifying and the answer is the wrong
            // one for its style: YES on a "bad" question or NO on a "good" one. The !disqualified
            // guard stops checking once one has triggered. Later questions still get their own
            // answer but never add follow-up answers, and the first trigger's text is kept.
            if(!disqualified && ((q.getState()== QuestionCheckState.YES && q.isDisqualify() && q.getStyle().equals("bad"))
                    || (q.getState() == QuestionCheckState.NO && q.isDisqualify() && q.getStyle().equals("good")))) {
                // Without follow-ups the answer disqualifies at once, and its moreText, if
                // non-empty, becomes the dialog message.
                if(q.getFollowUpQuestions().size() == 0) {
                    disqualified = true;
                    if(q.getMoreText() != null && !q.getMoreText().isEmpty()) {
                        disqualifyText = q.getMoreText();
                    }
                    continue for_each;
                }

                // Follow-up answers are recorded only when the parent answer triggered this
                // branch.
                for(var fq: q.getFollowUpQuestions()) {
                    answers.add(new Covid19SurveyAnswer(fq.getId(), fq.getState() == QuestionCheckState.YES));
                }

                // With follow-ups, the page is disqualified only if at least one follow-up meets
                // the same bad/good rule. For example, a "bad" parent answered YES whose
                // follow-ups are all "bad" questions answered NO leaves disqualified false.
                disqualified = q.getFollowUpQuestions().stream()
                        .filter((fq) -> (fq.isDisqualify() && fq.getState() == QuestionCheckState.YES && fq.getStyle().equals("bad")) || (fq.isDisqualify() && fq.getState() == QuestionCheckState.NO && fq.getStyle().equals("good"))).count() > 0;
                if (disqualified && q.getMoreText() != null && !q.getMoreText().isEmpty()) {
                    disqualifyText = q.getMoreText();
                }
            }
        }
        // Disqualification needs explicit confirmation; the negative button only closes the
        // dialog, and nothing is posted or saved.
        if(disqualified){
            //need confirm before submit answers
            new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                    .setTitle(getString(R.string.covid19_confirm_dlg_title))
                    .setMessage(disqualifyText)
                    .setPositiveButton(R.string.covid19_confirm_dlg_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar = atlasProgressBarHelper.show(Covid19SurveyPage2Activity.this, getString(R.string.covid19_attest_submit));
                            threadPostBackground.post(() -> {
                                Covid19SurveyRequest request = new Covid19SurveyRequest();
                                request.setAnswers(answers);
                                ApiResponseBase response = api.getPassApi().postSurvey(request);
                                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                                    try {
                                        // Answers are stored locally only after the server has
                                        // accepted them.
                                        settingsService.getSettings().saveAnswers(answers);
                                    } catch (JsonProcessingException e) {
                                        Log.e(TAG, "unable to save covid19 answers", e);
                                    }
                                    threadPostUI.post(() -> {
                                        Intent intent = new Intent(Covid19SurveyPage2Activity.this, Covid19HoldActivity.class);
                                        startActivity(intent);
                                        finish();
                                    });
                                } else {
                                    //error here
                                    threadPostUI.post(() -> showError(String.format("Error occurred\n%s\nPlease try again later.", response.getErrorMessage()), response.getErrorDetail()));
                                    // After the error is queued for display, the background thread
                                    // waits three seconds, then finishAffinity closes this
                                    // activity and the activities below it in the task.
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    finishAffinity();
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.covid19_confirm_dlg_no, null)
                    .show();
        }
        else{
            // Not disqualified: nothing is posted here. The answers are saved, and the confirm
            // screen reads them back from settings to submit. A save failure is only logged, and
            // the next screen still opens.
            try {
                settingsService.getSettings().saveAnswers(answers);
            } catch (JsonProcessingException e) {
                Log.e(TAG, "unable to save covid19 answers", e);
            }
            Intent intent = new Intent(this, Covid19SurveyConfirmActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
