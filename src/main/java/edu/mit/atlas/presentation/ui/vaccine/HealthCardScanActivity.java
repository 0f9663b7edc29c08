/*
 * Camera screen that scans a health-card QR code and uploads its text. onCreate asks for camera
 * permission when it is missing and sets up a CodeScanner whose decode callback switches to the UI
 * thread, rejects codes without "shc" in their text and passes the rest to sendQRData. sendQRData
 * shows a progress dialog, sends the text on the background thread, then shows either an error
 * dialog or a success toast followed by the landing screen. The preview starts on resume and its
 * resources are released on pause, and back always leads to the details screen.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import edu.mit.atlas.R;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;

public class HealthCardScanActivity extends VaccineBase{
    private SettingService settingsService;

    private TextView tvVerify;
    private TextView tvTitle;
    private TextView tvDetails;
    private TextView tvDetails2;

    private EditText edtCode;
    private Button btnErrorScan;
    private Button btnStillProblems;
    private DigitalIdApiService digitalIdApiService;
    private ConstraintLayout bottomScanFailed;
    private boolean canRetest;
    private String confirmCode;

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;

    private HealthCardScanActivity activity = this;
    private CodeScanner codeScanner;
    private static final String TAG = HealthCardScanActivity.class.getName();

    int verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));


        getSupportActionBar().hide();

        setContentView(R.layout.health_card_scan);

        super.init();
        // Nothing is requested when camera permission is already granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is called for, it is shown before the request is made.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                // The request is made only when the user taps OK; dismissing the dialog any other
                // way leaves the permission unrequested.
                new AlertDialog.Builder(this)
                        .setTitle("Camera Permission")
                        .setMessage("The camera is needed to scan the QR Code on your Health Card.")
                        .setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA))
                        .create()
                        .show();
            }
        }

        CodeScannerView scannerView = findViewById(R.id.health_card_scanner_view);
        // The scanner is created whether or not permission has been granted yet; onResume starts
        // its preview.
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {

                // Moves to the UI thread before showing the toast or the progress dialog, since
                // both touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String scannedText = result.getText();
                        // A plain substring test, so text containing "shc" anywhere is sent and
                        // everything else only shows a toast.
                        if(scannedText.contains("shc")){
                            // The toast and navigation happen in sendQRData once the upload
                            // succeeds.
                            sendQRData(result.getText());

                        }else{
                            Toast.makeText(HealthCardScanActivity.this, "Please make sure you are scanning the QR Code on your Health Card", Toast.LENGTH_SHORT).show();
                        }



                    }
                });
            }
        });
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the scanner view restarts the preview, giving the user a way to scan
                // again.
                codeScanner.startPreview();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens the details screen and finishes this one instead of returning to whatever
        // screen is below it.
        navTo(VaccineCovidDetailsActivity.class);
        finish();
    }

    private void sendQRData(String text) {
        // Shown on the UI thread, as sendQRData is only called from the runOnUiThread block above.
        progressBar = getProgressBarHelper().show(this,"Processing Card",true, AtlasProgressBar.ProgressType.VACCINE);

        threadPostBackground.post(() -> {

            ApiResponseBase result = api.getVaccineApi().sendSmartCardScanData(text);
            // Any status other than SUCCESS counts as a failure and shows the returned error
            // message.
            if(result.getStatus() != ApiResponseStatus.SUCCESS) {

                threadPostUI.post(() -> new AlertDialog.Builder(this)
                        .setTitle("Uploading Health Card Failed")
                        .setMessage(result.getErrorMessage())
                        .setCancelable(true)
                        .setPositiveButton("Close",null)
                        .create()
                        .show());

                // The isShowing check skips dismiss when the dialog is already gone.
                threadPostUI.post(()->{
                    if(progressBar.isShowing())
                        progressBar.dismiss();
                });
            }else {
                System.out.println("Smart Card Success");

                threadPostUI.post(()->{
                    if(progressBar.isShowing())
                        progressBar.dismiss();

                    // On success the spinner is dismissed before the toast and the move to the
                    // landing screen.
                    VaccineUtil.showSuccessToast(activity,"QR Code Processed Successfully");
                    navTo(VaccineLandingActivity.class);
                });




            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the preview on each resume pairs with releaseResources in onPause, so the
        // camera is held only while the screen is in the foreground.
        codeScanner.startPreview();
    }
    @Override
    protected void onPause() {
        // Resources are released before super.onPause so the camera is freed first.
        codeScanner.releaseResources();
        super.onPause();
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();

    }
}
