/*
 * Shows the hold or no-access screen for the COVID-19 status that the base class keeps in
 * `status`, choosing the titles, buttons and visible areas from that status and its hold reason.
 * `onCreate` finds the views, loads cached texts and starts a background refresh of them, fills
 * the screen through `updateUITexts`, and then applies the symptom-only actions. The
 * `showMedHistory` flag is set during `onCreate` and read by `loadMedicalHistory` on each resume,
 * which fetches test and vaccine results and lists them. Network work runs on
 * `threadPostBackground`, and every view change is posted back through `threadPostUI`. Tapping a
 * history row's download view fetches a PDF, saves it, and opens it in a viewer through
 * `FileProvider`.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.Covid19TestResultResponse;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.covid19.medical.MedicalResultPdfResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalHistoryAdapter;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.IMedicalHistoryEvents;

import io.noties.markwon.Markwon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Optional;

public class Covid19HoldActivity extends Covid19StatusBaseAcvitiy implements View.OnClickListener, IMedicalHistoryEvents {
    private static final String TAG = Covid19HoldActivity.class.getName();
    private TextView tvSub;
    private TextView tvTitle;
    private TextView tvLink;
    private Button btnRefresh;
    private Covid19SettingsService settings;
    private ImageView ivPass;
    private TextView tvPerson;
    private View passContainer;
    private TextView tvReleaseDate;
    private DigitalIdApiService digitalIdApiService;
    private RecyclerView medicalHistory;
    private TextView tvStatus;
    private TextView tvSubTitle2;
    private Button btnAction;
    private View ackContainer;
    private Button btnTesting;
    private View clMistakenReport;
    /**
     * Seeded from the saved settings in `loadTexts`, then replaced as a whole by `refreshTexts`
     * when the server answers.
     */
    private HashMap<String, String> texts;
    /**
     * Gates `loadMedicalHistory`. It is set true in `onCreate`, cleared by some `updateUITexts`
     * branches, and set back to true by `setupCTMedView` only while no history has been loaded.
     */
    private boolean showMedHistory;
    /**
     * Becomes true only after a non-empty result list has been attached to the `RecyclerView`.
     */
    private boolean medicalHistoryLoaded;
    private View bottomContainer;
    private View loadingContainerHist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler for uncaught exceptions on every thread of the process, not only
        // the UI thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();
        setContentView(R.layout.activity_covid19_hold);
        super.init(true);
        super.updateUI();
        super.disableAllNotSafe();
        tvSub = findViewById(R.id.covid19_notsafe_tvSub);
        tvTitle = findViewById(R.id.covid19_notsafe_tvTitle);
        tvLink = findViewById(R.id.covid19_notsafe_tvLink);
        btnRefresh = findViewById(R.id.covid19_notsafe_btnRefresh);
        ivPass = findViewById(R.id.covid19_iv_pass);
        tvPerson = findViewById(R.id.covid19_tvPerson);
        passContainer = findViewById(R.id.pass_container);
        tvReleaseDate = findViewById(R.id.tv_release_date);
        bottomContainer = findViewById(R.id.medical_bottom_area);
        loadingContainerHist = findViewById(R.id.covid19_loading_history);
        medicalHistory = findViewById(R.id.covid19_medical_history);

        btnRefresh.setOnClickListener(this);
        tvLink.setOnClickListener(this);
        digitalIdApiService = new DigitalIdApiService(this);
        // Must be set before `updateUITexts` runs, because its branches may clear or re-set the
        // flag that `onPostResume` reads.
        showMedHistory = true;
        medicalHistoryLoaded = false;
        // `updateUITexts` writes to these views, so they are looked up before it is called.
        tvStatus = findViewById(R.id.covidhold_status_badge);
        btnAction = findViewById(R.id.covidhold_action);
        tvSubTitle2 = findViewById(R.id.covidpass_sub_title2);
        ackContainer = findViewById(R.id.viewActionHold);
        btnTesting = findViewById(R.id.btnTesting);

        clMistakenReport = findViewById(R.id.clMistakenReport);
        clMistakenReport.setOnClickListener(this);

        loadTexts();
        updateUITexts();
        loadPerson();
        // These run after `updateUITexts`, so they override any visibility it set. The history
        // list and bottom area then stay hidden until `loadMedicalHistory` shows them.
        ivPass.setVisibility(View.GONE);
        tvPerson.setVisibility(View.GONE);
        medicalHistory.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);

        checkSymptoms();
    }

    private void loadTexts() {
        // Kept in a field because the background refresh later saves the fetched texts through
        // this same service.
        settings = new Covid19SettingsService(this);
        texts = settings.getSettings().getTextsHM();
        refreshTexts();
    }

    private void refreshTexts() {
        // The fetch runs off the UI thread. On a non-success status nothing changes, and the
        // cached texts loaded above stay in use.
        threadPostBackground.post(()->{
            CovidTextsResponse textsResp = api.getPassApi().getCovid19Texts();
            if (textsResp.getStatus() == ApiResponseStatus.SUCCESS)
            {
                // A new map is filled and then assigned in one step, so `texts` never points at a
                // half-filled map. When ids repeat, the later entry overwrites the earlier one.
                HashMap<String, String> tempTexts = new HashMap<>();
                try {
                    // A failed save is only logged; the in-memory map is still updated below.
                    settings.getSettings().saveTexts(textsResp.getCovidTexts());
                } catch (JsonProcessingException e) {
                    // non critical, so log and move on
                    Log.e(TAG, "error saving texts, non critical", e);
                }


                for (CovidTexts ct : textsResp.getCovidTexts()) {
                    tempTexts.put(ct.getId(), ct.getText());
                }
                texts = tempTexts;
            }
        });
    }



    @Override
    public void onClick(View view) {
        // This is the default handler for the refresh button: it opens the pass screen and closes
        // this one. The HOLD branch of `updateUITexts` replaces it with its own listener.
        if (view.getId() == btnRefresh.getId()) {
            Intent i = new Intent(this, Covid19Pass.class);
            startActivity(i);
            finish();
        } else if (view.getId() == tvLink.getId()) {
            // The URL comes from the `covid19.notsafe.link.url` text, with the string resource
            // passed as the fallback.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResText("covid19.notsafe.link.url", getString(R.string.covid19_notsafe_link_url))));
            startActivity(browserIntent);
        }  else if (view.getId() == clMistakenReport.getId()) {
            handleReportSymptoms();
        }
    }


    private void loadPerson() {
        // If there is no profile, the person view keeps whatever text the layout gives it.
        Profile prof = settingService.getSettings().getProfile();
        if (prof != null) {
            tvPerson.setText(prof.getDisplayName());
        }
    }

    private void loadBarcode() {
        // INVISIBLE rather than GONE, so the views keep their layout space while the image is
        // fetched.
        ivPass.setVisibility(View.INVISIBLE);
        tvPerson.setVisibility(View.INVISIBLE);

        // Looks for the first feature with this id. If it is absent or its value is false, nothing
        // is fetched and both views stay invisible.
        Optional<Covid19Feature> uiMedicalUseApiBarcodeFeature = super.settingsService.getSettings().getFeatures().stream().filter(f->f.getId().equals("covid19.app.medical.always.show.barcode")).findFirst();
        if (uiMedicalUseApiBarcodeFeature.isPresent() && uiMedicalUseApiBarcodeFeature.get().isValue()) {
            threadPostBackground.post(()->{
                // On success the image is first saved to the app's files, and the UI then decodes
                // it from that file.
                DigitalIdPictureResponse pictureResp = digitalIdApiService.getDigitalIdApi().getPassBarcode();
                if (pictureResp.getStatus() == ApiResponseStatus.SUCCESS) {
                    try {
                        pictureResp.saveToAssets(this, "pass-barcode.jpg");
                    } catch (Exception e) {
                        Log.e(TAG, "load barcode image", e);
                    }
                    threadPostUI.post(()->{
                        // The UI reads the file at `getFilesDir()/pass-barcode.jpg`; if it does
                        // not exist, both views stay invisible.
                        File f = new File(getFilesDir() + "/pass-barcode.jpg");
                        try {
                            if (f.exists()) {
                                try (InputStream inputStream = new FileInputStream(f)) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                    ivPass.setImageBitmap(bitmap);
                                    ivPass.setVisibility(View.VISIBLE);
                                    tvPerson.setVisibility(View.VISIBLE);
                                    ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "load barcode image", e);
                        }
                    });

                } else {
                    // When the API call fails, the same file is still read, so a barcode saved by
                    // an earlier successful call is shown.
                    threadPostUI.post(()->{
                        File f = new File(getFilesDir() + "/pass-barcode.jpg");
                        try {
                            if (f.exists()) {
                                try (InputStream inputStream = new FileInputStream(f)) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                    ivPass.setImageBitmap(bitmap);
                                    ivPass.setVisibility(View.VISIBLE);
                                    tvPerson.setVisibility(View.VISIBLE);
                                    ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "load barcode image", e);
                        }
                    });

                }
            });

        }
    }

    private void updateUITexts() {
        // Hidden by default; only `showQualtricsLink` makes it visible again, and only the
        // MEDICAL_POSITIVE and MEDICAL_SYMPTOMS branches call that.
        tvLink.setVisibility(View.GONE);
        Markwon.create(this).setMarkdown(tvLink, getResText("covid19.notsafe.link.markdowntext"));
        if (status.getStatus() == Covid19CurrentStatus.MEDICAL_POSITIVE) {
            tvTitle.setText(getResText("covid19.notsafe.results.title", tvTitle));
            tvSub.setText(getResText("covid19.notsafe.results.subtitle", tvSub));
            tvReleaseDate.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.GONE);

            showQualtricsLink();

        } else if (status.getStatus() == Covid19CurrentStatus.MEDICAL_SYMPTOMS) {
            // Hold reasons are matched case-insensitively. "none" or an empty reason uses the
            // generic texts, and any reason not listed leaves the layout's titles in place.
            if (status.getHoldReason().equalsIgnoreCase("none") || status.getHoldReason().isEmpty()){
                tvTitle.setText(getResText("covid19.notsafe.title", tvTitle));
                tvSub.setText(getResText("covid19.notsafe.subtitle", tvSub));
            } else if (status.getHoldReason().equalsIgnoreCase("medical_hold")) {
                tvTitle.setText(getResText("covid19.medical.hold.title", getString(R.string.covid19_medical_hold_title)));
                tvSub.setText(getResText("covid19.medical.hold.text", getString(R.string.covid19_medical_hold_text)));
            } else if (status.getHoldReason().equalsIgnoreCase("awaiting_test_outcome")) {
                tvTitle.setText(getResText("covid19.medical.hold.awaiting_test_outcome.title", getString(R.string.covid19_medical_hold_title)));
                tvSub.setText(getResText("covid19.medical.hold.awaiting_test_outcome.text", getString(R.string.covid19_medical_hold_text)));
            } else if (status.getHoldReason().equalsIgnoreCase("residential")) {
                tvTitle.setText(getResText("covid19.medical.hold.residential.title", getString(R.string.covid19_medical_hold_title)));
                tvSub.setText(getResText("covid19.medical.hold.residential.text", getString(R.string.covid19_medical_hold_text)));
            }

            // Once acknowledged, `showMedHistory` is cleared here, but `setupCTMedView` right
            // after sets it back to true while no history has been loaded. In `onCreate` that is
            // always the case, so the history still loads on resume.
            if (status.isFnCompleted(Covid19Status.FunctionType.ACKNOWLEDGE)) {
                tvReleaseDate.setVisibility(View.GONE);
                passContainer.setVisibility(View.GONE);
                showMedHistory = false;

                btnRefresh.setVisibility(View.GONE);
                setupCTMedView();
            }
            showQualtricsLink();
        } else if (status.getStatus() == Covid19CurrentStatus.MEDICAL_HOLD) {
            tvTitle.setText(getResText("covid19.medical.hold.title", getString(R.string.covid19_medical_hold_title)));
            tvSub.setText(getResText("covid19.medical.hold.text", getString(R.string.covid19_medical_hold_text)));
            btnRefresh.setText(getResText("covid19.notsafe.action", btnRefresh.getText().toString()));

        } else if (status.getStatus() == Covid19CurrentStatus.HOLD) {
            passContainer.setVisibility(View.GONE);
            setupCTMedView();
            // Text keys are built from the lowercased reason. For example, a reason of "TRAVEL"
            // gives `covid19.travel.hold.title`, `.text` and `.action`, and the travel-hold
            // resources are the fallbacks.
            String reason = status.getHoldReason().toLowerCase();
            tvTitle.setText(getResText(String.format("covid19.%s.hold.title", reason), getString(R.string.covid19_travel_hold_title)));
            tvSub.setText(getResText(String.format("covid19.%s.hold.text", reason), getString(R.string.covid19_travel_hold_text)));
            btnRefresh.setText(getResText(String.format("covid19.%s.hold.action", reason), getString(R.string.covid19_travel_hold_action)));

            String intKey = String.format("covid19.%s.hold.action.intent", reason);
            // The action target is a fully qualified class name. It is taken from the texts first;
            // if that is empty, it comes from a string resource looked up by the same key at
            // runtime through `getIdentifier`.
            String clsName = getResText(intKey);
            if (clsName == null || clsName.length() == 0) {
                String packageName = getPackageName();
                int intentResourceId = getResources().getIdentifier(String.format("covid19.%s.hold.action.intent", reason), "string", packageName);
                clsName = getString(intentResourceId);
            }
            // A class name that cannot be loaded gives null, which hides the button. Otherwise the
            // button's listener is replaced so it opens that class without finishing this
            // activity.
            Class<?> navTo = getNavResource(clsName);
            if (navTo == null) {
                btnRefresh.setVisibility(View.GONE);
            } else {
                btnRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Covid19HoldActivity.this, navTo);
                        Covid19HoldActivity.this.startActivity(i);
                    }
                });
            }
        } else if (status.getStatus() == Covid19CurrentStatus.NO_ACCESS_WITH_TESTING) {
            tvTitle.setTextColor(getColor(R.color.colorWhite));
            tvSub.setTextColor(getColor(R.color.colorWhite));

            // Once acknowledged, the testing texts and the medical history view are shown, and the
            // status badge and action box are hidden.
            if (status.isFnCompleted(Covid19Status.FunctionType.ACKNOWLEDGE)) {
                tvTitle.setText(getResText("covid19.noaccess.wtesting.title", getString(R.string.covid19_noaccess_wtesting_title)));
                tvSub.setText(getResText("covid19.noaccess.wtesting.text.app", getString(R.string.covid19_noaccess_wtesting_text)));
                btnRefresh.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                ackContainer.setVisibility(View.GONE);
                setupCTMedView();
            } else {
                // Before acknowledgement, the incomplete-requirements texts and action box are
                // shown, the history and pass areas are hidden, and only the acknowledgement
                // action is left enabled.
                setUIIncompleteRequirements();
                tvStatus.setVisibility(View.VISIBLE);
                ackContainer.setVisibility(View.VISIBLE);

                loadingContainerHist.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                showMedHistory = false;
                passContainer.setVisibility(View.GONE);
                enableAcknowledgementOnly();

            }

        }
        // The "mistaken report" entry only applies to the symptoms status.
        if (status.getStatus()!=Covid19CurrentStatus.MEDICAL_SYMPTOMS) {
            clMistakenReport.setVisibility(View.GONE);
        }

        Profile prof = settingService.getSettings().getProfile();
        if (prof != null) {
            // Replaces the `{name}`, `{lastName}` and `{fullName}` placeholders in the title and
            // subtitle. The patterns are regular expressions, so the braces are escaped; for
            // example, "Hello {name}" becomes "Hello " followed by the first name.
            tvTitle.setText(tvTitle.getText().toString().replaceAll("\\{name\\}", prof.getFirstName()));
            tvTitle.setText(tvTitle.getText().toString().replaceAll("\\{lastName\\}", prof.getLastName()));
            tvTitle.setText(tvTitle.getText().toString().replaceAll("\\{fullName\\}", prof.getDisplayName()));
            tvSub.setText(tvSub.getText().toString().replaceAll("\\{name\\}", prof.getFirstName()));
            tvSub.setText(tvSub.getText().toString().replaceAll("\\{lastName\\}", prof.getLastName()));
            tvSub.setText(tvSub.getText().toString().replaceAll("\\{fullName\\}", prof.getDisplayName()));
        }


    }

    private void showQualtricsLink() {
        // Every assignment type except 9 gets the link.
        if (status.getAssignmentType() != 9) {
            tvLink.setVisibility(View.VISIBLE);
        } else {
            tvLink.setVisibility(View.GONE);
        }
    }

    private void setUIIncompleteRequirements() {
        tvTitle.setText(getResText("covid19.pass.title", getString(R.string.covid19_pass_title)));
        tvStatus.setText(getResText("covid19.pass.access.incomplete", getString(R.string.covid19_pass_status_incomplete)));
        // The resource string is only a fallback; `getResText` is asked for the action-box text
        // next.
        String title2 = getString(R.string.covid19_pass_text_no_building_access);
        tvSub.setText(getResText("covid19.pass.noaccess.sub", tvSub));
        title2 = getResText("covid19.pass.noaccess.actionbox", title2);
        tvSubTitle2.setText(title2);
        // Bolds the first case-sensitive "do not". The end is start + 6, the length of "do not";
        // for "You do not have access" the span covers indices 4 to 10, end exclusive.
        if (title2.indexOf("do not") >= 0) {
            Spannable spannable = new SpannableStringBuilder(title2);
            spannable.setSpan(
                    new StyleSpan(Typeface.BOLD), // Span to add
                    title2.indexOf("do not"), // Start of the span (inclusive)
                    title2.indexOf("do not") + 6, // End of the span (exclusive)
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvSubTitle2.setText(spannable);
        }
        btnAction.setText(getResText("covid19.pass.action.waiver", getString(R.string.covid19_pass_action_waiver)));
        // The action button opens the acknowledgement onboarding screen.
        btnAction.setOnClickListener(v -> {

            super.navToClass(Covid19OnboardingActivity.class, false);
        });
    }

    @Override
    protected void onPostResume() {
        // Runs on every resume, so the history is fetched again and the adapter rebuilt each time
        // the user returns to this screen while `showMedHistory` is true.
        super.onPostResume();
        loadMedicalHistory();
    }

    /**
     * Returns null instead of throwing when no class has that name; callers use null to hide the
     * action.
     */
    private Class<?> getNavResource(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void loadMedicalHistory() {

        if (showMedHistory) {
            // The loading indicator and bottom area appear before the request, so the user sees
            // progress while it runs.
            loadingContainerHist.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            threadPostBackground.post(()->{
                // Requests both medical and vaccine entries in a single call.
                Covid19TestResultResponse medResults = api.getMedicalApi().getTestResults("medical,vaccine");
                if (medResults.getStatus() == ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(()->{
                        // The flag is checked again on the UI thread. An empty result list hides
                        // both the loading view and the bottom area.
                        if (medResults.getTestResults().size() > 0 && showMedHistory) {
                            bottomContainer.setVisibility(View.VISIBLE);
                            Covid19MedicalHistoryAdapter adapter = new Covid19MedicalHistoryAdapter(medResults.getTestResults(), this, super.mapTexts, false, true, null);
                            adapter.setEvents(this);
                            RecyclerView.LayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                            medicalHistory.setLayoutManager(llm);
                            medicalHistory.setHasFixedSize(false);
                            medicalHistory.setAdapter(adapter);
                            medicalHistory.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the loading view's space, so the layout does not
                            // shift once the list appears.
                            loadingContainerHist.setVisibility(View.INVISIBLE);
                            medicalHistoryLoaded = true;
                        } else {
                            loadingContainerHist.setVisibility(View.GONE);
                            bottomContainer.setVisibility(View.GONE);
                        }
                    });
                }else {
                    threadPostUI.post(()->{
                        // A failed request shows the API's error message and detail in the base
                        // class's error display.
                        this.showError("Error occurred\n"+String.format("%s\nPlease try again later.", medResults.getErrorMessage()), medResults.getErrorDetail());
                    });
                }
            });

        } else {
            loadingContainerHist.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        }

    }


    @Override
    public void downloadClicked(View self, String testType, String testGuid) {
        // The test type decides both which PDF the API returns and the saved file's name prefix.
        final boolean isFlu = testType.equalsIgnoreCase("FLU_SHOT");

        // The button is hidden while the download runs, so it cannot be tapped again; the
        // `finally` block always restores it.
        self.setVisibility(View.INVISIBLE);
        threadPostBackground.post(()->{
            try {
                MedicalResultPdfResponse rsp = this.api.getMedicalApi().getMedicalLastResultPdf(isFlu, testGuid);
                if (rsp.getStatus() == ApiResponseStatus.SUCCESS) {
                    Profile prof = settingService.getSettings().getProfile();
                    // For example, a medical report with profile id "abc" becomes
                    // "medical_report_abc.pdf", and without a profile it becomes
                    // "medical_report.pdf".
                    String fname = String.format("%s%s.pdf", isFlu ? "flu_shot" : "medical_report", prof != null ? "_" + prof.getKerbId() : "");
                    // A null file from the save step leads to the "Unable to load report file"
                    // toast on the UI thread.
                    File f = rsp.saveToFiles(this, fname);
                    threadPostUI.post(()->{
                        self.setVisibility(View.VISIBLE);
                        if (f == null) {
                            Toast.makeText(this, "Unable to load report file.", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // The authority is the package name plus ".provider", and it has
                                // to match a `FileProvider` declared for the app. The
                                // read-permission flag lets the external viewer open the content
                                // URI.
                                Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", f);
                                Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                                openFileIntent.setDataAndType(uri, "application/pdf");
                                openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(openFileIntent);
                            } catch (Exception e1) {
                                Log.e(TAG, "error", e1);
                                Toast.makeText(this, "No application available to view PDF file", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    threadPostUI.post(()->{
                        Toast.makeText(this, "An error occured while downloading your report.", Toast.LENGTH_LONG).show();

                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "error while downloading pdf result", e);
                threadPostUI.post(()->{
                    Toast.makeText(this, "An error occured while downloading your report.\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }finally {
                // Always posted, whatever the outcome. After a success the button's visibility is
                // therefore restored twice, which makes no difference.
                this.threadPostUI.post(()->{
                    self.setVisibility(View.VISIBLE);
                });
            }

        });

    }

    @Override
    public void itemClicked(View self, Covid19TestResult result) {
        // Only the download view inside a history row starts a download. The result's
        // `getResult()` value is passed on as the test type.
        if (self.getId() == R.id.medical_history_download) {
            downloadClicked(self, result.getResult(), result.getTestGUID());
        }
    }


    private void checkSymptoms() {
        // With symptoms reported, the base class is asked to enable only the symptom actions, and
        // the testing button opens the medical options screen.
        if (status.getStatus() == Covid19CurrentStatus.MEDICAL_SYMPTOMS) {
            super.enableMedicalSymptomsOnly();
            btnTesting.setVisibility(View.VISIBLE);
            btnTesting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Covid19HoldActivity.super.navToClass(Covid19MedicalOptionsActivity.class, false);
                }
            });
        }
    }

    private void setupCTMedView() {
        // The pass container ends up visible, and the refresh button hidden, whatever their state
        // before this call.
        passContainer.setVisibility(View.GONE);
        // `showMedHistory` is only forced on while nothing has been loaded yet.
        if (!medicalHistoryLoaded) {
            showMedHistory = true;
        }
        btnRefresh.setVisibility(View.GONE);
        passContainer.setVisibility(View.VISIBLE);
        btnRefresh.setText(getResText("covid19.notsafe.action", btnRefresh.getText().toString()));
    }

    private void handleReportSymptoms() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        // The positive button, labelled from the `covid19.notsafe.popup.cancel` text, sends the
        // report. The negative button, labelled from `popup.submit`, only closes the dialog.
        builder
                .setTitle(getResText("covid19.notsafe.popup.title"))
                .setMessage(getResText("covid19.notsafe.popup.message"))
                .setPositiveButton(getResText("covid19.notsafe.popup.cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reportNegativeSymptoms();
                    }
                })
                .setNegativeButton(getResText("covid19.notsafe.popup.submit"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private void reportNegativeSymptoms() {

        threadPostBackground.post(()->{
            // Sends status code 6 in the background, logging the whole response at error level. On
            // success it moves to the pass screen; otherwise it shows the API's error message in a
            // toast.
            ApiResponseBase apimsgs = api.getPassApi().updateCovid19Status(6);
            Log.e(TAG, apimsgs.toString());
            if (apimsgs.getStatus()==ApiResponseStatus.SUCCESS){
                threadPostUI.post(()->{
                    navToClass(Covid19Pass.class);
                });
            } else {
                threadPostUI.post(()->{
                    Toast.makeText(this, apimsgs.getErrorMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }
}
