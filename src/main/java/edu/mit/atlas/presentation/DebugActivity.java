/*
 * Runs a Play in-app update check and writes each step as a new line in an on-screen text log.
 * onCreate sets up and clears the log view, then calls checkForUpdate. That method asks
 * AppUpdateManager for update info asynchronously. The success listener starts an immediate update
 * flow when one is available and allowed. The failure listener logs the exception message instead.
 */
package edu.mit.atlas.presentation;

import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import edu.mit.atlas.R;

public class DebugActivity extends AppCompatActivity {
    private static final String TAG = DebugActivity.class.getName();
    /**
     * This request code tags the result of the immediate update flow started in the success
     * listener.
     */
    private static final int UPDATE_REQUEST_CODE = 9678;
    private TextView tvDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        tvDebug = (TextView) findViewById(R.id.debugtext);
        // The log is cleared first because addToLog appends to whatever text the view already
        // holds.
        tvDebug.setText("");
        checkForUpdate();
    }

    private void checkForUpdate() {
        try {
            addToLog("Checking for updates");
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
            addToLog("manager created");

            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            addToLog("task created");

            appUpdateInfoTask.addOnSuccessListener((AppUpdateInfo appUpdateInfo) -> {
                addToLog(String.valueOf(appUpdateInfo.updateAvailability()));
                // The flow starts only when an update is available and the IMMEDIATE type is
                // allowed; any other availability state, or an update that allows only flexible
                // installs, is logged as not available.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        addToLog("update available");
                        // A false return means the flow could not be started. This is separate
                        // from SendIntentException, which is thrown when launching the update
                        // intent fails.
                        if (!appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this,UPDATE_REQUEST_CODE)){
                            addToLog("unable to start update");
                        }else {
                            addToLog("update started");
                        }

                    } catch (IntentSender.SendIntentException e) {
                        Log.e(TAG, "unable to start update", e);
                        addToLog("Unable to start application update");
                        addToLog(e.getMessage());
                    }
                } else {
                    addToLog("update not available");
                }
            });
            appUpdateInfoTask.addOnFailureListener((Exception e) -> {
                addToLog("app update failed");
                addToLog(e.getMessage());
            });

        } catch (Exception e) {
            Log.e(TAG, "unable to check for updates", e);
            addToLog("unable to check for updates:" + e.getMessage());
        }
    }

    /**
     * Each entry is added after a newline, so after clearing, the log starts with an empty first
     * line.
     */
    private void addToLog(String s) {
        tvDebug.setText(tvDebug.getText() + "\n" + s);
    }
}
