/*
 * Scans visitor QR codes with the camera and checks each one in against an event on the server,
 * then flashes a success or error panel. A decoded code is moved to the UI thread and the busy
 * view is shown. The check-in call then runs on the background poster, and its outcome goes to
 * displaySuccessStatus or displayErrorStatus. Those set the panel text on the UI thread and
 * schedule a DisplayStatusTask on the single Timer. The task swaps the ready, success and error
 * panels, plays a tone and vibrates for success or only vibrates for an error, waits two seconds
 * and brings the ready panel back. The camera preview is started on resume and on a tap and
 * released on pause, and the timer is cancelled on destroy.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.VibratorUtilities;
import edu.mit.visitorAccess.core.domain.CheckinResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;

import java.util.Timer;
import java.util.TimerTask;

public class QRCodeScanActivity extends ActivityBase {
    private static final String TAG = QRCodeScanActivity.class.getName();
    private CodeScanner mCodeScanner;
    /**
     * Shared by both the camera and the vibrate permission requests in onCreate.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1123;
    /**
     * Intent extra key holding the event id that getEventId passes to the check-in call.
     */
    public static final String EVENT_ID = "EVENT_ID";
    private static final int STATUS_DISPLAY_DURATION_SECS = 2;

    // User interface objects
    private CodeScannerView scannerView;
    private ConstraintLayout successView;
    private ConstraintLayout errorView;
    private ConstraintLayout readyView;
    private TextView tvErrorReason;
    private TextView tvSuccessName;
    private ImageView ivProfilePic;
    private View vBusy;

    // Timers and tasks
    private Timer timer = new Timer();
    /**
     * Placeholder that is never scheduled; it only gives the display methods a task whose
     * isRunning() is false before the first status cycle. Each cycle replaces it with a new task,
     * since a TimerTask cannot be scheduled twice.
     */
    private DisplayStatusTask displayStatusTask = new DisplayStatusTask(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);
        init();
        bindControls();
        // A permission is requested only when it is missing and no rationale is due; if a
        // rationale applies, no request is made and the scanner is still built below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA }, CAMERA_PERMISSION_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.VIBRATE)) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.VIBRATE }, CAMERA_PERMISSION_REQUEST_CODE);
        }
        mCodeScanner = new CodeScanner(this, scannerView);
        // Results are handed to the UI thread with runOnUiThread because handleQRCodeScanned
        // touches views.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                QRCodeScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleQRCodeScanned(result);
                    }
                });
            }
        });

        // Tapping the scanner view restarts the preview, so the user can scan again if the preview
        // has stopped.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.startPreview();
            }
        });
    }

    private void bindControls() {
        scannerView = findViewById(R.id.visitor_scanner_view);
        successView = findViewById(R.id.qr_scan_success_view);
        errorView = findViewById(R.id.qr_scan_error_view);
        readyView = findViewById(R.id.qr_scan_ready_view);
        tvErrorReason = findViewById(R.id.qr_scan_error_reason);
        tvSuccessName = findViewById(R.id.qr_scan_success_name);
        ivProfilePic = findViewById(R.id.profilePicture);
        vBusy = findViewById(R.id.busy_verifying);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the camera preview each time the activity returns to the foreground, after
        // onPause released it.
        if (mCodeScanner != null) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (mCodeScanner != null) {
            // Frees the camera while the activity is not in the foreground; onResume starts the
            // preview again.
            mCodeScanner.releaseResources();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no further status cycle runs; a cycle already in progress
        // still finishes its run.
        timer.cancel();
        super.onDestroy();
    }

    private String getEventId() {
        return getIntent().getStringExtra(EVENT_ID);
    }

    private void handleQRCodeScanned(Result rawResult) {
        // A missing result or missing text shows an error cycle without calling the server.
        if (rawResult == null || rawResult.getText() == null) {
            displayErrorStatus("Unable to read QR Code");
            return;
        }

        Log.d(TAG, "Successful scan: " + rawResult.getText());
        // The busy view stays up until the check-in call returns; the background block then hides
        // it on the UI thread.
        vBusy.setVisibility(View.VISIBLE);

        postBackground.post(() -> {
            // Blocking call on the background poster, made with the event id from the intent and
            // the raw code text.
            CheckinResponse response = apiService.getVisitorApi().postCheckin(
                    getEventId(), rawResult.getText());

            Log.d(TAG, response.getBodyRaw());
            Log.d(TAG, "HTTPCODE = " + response.getHttpCode());
            postUI.post(() -> vBusy.setVisibility(View.GONE));
            // Three outcomes. A successful call with an accepted check-in shows the visitor's
            // first and last name joined by a space, for example "Jane" and "Doe" give "Jane Doe".
            // A successful call with a refused check-in shows the server's check-in message. A
            // failed call shows "Entry not allowed" for HTTP 400 and the response error message
            // otherwise.
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                if (response.getCheckin().isSuccess()) {
                    String visitorName = response.getCheckin().getVisitor().getFirstName() +
                            " " + response.getCheckin().getVisitor().getLastName();
                    displaySuccessStatus(null, visitorName);
                } else {
                    displayErrorStatus(response.getCheckin().getMessage());
                }
            } else {
                if (response.getHttpCode() == 400) {
                    displayErrorStatus("Entry not allowed");
                } else {
                    displayErrorStatus(response.getErrorMessage());
                }
            }
            // Restarts the preview after every outcome so the next code can be scanned.
            mCodeScanner.startPreview();
        });
    }

    /**
     * A null picture falls back to the default drawable. If a status is already on screen, only
     * the text changes. No new two-second cycle starts, and the panel already showing stays up.
     * A check-in answered after onDestroy has cancelled the timer starts no cycle.
     */
    private void displaySuccessStatus(Bitmap profilePic, String name) {
        postUI.post(() -> {
            tvSuccessName.setText(name);
            if (profilePic != null) {
                ivProfilePic.setImageBitmap(profilePic);
            } else {
                ivProfilePic.setImageDrawable(getDrawable(R.drawable.ic_beaver));
            }
            if (!displayStatusTask.isRunning() && !isDestroyed()) {
                displayStatusTask = new DisplayStatusTask(true);
                timer.schedule(displayStatusTask, 0);
            }
        });
    }

    /**
     * Follows the same scheduling rule as displaySuccessStatus but with a failure cycle. If a
     * success cycle is still running, the new reason is written to the hidden error panel and is
     * not shown during that cycle.
     */
    private void displayErrorStatus(String error) {
        postUI.post(() -> {
            tvErrorReason.setText(error);
            if (!displayStatusTask.isRunning() && !isDestroyed()) {
                displayStatusTask = new DisplayStatusTask(false);
                timer.schedule(displayStatusTask, 0);
            }
        });
    }

    /**
     * One status cycle run on the timer thread; all view changes go through postUI, so they run on
     * the UI thread in the order they were posted.
     */
    private class DisplayStatusTask extends TimerTask {
        /**
         * true shows the success panel with a tone, false the error panel.
         */
        private boolean mustDisplaySuccess;
        private boolean running = false;

        public DisplayStatusTask(boolean mustDisplaySuccess) {
            this.mustDisplaySuccess = mustDisplaySuccess;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            ToneGenerator toneGenerator = null;
            try {
                // Marks the cycle busy so the display methods only update text while it runs.
                running = true;
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                // All three panels are hidden first; the show posted below runs after this one,
                // leaving exactly one panel visible.
                postUI.post(() -> {
                    readyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    successView.setVisibility(View.GONE);
                });
                if (mustDisplaySuccess) {
                    postUI.post(() -> successView.setVisibility(View.VISIBLE));
                    // Success gets a tone and a shorter vibration (250) than an error, which gets
                    // vibrate(1000) and no tone.
                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_NETWORK_LITE);
                    VibratorUtilities.vibrate(QRCodeScanActivity.this, 250);
                } else {
                    postUI.post(() -> errorView.setVisibility(View.VISIBLE));
                    VibratorUtilities.vibrate(QRCodeScanActivity.this, 1000);
                }
                // The timer thread sleeps for the two seconds the panel stays up; the Timer has
                // one thread, so a cycle scheduled meanwhile would wait behind this one.
                Thread.sleep(2000);
                postUI.post(() -> {
                    errorView.setVisibility(View.GONE);
                    successView.setVisibility(View.GONE);
                    readyView.setVisibility(View.VISIBLE);
                });
                running = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Cleared here as well, so an exception mid-cycle does not leave running set and
                // block later cycles; the tone generator is released on every path.
                running = false;
                if (toneGenerator != null) {
                    toneGenerator.release();
                }
                cancel();
            }
        }
    }
}
