/*
 * Runs a two-page COVID-19 vaccine consent questionnaire in one screen, with the page chosen by
 * the "page" intent extra. Page 1 fetches every question and the vaccine course GUID from the
 * server in the background, stores the questions in settings and shows only its own page; page 2
 * rebuilds its list from those stored questions. On submit, the answers on the adapter's questions
 * are checked for disqualifying replies and their follow-up questions, and a confirmation popup
 * may appear. Page 1 then either saves its answers and reopens this activity as page 2, or submits
 * straight away. Page 2 submits the saved page-1 answers plus its own, and then goes to the
 * vaccine landing screen.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19VaccineAnswer;
import edu.mit.atlas.domain.covid19.Covid19VaccineQuestionRequest;
import edu.mit.atlas.domain.covid19.QuestionCheckState;
import edu.mit.atlas.domain.covid19.VaccineQuestion;
import edu.mit.atlas.domain.covid19.VaccineQuestionResponse;
import edu.mit.atlas.domain.covid19.vaccine.Covid19VaccineQuestionEvents;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.DividerItemDecorator;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class Covid19VaccineQuestionActivity extends MenuBaseActivity implements Covid19VaccineQuestionEvents {

    private static final String TAG = Covid19VaccineQuestionActivity.class.getName();
    /**
     * The %s is filled with the error message of the failing call or exception.
     */
    private static final String ERROR_MESSAGE = "Error occurred\n%s\nPlease try again later.";

    private RecyclerView recyclerView;
    private Covid19VaccineQuestionAdapter listAdapter;
    private List<VaccineQuestion> questions;
    /**
     * Which questionnaire page is shown; it is read from the "page" extra and defaults to 1.
     * Almost every branch below depends on whether it is 1.
     */
    private int pageNumber = 1;
    /**
     * The course GUID sent with the answers. On page 1 the server's vaccine status replaces the
     * intent value; page 2 gets it from the intent that page 1 builds.
     */
    private String vaccineCourseGuid = "";
    /**
     * Server-provided texts keyed by names such as "covid19.vaccine.question2.popup"; the popup
     * messages below are looked up here.
     */
    protected HashMap<String, String> mapTexts;

    private Covid19SettingsService settingsService;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Installs a process-wide handler for exceptions that no other code catches, not only for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.vaccine_question_title));
        this.setContentView(R.layout.activity_covid19_vaccine_question);

        // bindControls must run before loadTexts, because it creates settingsService, which
        // loadTexts reads.
        init();
        bindControls();

        // The extras are read before loadQuestions because that method branches on pageNumber.
        pageNumber = getIntent().getIntExtra("page", 1);
        vaccineCourseGuid = getIntent().getStringExtra("vaccineCourseGuid");

        loadTexts();
        loadQuestions();

        super.setVaccineActive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A progress dialog that is still showing is dismissed so it does not outlive its
        // activity's window.
        if (progressBar != null) {
            progressBar.dismiss();
            progressBar.cancel();
        }
    }

    private void loadTexts() {
        mapTexts = settingsService.getSettings().getTextsHM();
    }

    private void bindControls() {
        recyclerView = (RecyclerView) findViewById(R.id.covid19_vaccine_question_scroll);
        settingsService = new Covid19SettingsService(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        // A staggered grid with one vertical span lays the questions out as a single column.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(false);

        // This divider is added once here; setupQuestionList adds another only when none exists,
        // so a rebuilt list never gets two.
        DividerItemDecorator divider = new DividerItemDecorator(
                getDrawable(R.drawable.list_seperator_line)
        );
        recyclerView.addItemDecoration(divider);
    }

    private void loadQuestions() {

        // Only page 1 goes to the network. Page 2 relies on the full question set that page 1
        // saved to settings.
        if (pageNumber == 1) {
            progressBar = getProgressBarHelper().show(this, getString(R.string.vaccine_status_check), true);

            // Both requests run one after the other on the background thread, and both must
            // succeed before the list is built.
            threadPostBackground.post(() -> {

                // retrieve questions from server
                VaccineQuestionResponse responseQuest = api.getVaccineApi().getVaccineQuestions();
                VaccineStatusResponse responseVaccine = api.getVaccineApi().getVaccineStatus();

                if (responseQuest.getStatus() == ApiResponseStatus.SUCCESS && responseVaccine.getStatus() == ApiResponseStatus.SUCCESS) {
                    vaccineCourseGuid = responseVaccine.getVaccineStatus().getCourseGuid();
                    Log.d(TAG, "vaccineCourseGuid = " + vaccineCourseGuid);

                    // save questions to settings
                    try {
                        // All questions are saved, not just page 1's, so that page 2 can filter
                        // its own without another server call.
                        settingsService.getSettings().saveVaccineQuestions(responseQuest.getQuestions());

                        // Keeps only the questions whose page equals the current page; for
                        // example, with questions on pages 1, 1 and 2, page 1 shows two.
                        questions = responseQuest.getQuestions().stream().filter(q -> q.getPage() == pageNumber)
                                .collect(Collectors.toList());

                        // The dialog and the RecyclerView are touched only on the UI thread, so
                        // that work is posted back there.
                        threadPostUI.post(() -> {
                            progressBar.dismiss();
                            setupQuestionList();
                        });

                    } catch (JsonProcessingException e) {
                        showError("Unable to load vaccine consent questions");
                    }

                } else {
                    threadPostUI.post(() -> {
                        progressBar.dismiss();
                        showError("Unable to load vaccine consent questions");
                    });
                }
            });
        } else {
            // retrieve questions from settings
            questions = settingsService.getSettings().getVaccineQuestions()
                    .stream().filter(q -> q.getPage() == pageNumber)
                    .collect(Collectors.toList());
            // On page 2 the list is built right away on the UI thread, with no progress dialog.
            setupQuestionList();
        }
    }

    private void setupQuestionList() {
        // questions stays null until loading succeeds, so a failed page-1 load leaves the list
        // empty.
        if (questions != null) {
            if (recyclerView.getItemDecorationCount() == 0) {
                DividerItemDecorator divider = new DividerItemDecorator(
                        getDrawable(R.drawable.list_seperator_line)
                );
                recyclerView.addItemDecoration(divider);
            }

            Profile profile = settingService.getSettings().getProfile();
            // This activity is passed both as the context and as the listener for question events.
            listAdapter = new Covid19VaccineQuestionAdapter(questions, this, mapTexts, this, profile, pageNumber, false);
            recyclerView.setAdapter(listAdapter);
        }
    }

    /**
     * Reads the answer states the adapter's question objects hold now. It collects one answer per
     * question plus the answers to any follow-ups it evaluates, then picks one of three outcomes:
     * a disqualifying popup, an informational popup, or going on with no popup.
     */
    public void submitClick(boolean isTest) {
        try {
            List<VaccineQuestion> listQuestions = listAdapter.getQuestionList();
            List<Covid19VaccineAnswer> answers;

            // Page 2 starts from the answers saved on page 1, so the final submission carries both
            // pages.
            if (pageNumber == 1) {
                answers = new ArrayList<>();
            } else {
                answers = settingsService.getSettings().getVaccineAnswers();
            }

            // hasAnswerPopUp asks for an informational popup, isDisqualified for a disqualifying
            // one, and followUpToShow picks the "yes" or "no" popup text.
            boolean hasAnswerPopUp = false;
            boolean isDisqualified = false;
            boolean followUpToShow = false;

            for (VaccineQuestion question : listQuestions) {
                // Every question gets an answer, even after disqualification stops further checks;
                // YES maps to true and any other state to false.
                answers.add(new Covid19VaccineAnswer(question.getId(), question.getState() == QuestionCheckState.YES));

                if (!isDisqualified) {
                    // A reply counts as adverse when a disqualifying question marked "bad" is
                    // answered YES, or one marked "good" is answered NO. The same test is used on
                    // follow-ups and triggered questions below.
                    if ((question.getState() == QuestionCheckState.YES && question.isDisqualify() && question.getStyle().equals("bad")) ||
                            (question.getState() == QuestionCheckState.NO && question.isDisqualify() && question.getStyle().equals("good"))) {

                        // An adverse reply with no follow-ups disqualifies at once. With
                        // follow-ups, the verdict moves to them: their answers are recorded, and
                        // only an adverse follow-up disqualifies.
                        if (question.getFollowUpQuestions().size() == 0) {
                            if (question.getMoreText() != null && !question.getMoreText().isEmpty()) {
                                hasAnswerPopUp = true;
                            }
                            isDisqualified = true;
                        } else {
                            for (VaccineQuestion child : question.getFollowUpQuestions()) {
                                answers.add(new Covid19VaccineAnswer(child.getId(), child.getState() == QuestionCheckState.YES));
                            }

                            isDisqualified = question.getFollowUpQuestions().stream()
                                    .filter(f -> f.isDisqualify() && f.getState() == QuestionCheckState.YES && f.getStyle().equals("bad") ||
                                            f.isDisqualify() && f.getState() == QuestionCheckState.NO && f.getStyle().equals("good")).count() > 0;

                            if (isDisqualified && question.getMoreText() != null && !question.getMoreText().isEmpty()) {
                                hasAnswerPopUp = true;
                            }
                        }
                    }

                    // Triggered questions are the ones on this page whose followUpTrigger list
                    // holds the current question's id; they can confirm or cancel a
                    // disqualification.
                    List<VaccineQuestion> triggered = listQuestions.stream().filter(q -> (q.getFollowUpTrigger().contains(question.getId())))
                            .collect(Collectors.toList());

                    // After a disqualification, each triggered question forces the informational
                    // popup. If any triggered question, or one of its follow-ups, is adverse, the
                    // loop stops and the disqualification stands; otherwise a non-empty triggered
                    // list clears it.
                    if (isDisqualified) {
                        boolean followUpDisqualified = false;

                        for (VaccineQuestion nestedQuest : triggered) {
                            if ((nestedQuest.getState() == QuestionCheckState.YES && nestedQuest.isDisqualify() && nestedQuest.getStyle().equals("bad")) ||
                                    (nestedQuest.getState() == QuestionCheckState.NO && nestedQuest.isDisqualify() && nestedQuest.getStyle().equals("good"))) {
                                if (nestedQuest.getFollowUpQuestions().size() == 0) {
                                    followUpDisqualified = true;
                                } else {
                                    for (VaccineQuestion nested2Quest : nestedQuest.getFollowUpQuestions()) {
                                        answers.add(new Covid19VaccineAnswer(nested2Quest.getId(), nested2Quest.getState() == QuestionCheckState.YES));
                                    }

                                    followUpDisqualified = nestedQuest.getFollowUpQuestions().stream()
                                            .filter(f -> f.isDisqualify() && f.getState() == QuestionCheckState.YES && f.getStyle().equals("bad") ||
                                                    f.isDisqualify() && f.getState() == QuestionCheckState.NO && f.getStyle().equals("good")).count() > 0;
                                }
                            }

                            hasAnswerPopUp = true;
                            if (followUpDisqualified) {
                                break;
                            }
                        }

                        // For example, question A is adverse and question B is triggered by A: if
                        // B is answered non-adversely, isDisqualified goes back to false, and only
                        // the informational popup remains.
                        if (!followUpDisqualified && triggered.size() > 0) {
                            isDisqualified = false;
                        }

                    } else {
                        // With no disqualification, each triggered question still requests the
                        // informational popup. followUpToShow is overwritten by each adverse
                        // triggered question, so the last one decides between the "yes" and "no"
                        // text.
                        for (VaccineQuestion nestedQuest : triggered) {

                            if ((nestedQuest.getState() == QuestionCheckState.YES && nestedQuest.isDisqualify() && nestedQuest.getStyle().equals("bad")) ||
                                    (nestedQuest.getState() == QuestionCheckState.NO && nestedQuest.isDisqualify() && nestedQuest.getStyle().equals("good"))) {

                                for (VaccineQuestion child : nestedQuest.getFollowUpQuestions()) {
                                    answers.add(new Covid19VaccineAnswer(child.getId(), child.getState() == QuestionCheckState.YES));
                                }

                                followUpToShow = nestedQuest.getFollowUpQuestions().stream()
                                        .filter(f -> f.isDisqualify() && f.getState() == QuestionCheckState.YES && f.getStyle().equals("bad") ||
                                                f.isDisqualify() && f.getState() == QuestionCheckState.NO && f.getStyle().equals("good")).count() > 0;
                            }

                            hasAnswerPopUp = true;
                        }
                    }
                }
            }

            // The disqualifying popup's key is "covid19.vaccine.question1.popup" on page 1 and,
            // for example, "covid19.vaccine.question2.popup.no" on page 2. A built-in string is
            // used when the key is missing.
            if (isDisqualified) {
                String popUpKey;
                String messagePopUp;

                if (pageNumber == 1) {
                    popUpKey = String.format("covid19.vaccine.question%d.popup", pageNumber);
                } else {
                    popUpKey = String.format("covid19.vaccine.question%d.popup.no", pageNumber);
                }

                if (mapTexts.containsKey(popUpKey)) {
                    messagePopUp = mapTexts.get(popUpKey);
                } else {
                    messagePopUp = getString(R.string.vaccine_question2_popup_no);
                }

                Profile profile = settingService.getSettings().getProfile();
                if (profile != null) {
                    String userName = profile.getDisplayName();
                    // Any {name} placeholder is replaced with the profile's display name, and only
                    // when a profile exists.
                    messagePopUp = messagePopUp.replace("{name}", userName);
                }

                // Copied into a variable that is not reassigned so the anonymous click listener
                // can capture it.
                List<Covid19VaccineAnswer> finalAnswers = answers;

                new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                        .setTitle(getString(R.string.covid19_confirm_dlg_title))
                        .setMessage(messagePopUp)
                        .setPositiveButton(R.string.covid19_confirm_dlg_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Confirming submits right away, even on page 1, so page 2 is
                                // skipped.
                                submitAnswers(finalAnswers);
                            }
                        })
                        .setNegativeButton(R.string.covid19_confirm_dlg_no, null).show();
            } else if (hasAnswerPopUp) {
                // For example, page 1 with followUpToShow false gives
                // "covid19.vaccine.question1.popup.no". A missing key leaves the message empty,
                // but the dialog is still shown.
                String key = String.format("covid19.vaccine.question%d.popup.%s", pageNumber, (followUpToShow ? "yes" : "no"));
                String messagePopUp = "";

                if (mapTexts.containsKey(key)) {
                    messagePopUp = mapTexts.get(key);
                }

                Profile profile = settingService.getSettings().getProfile();
                if (profile != null) {
                    String userName = profile.getDisplayName();
                    messagePopUp = messagePopUp.replace("{name}", userName);
                }

                List<Covid19VaccineAnswer> finalAnswers = answers;
                new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                        .setTitle(getString(R.string.covid19_confirm_dlg_title))
                        .setMessage(messagePopUp)
                        .setPositiveButton(R.string.covid19_confirm_dlg_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // On page 1, confirming saves the answers and moves on to page 2;
                                // on later pages it submits.
                                if (pageNumber == 1) {
                                    try {
                                        settingsService.getSettings().saveVaccineAnswers(finalAnswers);
                                    } catch (JsonProcessingException e2) {
                                        e2.printStackTrace();
                                    }
                                    submitNextValidate(finalAnswers);
                                } else {
                                    submitAnswers(finalAnswers);
                                }
                            }
                        })
                        .setNegativeButton(R.string.covid19_confirm_dlg_no, null).show();

            } else {
                // A serialization failure here goes to the catch below, so the user sees an error
                // and the page does not advance.
                settingsService.getSettings().saveVaccineAnswers(answers);

                submitNextValidate(answers);
            }

        } catch (Exception e) {
            Log.e(TAG, "error occurred", e);
            showError(String.format(ERROR_MESSAGE, e.getMessage()), e);
        }
    }

    /**
     * Page 1 restarts this activity as page 2, passing the GUID along, and finishes itself so Back
     * does not return to page 1. Any other page submits.
     */
    private void submitNextValidate(List<Covid19VaccineAnswer> finalAnswers) {
        if (pageNumber == 1) {
            Intent intent = new Intent(this, Covid19VaccineQuestionActivity.class);
            intent.putExtra("page", 2);
            intent.putExtra("vaccineCourseGuid", vaccineCourseGuid);
            startActivity(intent);
            finish();
        } else {
            submitAnswers(finalAnswers);
        }
    }

    /**
     * Sends the answers with the course GUID in the background. On success it opens the landing
     * screen; on failure it shows the server's error message and detail.
     */
    private void submitAnswers(List<Covid19VaccineAnswer> answers) {
        // submit answers
        Covid19VaccineQuestionRequest request = new Covid19VaccineQuestionRequest();
        request.setAnswers(answers);
        request.setVaccineCourseGuid(vaccineCourseGuid);

        progressBar = getProgressBarHelper().show(this, getString(R.string.vaccine_questions_submit));

        threadPostBackground.post(() -> {
            ApiResponseBase response = api.getVaccineApi().postVaccineQuestions(request);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                Intent intent = new Intent(this, VaccineLandingActivity.class);

                threadPostUI.post(() -> {
                    // Only page 2 shows a closing message, and only when the
                    // "covid19.vaccine.question2.popup" text exists and is not empty. The landing
                    // screen opens after the user closes it.
                    if (pageNumber == 2) {
                        String messagePopUp = "";

                        if (mapTexts.containsKey("covid19.vaccine.question2.popup")) {
                            messagePopUp = mapTexts.get("covid19.vaccine.question2.popup");
                        }

                        if (!messagePopUp.isEmpty()) {
                            new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                                    .setTitle("")
                                    .setMessage(messagePopUp)
                                    .setPositiveButton(R.string.covid19_general_dlg_close, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                threadPostUI.post(() -> {
                    if (progressBar != null) {
                        progressBar.dismiss();
                    }

                    showError(String.format(ERROR_MESSAGE, response.getErrorMessage()), response.getErrorDetail());
                });
            }
        });
    }

    /**
     * Does nothing: answer states are read from the adapter's question objects when submitClick
     * runs.
     */
    public void questStateChange(VaccineQuestion question) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, Up included, takes page 2 back to page 1 with the same GUID, and takes
        // page 1 to the landing screen. The return value is false on page 2 and true on page 1.
        if (pageNumber == 2) {
            Intent intent = new Intent(this, Covid19VaccineQuestionActivity.class);
            intent.putExtra("page", 1);
            intent.putExtra("vaccineCourseGuid", vaccineCourseGuid);
            startActivity(intent);
            finish();

            return false;
        } else {
            Intent intent = new Intent(this, VaccineLandingActivity.class);
            startActivity(intent);
            finish();

            return true;
        }
    }
}
