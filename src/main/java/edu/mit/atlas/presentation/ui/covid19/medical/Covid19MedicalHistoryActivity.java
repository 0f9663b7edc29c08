/*
 * Lists the user's medical test results and opens a chosen result's report as a PDF. onCreate
 * builds the API and settings services, binds the list and calls loadMedicalHistory, which the
 * refresh menu item also calls. That method fetches results on a background thread and installs an
 * adapter that reports clicks back to this activity. itemClicked passes taps on the download view
 * to downloadClicked. downloadClicked fetches and saves the PDF off the UI thread, then hands it
 * to a PDF viewer through a FileProvider URI.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.Covid19TestResultResponse;
import edu.mit.atlas.domain.covid19.medical.MedicalResultPdfResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.io.File;

public class Covid19MedicalHistoryActivity extends Covid19BaseActivity implements IMedicalHistoryEvents {

    private static final String TAG = Covid19MedicalHistoryActivity.class.getName();

    private RecyclerView lstHistory;

    private View historyLoader;

    private Button btnAction;

    private DigitalIdApiService digitalIdApiService;

    private SettingService settingsService;

    private Covid19SettingsService settingsServiceCovid19;

    private ImageView ivMedicalBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setTitle("Medical");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        setContentView(R.layout.activity_covid19_medical_history);

        super.init();

        // The services are created before bindControls and loadMedicalHistory run, and the
        // background request in loadMedicalHistory uses api.
        this.api = new ApiService(this);
        this.digitalIdApiService = new DigitalIdApiService(this);
        this.settingsServiceCovid19 = new Covid19SettingsService(this);
        this.settingsService = new SettingService(this);

        this.bindControls();

        this.loadMedicalHistory();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.covid19_medicial_history_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_history_refresh) {
            this.loadMedicalHistory();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void bindControls() {
        lstHistory = findViewById(R.id.lstTestRecords);
        historyLoader = findViewById(R.id.historyLoader);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lstHistory.setLayoutManager(linearLayoutManager);
        lstHistory.setNestedScrollingEnabled(false);
        // Lets the list change size as each load returns a different number of results.
        lstHistory.setHasFixedSize(false);
    }

    private void loadMedicalHistory() {
        // The loader shows and the list hides until a response arrives.
        historyLoader.setVisibility(View.VISIBLE);
        lstHistory.setVisibility(View.GONE);
        threadPostBackground.post(() -> {
            Covid19TestResultResponse response = api.getMedicalApi().getTestResults("medical");

            Log.d(TAG, response.toString());

            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    // When the list is empty, any adapter from an earlier load is removed.
                    if(response.getTestResults().size() > 0) {
                        Covid19MedicalHistoryAdapter adapter = new Covid19MedicalHistoryAdapter(
                                response.getTestResults(),
                                this,
                                mapTexts,
                                false,
                                true,
                                null);
                        lstHistory.setAdapter(adapter);
                        // Registers this activity so that clicks in the adapter reach itemClicked.
                        adapter.setEvents(this);
                        historyLoader.setVisibility(View.GONE);
                        lstHistory.setVisibility(View.VISIBLE);
                    }
                    else {
                        lstHistory.setAdapter(null);
                        historyLoader.setVisibility(View.GONE);
                        lstHistory.setVisibility(View.VISIBLE);
                    }
                });
            }
            else {
                // On failure the loader is hidden and the list is left with whatever adapter an
                // earlier load set. The error shown combines the response's message and detail.
                threadPostUI.post(() -> {
                    historyLoader.setVisibility(View.GONE);
                    lstHistory.setVisibility(View.VISIBLE);
                    showError(String.format("Unable to load medical test results. %s",
                            response.getErrorMessage()), response.getErrorDetail());
                });
            }
        });
    }

    @Override
    public void downloadClicked(View view, String testType, String resultGuid) {
        // download the pdf file
        boolean isFlu = testType.equalsIgnoreCase("FLU_SHOT");
        // INVISIBLE hides the button and stops taps while keeping its space in the layout. Every
        // path through the request makes it visible again.
        view.setVisibility(View.INVISIBLE);

        threadPostBackground.post(() -> {
            try {
                MedicalResultPdfResponse response = api.getMedicalApi().getMedicalLastResultPdf(isFlu, resultGuid);
                if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                    Profile prf = settingService.getSettings().getProfile();
                    // The profile's kerb ID is appended to the file name. For example, a flu shot
                    // for kerb ID abc saves "flu_shot_abc.pdf", and with no profile the medical
                    // report saves as "medical_report.pdf".
                    String fileSuffix = prf != null ? "_" + prf.getKerbId() : "";

                    File downloadedPdf = response.saveToFiles(this, (isFlu ? "flu_shot" : "medical_report") + fileSuffix + ".pdf");

                    threadPostUI.post(() -> {
                        view.setVisibility(View.VISIBLE);
                        // A null file means saving failed, so a toast is shown instead of the
                        // viewer.
                        if(downloadedPdf == null) {
                            Toast.makeText(this, "Unable to load report file.", Toast.LENGTH_LONG).show();
                        }
                        else {
                            try {
                                // The content URI uses the package name plus ".provider" as its
                                // authority, which must match a provider declared for the app.
                                // Otherwise getUriForFile throws, and the catch below shows the
                                // no-viewer toast.
                                Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", downloadedPdf);
                                Intent pdf = new Intent(Intent.ACTION_VIEW);

                                pdf.setDataAndType(uri, "application/pdf");
                                // Grants the receiving viewer read access to this content URI.
                                pdf.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                startActivity(pdf);
                            } catch (Exception e) {
                                Log.e(TAG, "error", e);
                                Toast.makeText(this, "No application available to view PDF file", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                else {
                    threadPostUI.post(() -> Toast.makeText(this, "An error occured while downloading your report.", Toast.LENGTH_LONG).show());
                }
            }
            catch(Exception ex) {
                Log.e(TAG, "error while downloading pdf result", ex);
                threadPostUI.post(() -> Toast.makeText(this, "An error occured while downloading your report." + "\n" + ex.getMessage(), Toast.LENGTH_LONG).show());
            }
            finally {
                // Posted whatever the outcome, so the button reappears even after an exception. On
                // success it is set visible twice.
                this.threadPostUI.post(() -> view.setVisibility(View.VISIBLE));
            }
        });
    }

    @Override
    public void itemClicked(View view, Covid19TestResult testResult) {
        // Only taps on the download view are handled. The result's getResult value is passed as
        // the test type that downloadClicked compares with FLU_SHOT.
        if(view.getId() == R.id.medical_history_download) {
            downloadClicked(view, testResult.getResult(), testResult.getTestGUID());
        }
    }
}
