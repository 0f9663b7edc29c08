/*
 * Shows a continue button that closes the screen and a list of the user's medical and vaccine
 * results, each with a download action. Results load on a background thread, and the list is bound
 * on the UI thread. A download click fetches a PDF in the background and saves it under a
 * profile-based file name. It then opens the file in an external viewer through a FileProvider
 * content URI, with a read grant. Any options-menu selection goes to Covid19Pass.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.Covid19TestResultResponse;
import edu.mit.atlas.domain.covid19.medical.MedicalResultPdfResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;

import java.io.File;

/**
 * The activity handles the continue button through View.OnClickListener, and IMedicalHistoryEvents
 * lets adapter rows report clicks back to itemClicked.
 */
public class Covid19MedicalNoAccessActivity extends Covid19BaseActivity implements View.OnClickListener, IMedicalHistoryEvents {
    private final static String TAG = Covid19MedicalNoAccessActivity.class.getName();
    private SettingService settingsService;
    private Covid19SettingsService settingsServiceCovid19;
    private Button btnCont;
    private View loadingContainer;
    private View loadingContainerHist;
    private View passContainer;
    private RecyclerView medicalHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //catch general exceptions not handled in the program
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        //set back button on the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("covid19.medical.noaccess.title", getString(R.string.covid19_title_medical_history)));

        //call the parent implementation
        setContentView(R.layout.activity_covid19_medical_noaccess);
        // init runs after the layout is set, and the api field is then replaced with a fresh
        // ApiService instance below.
        super.init();

        //bind the controls and set the button click
        btnCont = findViewById(R.id.covid19_onboard_btnCont);
        passContainer = findViewById(R.id.pass_container);
        loadingContainer = findViewById(R.id.covid19_loading);
        loadingContainerHist = findViewById(R.id.covid19_loading_history);
        medicalHistory = findViewById(R.id.covid19_medical_history);

        api = new ApiService(this);
        btnCont.setOnClickListener(this);
        settingsServiceCovid19 = new Covid19SettingsService(this);
        settingsService = new SettingService(this);

        // Button text is set after the controls are bound, because updateUITexts writes to
        // btnCont.
        updateUITexts();

        //load the medical history
        loadMedicalHistory();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the up arrow, navigates to Covid19Pass before the default
        // handling runs.
        navToClass(Covid19Pass.class, true);
        return super.onOptionsItemSelected(item);
    }

    private void loadMedicalHistory() {
        // The spinner shows while the request runs. It becomes INVISIBLE when results are shown,
        // so it keeps its space, and GONE when there are none, so the space collapses. On failure
        // it stays visible next to the error.
        loadingContainerHist.setVisibility(View.VISIBLE);
        threadPostBackground.post(() -> {
            // One call requests both the medical and the vaccine result kinds.
            Covid19TestResultResponse testResultResponse = api.getMedicalApi().getTestResults("medical,vaccine");
            if (testResultResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    if (testResultResponse.getTestResults().size() > 0) {
                        Covid19MedicalHistoryAdapter adapter = new Covid19MedicalHistoryAdapter(testResultResponse.getTestResults(), this, mapTexts, false, true, null);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        medicalHistory.setLayoutManager(layoutManager);
                        medicalHistory.setHasFixedSize(false);
                        adapter.setEvents(this);
                        medicalHistory.setAdapter(adapter);

                        loadingContainerHist.setVisibility(View.INVISIBLE);
                    } else
                        loadingContainerHist.setVisibility(View.GONE);
                });
            } else
                threadPostUI.post(() -> showError(String.format("Unable to load medical test results. %s", testResultResponse.getErrorMessage()), testResultResponse.getErrorDetail()));
        });
    }

    private void updateUITexts() {
        btnCont.setText(getResText("covid19.medical.noaccess.action", getString(R.string.covid19_medical_noaccess_action)));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void downloadClicked(View view, String result, String testGuid) {
        //hide the button while the report downloads
        boolean isFlu = result.equalsIgnoreCase("FLU_SHOT");
        // Hiding the clicked button blocks repeat taps while downloading; the finally block makes
        // it visible again on every path.
        view.setVisibility(View.INVISIBLE);
        threadPostBackground.post(() -> {
            try {
                MedicalResultPdfResponse fileResponse = api.getMedicalApi().getMedicalLastResultPdf(isFlu, testGuid);
                if (fileResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    Profile profile = settingService.getSettings().getProfile();
                    // A non-flu result for a profile whose kerbId is abc gives
                    // medical_report_abc.pdf; with no profile it is medical_report.pdf.
                    final String fname = (isFlu ? "flu_shot" : "medical_report") + (profile != null ? "_" + profile.getKerbId() : "") + ".pdf";
                    // A null file means the save failed, and that case is reported on the UI
                    // thread below.
                    final File file = fileResponse.saveToFiles(this, fname);

                    threadPostUI.post(() -> {
                        view.setVisibility(View.VISIBLE);
                        if(file == null){
                           Toast.makeText(this, "Unable to load report file.", Toast.LENGTH_LONG).show();
                        }else {
                            try {
                                Log.e(TAG, file.getAbsolutePath());
                                // The authority is the package name plus .provider, so it must
                                // match the FileProvider declared for the app. The content URI
                                // with a read grant lets another app open this private file.
                                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                                Log.e(TAG, uri.toString());
                                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                pdfIntent.setDataAndType(uri, "application/pdf");
                                pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(pdfIntent);
                            } catch (Exception ex) {
                                Log.e(TAG, "error", ex);
                                Toast.makeText(this, "No application available to view PDF file", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    threadPostUI.post(() -> {
                        Toast.makeText(this, "An error occured while downloading your report.", Toast.LENGTH_LONG).show();
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "error while downloading pdf medical result", e);
                threadPostUI.post(() -> {
                    Toast.makeText(this, "An error occured while downloading your report.\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            } finally {
                // Runs after every outcome, so on success the button is made visible a second
                // time, which has no further effect.
                threadPostUI.post(() -> {
                    view.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    @Override
    public void itemClicked(View view, Covid19TestResult covid19TestResult) {
        // Only taps on the download view start a download; other row clicks are ignored.
        if (view.getId() == R.id.medical_history_download)
            downloadClicked(view, covid19TestResult.getResult(), covid19TestResult.getTestGUID());
    }
}
