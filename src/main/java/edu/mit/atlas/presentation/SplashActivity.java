/*
 * Runs the launch sequence and decides which screen follows the splash. onCreate loads the app
 * configuration and builds the services, then hands control to the dynamic-link handler. A kiosk
 * link opens the card-printing screen, and a registration link with a token opens registration or
 * an expired-token sheet. Every other path goes through startLogin, which refreshes the Cognito
 * token or falls back to the SSO login screen for a result. After that the chain runs user info,
 * then device registration, then the version check, and ends in the main, maintenance or update
 * screen. Blocking calls run on threadPostBackground, and every screen change is posted through
 * threadPostUI.
 */
package edu.mit.atlas.presentation;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AccountApiService;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.AppFeaturesService;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CongitoHttpService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.AppStage;
import edu.mit.atlas.domain.RequestConstants;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.DeviceResponse;
import edu.mit.atlas.domain.api.NotifyDeviceRequest;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.cognito.CognitoUserInfoResponse;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.infrastructure.SettingsRegistrationImpl;
import edu.mit.atlas.presentation.dto.mappers.CognitoUserDtoMapper;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.kiosk.PrintMITCardActivity;
import edu.mit.atlas.presentation.ui.maintenance.MaintenanceModeActivity;
import edu.mit.atlas.presentation.ui.registration.RegistrationActivity;
import edu.mit.atlas.presentation.ui.registration.RegistrationTokenExpiredSheet;
import edu.mit.onboarding.core.domain.SessionResponse;
import edu.mit.registration.core.application.AppContext;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Locale;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getName();
    /**
     * Identifies the in-app update flow's result in onActivityResult, which then restarts the
     * whole login chain.
     */
    private static final int UPDATE_REQUEST_CODE = 9678;
    public static final boolean TESTING = false;

    /**
     * Set by deviceRegister on the background thread and read later by loadMainMenu on the UI
     * thread to choose MaintenanceModeActivity over MainActivity.
     */
    private boolean MAINTENANCE_MODE = false;

    // supported version of app for this device
    private String[] supportedVersions;

    /**
     * Used for the Cognito token refresh and the user-info request.
     */
    private CongitoHttpService httpService;
    private AppFeaturesService appFeaturesService;
    /**
     * Used for device registration and the onboarding session check.
     */
    private ApiService api;

    // ui control
    private TextView tvVersion;
    private TextView tvDev;
    private TextView tvTest;
    private TextView tvProd;
    private View vTest;
    private ImageView imgDev;
    private ImageView imgTest;
    private ImageView imgProd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is forced off before setContentView so the splash layout inflates with the
        // light theme.
        super.onCreate(savedInstanceState);

        // do not follow theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        setContentView(R.layout.activity_splash);
        enterFullscreen();

        // Configuration is loaded before any service is built and before setVersion reads the app
        // stage from it.
        AppSettings.getInstance().getAppConfig(this);

        // bind controls
        bindControls();

        // background processor
        threadPostBackground = new ThreadPostBackground();
        // post to UI thread
        threadPostUI = new ThreadPostUI();

        httpService = new CongitoHttpService(this);
        settingService = new SettingService(this);
        appFeaturesService = new AppFeaturesService(this);
        api = new ApiService(this);

        setVersion();

        // init event handler
        init();
        // Runs after init so the thread helpers and services exist before the dynamic-link
        // callbacks use them.
        handleInitialEvents();
    }


    private void handleDynamicLinks() {
        System.out.println("handleDynamicLinks");
        // The link is read from the launching intent, and both listeners are scoped to this
        // activity. The failure path, a null result and a link with no usable token all end in
        // startLogin, so launch always moves on to some screen.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        System.out.println("handleDynamicLinks:onSuccess");
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        System.out.println("handleDynamicLinks:onSuccess.deepLink -> " + deepLink);

                        if (deepLink != null) {
                            String token = deepLink.getQueryParameter("token");

                            DynamicLinkType linkType = DynamicLinkType.UNKNOWN;
                            if (deepLink.toString().startsWith("http://account")) {
                                linkType = DynamicLinkType.REGISTRATION;
                            } else if (deepLink.toString().startsWith("https://visitor")) {
                                linkType = DynamicLinkType.VISITOR;
                            } else if(deepLink.toString().startsWith("https://idcard"))
                            {
                                linkType = DynamicLinkType.KIOSK;
                            }

                            if(linkType == DynamicLinkType.KIOSK)
                            {
                                // The screen change is queued through both thread helpers, so it
                                // runs after this callback returns. Execution meanwhile continues
                                // to the refresh-token check.
                                threadPostBackground.post(() -> {
                                    threadPostUI.post(() -> {
                                        Intent intent = new Intent(SplashActivity.this, PrintMITCardActivity.class);
                                        startActivity(intent);
                                        finish();
                                    });
                                });
                                // A signed-out user still goes on to the sign-in below.
                                if (!settingService.getSettings().getAuthRefreshToken().isEmpty()) {
                                    return;
                                }
                            }

                            // A KIOSK link that reaches this point always ends in startLogin,
                            // either through the token branch's else or through the no-token else.
                            if (token != null && !token.isEmpty()) {

                                if (linkType == DynamicLinkType.REGISTRATION) {

                                    // show dialog
                                    AccountApiService accountApiService = new AccountApiService(SplashActivity.this);

                                    threadPostBackground.post(() -> {


                                        // The expiry check runs on the background thread, and only
                                        // its outcome is posted back to the UI.
                                        boolean isAccessTokenExpired = accountApiService.getAccountApi().isAccessTokenExpired(token);

                                        if (isAccessTokenExpired) {
                                            threadPostUI.post(() -> {
                                                RegistrationTokenExpiredSheet registrationTokenExpiredSheet = new RegistrationTokenExpiredSheet(SplashActivity.this, token);
                                                registrationTokenExpiredSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
                                            });
                                        } else {
                                            threadPostUI.post(() -> {
                                                // set params
                                                AppContext.getInstance().setSettings(new SettingsRegistrationImpl(SplashActivity.this));
                                                Intent intent = new Intent(SplashActivity.this, RegistrationActivity.class);
                                                intent.putExtra("token", token);
                                                // REQUEST_DEEP_LINK makes onActivityResult start the
                                                // login once registration returns.
                                                startActivityForResult(intent, RequestConstants.REQUEST_DEEP_LINK);

                                            });
                                        }
                                    });


                                } else {
                                    // any other link with a token: ask for logon
                                    startLogin();
                                }
                            } else {
                                // ask for logon
                                startLogin();
                            }
                        } else {
                            // ask for logon
                            startLogin();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // ask for logon
                        startLogin();
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    private void startLogin() {
        refreshToken();
    }

    private void handleInitialEvents() {
        // set env

        edu.mit.authentication.application.AppSettings.getInstance().setAppConfig(AppSettings.getInstance().getAppConfig(getApplicationContext()));

        setVersion(false);


        // The environment selector stays hidden at launch, and setEnv hides it again after a
        // choice.
        vTest.setVisibility(View.GONE);

        handleDynamicLinks();

    }

    private void setDevEnvOnClick(View e) {
        setEnv("DEV");
    }

    private void setDevEnvOnClick2(View e) {
        setEnv("DEV");
    }

    private void setTestEnvOnClick(View e) {
        setEnv("TEST");
    }

    private void setTestEnvOnClick2(View e) {
        setEnv("TEST");
    }

    private void setProdEnvOnClick(View e) {
        setEnv("PROD");
    }

    private void setProdEnvOnClick2(View e) {
        setEnv("PROD");
    }

    private enum DynamicLinkType {
        UNKNOWN, REGISTRATION, VISITOR, KIOSK
    }

    private void bindControls() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        vTest = findViewById(R.id.env_selector);

        imgDev = (ImageView) findViewById(R.id.img_env_dev);
        imgTest = (ImageView) findViewById(R.id.img_env_test);
        imgProd = (ImageView) findViewById(R.id.img_env_prod);

        tvDev = (TextView) findViewById(R.id.tv_env_dev);
        tvTest = (TextView) findViewById(R.id.tv_env_test);
        tvProd = (TextView) findViewById(R.id.tv_env_prod);

    }

    /**
     * Switches environments by clearing cached settings, reloading the configuration for the named
     * stage and re-syncing the authentication module, all on the background thread. It then
     * refreshes the version label and restarts the login on the UI thread.
     */
    private void setEnv(String env) {
        vTest.setVisibility(View.GONE);

        threadPostBackground.post(() -> {
            AppSettings.getInstance().clear();
            AppSettings.getInstance().getAppConfig(this, env);
            edu.mit.authentication.application.AppSettings.getInstance().setAppConfig(AppSettings.getInstance().getAppConfig(getApplicationContext()));
            threadPostUI.post(() -> {
                setVersion(true);
                startLogin();
            });
        });
    }

    private void enterFullscreen() {
    }

    private void setVersion() {
        setVersion(false);
    }

    private void setVersion(boolean reset) {

        try {
            // Outside PROD, the label shows the version, a number in parentheses and the stage
            // name. PROD shows only the version. Any exception from reading the stage is logged
            // and leaves the label unchanged.
            if (AppSettings.getInstance().getAppStage(this) != AppStage.PROD) {
                tvVersion.setText(String.format(Locale.getDefault(),
                        "%s (%d) %s",
                        "1.11.7",
                        344,
                        AppSettings.getInstance().getAppStage(this).toString()
                ));
            } else {
                tvVersion.setText(String.format(Locale.getDefault(),
                        "%s",
                        "1.11.7"
                ));
            }
        } catch (Exception e) {
            Log.e(TAG, "ser version error", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO result counts as success only when the result code equals the REQUEST_SSOLOGIN
        // value itself. Any other code, such as a cancel, closes the whole task.
        if (requestCode == RequestConstants.REQUEST_SSOLOGIN) {
            if (resultCode == requestCode) {
                threadPostBackground.post(() -> {
                    // The user-info chain starts only if the login screen stored an access token.
                    // With an empty token, nothing further is scheduled here.
                    if (!settingService.getSettings().getAuthAccessToken().isEmpty()) {
                        threadPostBackground.post(() -> {
                            try {
                                getUserInfoAndMainMenu();
                            } catch (IOException e) {
                                Log.e(TAG, "no internet connection", e);
                                showConnectionError();
                            }
                        });
                    }
                });
            } else {
                finishAndRemoveTask();
            }
        } else if (requestCode == UPDATE_REQUEST_CODE) {
            // Whether or not the update was applied, the launch restarts from token refresh.
            startLogin();
        } else {
            if (requestCode == RequestConstants.REQUEST_DEEP_LINK) {
                // back from registration, now go to log in
                startLogin();
            }
        }
    }

    private void loadSSOLogon() {
        threadPostUI.post(() -> {
            // The SSO login screen is opened for a result, so onActivityResult continues the
            // chain.
            Intent intent = new Intent(this, SSOLoginActivity.class);
            startActivityForResult(intent, RequestConstants.REQUEST_SSOLOGIN);
        });
    }

    private void showConnectionError() {
        threadPostUI.post(() -> showError("Error connecting to server"));
    }

    /**
     * Always returns true. The switch is posted to the UI thread, and finish removes the splash
     * from the back stack.
     */
    private boolean loadMainMenu() {
        threadPostUI.post(() -> {
            if (MAINTENANCE_MODE) {
                startActivity(new Intent(this, MaintenanceModeActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });

        return true;
    }

    /**
     * Decides between silent re-authentication and the SSO screen. With no stored refresh token,
     * no request is made and the SSO screen opens after a one-second pause. A refresh error also
     * opens SSO. On success, the new access and id tokens are saved before getUserInfoAndMainMenu
     * reads the access token.
     */
    private void refreshToken() {

        threadPostBackground.post(() -> {
            try {
                String refreshToken = settingService.getSettings().getAuthRefreshToken();
                CognitoTokenResponse cognitoTokenResponse = null;
                if (!refreshToken.isEmpty()) {
                    cognitoTokenResponse = httpService.tokenRefresh(refreshToken);
                }
                if (cognitoTokenResponse != null) {
                    Log.v(TAG, "token refresh error = " + cognitoTokenResponse.isError());
                    if (cognitoTokenResponse.isError()) {
                        loadSSOLogon();
                    } else {
                        settingService.getSettings().saveAuthAccessCode(cognitoTokenResponse.getAccessToken());
                        settingService.getSettings().saveAuthIdToken(cognitoTokenResponse.getIdToken());
                        getUserInfoAndMainMenu();
                    }
                } else {
                    Thread.sleep(1000); // give system some time
                    loadSSOLogon();
                }
            } catch (ConnectException e) {
                Log.e(TAG, "no internet connection", e);
                showConnectionError();
            } catch (InterruptedException e) {
                Log.e(TAG, "error on timer interrupt", e);
                // Restores the interrupt flag cleared by the sleep. No screen change follows in
                // this case.
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                Log.e(TAG, "error on checking auth state", e);
                showConnectionError();
            }
        });
    }

    /**
     * Any failure of the user-info request is logged and swallowed, so device registration still
     * runs. The profile is saved only when the response status is SUCCESS.
     */
    private void getUserInfoAndMainMenu() throws IOException {
        try {
            CognitoUserInfoResponse cognitoUserInfoResponse = httpService.userInfoRequest(settingService.getSettings().getAuthAccessToken());
            if (cognitoUserInfoResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                settingService.getSettings().saveProfile(CognitoUserDtoMapper.mapTo(cognitoUserInfoResponse.getCognitoUser()));
            }
        } catch (Exception e) {
            Log.e(TAG, "unable to get user info", e);
        }

        // Reads the stored profile. If the request above did not succeed, this is whatever profile
        // was saved earlier.
        Log.e(TAG, "Kerb = " + settingService.getSettings().getProfile().getKerbId());

        deviceRegister();
    }

    /**
     * Registers the device and records the server's answer: supported versions, feature flags,
     * maintenance mode and onboarding state. These decide the next screen.
     */
    private void deviceRegister() {
        threadPostBackground.post(() -> {

            try {

                DeviceResponse response = api.getCommonAPI().deviceRegister(
                        NotifyDeviceRequest.build(
                                this,
                                settingService.getSettings().getPushToken()
                        )
                );

                if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "unable to register device");
                    // On a failed status, default features are saved and supportedVersions becomes
                    // empty. isSupported then returns false, so checkForUpdate takes the update
                    // path unless the stage is DEV.
                    appFeaturesService.saveAppFeatures(new Features());
                    supportedVersions = new String[]{};
                } else {
                    supportedVersions = response.getSupportedVersions();
                    Features features = new Features(response.getFeatures());
                    MAINTENANCE_MODE = response.isMaintMode();
                    SessionResponse hasSession = api.getOnboardingApi().getHasSession();

                    // Onboarding is enabled only when the session call succeeds and reports a
                    // session. An error status turns it off.
                    if (hasSession.getStatus() == edu.mit.authentication.domain.api.ApiResponseStatus.SUCCESS) {
                        boolean hasSessionBoolean = hasSession.getResult();

                        Log.d(TAG, "Has Session: " + hasSessionBoolean);

                        features.setOnboarding(hasSessionBoolean);
                    } else {
                        Log.e(TAG, "Error when doing getOnboardingApi().getHasSession(): " + hasSession.getHttpCode() + " " + hasSession.getErrorMessage());

                        features.setOnboarding(false);

                    }

                    appFeaturesService.saveAppFeatures(features);
                }

                // load supported versions
                AppSettings.getInstance().setSupportedVersions(supportedVersions);

                threadPostUI.post(this::updateFBToken);
            } catch (Exception e) {
                Log.e(TAG, "unable to log new session", e);
            }
            // Posted outside the try, so the version check and navigation still happen when
            // registration throws. In that case supportedVersions keeps its earlier value, null on
            // first launch.
            threadPostUI.post(this::checkForUpdate);
        });
    }

    private boolean checkForUpdate() {
        // DEV builds skip the version check and go straight to the menu.
        if (isSupported() || AppSettings.getInstance().getAppStage(this) == AppStage.DEV) {
            return loadMainMenu();
        } else {

            return intializeUpdate();

        }
    }

    /**
     * Asks Play Core for update info. An update that is available and allows the IMMEDIATE type
     * starts the blocking update flow, whose result arrives as UPDATE_REQUEST_CODE. If no update
     * is available, the flow does not start, the send fails or the info request fails, the app
     * continues to the menu. An exception while setting this up shows an error and does not
     * navigate. The return value is always true.
     */
    private boolean intializeUpdate() {

        try {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    try {
                        // startUpdateFlowForResult returns false when it did not start a flow, so
                        // the app continues instead of waiting on the splash.
                        if (!appUpdateManager.startUpdateFlowForResult(
                                // Pass the intent that is returned by 'getAppUpdateInfo()'.
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                // The current activity making the update request.
                                this,
                                // Include a request code to later monitor this update request.
                                UPDATE_REQUEST_CODE)) {
                            loadMainMenu();
                        }

                    } catch (IntentSender.SendIntentException e) {
                        // continue with app
                        Log.e(TAG, "unable to start update", e);
                        loadMainMenu();
                    }

                } else {
                    loadMainMenu();
                }

            });

            appUpdateInfoTask.addOnFailureListener(e -> {
                loadMainMenu();
            });

        } catch (Exception e) {
            Log.e(TAG, "unable to check for updates", e);
            showError("Update available, please update application", e);
        }
        return true;
    }


    /**
     * Compares each entry, trimmed and ignoring case, against the hard-coded version. For example,
     * {" 1.11.7 ", "1.10.0"} gives true, {"1.10.0"} gives false and an empty array gives false.
     * Null means no list was ever set and counts as supported.
     */
    private boolean isSupported() {
        if (supportedVersions != null) {
            if (supportedVersions.length > 0) {
                for (int i = 0; i < supportedVersions.length; i++) {
                    if (!supportedVersions[i].trim().equalsIgnoreCase("1.11.7")) {
                        // not found
                    } else {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
