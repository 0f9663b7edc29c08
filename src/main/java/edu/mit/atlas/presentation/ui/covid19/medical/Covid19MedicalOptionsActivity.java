/*
 * Shows the COVID-19 testing screen: a status badge, a subtitle with the next due date, and an
 * optional, unobserved or no-test panel, plus buttons to other testing screens. Three background
 * requests (unobserved status, pass status, features) each store their results in fields, set a
 * received flag and call checkResponseAndUpdateUI. Only when all three flags are set does it post
 * the UI updates, after which the loading bar is dismissed. A fourth request fetches the phone
 * number used by the symptom report dialog. onCreate and onResume both start the requests, so the
 * screen refreshes each time it comes back to the front.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19FeatureResponse;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.PhoneNumberResponse;
import edu.mit.atlas.domain.covid19.medical.UnobservedStatusResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Covid19MedicalOptionsActivity extends Covid19BaseActivity {

    private final static String TAG = Covid19MedicalOptionsActivity.class.getName();
    /**
     * Unobserved-status flags start at these values and are overwritten only by a successful
     * reqUnobservedStatus. If that call fails, the screen acts as if a test can be submitted, the
     * test is open, no barcode exists and no submitted test can be cancelled.
     */
    private boolean statusCanSubmit = true;
    private boolean statusIsOpen = true;
    private boolean statusHasBarcode = false;
    private boolean statusCanCancelSubmittedTest = false;
    /**
     * Barcode of a submitted unobserved test, or null. In loadStatusTexts it picks the subtitle
     * template and decides whether the drop-off instructions show when submitting is not allowed.
     */
    private String barcode = null;
    private Button btnObserved, btnLocation, btnResults, btnFAQ, btnNotifyMedical, btnOptionalTestingOrUnobserved, btnDeletePending;
    private View layoutOptionalTestingOrUnobserved;
    /**
     * Read once in onCreate from the stored settings. If that read throws, it stays false, which
     * hides the observed and optional test buttons and shows the "cant retest" badge.
     */
    private boolean canRetest;
    private ImageView imgOptionalTestingOrUnobserved;
    private TextView tvDetails;
    private TextView tvOptionalTestingOrUnobservedTitle,
                     tvOptionalTestingOrUnobservedInfo,
                     tvNotifyMedical,
                     tvCaption,
                     tvValidDate,
                     tvTitle,
                     tvSubTitle;
    private Covid19MedicalUserInfoFragment covid19MedicalUserInfoSheet;
    /**
     * Sent to PhoneNumberUtils.formatNumber in verifyPhoneNumber. It keeps this initial value
     * until reqPhoneNumber succeeds.
     */
    private String phoneNumber = "12345676890";
    private boolean requireUserInfoUpdate = false;
    /**
     * These three flags gate checkResponseAndUpdateUI. Each request sets its own flag after it
     * finishes, whether it succeeded or failed. onResume clears all three before starting new
     * requests, so the UI is not rebuilt until a full new set has arrived.
     */
    private boolean isUnobservedStatusReceived = false;
    private boolean isStatusReceived = false;
    private boolean isFeaturesReceived = false;
    /**
     * Computed in loadOptionalTestingOrUnobservedTexts as "visible but not required". loadStatus
     * and loadStatusTexts read it later, inside runnables posted to the UI thread.
     */
    private boolean showOptionalTesting = false;
    private boolean showUnobservedTesting = false;
    /**
     * Stops showUserInfoSheet from opening a second sheet when the screen refreshes. Nothing in
     * this class clears it, so each activity instance shows the sheet at most once.
     */
    private boolean showingUserInfoSheet = false;
    /**
     * The first entry with id "covid19.pass.unobserved_test" from the last successful features
     * response. It is empty if no entry matches and null until a response succeeds.
     */
    private Optional<Covid19Feature> feature;
    private ImageButton btnInfo;
    private TextView medicalStatusBadge;
    /**
     * Both requirements are taken from the pass status in reqStatus. If no status request has
     * succeeded, medicalRequirement stays null, and checkResponseAndUpdateUI then only dismisses
     * the progress bar.
     */
    private Covid19Requirement medicalRequirement;
    private Covid19Requirement attestationRequirement;
    private ConstraintLayout clInstructions;
    private Covid19SettingsService covid19SettingsService;
    private SettingService settingService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the process-wide default handler for uncaught exceptions, so crashes on the
        // background request threads also go through ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        // init runs before anything here that uses base-class members, such as the action bar
        // texts, the thread posters and api.
        super.init();

        getSupportActionBar().setTitle(getResText("covid19.medical.title", "Testing"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));
        setContentView(R.layout.activity_covid19_medical_options);
        // The progress bar is created in a posted runnable, not at once. checkResponseAndUpdateUI
        // later dismisses it with runnables posted the same way.
        threadPostUI.post(()->progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE));
        settingService = new SettingService(this);
        covid19SettingsService = new Covid19SettingsService(this);
        try {
            // canRetest must be known before bindControls, which hides btnObserved and
            // btnOptionalTestingOrUnobserved when it is false.
            canRetest = covid19SettingsService.getSettings().getStatus().canRetest();
        } catch (Exception e) {
            Log.e(TAG, "error reading covid19SettingsService", e);
        }

        bindControls();
        isUnobservedStatusReceived = false;
        isStatusReceived = false;
        // All four requests run in the background, and their order here does not fix the order
        // they finish in. The UI update waits on the received flags instead.
        reqUnobservedStatus();
        reqStatus();
        reqPhoneNumber();
        reqFeatures();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode is not checked. Any OK result is treated as a place picked through the
        // Mapbox autocomplete.
        super.onActivityResult(requestCode, resultCode, data);

            // A cancelled or failed result leaves the user-info sheet fields untouched. The code
            // below writes into covid19MedicalUserInfoSheet, so it expects that sheet to have been
            // created by showUserInfoSheet.
            if (resultCode == Activity.RESULT_OK) {

                String apiResponse = PlaceAutocomplete.getPlace(data).toJson();
                try {
                    Log.d(TAG, "Selected Placename response = " + apiResponse);
                    JSONObject responseJsonObject = new JSONObject(apiResponse);
                    String houseNumber = responseJsonObject.has("address") ? responseJsonObject.getString("address") : "";
                    String streetName = responseJsonObject.has("text") ? responseJsonObject.getString("text") : "";
                    if (!houseNumber.isEmpty() || !streetName.isEmpty()) {
                        covid19MedicalUserInfoSheet.etAddress1.setText(houseNumber + " " + streetName);
                    }
                    if (responseJsonObject.has("place_name")) {
                        covid19MedicalUserInfoSheet.etSearchAddress.setText(responseJsonObject.getString("place_name"));
                    }
                    if (responseJsonObject.has("context")) {
                        // Each context entry is matched by id prefix: "place" fills the city,
                        // "region" the state and "postcode" the postal code. Entries without an id
                        // are skipped, and if two entries share a prefix, the later one wins.
                        JSONArray jSONArray = responseJsonObject.getJSONArray("context");
                        int ls = jSONArray.length();
                        for (int x = 0; x < ls; x++) {
                            JSONObject thisObj = jSONArray.getJSONObject(x);
                            if (thisObj.has("id")) {
                                String id = thisObj.getString("id");
                                if (id.startsWith("place")) {
                                    String place = thisObj.getString("text");
                                    covid19MedicalUserInfoSheet.etCity.setText(place);
                                }
                                if (id.startsWith("region")) {
                                    String region = thisObj.getString("text");
                                    covid19MedicalUserInfoSheet.etState.setText(region);
                                }
                                if (id.startsWith("postcode")) {
                                    String postCode = thisObj.getString("text");
                                    covid19MedicalUserInfoSheet.etPostalCode.setText(postCode);
                                }

                            }

                        }

                    }
                } catch (JSONException jsonException) {
                    // If the JSON is malformed partway through, the exception is only printed.
                    // Fields already filled keep their new values, and the rest keep their old
                    // ones.
                    jsonException.printStackTrace();
                }
            }
    }

    /**
     * Chooses the badge text and colour in priority order: no retest allowed, then maximum test
     * count reached, then optional testing, and only then the medical requirement's own status.
     * All view work runs in a runnable posted to the UI thread.
     */
    private void loadStatus() {
        threadPostUI.post(()-> {
            medicalStatusBadge = findViewById(R.id.medical_status_badge);

            if(medicalRequirement.isRequired() || medicalRequirement.isVisible()) {
                medicalStatusBadge.setVisibility(View.VISIBLE);

                String formattedDate = "";
                // Builds a date like "March 22nd" from the last completion. The day of month picks
                // the suffix: 1, 21 and 31 get "st", 2 and 22 get "nd", 3 and 23 get "rd", and
                // every other day (including 11, 12 and 13) gets "th". With no last completion,
                // the date stays empty.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM d");
                Date lastCompletionDate = medicalRequirement.getLastCompletion();
                if (lastCompletionDate != null) {
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(lastCompletionDate);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    String monthday = simpleDateFormat.format(lastCompletionDate);
                    //Add a non breaking space to keep day and month together
                    monthday = monthday.replace(' ', (char) 160);
                    switch (day) {
                        case 1:
                        case 21:
                        case 31:
                            formattedDate = monthday + "st";
                            break;
                        case 2:
                        case 22:
                            formattedDate = monthday + "nd";
                            break;
                        case 3:
                        case 23:
                            formattedDate = monthday + "rd";
                            break;
                        default:
                            formattedDate = monthday + "th";
                            break;
                    }

                }

                String text;
                // The first three branches all use the green background. Only the status switch
                // below uses orange, red or gray.
                if(!canRetest) {
                    text = getResText("covid19.cant_retest.badge", "Cant retest");
                    medicalStatusBadge.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_badge_green));
                    medicalStatusBadge.setText(text);
                } else if(status.isMaxTestCount()) {
                    text = getResText("covid19.max_test.badge", "Max test count reached");
                    medicalStatusBadge.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_badge_green));
                    medicalStatusBadge.setText(text);
                } else if(showOptionalTesting) {
                    text = getResText("covid19.optional_test.badge", "Testing is optional");
                    medicalStatusBadge.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_badge_green));
                    medicalStatusBadge.setText(text);
                } else {
                    switch (medicalRequirement.getStatus()) {
                        case COMPLETE:

                            // The result is compared as exact lowercase strings. If it is null or
                            // any other value, the badge text becomes empty and the background
                            // stays as it was.
                            String medicalResult = medicalRequirement.getLastCompletionResult();
                            text = "";
                            if (medicalResult != null) {
                                if (medicalResult.equals("negative")) {
                                    text = getResText("covid19.pass.medical.status_badge.complete_neg", "Negative test on {date}");
                                    medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_green));
                                }
                                if (medicalResult.equals("positive")) {
                                    text = getResText("covid19.pass.medical.status_badge.complete_pos", "Positive test on {date}");
                                    medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_gray));
                                }
                                if (medicalResult.equals("inconclusive")) {
                                    text = getResText("covid19.pass.medical.status_badge.complete_incon", "Inconclusive test on {date}");
                                    medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_gray));
                                }
                            }
                            // Replaces every "{date}" placeholder in the chosen text with the
                            // formatted completion date. It becomes an empty string when there is
                            // no completion date.
                            text = text.toString().replaceAll("\\{date\\}", formattedDate);
                            medicalStatusBadge.setText(text);

                            break;
                        case DUE_SOON:
                            text = getResText("covid19.pass.medical.status_badge.due_soon", "COVID-19 test required soon");
                            medicalStatusBadge.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_badge_orange));
                            medicalStatusBadge.setText(text);
                            break;

                        case INCOMPLETE:
                            text = getResText("covid19.pass.medical.status_badge.incomplete", "COVID-19 test required");
                            medicalStatusBadge.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_badge_red));
                            medicalStatusBadge.setText(text);

                            break;
                        case OVERDUE_GRACE:
                            text = getResText("covid19.pass.medical.status_badge.overdue_grace", "COVID-19 test required");
                            medicalStatusBadge.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_badge_red));
                            medicalStatusBadge.setText(text);
                            break;
                        case PENDING:
                            // The default text has no "{date}", so the date is inserted only when
                            // the server text contains the placeholder.
                            text = getResText("covid19.pass.medical.status_badge.pending", "Result pending for ").toString().replaceAll("\\{date\\}", formattedDate);
                            medicalStatusBadge.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_badge_gray));
                            medicalStatusBadge.setText(text);
                            break;
                    }
                }
            } else {
                medicalStatusBadge.setVisibility(View.GONE);
            }
            // The info button, which opens the pass sheet, stays visible only when the attestation
            // requirement is both required and visible.
            if(!attestationRequirement.isRequired() || !attestationRequirement.isVisible()) {
                btnInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the unobserved test state in the background, caches it in fields and saves the open
     * flag, the submit flag and the barcode to the settings. It marks its part as received even
     * when the call fails, so a failed call cannot block the screen from loading.
     */
    private void reqUnobservedStatus() {
        threadPostBackground.post(()->{
            UnobservedStatusResponse unobservedStatusResponse = api.getMedicalApi().getUnobservedStatus();
            if(unobservedStatusResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG, unobservedStatusResponse.getHttpCode() + " " + unobservedStatusResponse.getErrorMessage());
            } else {
                Log.d(TAG, unobservedStatusResponse.getUnobservedStatus().toString());

                if (unobservedStatusResponse.getUnobservedStatus().getNextMedicalTestDate() != null) {
                    // When the server gives a next test date, it is formatted with a day suffix
                    // and shown in tvValidDate. loadStatusTexts later hides that view again.
                    String dateStr = DateHelper.getUSShortStringFromDateSuffix(unobservedStatusResponse.getUnobservedStatus().getNextMedicalTestDate());
                    threadPostUI.post(() -> tvValidDate.setText(dateStr));
                } else {
                    threadPostUI.post(()->{
                    });
                }
                statusCanSubmit = unobservedStatusResponse.getUnobservedStatus().isCanSubmit();
                statusIsOpen = unobservedStatusResponse.getUnobservedStatus().isOpen();

                barcode = unobservedStatusResponse.getUnobservedStatus().getBarcode();

                requireUserInfoUpdate = unobservedStatusResponse.getUnobservedStatus().isRequireUserInfoUpdate();
                statusCanCancelSubmittedTest = unobservedStatusResponse.getUnobservedStatus().isCanCancelSubmittedTest();
                settingService.getSettings().saveOpenStatus(statusIsOpen);
                settingService.getSettings().saveUnobservedStatus(statusCanSubmit);
                settingService.getSettings().saveBarcode(barcode);
            }
            isUnobservedStatusReceived = true;
            checkResponseAndUpdateUI();
        });

    }

    private void checkResponseAndUpdateUI() {
        if (isStatusReceived && isUnobservedStatusReceived && isFeaturesReceived) {
            // The user-info sheet opens before the rest of the UI is filled, and the progress bar
            // is dismissed here as well as at the end. A repeat dismiss comes from the later post.
            if (requireUserInfoUpdate) {
                threadPostUI.post(() -> {
                    showUserInfoSheet();
                });
                threadPostUI.post(() -> progressBar.dismiss());
            }
            // A missing medical requirement means no status has been received yet. The status and
            // panel methods below all dereference it, so the method stops after hiding the
            // progress bar.
            if (medicalRequirement == null) {
                threadPostUI.post(() -> progressBar.dismiss());
                return;
            }
            // These three methods only post their view work, so the posted runnables run in this
            // order on the UI thread. loadOptionalTestingOrUnobservedTexts sets
            // showOptionalTesting before it posts, and the earlier runnables read the field when
            // they run.
            loadStatusTexts();
            loadStatus();
            loadOptionalTestingOrUnobservedTexts();
            threadPostUI.post(() -> progressBar.dismiss());
        }
    }

    /**
     * Looks up the views, sets their fallback texts and wires the navigation buttons. It runs
     * before any request returns, so the views that depend on the server data are filled in later
     * by checkResponseAndUpdateUI.
     */
    private void bindControls() {
        layoutOptionalTestingOrUnobserved = findViewById(R.id.layoutOptionalTestingOrUnobserved);
        tvValidDate =  findViewById(R.id.tvValidDate);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvTitle = findViewById(R.id.tvTitle);
        clInstructions = findViewById(R.id.clInstructions);
        tvCaption = findViewById(R.id.tvCaption);
        tvDetails = findViewById(R.id.tvDetails);
        btnLocation = findViewById(R.id.btnLocation);
        btnDeletePending = findViewById(R.id.btnDeletePending);
        btnInfo = findViewById(R.id.btnInfo);
        tvCaption.setText((getResText("covid19.medical.unobserved.followup.title", tvCaption)));
        tvDetails.setText(getResText("covid19.medical.unobserved.dropoff.instructions", tvDetails));

        btnDeletePending.setText(getResText("covid19.medical.unobserved.cancel_test.link", "Cancel Test"));
        btnDeletePending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDeleteUnobserved();
            }
        });

        btnLocation.setText(getResText("covid19.pass.medical.unobserved.drop_off.button", "Drop Off Locations"));

        btnLocation.setOnClickListener((v) ->
        {
            navToClass(Covid19MedicalDropoffActivity.class, false);
        });
        tvTitle.setText(getResText("covid19.medical.title", "Testing"));

        btnInfo.setOnClickListener((v) ->
        {
            showPassSheet();
        });

        imgOptionalTestingOrUnobserved = findViewById(R.id.imgOptionalTestingOrUnobserved);
        tvOptionalTestingOrUnobservedTitle = findViewById(R.id.tvOptionalTestingOrUnobservedTitle);
        tvOptionalTestingOrUnobservedInfo = findViewById(R.id.tvOptionalTestingOrUnobservedInfo);

        btnOptionalTestingOrUnobserved = findViewById(R.id.btnOptionalTestingOrUnobserved);

        btnObserved = findViewById(R.id.btnObserved);
        btnObserved.setText(getResText("covid19.medical.assisted.button", "Campus Medical Assist"));

        btnObserved.setOnClickListener((v) ->
        {
            navToClass(Covid19MedicalObservedActivity.class, false);
        });

        // Uses the canRetest value read in onCreate. loadOptionalTestingOrUnobservedTexts hides
        // the optional test button again in the same case.
        if (!canRetest) {
            btnObserved.setVisibility(View.GONE);
            btnOptionalTestingOrUnobserved.setVisibility(View.GONE);
        }

        btnResults = findViewById(R.id.btnResults);
        btnResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToClass(Covid19MedicalHistoryActivity.class, false);
            }
        });

        btnFAQ = findViewById(R.id.btnFAQ);
        btnFAQ.setText(getResText("covid19.pass.faq.button.text", "Frequently Asked Questions"));
        btnFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The FAQ link comes from the loaded text map. If the key is absent, the button
                // does nothing.
                String faqUrl = null;
                if (mapTexts.containsKey("covid19.pass.faq.url")) {
                    faqUrl = mapTexts.get("covid19.pass.faq.url");
                }

                if (faqUrl != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl));
                    startActivity(i);
                }
            }
        });

        tvNotifyMedical = findViewById(R.id.tvNotifyMedical);
        tvNotifyMedical.setText((getResText("covid19.pass.notify_mit.info", "Report any case where you tested positive, have any symptoms or where in contact with someone who is positive with Covid.")));

        btnNotifyMedical = findViewById(R.id.btnNotifyMedical);
        btnNotifyMedical.setText(getResText("covid19.pass.notify_mit.button.text", "NOTIFY CAMPUS MEDICAL"));
        btnNotifyMedical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNotifyMedical();
            }
        });

        if(status.getAssignmentType() == 9) {
            btnNotifyMedical.setVisibility(View.GONE);
            tvNotifyMedical.setVisibility(View.GONE);
        }

        btnNotifyMedical.setVisibility(View.GONE);
        tvNotifyMedical.setVisibility(View.GONE);

    }

    /**
     * Does not take part in the received flags. If the call fails, phoneNumber keeps its previous
     * value, and verifyPhoneNumber uses whatever value is present when the dialog opens.
     */
    private void reqPhoneNumber() {
        threadPostBackground.post(()-> {
            PhoneNumberResponse phoneNumberResponse = api.getPassApi().getPhoneNumber();

            if (phoneNumberResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG, phoneNumberResponse.getHttpCode() + " " + phoneNumberResponse.getErrorMessage());
            } else {
                phoneNumber = phoneNumberResponse.getPhoneNumber().getPhoneNumber();
            }
        });
    }

    private void handleNotifyMedical() {
        threadPostBackground.post(()->{
            threadPostUI.post(()-> {
                navToClass(NotifyMedicalActivity.class, false);
            });
        });
    }

    /**
     * Asks for confirmation first. Only the positive button calls deleteUnobserved, and "Keep
     * Test" just closes the dialog.
     */
    private void handleDeleteUnobserved() {
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle(getResText("covid19.medical.unobserved.cancel_test.title", "Cancel Test"))
                .setMessage(getResText("covid19.medical.unobserved.cancel_test.text", "You will be cancelling unobserved test"))
                .setPositiveButton(getResText("covid19.medical.unobserved.cancel_test.button.primary", "Cancel Test"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUnobserved();
                    }
                })
                .setNegativeButton(getResText("covid19.medical.unobserved.cancel_test.button.secondary", "Keep Test"), null)
                .show();
    }

    /**
     * On success it leaves for the pass screen. On failure it shows a toast and stays, without
     * refreshing the status here.
     */
    private void deleteUnobserved() {
        threadPostBackground.post(()->{
            ApiResponseBase deleteUnobservedResponse = api.getMedicalApi().deletePendingUnobservedTest();
            if (deleteUnobservedResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG, "Unable to delete pending unobserved test: " + deleteUnobservedResponse.getErrorMessage());
                threadPostUI.post(() -> Toast.makeText(this, getResText("covid19.medical.unobserved.cancel_test.error.title", "You can no longer cancel"), Toast.LENGTH_LONG).show());
            } else {
                threadPostUI.post(()->{
                    navToClass(Covid19Pass.class);
                });
            }
        });
    }


    private void handleReportSymptoms() {
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle("Report Symptoms")
                .setMessage(getResText("covid19.pass.report_symptoms.text", "You will be submitting that you do exhibit symptoms that related to Covid-19"))
                .setPositiveButton("I have COVID symptoms", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verifyPhoneNumber();

                    }
                })
                .setNegativeButton("I don't have symptoms", null)
                .show();
    }
    /**
     * Shows the number formatted with US rules. The "correct" answer is the negative button, and
     * it sends the symptom report. The positive button opens PhoneNumberActivity to change the
     * number instead.
     */
    private void verifyPhoneNumber() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        String formattedPhoneNumber = PhoneNumberUtils.formatNumber(phoneNumber, "US");
        builder.setTitle("Is this phone number correct?")
                .setMessage("Campus medical will call you at " + formattedPhoneNumber)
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

    /**
     * Posts a report with the flag set to true. On success it moves to the pass screen. On failure
     * it shows the server's error message in a toast and stays here.
     */
    private void reportPositiveSymptoms() {
        threadPostBackground.post(() -> {
            Covid19ReportSymptomsPost p = new Covid19ReportSymptomsPost( true);
            ApiResponseBase reportSymptoms = api.getPassApi().postReportSymptoms(p);
            Log.e(TAG, reportSymptoms.toString());
            if (reportSymptoms.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    navToClass(Covid19Pass.class);
                });
            } else {
                threadPostUI.post(() -> {
                    Toast.makeText(this, reportSymptoms.getErrorMessage(), Toast.LENGTH_LONG).show();

                });
            }
        });


    }

    private void showPassSheet() {
        PassStartSheet passStartSheet = new PassStartSheet(settingService, PassMedicalSheetFragment.class);
        passStartSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
    }

    private void showUserInfoSheet() {
        if (!showingUserInfoSheet) {
            // The sheet is given this activity. onActivityResult later writes the picked address
            // into this sheet's fields.
            covid19MedicalUserInfoSheet = new Covid19MedicalUserInfoFragment(this);
            covid19MedicalUserInfoSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
            showingUserInfoSheet = true;
        }
    }

    /**
     * On success it replaces the shared status and both requirements. On failure they keep their
     * previous values, which are null on the first load. It sets its received flag in both cases.
     */
    private void reqStatus() {
        threadPostBackground.post(()-> {
            Covid19StatusResponse statusResponse = api.getPassApi().getCovid19Status();
            Log.v(TAG, statusResponse.toString());
            if(statusResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                status = statusResponse.getCovid19Status();
                medicalRequirement = status.getFn(Covid19Status.FunctionType.MEDICAL);
                attestationRequirement = status.getFn(Covid19Status.FunctionType.ATTESTATION);
            }
            isStatusReceived = true;
            checkResponseAndUpdateUI();
        });
    }

    /**
     * Saves the feature list to the settings and keeps the unobserved-test feature. If saving
     * throws, the error is logged and the feature is still picked out. On failure, both the
     * settings and the field are left unchanged.
     */
    public void reqFeatures() {
        threadPostBackground.post(()-> {
            Covid19FeatureResponse featureResponse = api.getPassApi().getFeatures();
            Log.v(TAG, featureResponse.toString());
            if(featureResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                try {
                    settingsService.getSettings().saveFeatures(featureResponse.getFeatureList());
                } catch (JsonProcessingException e) {
                    Log.e(TAG,"unable to save covid19 features", e);
                }
                feature = featureResponse.getFeatureList().stream()
                        .filter((entry) -> entry.getId().equals("covid19.pass.unobserved_test")).findFirst();
            }
            isFeaturesReceived = true;
            checkResponseAndUpdateUI();
        });
    }

    private void loadOptionalTestingOrUnobservedTexts() {
        // Runs on the calling thread before the post, so the value is ready for any runnable that
        // checkResponseAndUpdateUI posted earlier and that has not run yet.
        showOptionalTesting = !medicalRequirement.isRequired() && medicalRequirement.isVisible();


        threadPostUI.post(()-> {
            // Same priority order as the badge in loadStatus. When no retest is allowed, the panel
            // shows only its icon and title, because the info text and the button are hidden.
            if(!canRetest) {
                imgOptionalTestingOrUnobserved.setImageResource(R.drawable.ic_ban_keppel);
                tvOptionalTestingOrUnobservedTitle.setText(getResText("covid19.pass.unobserved_cant_retest.title", "You do not need to take a test"));
                tvOptionalTestingOrUnobservedInfo.setText(getResText("covid19.pass.unobserved_cant_retest.info", "You are fully vaccinated & benefit from exemption on testing cadence."));
                tvOptionalTestingOrUnobservedInfo.setVisibility(View.GONE);
                btnOptionalTestingOrUnobserved.setVisibility(View.GONE);
                btnOptionalTestingOrUnobserved.setText(getResText("covid19.optional_test.button.text", "Take test anyway"));
            } else if (status.isMaxTestCount()) {
                imgOptionalTestingOrUnobserved.setImageResource(R.drawable.ic_ban_keppel);
                tvOptionalTestingOrUnobservedTitle.setText(getResText("covid19.optional_test.button.title", "You do not need to take a test"));
                tvOptionalTestingOrUnobservedInfo.setText(getResText("covid19.optional_max_test.instruction", "You are fully vaccinated & benefit from exemption on testing cadence."));
                btnOptionalTestingOrUnobserved.setText(getResText("covid19.optional_test.button.text", "Take test anyway"));
            } else if (showUnobservedTesting) {
                loadUnobservedTexts();
            } else {
                // Optional and unobserved testing both open Covid19MedicalUnobservedStartActivity.
                // They differ only in the icon and the texts.
                if(showOptionalTesting) {
                    imgOptionalTestingOrUnobserved.setImageResource(R.drawable.ic_shield_check_solid_green);
                    tvOptionalTestingOrUnobservedTitle.setText(getResText("covid19.optional_test.title", "You do not need to take a test"));
                    tvOptionalTestingOrUnobservedInfo.setText(getResText("covid19.optional_test.info", "You are fully vaccinated & benefit from exemption on testing cadence."));
                    btnOptionalTestingOrUnobserved.setText(getResText("covid19.optional_test.button.text", "Take test anyway"));
                    btnOptionalTestingOrUnobserved.setOnClickListener(v -> navToClass(Covid19MedicalUnobservedStartActivity.class, false));
                } else {
                    loadUnobservedTexts();
                }
            }

        });

    }

    private void loadUnobservedTexts() {
        // This is posted again even when it is called from inside a UI runnable, so it runs after
        // that runnable finishes.
        threadPostUI.post(()-> {
            imgOptionalTestingOrUnobserved.setImageResource(R.drawable.ic_home_medium);
            tvOptionalTestingOrUnobservedTitle.setText(getResText("covid19.medical.unobserved.button.sub_text", "Unobserved/At Home"));
            tvOptionalTestingOrUnobservedInfo.setText(getResText("covid19.medical.unobserved.instruction", "You are not fully vaccinated and need a frequent test"));
            btnOptionalTestingOrUnobserved.setText(getResText("covid19.medical.unobserved.button", "Take my test"));
            btnOptionalTestingOrUnobserved.setOnClickListener(v -> navToClass(Covid19MedicalUnobservedStartActivity.class, false));
        });

    }

    /**
     * Fills the subtitle from the medical status, using the next completion date formatted the
     * same way as the badge date (for example "April 3rd"). It then sets the cancel button and the
     * drop-off instructions from the unobserved flags.
     */
    private void loadStatusTexts() {
        threadPostUI.post(()->{
            String formattedDate = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM d");
            Date nextCompletionDate = medicalRequirement.getNextCompletion();
            if (nextCompletionDate != null) {
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(nextCompletionDate);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                String monthday = simpleDateFormat.format(nextCompletionDate);
                //Add a non breaking space to keep day and month together
                monthday = monthday.replace(' ', (char) 160);
                switch (day) {

                        case 1:
                        case 21:
                        case 31:
                            formattedDate = monthday + "st";
                            break;
                        case 2:
                        case 22:
                            formattedDate = monthday + "nd";
                            break;
                        case 3:
                        case 23:
                            formattedDate = monthday + "rd";
                            break;
                        default:
                            formattedDate = monthday + "th";
                            break;

                }

            }

            tvValidDate.setVisibility(View.GONE);
            if(showOptionalTesting) {
                tvSubTitle.setVisibility(View.GONE);
            }

            switch(medicalRequirement.getStatus()) {
                case PENDING:
                    // While an outcome is awaited, the plain outcome title is used with no date.
                    // Otherwise the title template gets the next completion date in place of
                    // "{date}".
                    if(medicalRequirement.isMedicalAwaitingTestOutcome()) {
                        CharSequence text  = getResText("covid19.pass.medical.status.await_outcome.title", tvSubTitle);
                        tvSubTitle.setText(text);
                    } else {
                        // The unobserved title is used only when submitting is not allowed and a
                        // barcode exists. Every other case falls back to the pending title.
                        CharSequence pendingTitleTemplate = statusCanSubmit? getResText("covid19.pass.medical.status.pending.title", tvSubTitle) :
                                barcode != null? getResText("covid19.pass.medical.status.unobserved.title", tvSubTitle) : getResText("covid19.pass.medical.status.pending.title", tvSubTitle);

                        CharSequence pendingTxt = pendingTitleTemplate.toString().replaceAll("\\{date\\}", formattedDate);
                        tvSubTitle.setText(pendingTxt);
                    }
                    break;
                case COMPLETE:
                    CharSequence completedTitleTemplate = getResText("covid19.pass.medical.status.complete.title", tvSubTitle);
                    CharSequence completedTxt = completedTitleTemplate.toString().replaceAll("\\{date\\}", formattedDate);
                    tvSubTitle.setText(completedTxt);
                    break;
                case INCOMPLETE:
                    CharSequence incompleteTxt = getResText("covid19.pass.medical.status.incomplete.title", tvSubTitle);
                    tvSubTitle.setText(incompleteTxt);
                    break;
                case DUE_SOON:

                    CharSequence dueSoonTitleTemplate = getResText("covid19.pass.medical.status.due_soon.title", tvSubTitle);
                    CharSequence dueSoonTxt = dueSoonTitleTemplate.toString().replaceAll("\\{date\\}", formattedDate);
                    tvSubTitle.setText(dueSoonTxt);
                    break;
                case OVERDUE_GRACE:
                    CharSequence overdueGraceTitleTemplate = getResText("covid19.pass.medical.status.overdue_grace.title", tvSubTitle);
                    CharSequence overdueGraceTxt = overdueGraceTitleTemplate.toString().replaceAll("\\{date\\}", formattedDate);
                    tvSubTitle.setText(overdueGraceTxt);
                    break;
            }

        });


        // Delete Pending Button
        if(statusCanCancelSubmittedTest) {
            threadPostUI.post(() -> {
                btnDeletePending.setVisibility(View.VISIBLE);
            });
        } else {
            threadPostUI.post(() -> {
                btnDeletePending.setVisibility(View.GONE);
            });
        }
        // Drop Off Button
        if (statusCanSubmit) {
            threadPostUI.post(() -> {

                clInstructions.setVisibility(View.GONE);
            });
        } else {

            // When a test cannot be submitted, the optional/unobserved panel is hidden. The
            // drop-off instructions appear only for a submitted test that has a barcode. Without a
            // barcode, the instructions keep their current visibility.
            threadPostUI.post(() -> {

                layoutOptionalTestingOrUnobserved.setVisibility(View.GONE);
                if(barcode != null) {
                    clInstructions.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Clears the three received flags and starts all four requests again. The screen therefore
     * rebuilds from fresh server data each time it resumes, including right after onCreate has
     * already started its own requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isUnobservedStatusReceived = false;
        isStatusReceived = false;
        isFeaturesReceived = false;
        reqUnobservedStatus();
        reqPhoneNumber();
        reqStatus();
        reqFeatures();
    }
}
