/*
 * Setup runs in two steps. onCreate builds MobileIdService, which may fail and leave it null, and
 * commits the fragment synchronously; onPostCreate then hands the fragment this activity and api
 * and picks one of three entry paths from the intent extras. Each network step runs its call on
 * threadPostBackground and shows the result through threadPostUI, because views may only be
 * touched on the UI thread. The stored mobile-ID flag is set, and the alarm sender started, only
 * after a registration that returns credentials; both are undone only after a full removal.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selbevia.origo.OrigoKeysApiFacade;
import com.selbevia.origo.api.OrigoMobileKeys;

import edu.mit.atlas.R;
import edu.mit.atlas.application.MobileIdService;
import edu.mit.atlas.application.NFCUtilities;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.digitalid.CbordAuth;
import edu.mit.atlas.domain.digitalid.CbordAuthResponse;
import edu.mit.atlas.domain.digitalid.CbordCredentials;
import edu.mit.atlas.domain.digitalid.CbordDelete;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;

/**
 * The mobile ID screen: hosts MobileIdFragment and answers its events. The status comes from the
 * device (NFC, Android version), the stored mobile-ID flag and the account's photo; registration
 * asks the account service for the device's CBORD credential and deletion removes it.
 * Extras: AUTO_START_REGISTRATION (FeaturesActivity), AUTO_START_DELETE with NORMAL_USER_ID
 * (MainActivity on a user switch, LostDeviceActivity).
 */
public class MobileIdLandingActivity extends MenuBaseActivity implements MobileIdEvents, OrigoKeysApiFacade {
    private static final String TAG = MobileIdLandingActivity.class.getName();

    private MobileIdFragment fragment;
    private MobileIdService mobileIdService;
    /**
     * Main-looper handler used only to delay the start of registration; the request itself still
     * runs on threadPostBackground.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_id_landing);
        init();

        // If the mobile keys cannot be set up, the screen still opens: mobileIdService stays null,
        // the fragment is not initialised, and getMobileKeys returns null to the info sheets.
        try {
            mobileIdService = new MobileIdService(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "mobile keys not available", e);
        }

        fragment = new MobileIdFragment();
        // commitNow instead of commit, so the fragment is attached before onPostCreate calls into
        // it.
        getSupportFragmentManager().beginTransaction().replace(R.id.mobile_id_container, fragment).commitNow();

        // Each sheet gets the mobile keys at the moment of the tap, which may be null when the
        // service failed to start.
        findViewById(R.id.mobile_id_info).setOnClickListener(v ->
                new MobileIdInformationSheet(getMobileKeys()).show(getSupportFragmentManager(), "ModalBottomSheet"));
        findViewById(R.id.mobile_id_device_info).setOnClickListener(v ->
                new MobileIdDeviceInformationSheet(getMobileKeys()).show(getSupportFragmentManager(), "ModalBottomSheet"));
        findViewById(R.id.mobile_id_lost_device).setOnClickListener(v -> navToClass(LostDeviceActivity.class, false));
    }

    // The fragment's views exist once the activity has started; the screen is filled in then.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        start();
    }

    private void start() {
        if (mobileIdService != null) {
            fragment.init(this, api);
        }
        showUserDetails();

        // Delete takes precedence when both extras are set; with neither, the status is only
        // checked.
        if (getIntent().getBooleanExtra("AUTO_START_DELETE", false)) {
            resetMobileId();
        } else if (getIntent().getBooleanExtra("AUTO_START_REGISTRATION", false)) {
            initiateRegistration(0);
        } else {
            checkStatus();
        }
    }

    private void showUserDetails() {
        DigitalIdProfile digitalProfile = settingService.getSettings().getDigitalProfile();
        // The digital-ID profile takes precedence. Without it, only the plain profile's display
        // name is shown, with an empty department and ID, and every field is empty if that profile
        // is missing too.
        if (digitalProfile != null) {
            fragment.setUserDetails(digitalProfile.getDisplayName(), digitalProfile.getDepartment(), digitalProfile.getMitId());
        } else {
            Profile profile = settingService.getSettings().getProfile();
            fragment.setUserDetails(profile == null ? "" : profile.getDisplayName(), "", "");
        }
    }

    /** Device checks first, then the stored flag, then the account's photo. */
    private void checkStatus() {
        // An NFC state other than UNAVAILABLE or DISABLED falls through to the OS check, and
        // Android 8.0 (API 26) is the lowest version accepted.
        NFCUtilities.NFCAvailability nfc = NFCUtilities.determineNFC(this);
        if (nfc == NFCUtilities.NFCAvailability.UNAVAILABLE) {
            fragment.setStatus(MobileIdFragment.STATUS.MODEL_NOT_SUPPORTED);
        } else if (nfc == NFCUtilities.NFCAvailability.DISABLED) {
            fragment.setStatus(MobileIdFragment.STATUS.NFC_NOT_ENABLED);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            fragment.setStatus(MobileIdFragment.STATUS.OS_NOT_SUPPORTED);
        } else if (settingService.getSettings().isMobileIdActive()) {
            fragment.setStatus(MobileIdFragment.STATUS.ACTIVE);
        } else {
            // The photo is checked only when no ID is active. A successful response whose picture
            // reports hasPicture true allows registration; a failed call, a null picture or a null
            // or false flag shows NO_PROFILE.
            threadPostBackground.post(() -> {
                ProfilePictureResponse picture = api.getAccountApi().getProfileImage();
                boolean hasPicture = picture.getStatus() == ApiResponseStatus.SUCCESS
                        && picture.getProfilePicture() != null
                        && Boolean.TRUE.equals(picture.getProfilePicture().getHasPicture());
                threadPostUI.post(() -> fragment.setStatus(hasPicture
                        ? MobileIdFragment.STATUS.DEVICE_NOT_REGISTERED
                        : MobileIdFragment.STATUS.NO_PROFILE));
            });
        }
    }

    @Override
    public OrigoKeysApiFacade getKeysApiFacade() {
        return this;
    }

    /** Asks the account service for this device's credential; the photo review state decides. */
    @Override
    public void initiateRegistration(int delay) {
        // The delay, in milliseconds as Handler.postDelayed takes it, is waited out on the main
        // thread before the request is handed to the background thread.
        handler.postDelayed(() -> threadPostBackground.post(() -> {
            CbordAuthResponse response = api.getAccountApi().getCbordAuth(Build.MODEL, Build.VERSION.RELEASE, Build.MANUFACTURER);
            threadPostUI.post(() -> {
                // A failed call or an empty body shows the service's error text and leaves the
                // stored flag unchanged.
                if (response.getStatus() != ApiResponseStatus.SUCCESS || response.getCbordAuth() == null) {
                    fragment.setStatusError(response.getErrorMessage());
                    return;
                }
                CbordAuth auth = response.getCbordAuth();
                // A missing photo status becomes UNKNOWN, which lands in the default branch like
                // any status other than NONE, PENDING or REJECTED.
                CbordAuth.PHOTOSTATUS photo = auth.getPhotostatus() == null ? CbordAuth.PHOTOSTATUS.UNKNOWN : auth.getPhotostatus();
                switch (photo) {
                    case NONE:
                        fragment.setStatus(MobileIdFragment.STATUS.NO_PROFILE);
                        break;
                    case PENDING:
                        fragment.setStatus(MobileIdFragment.STATUS.PROFILE_IN_PROGRESS);
                        break;
                    case REJECTED:
                        fragment.setStatus(MobileIdFragment.STATUS.PHOTO_REJECTED);
                        break;
                    default:
                        // Past the photo checks, at least one credential is needed. The flag is
                        // saved before the alarm starts and the ACTIVE status is shown.
                        if (auth.getCredentials() == null || auth.getCredentials().isEmpty()) {
                            fragment.setStatus(MobileIdFragment.STATUS.INVALID_INVITATION_CODE);
                        } else {
                            settingService.getSettings().setMobileIdActive(true);
                            new AlarmSender(this).start();
                            fragment.setStatus(MobileIdFragment.STATUS.ACTIVE);
                        }
                }
            });
        }), delay);
    }

    /** Removes every credential of this device; after a user switch it returns to the main screen. */
    @Override
    public void resetMobileId() {
        // True only when the screen was opened with AUTO_START_DELETE, in which case a successful
        // removal leaves this screen for MainActivity.
        boolean fromUserSwitch = getIntent().getBooleanExtra("AUTO_START_DELETE", false);
        threadPostBackground.post(() -> {
            // The same auth call used for registration supplies the credential list and the tokens
            // that each delete needs.
            CbordAuthResponse response = api.getAccountApi().getCbordAuth(Build.MODEL, Build.VERSION.RELEASE, Build.MANUFACTURER);
            boolean removed = response.getStatus() == ApiResponseStatus.SUCCESS && response.getCbordAuth() != null;
            // A successful response with a null credential list counts as removed. Otherwise each
            // credential is deleted with one shared CbordDelete body. One failed delete makes the
            // whole removal fail, but the remaining deletes are still sent, because &= always
            // evaluates its right side.
            if (removed && response.getCbordAuth().getCredentials() != null) {
                CbordDelete delete = new CbordDelete();
                delete.setAuthorizationBlob(response.getCbordAuth().getAuthorizationBlob());
                delete.setExternalAuthenticationToken(response.getCbordAuth().getExternalAuthenticationToken());
                for (CbordCredentials credential : response.getCbordAuth().getCredentials()) {
                    removed &= api.getAccountApi().deleteCbordCredential(delete, credential.getId()).getStatus() == ApiResponseStatus.SUCCESS;
                }
            }
            boolean finalRemoved = removed;
            threadPostUI.post(() -> {
                if (finalRemoved) {
                    // The flag is cleared and the alarm cancelled only after a full removal; on
                    // failure both are left as they were.
                    settingService.getSettings().setMobileIdActive(false);
                    new AlarmSender(this).cancel();
                    if (fromUserSwitch) {
                        navToClass(MainActivity.class, true);
                        return;
                    }
                    fragment.setStatus(MobileIdFragment.STATUS.DEVICE_NOT_REGISTERED);
                } else {
                    fragment.setStatusError(response.getErrorMessage());
                }
            });
        });
    }

    @Override
    public OrigoMobileKeys getMobileKeys() {
        return mobileIdService == null ? null : mobileIdService.getMobileKeys();
    }

    @Override
    public void onStartUpComplete() {
        Log.d(TAG, "mobile keys started");
    }
}
