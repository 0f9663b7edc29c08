/*
 * Shows a medical-hold screen. On create it starts a phone-number request by itself, and it loads
 * display texts and hold info in parallel. When both of those finish, it binds the views on the UI
 * thread and, if hold info arrived, fills in the title, description, instruction list and
 * end-isolation button from it. Ending isolation goes through a confirmation dialog and a
 * status-update call, then opens the pass screen on success. The "need to" button opens a bottom
 * sheet; its symptoms option chains two dialogs before posting a report. Fields that background
 * requests write, such as texts, medicalHoldInfo and phoneNumber, are read later on the UI thread.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.covid19.PhoneNumberResponse;
import edu.mit.atlas.domain.covid19.medical.HoldInfoInstructions;
import edu.mit.atlas.domain.covid19.medical.MedicalHoldInfo;
import edu.mit.atlas.domain.covid19.medical.MedicalHoldInfoResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19AttestActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalCloseContactActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalPositiveResultActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.PhoneNumberActivity;

import io.noties.markwon.Markwon;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Relies on the inherited base activity for the progress bar, the UI and background posters, the
 * api object, getResText and navToClass.
 */
public class Covid19RemoveHoldForContactActivity extends Covid19StatusBaseAcvitiy {
    private static final String TAG = Covid19RemoveHoldForContactActivity.class.getCanonicalName();

    private ConstraintLayout clRefresh, clTestResults;

    private Button btnNeedTo, btnEndIsolation;

    private TextView tvTitle, tvDescription, tvTestResults, tvQualtricslink, tvCDCLink;
    private IconTextView tvDownload;

    private LinearLayout llHoldInstructions;
    private AlertDialog endIsolationConfirmationDialog;

    /**
     * Copied from medicalHoldInfo once loading finishes, so that updateState can read plain fields
     * on the UI thread.
     */
    private int isolationDay;
    private String titleTextId;
    private String infoTextId;
    private Date testDate;
    private List<HoldInfoInstructions> instructionsList;
    private boolean endIsolation;

    private MedicalHoldInfo medicalHoldInfo;

    /**
     * Map from text id to text. It starts as the saved settings copy and is replaced by a freshly
     * fetched map when reqTexts succeeds.
     */
    private HashMap<String,String> texts;

    //medical hold/needs to
    private View viewAttestation, viewSymptoms, viewCloseContact, viewPositiveResult;
    /**
     * Passed through PhoneNumberUtils.formatNumber before it is shown in the confirmation dialog.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This handler is process-wide: it catches uncaught exceptions on every thread, not only
        // on this activity's thread, and replaces any earlier default.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().hide();
        setContentView(R.layout.activity_covid19_remove_hold_for_contact);

        super.init(true);
        super.updateUI();
        super.disableAllNotSafe();
        super.enableMedicalOnly();
        // Kept on screen until the parallel load below completes; both completion branches dismiss
        // it on the UI thread.
        progressBar = super.getProgressBarHelper().show(Covid19RemoveHoldForContactActivity.this, getString(R.string.covid19_attest_check), true, AtlasProgressBar.ProgressType.HEART);

        // The number a symptom report asks the user to confirm; it stays "" if the call fails.
        CompletableFuture.runAsync(() -> reqPhoneNumber());

        //async load the texts & hold info
        CompletableFuture.allOf(
                CompletableFuture.runAsync(() -> reqTexts()),
                CompletableFuture.runAsync(() -> reqHoldInfo())
        ).thenRun(() -> {
            // reqHoldInfo leaves medicalHoldInfo null on any non-success response. The screen is
            // then bound with no instructions and no end-isolation button, and updateState is
            // skipped because its inputs were never set.
            if(this.medicalHoldInfo == null) {
                // Views may only be touched on the UI thread, and this callback runs on the thread
                // that completed the futures.
                threadPostUI.post(() -> {
                    bindControls();
                    this.btnEndIsolation.setVisibility(View.GONE);

                    if(progressBar != null) {
                        progressBar.dismiss();
                    }
                });
                return;
            }
            // These fields are assigned on the completion thread before the UI post below is
            // queued, so the posted code sees them already set.
            isolationDay = this.medicalHoldInfo.getIsolationDay();
            titleTextId = this.medicalHoldInfo.getTitleTextId();
            infoTextId = this.medicalHoldInfo.getInfoTextId();
            testDate = this.medicalHoldInfo.getTestDate();
            instructionsList = this.medicalHoldInfo.getInstructionsList();
            endIsolation = this.medicalHoldInfo.isEndIsolation();

            //update UI
            threadPostUI.post(() -> {
                bindControls();
                updateState();

                if(progressBar != null) {
                    progressBar.dismiss();
                }
            });

        });

    }

    /**
     * Kept as a field because the forEach lambda below must change it, and a captured local would
     * have to be effectively final. bindControls resets it on each run.
     */
    private boolean addSeparator = false;
    private void bindControls() {
        this.tvQualtricslink = (TextView) this.findViewById(R.id.tvQualtricslink);
        this.btnEndIsolation = (Button) this.findViewById(R.id.btnEndIsolation);
        this.tvCDCLink = (TextView) this.findViewById(R.id.tvCDCLink);

        this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.tvDescription = (TextView) this.findViewById(R.id.tvDescription);
        this.tvDownload = (IconTextView) this.findViewById(R.id.tvDownload);
        this.tvTestResults = (TextView) this.findViewById(R.id.tvTestResults);
        this.clRefresh = this.findViewById(R.id.clRefresh);
        this.clTestResults = this.findViewById(R.id.clTestResults);
        this.btnNeedTo = this.findViewById(R.id.btnNeedTo);

        this.llHoldInstructions = findViewById(R.id.llHoldInstructions);

        tvDownload.setStyle(IconTextView.FontAwesomeStyle.solid);

        //generate instructions
        addSeparator = false;
        // When hold info failed to load this list is null and the container stays empty. Example:
        // three instructions produce item, separator, item, separator, item, because a separator
        // goes before every item except the first.
        if(this.instructionsList != null) {
            instructionsList.stream().forEach(instruction -> {
                // The layout is inflated with no parent and without attaching;
                // llHoldInstructions.addView at the end of this lambda puts it in place.
                View v = LayoutInflater.from(Covid19RemoveHoldForContactActivity.this).inflate(R.layout.list_covid19_hold_instruction, null, false);
                if(addSeparator) {
                    View viewSeparator = new View(Covid19RemoveHoldForContactActivity.this);
                    viewSeparator.setBackground(getResources().getDrawable(R.drawable.list_seperator_line_travel, null));
                    llHoldInstructions.addView(viewSeparator);
                }
                addSeparator = true;
                TextView tvPeriod = v.findViewById(R.id.tvDayRange);
                IconTextView tvIcon = v.findViewById(R.id.tvIcon);
                TextView tvDescription = v.findViewById(R.id.tvDescription);

                tvPeriod.setText(instruction.getPeriod());
                tvIcon.setText(getResText(instruction.getIconId()));
                tvDescription.setText(getResText(instruction.getDescriptionTextId()));
                // The selected instruction is drawn bold, with a solid icon, in the green color;
                // every other instruction uses the regular style in the border color.
                if(instruction.isSelected()) {
                    tvPeriod.setTypeface(Typeface.DEFAULT_BOLD);
                    tvPeriod.setTextColor(getResources().getColor(R.color.colorGableGreen, null));

                    tvIcon.setStyle(IconTextView.FontAwesomeStyle.solid);
                    tvIcon.setTextColor(getResources().getColor(R.color.colorGableGreen, null));

                    tvDescription.setTypeface(Typeface.DEFAULT_BOLD);
                    tvDescription.setTextColor(getResources().getColor(R.color.colorGableGreen, null));
                } else {
                    tvPeriod.setTypeface(Typeface.DEFAULT);
                    tvPeriod.setTextColor(getResources().getColor(R.color.colorBorderColor, null));

                    tvIcon.setStyle(IconTextView.FontAwesomeStyle.regular);
                    tvIcon.setTextColor(getResources().getColor(R.color.colorBorderColor, null));

                    tvDescription.setTypeface(Typeface.DEFAULT);
                    tvDescription.setTextColor(getResources().getColor(R.color.colorBorderColor, null));
                }
                llHoldInstructions.addView(v);
            });
        }



        //need to add listeners, colors and whatever
        Markwon markWon = Markwon.create(this);
        // Renders the link text as markdown. A tap opens the URL text in a browser through an
        // ACTION_VIEW intent.
        markWon.setMarkdown(tvQualtricslink, this.getResText("covid19.notsafe.link.markdowntext"));
        tvQualtricslink.setOnClickListener(v -> {
            //view it in your favorite browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResText("covid19.notsafe.link.url"))));
        });

        tvTestResults.setText(this.getResText("covid19.medical_hold.testing.link"));

        btnEndIsolation.setText(this.getResText("covid19.hold.info.submit.button.title"));

        this.tvCDCLink.setText(this.getResText("covid19.hold.info.link.text"));
        this.tvCDCLink.setText(this.getResText("covid19.hold.info.link.text"));
        this.tvCDCLink.setOnClickListener(l -> {startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResText("covid19.hold.info.link.url"))));});

        //endisolationconfirmation popup
        AlertDialog.Builder builder;

        // The dialog is built once per bindControls call and is then reused by each tap on the
        // end-isolation button.
        builder = new AlertDialog.Builder(Covid19RemoveHoldForContactActivity.this, R.style.HoldDialogTheme);

        builder.setTitle(this.getResText("covid19.hold.info.submit.popup.title"))
                .setMessage(this.getResText("covid19.hold.info.submit.popup.message"))
                .setPositiveButton(this.getResText("covid19.hold.info.submit.popup.submit"), (dialog, which) -> {
                    // The remove-hold call runs off the UI thread. On success, the navigation to
                    // the pass screen is queued right after the success toast. On failure, the
                    // HTTP code and error are logged and only a failure toast is shown.
                    CompletableFuture.supplyAsync(() -> reqRemoveHold())
                            .thenAccept(r -> {
                                if(r.getStatus() == ApiResponseStatus.SUCCESS) {
                                    threadPostUI.post(() -> {
                                        showSuccessToast(getString(R.string.covid19_pass_hold_cleared_successful));
                                    });
                                    threadPostUI.post(() -> {
                                        navToClass(Covid19Pass.class);
                                    });
                                } else {
                                    Log.e(TAG, "Unable to clear hold: " + r.getHttpCode() + " " + r.getErrorMessage());
                                    threadPostUI.post(() -> {
                                        showToast(getString(R.string.covid19_pass_hold_cleared_unsuccessful));
                                    });
                                }
                            });
                })
                .setNegativeButton(this.getResText("covid19.hold.info.submit.popup.cancel"), (dialog, which) -> { });
        endIsolationConfirmationDialog = builder.create();

        // The tap only opens the confirmation; the hold is cleared only from the dialog's positive
        // button.
        btnEndIsolation.setOnClickListener(l -> {endIsolationConfirmationDialog.show();});

        // Going back to the pass screen is how the hold status gets reloaded.
        clRefresh.setOnClickListener(l -> {navToClass(Covid19Pass.class);});
        this.clTestResults.setOnClickListener(l -> {navToClass(Covid19MedicalOptionsActivity.class, false);});

        this.btnNeedTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });

    }

    /**
     * Seeding from the saved settings means texts already holds a map even if the fetch fails. On
     * success the fresh list is saved, and a failed save is only logged. A new map is then built
     * and swapped in whole. If ids repeat, the last text wins.
     */
    private void reqTexts() {
        this.texts = this.covid19SettingsService.getSettings().getTextsHM();
        CovidTextsResponse response = this.api.getPassApi().getCovid19Texts();
        if(response.getStatus() == ApiResponseStatus.SUCCESS) {
            HashMap<String,String> tmp = new HashMap<String,String>();
            try {
                this.covid19SettingsService.getSettings().saveTexts(response.getCovidTexts());
            } catch (JsonProcessingException e) {
                Log.e(TAG, "error saving texts, non critical", e);
            }

            for(CovidTexts cTexts : response.getCovidTexts()) {
                tmp.put(cTexts.getId(), cTexts.getText());
            }
            this.texts = tmp;

        }
    }

    private void updateState() {
        // Example: if the title text is "Day {day} of isolation" and isolationDay is 5, the result
        // is "Day 5 of isolation".
        this.tvTitle.setText(this.getResText(titleTextId).replace("{day}", Integer.toString(this.isolationDay)));

        // {date} becomes the test date in short month-day-year form, or "no date" when there is
        // none. It is wrapped in strong tags, and the whole string is parsed as legacy HTML so the
        // date shows in bold.
        this.tvDescription.setText(Html.fromHtml(
                "<html>" +
                this.getResText(infoTextId).replace("{date}", "<strong>" + ((this.testDate == null) ? "no date" : DateHelper.SHORT_MONTH_DAY_YEAR.format(testDate)) + "</strong>") +
                "</html>", Html.FROM_HTML_MODE_LEGACY));

        // The button appears only when the hold info allows ending isolation.
        if(!endIsolation) {
            this.btnEndIsolation.setVisibility(View.GONE);
        } else {
            this.btnEndIsolation.setVisibility(View.VISIBLE);
        }

    }

    private ApiResponseBase reqRemoveHold() {
        // Sends a fixed status code to the pass API. The caller looks only at the status of the
        // returned response.
        ApiResponseBase response = api.getPassApi().updateCovid19Status(6);
        Log.v(TAG, response.toString());
        return response;
    }

    /**
     * Builds a fresh bottom sheet for each tap, on the UI thread. Each of its four option views
     * gets a listener that holds this activity.
     */
    private void showBottomSheetDialog () {
        threadPostUI.post(() -> {
            BottomSheetDialog dialogReportSymptoms = new BottomSheetDialog(this);

            dialogReportSymptoms.setContentView(R.layout.bottom_sheet_covid_pass);

            viewAttestation = dialogReportSymptoms.findViewById(R.id.viewAttestation);
            viewSymptoms = dialogReportSymptoms.findViewById(R.id.viewSymptoms);
            viewPositiveResult = dialogReportSymptoms.findViewById(R.id.viewPositiveResult);
            viewCloseContact = dialogReportSymptoms.findViewById(R.id.viewCloseContact);

            viewAttestation.setOnClickListener(new AttestationOptionListener(this));

            viewSymptoms.setOnClickListener(new SymptomsOptionListener(this));

            viewPositiveResult.setOnClickListener(new PositiveResultOptionListener(this));

            viewCloseContact.setOnClickListener(new CloseContactOptionListener(this));

            dialogReportSymptoms.show();
        });
    }

    /*
    * loads a dialog to confirm reporting symptoms
    * */
    final void handleReportSymptoms() {
        // The positive button leads on to the phone-number check. The negative button has no
        // listener, so a tap on it only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Covid19RemoveHoldForContactActivity.this, R.style.CustomDialogTheme);
        builder.setTitle(this.getResText("covid19.notify_mit.report_symptoms.title", "Report Symptoms"))
                .setMessage(this.getResText("covid19.notify_mit.report_symptoms.text", "You will be submitting that you do exhibit symptoms that related to Covid-19"))
                .setPositiveButton(this.getResText("covid19.notify_mit.report_symptoms.confirm", "I have COVID symptoms"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verifyPhoneNumber();
                    }
                })
                .setNegativeButton(this.getResText("covid19.notify_mit.report_symptoms.cancel", "I don't have symptoms"), null)
                .show();
    }

    /*
    * Asks the user to confirm the phone number. Opens the phone number activity to update it,
    * otherwise reports the symptoms
    * */
    private void verifyPhoneNumber() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Covid19RemoveHoldForContactActivity.this, R.style.CustomDialogTheme);
        // Formatted with the US as the default country. phoneNumber is still "" at this point if
        // its request has not completed successfully.
        String displayPhone = PhoneNumberUtils.formatNumber(phoneNumber, "US");
        builder.setTitle(this.getResText("covid19.pass.phone_popup.text", "Is this phone number correct?"))
                .setMessage(this.getResText("covid19.pass.phone_popup.info", "MIT medical will call you at ") + displayPhone)
                .setPositiveButton("Update the number", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navToClass(PhoneNumberActivity.class);
                    }
                })
                .setNegativeButton("The number is correct", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportPositiveSymptoms();
                    }
                })
                .show();
    }

    private void reportPositiveSymptoms() {
        // The report is posted on the background poster. Success returns to the pass screen, and
        // failure shows the server's error message in a long toast on the UI thread.
        threadPostBackground.post(() -> {
            Covid19ReportSymptomsPost cSymptoms = new Covid19ReportSymptomsPost(true);
            ApiResponseBase response = api.getPassApi().postReportSymptoms(cSymptoms);
            Log.e(TAG, response.toString());
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    navToClass(Covid19Pass.class);
                });
            } else {
                threadPostUI.post(() -> {
                    Toast.makeText(Covid19RemoveHoldForContactActivity.this, response.getErrorMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * Only a successful response replaces phoneNumber.
     */
    private void reqPhoneNumber() {
        PhoneNumberResponse response = api.getPassApi().getPhoneNumber();
        if(response.getStatus() == ApiResponseStatus.SUCCESS) {
            phoneNumber = response.getPhoneNumber().getPhoneNumber();
        }
    }

    /**
     * The returned response is ignored in onCreate, which reads only medicalHoldInfo. That field
     * is assigned only when the status is success.
     */
    private ApiResponseBase reqHoldInfo() {
        MedicalHoldInfoResponse response = api.getPassApi().getMedicalHoldInfo();
        Log.v(TAG, response.toString());

        if(response.getStatus() == ApiResponseStatus.SUCCESS) {
            this.medicalHoldInfo = response.getMedicalHoldInfo();
        }
        return response;
    }

    /**
     * The four bottom-sheet listeners are static nested classes that hold the activity as an
     * explicit field rather than as an implicit outer reference; each one forwards one option.
     */
    static class AttestationOptionListener implements View.OnClickListener {
        final Covid19RemoveHoldForContactActivity activity;

        AttestationOptionListener(Covid19RemoveHoldForContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.navToClass(Covid19AttestActivity.class, false);
        }
    }

    /**
     * Unlike the other options, this one does not navigate directly; it starts the symptom
     * confirmation dialogs.
     */
    static class SymptomsOptionListener implements View.OnClickListener {
        final Covid19RemoveHoldForContactActivity activity;

        SymptomsOptionListener(Covid19RemoveHoldForContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.handleReportSymptoms();
        }
    }

    static class PositiveResultOptionListener implements View.OnClickListener {
        final Covid19RemoveHoldForContactActivity activity;

        PositiveResultOptionListener(Covid19RemoveHoldForContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.navToClass(Covid19MedicalPositiveResultActivity.class, false);
        }
    }

    static class CloseContactOptionListener implements View.OnClickListener {
        final Covid19RemoveHoldForContactActivity activity;

        CloseContactOptionListener(Covid19RemoveHoldForContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.navToClass(Covid19MedicalCloseContactActivity.class, false);
        }
    }
}
