/*
 * Shows a user on a medical hold their isolation day, test date and a day-by-day instruction list,
 * and offers the ways out of the hold. On create, it shows a progress overlay and starts three
 * background requests: texts, hold info and phone number. Once texts and hold info have both
 * finished, it copies the hold fields and then, on the UI thread, binds views, builds the
 * instruction rows and dialogs, and fills the title and description. From there the user can ask
 * to end isolation, open links, view results, or use a bottom sheet to attest or report symptoms.
 * Reporting symptoms first shows the phone number fetched at start. Results of background calls
 * reach the views through threadPostUI.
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
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalHistoryActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalPositiveResultActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.PhoneNumberActivity;

import io.noties.markwon.Markwon;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Covid19RemoveHoldActivity extends Covid19StatusBaseAcvitiy {

    private static final String TAG = Covid19RemoveHoldActivity.class.getName();

    private HashMap<String, String> texts;
    private MedicalHoldInfo medicalHoldInfo;
    /**
     * Stays 0 until hold info loads. It fills {day} in the title and decides whether the survey
     * link shows.
     */
    private int isolationDay;

    /**
     * Text keys from the hold info. They are resolved through getResText rather than shown as they
     * are.
     */
    private String titleTextId;
    private String infoTextId;
    private List<HoldInfoInstructions> instructionsList;
    private Date testDate;
    /**
     * Set from the hold info. When false, or when no hold info arrived, the end-isolation button
     * is hidden.
     */
    private boolean endIsolation;

    private TextView tvQualtricslink;
    private Button btnEndIsolation;
    private TextView tvCDCLink;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvTestResults;
    private IconTextView tvDownload;
    private ConstraintLayout clRefresh;
    private ConstraintLayout clTestResults;
    private LinearLayout llHoldInstructions;
    private AlertDialog confirmationDialog;
    private AlertDialog endIsolationConfirmationDialog;
    /**
     * A field rather than a local because the forEach lambda below must change it. It is reset at
     * the start of each bind so the first row never gets a separator.
     */
    private boolean addSeparator = false;
    private Button btnNeedTo;

    private String phoneNumber = "";
    private View viewAttestation;
    private View viewSymptoms;
    private View viewPositiveResult;
    private View viewCloseContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();

        setContentView(R.layout.activity_covid19_remove_hold);

        super.init(true);
        super.updateUI();
        super.disableAllNotSafe();
        super.enableMedicalOnly();

        // Kept in the inherited progressBar so the UI post below can dismiss it once loading is
        // done.
        progressBar = getProgressBarHelper().show(this, getString(R.string.covid19_attest_check), true, AtlasProgressBar.ProgressType.HEART);
        // runAsync runs these on the common fork-join pool, so the network calls run in parallel
        // and stay off the main thread.
        CompletableFuture<Void> textsRequest = CompletableFuture.runAsync(()-> reqTexts());
        CompletableFuture<Void> holdInfoRequest = CompletableFuture.runAsync(()-> reqHoldInfo());
        // The number a symptom report asks the user to confirm; it stays "" if the call fails.
        CompletableFuture.runAsync(()-> reqPhoneNumber());
        // Waits only on texts and hold info, not on the phone number. thenRun runs on a worker
        // thread, which is why the view work below is posted to threadPostUI.
        CompletableFuture.allOf(textsRequest, holdInfoRequest).thenRun(()-> {
            // initialize our fields
            if (medicalHoldInfo != null) {
                // These copies are made before the UI post, so bindControls and updateState read
                // settled values. When the hold-info call failed, the fields keep their defaults:
                // day 0, endIsolation false and a null instruction list.
                isolationDay = medicalHoldInfo.getIsolationDay();
                titleTextId = medicalHoldInfo.getTitleTextId();
                infoTextId = medicalHoldInfo.getInfoTextId();
                testDate = medicalHoldInfo.getTestDate();
                instructionsList = medicalHoldInfo.getInstructionsList();
                endIsolation = medicalHoldInfo.isEndIsolation();
            }

            // now update the UI
            threadPostUI.post(()-> {
                bindControls();
                // bindControls must come first, because updateState writes into tvTitle,
                // tvDescription and btnEndIsolation, which are only looked up there.
                if (medicalHoldInfo != null) updateState();
                else btnEndIsolation.setVisibility(View.GONE);
                if (progressBar != null) progressBar.dismiss();
            });
        });

    }

    /**
     * Looks up every view, adds one inflated row per instruction, and wires every link, button and
     * dialog. It needs instructionsList, isolationDay and the texts to be loaded already.
     */
    private void bindControls() {
        tvQualtricslink = findViewById(R.id.tvQualtricslink);
        btnEndIsolation = findViewById(R.id.btnEndIsolation);
        tvCDCLink = findViewById(R.id.tvCDCLink);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvDownload = findViewById(R.id.tvDownload);
        tvTestResults = findViewById(R.id.tvTestResults);
        clRefresh = findViewById(R.id.clRefresh);
        clTestResults = findViewById(R.id.clTestResults);
        llHoldInstructions = findViewById(R.id.llHoldInstructions);
        btnNeedTo = findViewById(R.id.btnNeedTo);

        tvDownload.setStyle(IconTextView.FontAwesomeStyle.solid);

        // now populate the instructions
        addSeparator = false;
        // With no hold info the list stays null and the instruction area stays empty.
        if (instructionsList != null) {
            instructionsList.stream().forEach(instruction -> {
                // Inflated without a parent, so the row's root layout parameters are not applied
                // until addView attaches it.
                View instructionView = LayoutInflater.from(this).inflate(R.layout.list_covid19_hold_instruction, null, false);
                // Separators go only between rows. For example, three instructions give row,
                // separator, row, separator, row.
                if (addSeparator) {
                    View separator = new View(this);
                    separator.setBackground(getResources().getDrawable(R.drawable.list_seperator_line_travel, null));
                    llHoldInstructions.addView(separator);
                }
                addSeparator = true;

                TextView tvDayRange = instructionView.findViewById(R.id.tvDayRange);
                IconTextView tvIcon = instructionView.findViewById(R.id.tvIcon);
                TextView tvDescription = instructionView.findViewById(R.id.tvDescription);

                tvDayRange.setText(instruction.getPeriod());
                tvIcon.setText(getResText(instruction.getIconId()));
                tvDescription.setText(getResText(instruction.getDescriptionTextId()));


                if (instruction.isSelected()) { // this section is selected and marked as selected
                    tvDayRange.setTypeface(Typeface.DEFAULT_BOLD);
                    tvDayRange.setTextColor(getResources().getColor(R.color.colorGableGreen, null));
                    tvIcon.setStyle(IconTextView.FontAwesomeStyle.solid);
                    tvIcon.setTextColor(getResources().getColor(R.color.colorGableGreen, null));
                    tvDescription.setTypeface(Typeface.DEFAULT_BOLD);
                    tvDescription.setTextColor(getResources().getColor(R.color.colorGableGreen, null));
                } else { // not selected
                    tvDayRange.setTypeface(Typeface.DEFAULT);
                    tvDayRange.setTextColor(getResources().getColor(R.color.colorBorderColor, null));
                    tvIcon.setStyle(IconTextView.FontAwesomeStyle.regular);
                    tvIcon.setTextColor(getResources().getColor(R.color.colorBorderColor, null));
                    tvDescription.setTypeface(Typeface.DEFAULT);
                    tvDescription.setTextColor(getResources().getColor(R.color.colorBorderColor, null));
                }

                llHoldInstructions.addView(instructionView);
            });
        }

        // qualtrics link, hidden from isolation day 6 on
        Markwon.create(this).setMarkdown(tvQualtricslink, getResText("covid19.notsafe.link.markdowntext"));
        tvQualtricslink.setOnClickListener(v->{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResText("covid19.notsafe.link.url")));
            startActivity(intent);
        });
        // isolationDay is 0 when hold info failed to load, so in that case the link stays visible.
        if (isolationDay >= 6) tvQualtricslink.setVisibility(View.GONE);


        tvTestResults.setText(getResText("covid19.medical.results.button"));

        btnEndIsolation.setText(getResText("covid19.hold.info.submit.button.title"));
        tvCDCLink.setText(getResText("covid19.hold.info.link.text"));

        tvCDCLink.setText(getResText("covid19.hold.info.link.text"));
        tvCDCLink.setOnClickListener(v-> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResText("covid19.hold.info.link.url")));
            startActivity(intent);
        });

        // confirmation dialog for ending the isolation
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HoldDialogTheme);

        // The dialog title, message and both buttons all come from text keys, so the server texts
        // control this wording.
        builder.setTitle(getResText("covid19.hold.info.submit.popup.title"))
                .setMessage( getResText("covid19.hold.info.submit.popup.message"))
                .setPositiveButton(getResText("covid19.hold.info.submit.popup.submit"), (dialog, id) -> {
                    // The status update is a blocking network call, so it runs on the common pool.
                    // The reply is handled on that worker thread, and every view change is posted
                    // back.
                    CompletableFuture.supplyAsync(()-> reqRemoveHold()).thenAccept(response ->{
                        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                            // now go back to pass
                            threadPostUI.post(()-> {
                                // The toast and the navigation are two separate posts, queued in
                                // order, so the toast is shown before the screen moves back to the
                                // pass.
                                showSuccessToast(getString(R.string.covid19_pass_hold_cleared_successful));
                            });
                            threadPostUI.post(()-> { navToClass(Covid19Pass.class); });
                        }
                        else {
                            // On failure the user stays on this screen. The HTTP code and error
                            // message go only to the log, while the user sees a generic toast.
                            Log.e(TAG,"Unable to clear hold: "+  response.getHttpCode()+" "+response.getErrorMessage());
                            threadPostUI.post(()-> {
                                showToast(getString(R.string.covid19_pass_hold_cleared_unsuccessful));
                            });
                        }
                    });
                })
                .setNegativeButton(getResText("covid19.hold.info.submit.popup.cancel"), (dialog, id) -> {
                    // User cancelled the dialog
                });
        // Built once per bind and reused, so each tap on the button shows the same dialog.
        endIsolationConfirmationDialog = builder.create();
        btnEndIsolation.setOnClickListener(v->{ endIsolationConfirmationDialog.show(); });

        // Going back to the pass reloads the status from there, which is how the refresh area
        // works.
        clRefresh.setOnClickListener(v->{ navToClass(Covid19Pass.class); });
        clTestResults.setOnClickListener(v->{ navToClass(Covid19MedicalHistoryActivity.class, false); });

        btnNeedTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });
    }

    /**
     * Starts from the cached settings texts so there is always a map. On a successful fetch it
     * saves the new list to settings and replaces the map with one keyed by text id. If the fetch
     * fails, the cached map stays.
     */
    private void reqTexts() {
        texts = covid19SettingsService.getSettings().getTextsHM();
        CovidTextsResponse response = api.getPassApi().getCovid19Texts();
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            HashMap<String,String> textsHM = new HashMap<>();
            try {
                // A JSON error while saving is only logged. The fresh texts are still used for
                // this screen, but the cache keeps its older copy.
                covid19SettingsService.getSettings().saveTexts(response.getCovidTexts());
            } catch (JsonProcessingException e) {
                Log.e(TAG,"error saving texts, non critical", e);
            }

            // When an id appears more than once, put keeps the last text seen for it.
            for(CovidTexts c : response.getCovidTexts()) {
                textsHM.put(c.getId(), c.getText());
            }
            texts = textsHM;
        }
    }

    /**
     * Fills placeholders in the server texts. For example, a title text "Day {day}" with
     * isolationDay 4 becomes "Day 4". String.replace changes every occurrence.
     */
    private void updateState() {
        // handle title
        tvTitle.setText(getResText(titleTextId).replace("{day}",Integer.toString(isolationDay)));

        // The date is wrapped in strong tags inside an html envelope so that Html.fromHtml shows
        // it in bold. A null test date shows "no date" instead.
        String desc = "<html>"+getResText(infoTextId).replace("{date}", "<strong>"+( (testDate == null) ? "no date" : DateHelper.SHORT_MONTH_DAY_YEAR.format(testDate))+"</strong>") + "</html>";
        tvDescription.setText(Html.fromHtml(desc,Html.FROM_HTML_MODE_LEGACY));

        if (!endIsolation) {
            btnEndIsolation.setVisibility(View.GONE);
        } else {
            btnEndIsolation.setVisibility(View.VISIBLE);
        }
    }

    // remove the hold
    private ApiResponseBase reqRemoveHold() {
        // Sends status code 6 to the pass API. Only the caller looks at the response.
        ApiResponseBase response = api.getPassApi().updateCovid19Status(6);
        Log.v(TAG, response.toString());
        return response;
    }

    // get the medical hold info
    private ApiResponseBase reqHoldInfo() {
        // medicalHoldInfo is set only on success. Otherwise it stays null, and onCreate then skips
        // updateState and hides the end-isolation button.
        MedicalHoldInfoResponse response = api.getPassApi().getMedicalHoldInfo();
        Log.v(TAG, response.toString());
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            this.medicalHoldInfo = response.getMedicalHoldInfo();
        }
        return response;
    }

    // get the phone number that a symptom report confirms
    private void reqPhoneNumber() {
        PhoneNumberResponse response = api.getPassApi().getPhoneNumber();
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            // Reads the number from the nested phone object in the response. Nothing else changes
            // phoneNumber after this.
            phoneNumber = response.getPhoneNumber().getPhoneNumber();
        }
    }

    private void handleMistakenReport() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NotifyMedicalDialogTheme);

        builder.setTitle("Mistaken Report")
                .setMessage("I have misjudged my symptoms")
                .setPositiveButton("I don't have Symptoms", (dialog, id) -> {
                    reportNegativeSymptoms();
                })
                .setNegativeButton("I still have Symptoms", (dialog, id) -> { /*user cancel, do nothing */ });
        confirmationDialog = builder.create();
    }

    /**
     * Posted to the UI thread so it is safe from any caller. A new sheet is built on each call,
     * and its four rows each start their own flow.
     */
    private void showBottomSheetDialog() {
        threadPostUI.post(() -> {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Covid19RemoveHoldActivity.this);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_covid_pass);

            viewAttestation = bottomSheetDialog.findViewById(R.id.viewAttestation);
            viewSymptoms = bottomSheetDialog.findViewById(R.id.viewSymptoms);
            viewPositiveResult = bottomSheetDialog.findViewById(R.id.viewPositiveResult);
            viewCloseContact = bottomSheetDialog.findViewById(R.id.viewCloseContact);

            viewAttestation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navToClass(Covid19AttestActivity.class, false);
                }
            });

            viewSymptoms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleReportSymptoms();
                }
            });

            viewPositiveResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navToClass(Covid19MedicalPositiveResultActivity.class, false);
                }
            });

            viewCloseContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navToClass(Covid19MedicalCloseContactActivity.class, false);
                }
            });

            bottomSheetDialog.show();
        });
    }

    /**
     * First confirmation step. The positive button leads on to phone verification, and the
     * negative one only closes the dialog.
     */
    final void handleReportSymptoms() {
        new androidx.appcompat.app.AlertDialog.Builder(Covid19RemoveHoldActivity.this, R.style.CustomDialogTheme)
                .setTitle(getResText("covid19.notify_mit.report_symptoms.title", "Report Symptoms"))
                .setMessage(getResText("covid19.notify_mit.report_symptoms.text", "You will be submitting that you do exhibit symptoms that related to Covid-19"))
                .setPositiveButton(getResText("covid19.notify_mit.report_symptoms.confirm", "I have COVID symptoms"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        verifyPhoneNumber();
                    }
                })
                .setNegativeButton(getResText("covid19.notify_mit.report_symptoms.cancel", "I don't have symptoms"), null)
                .show();
    }

    private void verifyPhoneNumber() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Covid19RemoveHoldActivity.this, R.style.CustomDialogTheme);

        // Formats the stored number using US number rules before showing it in the message.
        String phoneNumberString= PhoneNumberUtils.formatNumber(phoneNumber,"US");
        builder.setTitle(getResText("covid19.pass.phone_popup.text", "Is this phone number correct?"))
                .setMessage( getResText("covid19.pass.phone_popup.info","MIT medical will call you at ") + phoneNumberString)
                .setPositiveButton("Update the number", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        navToClass(PhoneNumberActivity.class);
                    }
                })
                .setNegativeButton("The number is correct", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reportPositiveSymptoms();
                    }
                })
                .show();
    }

    /**
     * Posts a report with true on the background handler. On success it goes to the pass. On
     * failure it shows the server's error message as a long toast.
     */
    private void reportPositiveSymptoms() {
        threadPostBackground.post(()->{
            Covid19ReportSymptomsPost covid19ReportSymptomsPost = new Covid19ReportSymptomsPost(true);
            ApiResponseBase response = api.getPassApi().postReportSymptoms(covid19ReportSymptomsPost);
            Log.e(TAG, response.toString());
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(()-> navToClass(Covid19Pass.class));
            }
            else {
                threadPostUI.post(()-> Toast.makeText(this, response.getErrorMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Follows the same flow as reportPositiveSymptoms, but sends false in the report body.
     */
    private void reportNegativeSymptoms() {
        threadPostBackground.post(()->{
            Covid19ReportSymptomsPost covid19ReportSymptomsPost = new Covid19ReportSymptomsPost(false);
            ApiResponseBase response = api.getPassApi().postReportSymptoms(covid19ReportSymptomsPost);
            Log.e(TAG, response.toString());
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(()-> navToClass(Covid19Pass.class));
            }
            else {
                threadPostUI.post(()-> Toast.makeText(this, response.getErrorMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }
}
