/*
 * Walks the user through Duo enrollment. On view creation it wires the install, add-device and
 * help-link views and queues two background requests. One fetches the Duo user status and, when
 * the user is not enrolled or has no devices, requests enrollment to obtain activation and
 * installation URLs. The other fetches the current photo. While the fragment is resumed, a Timer
 * re-checks the Duo status every three seconds. Whichever path first sees an enrolled user with
 * devices calls `handleContinue`, which stops polling and navigates to ProfileFragment.
 */
package edu.mit.registration.core.presentation;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import edu.mit.registration.core.R;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.domain.api.ApiResponseStatus;
import edu.mit.registration.core.domain.duo.DuoEnrollResponse;
import edu.mit.registration.core.domain.duo.DuoEnrollResponseResponse;
import edu.mit.registration.core.domain.duo.DuoUserStatus;
import edu.mit.registration.core.domain.duo.DuoUserStatusResponse;
import edu.mit.registration.core.domain.photo.PhotoResponse;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DuoFragment extends ProfileView implements View.OnClickListener {

    private static final String TAG = DuoFragment.class.getName();
    /**
     * Milliseconds, used as both the initial delay and the period, so the first poll runs about
     * three seconds after resume.
     */
    private static final long POLLING_INTERVAL = 3000;

    private View btnInstallDuo;
    private View btnAddMobile;

    private TextView tvMitDuoLink;
    private TextView tvCheckingStatus;

    /**
     * The URL fields and `validSecs` are filled only from a successful enroll response; until then
     * the install and add-device taps do nothing.
     */
    private String installationUrl;
    private String activationUrl;
    private long validSecs;

    /**
     * Replaced in `onResume`, because a cancelled java.util.Timer cannot accept new tasks.
     */
    private Timer poller = new Timer();
    private int counter = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_duo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBaseView(view);

        loadProfile(view);

        btnInstallDuo = view.findViewById(R.id.viewGetDuo);
        btnInstallDuo.setOnClickListener(this);

        btnAddMobile = view.findViewById(R.id.viewAddDevice);
        btnAddMobile.setOnClickListener(this);

        tvMitDuoLink = view.findViewById(R.id.tvMitDuoLink);
        tvMitDuoLink.setOnClickListener(this);

        // `buildLink` receives the full sentence and the substring within it to present as the
        // link.
        tvMitDuoLink.setText(buildLink("If you want to also enable text messages and landlines, please visit duo.example", "duo.example"));

        tvCheckingStatus = view.findViewById(R.id.lblCheckingStatus);
        // Hidden until a poll is in progress.
        tvCheckingStatus.setVisibility(View.INVISIBLE);
        getCurrentStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops future polls while the fragment is not visible; a poll already running still
        // completes.
        poller.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels any previous timer so two pollers never run at once, then creates a fresh one
        // because a cancelled Timer cannot be rescheduled.
        poller.cancel();
        poller = new Timer();
        startPolling();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id among the three views registered in `onViewCreated`.
        if(v.getId() == btnInstallDuo.getId()) {
            handleInstallDuo();
        }
        else if(v.getId() == btnAddMobile.getId()) {
            handleAddMobile();
        }
        else if(v.getId() == tvMitDuoLink.getId()) {
            handleLinkClicked();
        }
    }

    private void handleLinkClicked() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://duo.example/"));
        startActivity(i);
    }

    private void handleInstallDuo() {

        Log.d(TAG, "Installing duo with " + this.installationUrl);



        // Null until enrollment succeeded, in which case the tap is ignored.
        if(installationUrl != null) {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.installationUrl));
            startActivity(i);

        }
    }

    private void handleAddMobile() {

        Log.d(TAG, "Adding mobile using " + this.activationUrl);



        // Same rule as the installation URL: nothing happens until an enroll response supplied it.
        if(activationUrl != null) {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activationUrl));
            startActivity(i);

        }
    }

    private void handleContinue() {
        // May be reached from the UI thread through `populateFields` or from a poll; cancelling an
        // already-cancelled Timer has no effect.
        poller.cancel();
        postUI.post(() -> {
            try {
                // Any exception from navigation is discarded, leaving the user on this screen.
                NavHostFragment.findNavController(this).navigate(R.id.ProfileFragment);
            }
            catch(Exception e) {
            }
        });
    }

    private void getCurrentStatus() {
        enableWaitingForPhoto(true);
        postBackground.post(() -> {
            DuoUserStatusResponse response = this.apiService.getAccountApi().getDuoUserStatus();
            DuoUserStatus duoStatus = null;
            DuoEnrollResponse duoResponse = null;


            // On failure, the raw body is shown and `duoStatus` stays null, so `populateFields`
            // receives null for both values.
            if(response.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG, "Response Code: " + response.getHttpCode());
                Log.e(TAG, "Response: " + response.getBodyRaw());

                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(),
                            response.getBodyRaw(), Toast.LENGTH_LONG).show();
                });
            }
            else {
                duoStatus = response.getUserStatus();
                Log.d(TAG, duoStatus.toString());
                // For example, enrolled=true with hasDevices=false still triggers enrollment,
                // while enrolled=true with hasDevices=true skips it and `populateFields` continues
                // straight on.
                if(!response.getUserStatus().isEnrolled() ||
                        !response.getUserStatus().isHasDevices()) {
                    Log.d(TAG, "Enrolling...");
                    DuoEnrollResponseResponse enrollResponse = this.apiService.getAccountApi().duoEnroll();
                    if( enrollResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                        Log.e(TAG, "Response Code: " + enrollResponse.getHttpCode());
                        Log.e(TAG, "Response: " + enrollResponse.getBodyRaw());
                        postUI.post(() -> {
                            Toast.makeText(AppContext.getInstance().getContext(),
                                    enrollResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                        });
                    }
                    else {
                        duoResponse = enrollResponse.getEnrollResponse();
                    }
                }
            }


            // Copies are needed because `duoStatus` and `duoResponse` are reassigned above, and a
            // lambda may only capture effectively final locals.
            DuoUserStatus finalStatus = duoStatus;
            DuoEnrollResponse finalEnroll =  duoResponse;


            postUI.post(() -> {
                populateFields(finalStatus, finalEnroll);
            });
        });

        // An independent request for the profile photo, which can finish before or after the
        // status request.
        postBackground.post(() -> {
            PhotoResponse photoResponse = this.apiService.getAccountApi().getCurrentPhoto();
            if(photoResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(),
                            photoResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                });
                postUI.post(() -> enableWaitingForPhoto(false));
            }
            else {
                // Assumes a successful response carries a photo array.
                Log.d(TAG, "received photo of size " + photoResponse.getPhoto().length);
                postUI.post(() -> populatePhoto(photoResponse.getPhoto()));
            }
        });
    }

    private void populateFields(DuoUserStatus status, DuoEnrollResponse response) {

        // Both checks in this method are independent: an enrolled user with devices navigates
        // onward, and any enroll response still records its URLs.
        if( status != null &&
                status.isHasDevices() &&
                status.isEnrolled()
            ) {
            handleContinue();
        }

        if(response != null) {
            this.activationUrl = response.getActivationUrl();
            this.installationUrl = response.getInstallationUrl();
            this.validSecs = response.getValidSecs();
        }
    }

    private void populatePhoto(byte[] photo) {
        if(photo != null) {
            setSmallProfilePicture(BitmapFactory.decodeByteArray(photo, 0, photo.length));
            enableWaitingForPhoto(false);
        }
    }

    /**
     * TimerTask runs on the timer's own thread, so the network call is made directly here while
     * visibility changes are posted through `postUI`.
     */
    private void startPolling() {
        poller.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                postUI.post(() -> {
                    tvCheckingStatus.setVisibility(View.VISIBLE);
                });

                DuoUserStatusResponse response = apiService.getAccountApi().getDuoUserStatus();
                Log.d(TAG, "Current status: " + response.toString());

                postUI.post(() -> {
                    tvCheckingStatus.setVisibility(View.INVISIBLE);
                });

                // When the user is enrolled with devices, the timer is cancelled from inside its
                // own task, which Timer allows, and `handleContinue` is posted.
                if(response != null && response.getUserStatus() != null &&
                        response.getUserStatus().isEnrolled() &&
                        response.getUserStatus().isHasDevices()) {
                    poller.cancel();
                    postUI.post(() -> handleContinue());
                }
            }
        }, POLLING_INTERVAL, POLLING_INTERVAL);
    }

    /**
     * Logs each installed application's package name, source directory and launch intent at debug
     * level.
     */
    private void printPackages() {
        PackageManager packageManager = AppContext.getInstance().getContext().getPackageManager();
        List<ApplicationInfo> packages = packageManager.
                getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            Log.d(TAG, "Installed package :" + packageInfo.packageName);
            Log.d(TAG, "Source dir : " + packageInfo.sourceDir);
            Log.d(TAG, "Launch Activity :" + packageManager.getLaunchIntentForPackage(packageInfo.packageName));
        }
    }
}
