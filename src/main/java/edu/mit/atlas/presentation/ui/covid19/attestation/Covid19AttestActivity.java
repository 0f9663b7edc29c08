/*
 * Runs the page-one attestation survey and submits the answers. Each resume rebuilds the
 * last-submission text from the base class status and loads the page-1 questions from local
 * settings into a Covid19SurveyAdapter. The adapter renders the rows and calls back through
 * Covid19SurveyQuestionEvents. On submit, answers are built from the adapter's mutated questions
 * and saved locally. If any answer is YES, a confirmation dialog leads to a background post and
 * the hold screen; otherwise page 2 opens and this activity finishes.
 */
package edu.mit.atlas.presentation.ui.covid19.attestation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.QuestionCheckState;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.DividerItemDecorator;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19HoldActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Covid19AttestActivity extends Covid19BaseActivity implements Covid19SurveyQuestionEvents
{

    private static final String TAG = Covid19AttestActivity.class.getName();
    /**
     * Format template with one %s slot for the error message; used by both the API failure path
     * and the exception path.
     */
    private static final String ERROR_MESSAGE = "Error occurred\n%s\nPlease try again later.";
    private RecyclerView recyclerView;
    private Covid19SurveyAdapter mAdapter;
    private List<Question> questions;
    private Covid19SettingsService settingsService;
    /**
     * Built by setCurrentStatus; stays null when the base class status is null, and is handed to
     * the adapter's header as it is.
     */
    private String lastSubmission;

    /**
     * Read from the "FORCED" extra, defaulting to false when the extra is absent.
     */
    private boolean forced = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.covid19_title_attest));
        setContentView(R.layout.activity_covid19_attest);
        super.init();
        recyclerView = findViewById(R.id.covid19_survey2_scroll);
        settingsService = new Covid19SettingsService(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(false);
        // A divider is added here once; loadQuestions checks the decoration count so repeated
        // resumes don't stack more.
        Drawable verticalDividerDrawable = getDrawable(R.drawable.list_seperator_line);
        DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(verticalDividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        forced = getIntent().getBooleanExtra("FORCED", false);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, so returning to this screen rebuilds the status text and a fresh
        // adapter from the current settings.
        loadQuestions();
    }

    private void loadQuestions()
    {
        setCurrentStatus();
        // Keeps only questions whose page is 1. Collectors.toList yields a list, possibly empty,
        // rather than null.
        questions = settingsService.getSettings().getQuestions().stream().filter((q) -> q.getPage()== 1).collect(Collectors.toList());
        if (questions != null)
        {
            Drawable verticalDividerDrawable = getDrawable(R.drawable.list_seperator_line);
            DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(verticalDividerDrawable);
            // Adds a divider only when none is attached, which keeps the list at one decoration.
            if (recyclerView.getItemDecorationCount() == 0)
            {
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            setupQuestionList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen instead of navigating to a parent.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A progress dialog shown during submit can outlive navigation, so it is cancelled here.
        if (progressBar != null)
        {
            progressBar.cancel();
        }
    }

    private void clearAnswers()
    {
        try
        {
            // Overwrites the saved answers with an empty list; a serialization failure is only
            // logged.
            settingsService.getSettings().saveAnswers(new ArrayList());
        }
        catch (JsonProcessingException e)
        {
            Log.e(TAG, "answer service save problem", e);
        }
    }

    private void setCurrentStatus()
    {
        // With no status, lastSubmission is left untouched rather than reset.
        if (this.status != null)
        {
            lastSubmission = "Your last submission was\n";
            try
            {
                // Example: with no last completion the text becomes "Your last submission
                // was\nNEVER". Any exception, including one from getFn, appends "N/A" instead.
                if (status.getFn(Covid19Status.FunctionType.ATTESTATION).getLastCompletion() == null)
                {
                    lastSubmission += "NEVER";
                }
                else
                {
                    lastSubmission += DateHelper.DATE_LONG_FORMAT1.format(status.getFn(Covid19Status.FunctionType.ATTESTATION).getLastCompletion());
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "unable to parse last submission date", e);
                lastSubmission += "N/A";
            }
        }

    }

    private void setupQuestionList()
    {
        // The activity is passed as both the event listener and the context; mapTexts supplies the
        // header and footer text overrides.
        mAdapter = new Covid19SurveyAdapter(questions, this, this.mapTexts, this, lastSubmission);
        recyclerView.setAdapter(mAdapter);
    }

    private void updateTexts()
    {

    }
    @Override
    public void questStateChange(Question q)
    {

    }

    @Override
    public void submitClick(boolean scroll)
    {
        try
        {
            // The adapter's list holds the states set by the Yes/No taps, because the adapter
            // mutates the question objects in place.
            List<Question> questionList = mAdapter.getQuestionList();
            List<Covid19SurveyAnswer> answers = new ArrayList<>();
            for (Question q : questionList)
            {
                // Only YES counts as checked; NO and NONE both map to false.
                answers.add(new Covid19SurveyAnswer(q.getId(), q.getState() == QuestionCheckState.YES));
            }
            // Answers are saved before either branch, so they persist even if the user cancels the
            // dialog; a save failure jumps to the catch below.
            settingsService.getSettings().saveAnswers(answers);
            long positiveAnswers = answers.stream().filter(answer -> answer.isChecked()).count();
            // Example: three questions with one YES give a count of 1, which shows the
            // confirmation dialog; zero YES skips straight to page 2.
            if (positiveAnswers > 0)
            {
                new AlertDialog.Builder(this, R.style.CustomDialogTheme).setTitle(getString(R.string.covid19_confirm_dlg_title))
                        .setMessage(getString(R.string.covid19_confirm_dlg_standard))
                        .setPositiveButton(R.string.covid19_confirm_dlg_yes, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Runs on the UI thread from the dialog click; the dialog is not
                                // cancelled on success, and onDestroy cancels it later.
                                progressBar = getProgressBarHelper().show(Covid19AttestActivity.this, getString(R.string.covid19_attest_submit));
                                threadPostBackground.post(() -> {
                                    Covid19SurveyRequest request = new Covid19SurveyRequest();
                                    request.setAnswers(answers);
                                    // Blocking network call, so it runs on the background handler;
                                    // both outcomes return to the UI thread before touching views.
                                    ApiResponseBase response = api.getPassApi().postSurvey(request);
                                    if (response.getStatus() == ApiResponseStatus.SUCCESS)
                                    {
                                        threadPostUI.post(() -> {
                                            navToClass(Covid19HoldActivity.class);
                                        });
                                    }
                                    else
                                    {
                                        threadPostUI.post(() -> {
                                            showError(String.format(ERROR_MESSAGE, response.getErrorMessage()), response.getErrorDetail());
                                        });
                                    }
                                });
                            }
                        }).setNegativeButton(R.string.covid19_confirm_dlg_no, null).show();
            }
            else
            {
                // With no YES answers the flow continues to the page-2 activity with a "page"
                // extra of 2, and this screen finishes.
                Intent intent = new Intent(this, Covid19SurveyPage2Activity.class);
                intent.putExtra("page", 2);
                startActivity(intent);
                finish();
            }
        }
        catch (Exception e)
        {
            // Covers failures while gathering or saving answers; the dialog's background post is
            // not covered by this catch.
            Log.e(TAG,"error occurred", e);
            showError(String.format(ERROR_MESSAGE, e.getMessage()), e);
        }
    }
}
