/*
 * Builds the home screen: a grid of module tiles whose visibility follows a feature set, the
 * signed-in user's name and picture, a campus-access hold banner and a commencement banner.
 * onCreate creates the services and the menu first. Only if the version check passes does it start
 * the jobs that each call an API inside threadPostBackground and then change views inside
 * threadPostUI. Device registration replaces the inherited features, saves them and reruns
 * setFeatures, which also starts commencement polling while the covid19 feature is on. Push extras
 * route the user to another screen, and a change of signed-in user with an active mobile id hands
 * off to mobile id removal.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CommencementApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.NFCUtilities;
import edu.mit.atlas.application.PhotoUtilities;
import edu.mit.atlas.domain.AppStage;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.DeviceResponse;
import edu.mit.atlas.domain.api.NotificationPatchRequest;
import edu.mit.atlas.domain.api.NotifyDeviceRequest;
import edu.mit.atlas.domain.commencement.CommencementStatusRequestResponse;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestion;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.covid19.UserMitIdCardResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;
import edu.mit.atlas.domain.preferences.States;
import edu.mit.atlas.domain.preferences.StatesResponse;
import edu.mit.atlas.presentation.dto.MenuItemDto;
import edu.mit.atlas.presentation.ui.commencement.CommencementActivity;
import edu.mit.atlas.presentation.ui.commencement.CommencementCelebrateActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.mobileId.AlarmSender;
import edu.mit.atlas.presentation.ui.mobileId.MobileIdLandingActivity;
import edu.mit.atlas.presentation.ui.mobileId.Welcome1Activity;
import edu.mit.atlas.presentation.ui.travel.TravelLandingActivity;
import edu.mit.onboarding.core.domain.SessionResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;

/** Main screen to list out all options available. */
public class MainActivity extends MenuBaseActivity implements View.OnClickListener {
  private static final String TAG = MainActivity.class.getName();
  /**
   * Assigned in checkPushNotificationAction rather than in onCreate; the background job in
   * checkOnboardingStatus reads it, so that method must be called first.
   */
  private ApiService apiCommon;
  private DigitalIdApiService digitalIdApiService;
  /**
   * Read only in checkCampusHolds, for the attestation vaccine data; it is a separate object from
   * the inherited settingService and covid19SettingsService used elsewhere.
   */
  private Covid19SettingsService settingsService;
  private CommencementApiService commencementApiService;

  private ImageView profileImage;
  private MenuAdapter mnuAdapter;
  /**
   * Written by the background job in checkCampusHolds and read in its UI post; it stays null when
   * the status call fails, which the catch around the hold check absorbs.
   */
  private Covid19Status status;

  // menu items
  private MenuItemDto mnuOnboarding;
  /**
   * Tiles are kept as fields so setFeatures can switch their visibility after bindControls has
   * handed them to the adapter.
   */
  private MenuItemDto mnuDigitalId;
  private MenuItemDto mnuCovid;
  private MenuItemDto mnuVaccine;
  private MenuItemDto mnuTravel;
  private MenuItemDto mnuSpaces;
  private MenuItemDto mnuVisitors;
  /**
   * Looked up only when a hold has to be shown, so it stays null otherwise.
   */
  private View layoutCampusAccess;

  private TextView tvProfileName;
  private TextView tvProfileTitle;
  /**
   * Looked up again on every successful commencement poll.
   */
  private View layoutCommencement;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar()
        .hide();
    setContentView(R.layout.activity_main);

    // loadTexts uses inherited services, not the three fields assigned just below, so it can run
    // before them.
    init();
    loadTexts();
    digitalIdApiService = new DigitalIdApiService(this);
    settingsService = new Covid19SettingsService(this);
    commencementApiService = new CommencementApiService(this);
    // Must come before the version-gated block, since the profile, menu and feature methods all
    // write to the views bound here.
    bindControls();

    // When the version is not supported, NotSupportedActivity is opened and no profile, feature or
    // push work starts.
    if (isVersionSupported()){
      loadProfilePicture();
      loadProfileInfo();
      checkCampusHolds();
      // Besides routing the push, this call creates apiCommon, which checkOnboardingStatus needs;
      // keep this order.
      checkPushNotificationAction(getIntent().getStringExtra("action"),getIntent().getStringExtra("push_id"));
      // First pass uses the features already held in memory; checkOnboardingStatus reruns it once
      // the server answers.
      setFeatures();
      checkOnboardingStatus();
      super.setHomeActive();

      // Same user: restart the mobile id alarm; different user: start removing the previous user's mobile id
      String[] previousUser = new String [1];
      if (isSameUser(previousUser)) {
        Log.e(TAG, "Same user as always");
        // Only when the mobile id is active is its alarm restarted, by cancelling and then
        // starting again on a new AlarmSender.
        if (settingService.getSettings().isMobileIdActive()) {
          AlarmSender alarmSender = new AlarmSender(MainActivity.this);
          alarmSender.cancel();
          alarmSender.start();
        }
      } else {
        Log.e(TAG, "Different user logging in");
        if(settingService.getSettings().isMobileIdActive()) {
          // The previous user's id goes along with AUTO_START_DELETE, and this screen finishes, so
          // the user lands on the mobile id screen instead of the menu.
          Intent intent = new Intent(MainActivity.this, MobileIdLandingActivity.class);
          intent.putExtra("AUTO_START_DELETE", true);
          intent.putExtra("NORMAL_USER_ID", previousUser[0]);
          startActivity(intent);
          finish();
        }
      }
    }
  }

  /**
   * Runs only from the UI post after a successful registration, so it sees the refreshed features.
   * Until the stored splash flag is set, each such registration with digital id enabled opens
   * Welcome1Activity and closes this screen.
   */
  private void displaySpecial() {
    Log.d(TAG, "Determining whether to display special screens...");
    if (features.isDigitalId() && !settingService.getSettings().isDigitalIdSplashDisplayed()) {
      Log.d(TAG, "Must display mobile id");
      Intent intent = new Intent(MainActivity.this, Welcome1Activity.class);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Registers the device with the stored push token and uses the returned feature list as the new
   * features. Onboarding then stays on only if the server enables it and the session call reports
   * an open session; a failed session call turns it off.
   */
  private void checkOnboardingStatus() {
    threadPostBackground.post(
        () -> {

          // Check registration / features no matter what:
          DeviceResponse dr =
              apiCommon
                  .getCommonAPI()
                  .deviceRegister(
                      NotifyDeviceRequest.build(
                          MainActivity.this, settingService.getSettings().getPushToken()));
          if (dr.getStatus() == ApiResponseStatus.SUCCESS) {
            features = new Features(dr.getFeatures());

            if (features.isOnboarding()) {
              SessionResponse sr = apiCommon.getOnboardingApi().getHasSession();
              // The session response carries the authentication module's status enum, so it is
              // compared against that type, not the imported ApiResponseStatus.
              if (sr.getStatus() == edu.mit.authentication.domain.api.ApiResponseStatus.SUCCESS) {
                boolean hasSession = sr.getResult();
                Log.d(TAG, "Has Session: " + hasSession);

                features.setOnboarding(hasSession);
              } else {
                Log.e(
                    TAG,
                    "Error when doing getOnboardingApi().getHasSession(): "
                        + sr.getHttpCode()
                        + " "
                        + sr.getErrorMessage());
                features.setOnboarding(false);
              }
            }

            // The kiosk setting is rewritten on every successful registration to mirror the
            // server's feature.
            if (features.isKiosk()) {
              settingService.getSettings().setKioskActive(true);
            } else {
              settingService.getSettings().setKioskActive(false);
            }

            // A failed save is only logged; the new features are still applied to the menu below.
            try {
              appFeaturesService.saveAppFeatures(features);
            } catch (JsonProcessingException e) {
              Log.e(TAG, "Could not update app features.");
              e.printStackTrace();
            }
            // setFeatures changes views, so it runs on the UI post; displaySpecial follows it so
            // the tiles are updated before the screen may be left.
            threadPostUI.post(
                () -> {
                  setFeatures();
                  displaySpecial();
                });

          } else {
            // On failure the features stay as they were, and the menu keeps the state set by the
            // first setFeatures call.
            Log.e(TAG, "Could not get features.");
          }
        });
  }

  /**
   * Seeds mapTexts with the texts cached in settings, then replaces them with the server's texts
   * keyed by id and caches those. On a failed call the cached map stays. With two entries sharing
   * one id, HashMap.put keeps the later text.
   */
  private void loadTexts() {
    threadPostBackground.post(()->{
      mapTexts = covid19SettingsService.getSettings().getTextsHM();

      CovidTextsResponse ctr = api.getPassApi().getCovid19Texts();
      if (ctr.getStatus() == ApiResponseStatus.SUCCESS) {
        HashMap<String, String> texts = new HashMap();
        for (CovidTexts ent : ctr.getCovidTexts()) {
          texts.put(ent.getId(), ent.getText());
        }
        mapTexts = texts;

        try {
          covid19SettingsService.getSettings().saveTexts(ctr.getCovidTexts());
        } catch (JsonProcessingException e) {
          Log.e(TAG,"error loading texts:",e);
        }
      }
    });
  }

  /**
   * A null version list counts as supported. An empty list leaves isSupported false, so every
   * stage except DEV is sent to NotSupportedActivity. Entries are trimmed before comparing, so "
   * 1.11.7 " matches 1.11.7.
   */
  private boolean isVersionSupported(){
    // validate version
    if (AppSettings.getInstance().getSupportedVersions() != null) {
      boolean isSupported = false;
      if (AppSettings.getInstance().getSupportedVersions().length > 0) {
        for (int i = 0; i < AppSettings.getInstance().getSupportedVersions().length; i++) {
          Log.d(TAG, AppSettings.getInstance().getSupportedVersions()[i]);
          if (AppSettings.getInstance()
                  .getSupportedVersions()[i]
                  .trim()
                  .toUpperCase()
                  .equals("1.11.7".toLowerCase())) {
            isSupported = true;
          }
        }
      }

      Log.d(TAG, AppSettings.getInstance().getAppStage(this).toString());

      // DEV builds skip the version gate; elsewhere the false return stops onCreate from starting
      // the remaining work.
      if (!isSupported && AppSettings.getInstance().getAppStage(this) != AppStage.DEV) {
        navToClass(NotSupportedActivity.class, true);
        return false;
      }
    }
    return true;
  }

  /**
   * Called from onCreate and again after each successful registration, so each tile's visibility
   * is recomputed from the current features every time.
   */
  private void setFeatures() {

    if (!features.isCovid19()) {
      mnuCovid.setVisibility(View.GONE);
    } else {
      mnuCovid.setVisibility(View.VISIBLE);
    }

    // The digital id tile also needs NFC to be at least partly available on the device; with NFC
    // UNAVAILABLE it stays hidden even when the feature is on.
    if (features.isDigitalId()
        && NFCUtilities.determineNFC(this) != NFCUtilities.NFCAvailability.UNAVAILABLE) {
        mnuDigitalId.setVisibility(View.VISIBLE);
    } else {
        mnuDigitalId.setVisibility(View.GONE);
    }

    if (!features.isCovidTravel()) {
      mnuTravel.setVisibility(View.GONE);
    } else {
      mnuTravel.setVisibility(View.VISIBLE);
    }

    if (!features.isVaccine()) {
      mnuVaccine.setVisibility(View.GONE);
    } else {
      mnuVaccine.setVisibility(View.VISIBLE);
    }

    if (!features.isOnboarding()) {
      mnuOnboarding.setVisibility(View.GONE);
    } else {
      mnuOnboarding.setVisibility(View.VISIBLE);
    }

    if (!features.isVisitors()) {
      mnuVisitors.setVisibility(View.GONE);
    } else {
      mnuVisitors.setVisibility(View.VISIBLE);
    }

    if (!features.isSpaces()) {
      mnuSpaces.setVisibility(View.GONE);
    } else {
      // hidden only when the "spaces.enabled" setting is present and off
      if (covid19SettingsService.getSettings().getFeatures() != null) {
        Optional<Covid19Feature> element = covid19SettingsService.getSettings().getFeatures().stream()
            .filter((ent) -> ent.getId().equals("spaces.enabled"))
            .findFirst();
        if (element.isPresent()) {
          if (!element.get().isValue()) {
            mnuSpaces.setVisibility(View.GONE);
          } else {
            mnuSpaces.setVisibility(View.VISIBLE);
          }
        } else {
          mnuSpaces.setVisibility(View.VISIBLE);
        }
      } else {
        mnuSpaces.setVisibility(View.VISIBLE);
      }
    }
    // Each call with covid19 on starts a new commencement poll, and setFeatures runs at least
    // twice per screen.
    if(features.isCovid19()){
      pollCommencementApi();
    }
    // Both adapter calls follow every visibility change so the grid is redrawn with the new tile
    // states.
    mnuAdapter.updateData();
    mnuAdapter.notifyDataSetChanged();
  }

  /**
   * Creates apiCommon on every call, but does nothing else without a push id. With one, the
   * notification is first marked read, and then the user is routed by action whether or not that
   * patch worked.
   */
  private void checkPushNotificationAction(String action,String pushId) {
    Log.d(TAG, "checkPushNotificationAction -> " + action);
    apiCommon = new ApiService(this);

    if (pushId != null) {

      // Let us first communicate about notifying the id
      threadPostBackground.post(
          () -> {
            NotificationPatchRequest npr = new NotificationPatchRequest();
            npr.setPushId(pushId);
            npr.setOperation(NotificationPatchRequest.NotificationPatchOperation.read);
            try {
              if (apiCommon.getCommonAPI().deviceNotificationPatch(npr).getStatus()
                  == ApiResponseStatus.SUCCESS) {
                Log.v(TAG, "notification patch success");
              } else {
                Log.e(TAG, "unable to do notification patch");
              }
            } catch (Exception ex) {
              Log.e(TAG, "unable to do notification patch", ex);
            }

            threadPostUI.post(
                () -> {
                  // Then communication about presenting UI

                  // default behavior
                  boolean success = false;

                  try {
                    if (action != null) {

                      // Example: "covid19.medical" opens Covid19Pass and passes the action along
                      // under the "action" extra.
                      if (action.equals("covid19.medical") || action.equals("covid19.attestation")) {

                        navToClass(Covid19Pass.class, false, "action", action);
                        success = true;

                      } else if (action.startsWith("travel.program.invite?")) {
                          System.out.println("Found travel program invite");
                          navToClass(TravelLandingActivity.class, false, "FROM_PUSHNOTIFICATION", action);
                      } else {

                        // Other actions name a string resource whose value is a fully qualified
                        // activity class. An unknown name makes getIdentifier return 0 and
                        // getString throw, and a class that is missing or is not an
                        // AppCompatActivity also throws; each case lands in the catch.
                        int actionInt = getResources().getIdentifier(action, "string", getPackageName());
                        String className = getResources().getString(actionInt);
                        navToClass(Class.forName(className).asSubclass(androidx.appcompat.app.AppCompatActivity.class), false, "FROM_PUSHNOTIFICATION", action);

                      }

                      // Reached by all three branches once no exception was thrown.
                      success = true;
                    }
                  } catch (Exception ex) {
                    Log.e(TAG, "unable to do navigation", ex);
                  }
                  // A null action or a failed lookup falls back to the activity class named by the
                  // no_action string resource.
                  if (!success) {
                    try {
                      String className = getResources().getString(R.string.no_action);
                      navToClass(Class.forName(className).asSubclass(androidx.appcompat.app.AppCompatActivity.class), false);
                    } catch (Exception ex) {
                      Log.e(TAG, "unable to do navigation", ex);
                    }
                  }
                });
          });
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public void onClick(View view) {}

  private void loadProfileInfo() {
    // The title is always blanked; the name is set only when a profile is stored, otherwise it
    // keeps the empty text from bindControls.
    Profile profile = settingService.getSettings().getProfile();
    tvProfileTitle.setText("");
    if (profile != null) {
      tvProfileName.setText(profile.getDisplayName());
    }
  }

  /**
   * First shows the cached profile.jpg, or the bundled default drawable when none exists. Then, in
   * the background, it tries the accounts picture and falls back to the digital id picture; either
   * path writes profile.jpg and posts a reload of it.
   */
  private void loadProfilePicture() {
    if (!loadProfilePictureAssets()) {
      loadProfilePictureResources();
    }
    threadPostBackground.post(
        () -> {
          try {
            boolean success = loadProfilePictureFromAccounts();
            // no picture? try from digitalid
            if (!success) {

              DigitalIdPictureResponse response = digitalIdApiService.getDigitalIdApi().getPicture();

              if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                try {
                  // The save result is only logged; the reload is posted either way and does
                  // nothing if no file was written.
                  boolean saved = response.saveToAssets(this, "profile.jpg");
                  if (saved) {
                    Log.v(TAG, "saved profile picture");
                  }
                  threadPostUI.post(
                      () -> {
                        loadProfilePictureAssets();
                      });
                } catch (Exception ex) {
                  Log.e(TAG, "load profile picture image", ex);
                }
              } else {
                Log.e(TAG, "error loading digital id picture:" + response.getErrorMessage());
              }
            }
          } catch (Exception ex) {
            Log.e(TAG, "unable to load profile picture", ex);
          }
        });
  }

  /**
   * Runs inside the background job of loadProfilePicture, so the network download here stays off
   * the UI thread. It returns true only when the picture was downloaded and the save reported
   * success; a failed call, no picture on the account or any exception returns false, which
   * triggers the digital id fallback.
   */
  private boolean loadProfilePictureFromAccounts() {
    Log.d(TAG, "Getting profile pic from accounts...");
    ProfilePictureResponse response = api.getAccountApi().getProfileImage();
    boolean success = false;

    if (response.getStatus() == ApiResponseStatus.SUCCESS) {
      Log.d(TAG, "Profile Image call returned successfully");
      if (response.getProfilePicture().getHasPicture()) {
        try {
          Log.d(TAG, "Has picture...");
          Bitmap bitmap;
          try (InputStream in =
              new URL(response.getProfilePicture().getUrl()).openConnection().getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
          }
          Log.d(TAG, "Saving to assets...");
          success = PhotoUtilities.saveToAssets(this, "profile.jpg", bitmap);
          // The reload is posted even when the save returned false.
          threadPostUI.post(
              () -> {
                loadProfilePictureAssets();
              });
        } catch (Exception ex) {
          Log.e(TAG, "Unable to get profile pic", ex);
        }
      } else {
          Log.e(TAG, "No profile picture found: " + response.getProfilePicture().toString());
      }
    }

    return success;
  }

  /**
   * Reads the file from the app's files directory, under the same profile.jpg name both savers are
   * given. It sets the view directly, so callers invoke it on the UI thread. It returns false when
   * the file is missing or unreadable, leaving the current image in place.
   */
  private boolean loadProfilePictureAssets() {
    boolean success = false;
    File filePath = new File(getFilesDir() + "/profile.jpg");
    try {
      if (filePath.exists()) {
        try (InputStream is = new FileInputStream(filePath)) {
          Bitmap bitmap = BitmapFactory.decodeStream(is);
          profileImage.setImageBitmap(bitmap);
          success = true;
        }
      }
    } catch (IOException ex) {
      Log.e(TAG, "load profile picture asset", ex);
    }

    return success;
  }

  /**
   * The bundled default picture is shown when no saved picture could be loaded.
   */
  private void loadProfilePictureResources() {
    try {
      Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.profile, null);
      profileImage.setImageDrawable(d);
    } catch (Exception ex) {
      Log.e(TAG, "load profile picture resource", ex);
    }
  }

  /**
   * Builds the seven tiles in the order the grid shows them; each gets one of the inherited
   * navigation listeners. Their visibility is left to setFeatures, and the profile texts start
   * empty until loadProfileInfo fills them.
   */
  private void bindControls() {
    profileImage = findViewById(R.id.profile_picture);
    profileImage.setOnClickListener(navProfile);

    GridView grid = findViewById(R.id.gvMenuItems);
    ArrayList<MenuItemDto> mnuItems = new ArrayList<>();

    mnuOnboarding = new MenuItemDto();
    mnuOnboarding.setTitle("");
    mnuOnboarding.setDisplayBadge(false);
    mnuOnboarding.setModuleName("Onboarding");
    mnuOnboarding.setBackground(R.drawable.menu_item_onboarding_gradient);
    mnuOnboarding.setOnClickListener(navOnboarding);
    mnuItems.add(mnuOnboarding);

    mnuDigitalId = new MenuItemDto();
    mnuDigitalId.setTitle("Campus is being supercharged");
    mnuDigitalId.setDisplayBadge(false);
    mnuDigitalId.setModuleName(getString(R.string.menu_digitalId));
    mnuDigitalId.setBackground(R.drawable.menu_item_digital_id_gradient);
    mnuDigitalId.setOnClickListener(navDigitalId);
    mnuItems.add(mnuDigitalId);

    mnuCovid = new MenuItemDto();
    mnuCovid.setTitle("Get Tested!");
    mnuCovid.setDisplayBadge(false);
    mnuCovid.setModuleName(getString(R.string.menu_covid_long));
    mnuCovid.setBackground(R.drawable.menu_item_covid_gradient);
    mnuCovid.setOnClickListener(navCovid);
    mnuItems.add(mnuCovid);

    mnuVaccine = new MenuItemDto();
    mnuVaccine.setTitle("");
    mnuVaccine.setDisplayBadge(false);
    mnuVaccine.setModuleName(getString(R.string.menu_covid_vaccine));
    mnuVaccine.setBackground(R.drawable.menu_item_vaccine_gradient);
    mnuVaccine.setOnClickListener(navVaccine);
    mnuItems.add(mnuVaccine);

    mnuTravel = new MenuItemDto();
    mnuTravel.setTitle("");
    mnuTravel.setDisplayBadge(false);
    mnuTravel.setModuleName(getString(R.string.menu_covid_travel));
    mnuTravel.setBackground(R.drawable.menu_item_travel_gradient);
    mnuTravel.setOnClickListener(navTravel);
    mnuItems.add(mnuTravel);

    mnuSpaces = new MenuItemDto();
    mnuSpaces.setTitle("");
    mnuSpaces.setDisplayBadge(false);
    mnuSpaces.setModuleName(getString(R.string.menu_mist));
    mnuSpaces.setBackground(R.drawable.menu_item_spaces_gradient);
    mnuSpaces.setOnClickListener(navSpaces);
    mnuItems.add(mnuSpaces);

    mnuVisitors = new MenuItemDto();
    mnuVisitors.setTitle("");
    mnuVisitors.setDisplayBadge(false);
    mnuVisitors.setModuleName(getString(R.string.menu_visitor));
    mnuVisitors.setBackground(R.drawable.menu_item_visitor_gradient);
    mnuVisitors.setOnClickListener(navVisitors);
    mnuItems.add(mnuVisitors);

    // The adapter holds these same objects, so later visibility changes on the tile fields show up
    // after notifyDataSetChanged.
    mnuAdapter = new MenuAdapter(this, mnuItems);
    grid.setAdapter(mnuAdapter);

    tvProfileName = findViewById(R.id.profile_name);
    tvProfileTitle = findViewById(R.id.profile_title);
    tvProfileTitle.setText("");
    tvProfileName.setText("");

  }

  /**
   * Acts only when the covid19 settings list holds "campusaccess.enabled" set to true. The
   * background job then gathers four signals: door access, covid19 status, card validity and the
   * vaccine-pending flag. The banner appears when any signal restricts access. Example: door
   * access "true", a valid card and status HOLD give inHold true, so the banner shows.
   */
  private void checkCampusHolds() {
    if (covid19SettingsService.getSettings().getFeatures() == null) return;

    Optional<Covid19Feature> element = covid19SettingsService.getSettings().getFeatures().stream()
        .filter((ent) -> ent.getId().equals("campusaccess.enabled"))
        .findFirst();

    if (element.isPresent() && element.get().isValue()) {

      threadPostBackground.post(
          () -> {
            String attestationDoorStatus = settingService.getSettings().getAttestationDoorAccess();
            boolean attestationDoorAccess = true;
            // A null value means nothing is cached yet. If the fetch fails or returns no
            // "door.access" state, access stays true and nothing is cached, so the next call
            // fetches again.
            if (attestationDoorStatus == null) {
              StatesResponse sr = api.getPreferencesApi().getStates();
              if (sr.getStatus() == ApiResponseStatus.SUCCESS) {
                for (States s : sr.getStatesList()) {
                  if (s.getState().equals("door.access")) {
                    attestationDoorAccess = s.isValue();
                    settingService
                        .getSettings()
                        .saveAttestationDoorAccess(String.valueOf(attestationDoorAccess));
                  }
                }
              }
            } else {
              attestationDoorAccess = Boolean.parseBoolean(attestationDoorStatus);
            }

            // Defaults to valid, so a failed card call does not raise the banner by itself; it
            // shows an error message instead.
            boolean cardValid = true;
            try {
              Covid19StatusResponse csr = api.getPassApi().getCovid19Status();
              if (csr.getStatus() == ApiResponseStatus.SUCCESS) {
                status = csr.getCovid19Status();
              }
            } catch (Exception ex) {
              Log.e(TAG, "Error getting covid19 status", ex);
            }
            UserMitIdCardResponse card = api.getAccountApi().getUserMitIdCard();
            Log.d(TAG, card.toString());
            if (card.getStatus() == ApiResponseStatus.SUCCESS) {
              cardValid = card.getUserMitIdCard().getCardValid();
            } else {
              threadPostUI.post(
                  () -> {
                    showError(
                        String.format("Unable to get MIT ID card. %s", card.getErrorMessage()),
                        card.getErrorDetail());
                  });
            }

            boolean showVaccinePendingMessage = false;
            Covid19AttestVaccineQuestion vaccineQuestion = settingsService.getSettings().getAttestationVaccineData();
            if (vaccineQuestion != null) {
                showVaccinePendingMessage = vaccineQuestion.isShowVaccinePendingMessage();
            }

            // Copies into effectively final locals, which the UI lambda needs in order to capture
            // them.
            boolean finalCardValid = cardValid;
            boolean finalAttestationDoorAccess = attestationDoorAccess;
            boolean finalShowVaccinePendingMessage = showVaccinePendingMessage;
            threadPostUI.post(
                () -> {
                  // check medical state now
                  boolean inHold = false;
                  // A null status, or one without a value, throws here and is caught, leaving
                  // inHold false.
                  try {
                      if (status.getStatus().equals(Covid19CurrentStatus.HOLD) ||
                      status.getStatus().equals(Covid19CurrentStatus.MEDICAL_SYMPTOMS)) {
                      inHold = true;
                      }
                  } catch (Exception ex) {}

                  if (finalShowVaccinePendingMessage
                      || !finalCardValid
                      || !finalAttestationDoorAccess
                      || inHold) {
                    layoutCampusAccess = findViewById(R.id.layoutCampusAccess);
                    layoutCampusAccess.setVisibility(View.VISIBLE);
                    // Tapping the banner opens CampusAccessHold on top of this screen.
                    layoutCampusAccess.setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            MainActivity.this.navToClass(CampusAccessHold.class, false);
                          }
                        });
                  }
                });
          });
    }
  }

  private void getCovid19Status() {}

  /**
   * Click listener that opens a fixed activity class through navToClass with false as its second
   * argument.
   */
  class MenuNavHelper implements View.OnClickListener {

    private Class dest;

    public MenuNavHelper(Class destination) {
      dest = destination;
    }

    @Override
    public void onClick(View v) {
      navToClass(dest, false);
    }
  }

  private void navToCovid19() {
    // Opens Covid19Pass and finishes this screen.
    Intent myIntent = new Intent(this, Covid19Pass.class);
    startActivity(myIntent);
    finish();
  }

  /**
   * Returns true when there is no stored previous user, so a first login counts as the same user.
   * With no stored profile the current user is unknown: the call counts it as the same user and
   * keeps the stored user.
   * The stored user is then overwritten with the current one, so only this call sees the old
   * value; previousUser is a one-element array used to hand that value back to the caller.
   */
  private boolean isSameUser(String[] previousUser) {
    String user = settingService.getSettings().getProfile().getKerbId();
    String lastUser = settingService.getSettings().getLastLoggedInUser();
    Log.e(TAG, "CurrentUser=" + user + " previousUser=" + lastUser);
    // The comparison ignores case, so a stored "ABC" and a current "abc" count as the same user.
    boolean isSame = lastUser == null || user == null || user.equalsIgnoreCase(lastUser);
    previousUser[0] = lastUser;
    // A null current user leaves the stored user unchanged.
    if (user != null)
      settingService.getSettings().saveLastLoggedInUser(user);
    return isSame;
  }

  /**
   * Fetches the commencement status in the background and, on success, sets up the banner on the
   * UI thread. It sets the tv_rsvp label from getResText with an English fallback and shows the
   * animation only while celebrating. It also wires the label to the celebrate or pick-up screen.
   * Non-success responses and exceptions leave the banner untouched.
   */
  private void pollCommencementApi() {
    threadPostBackground.post(() -> {
      try{
        CommencementStatusRequestResponse csrr = commencementApiService.getCommencementApi().getCommencementStatus();
        if(csrr.getStatus() == edu.mit.atlas.domain.api.ApiResponseStatus.SUCCESS){
          threadPostUI.post(()->{
              layoutCommencement = findViewById(R.id.layoutCommencement);
              ConstraintLayout lottieLayout = findViewById(R.id.cl_lottie);
              if(csrr.isCelebrate()){
                ((TextView)findViewById(R.id.tv_rsvp)).setText(getResText("commencement.landing.congratulations", "Congratulations!"));
                  lottieLayout.setVisibility(View.VISIBLE);
                layoutCommencement.findViewById(R.id.tv_rsvp).setOnClickListener(v ->{
                  startActivity(new Intent(MainActivity.this, CommencementCelebrateActivity.class));
                });
              }else {
                lottieLayout.setVisibility(View.GONE);
                ((TextView)findViewById(R.id.tv_rsvp)).setText(getResText("commencement.landing.pick-up", "Pick up your diploma"));
                layoutCommencement.findViewById(R.id.tv_rsvp).setOnClickListener(v -> {
                  startActivity(new Intent(MainActivity.this, CommencementActivity.class));
                });
                // Read on each pick-up poll; a true commencement_key value stops further polling.
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.commencement_shared_pref), MODE_PRIVATE);
                boolean enabled = sharedPreferences.getBoolean(getString(R.string.commencement_key), false);
                if(!enabled){
                  // Re-polls every 10000 ms (10 s) while not celebrating and while the
                  // commencement_key preference is false. Celebrating, a true preference, a
                  // non-success status, any exception or the screen's end ends the polling.
                  new Handler().postDelayed(()->{
                    if (!isDestroyed())
                      pollCommencementApi();
                  }, 10000);
                }
              }
              // Shown in both branches, after its label and click target are set.
              layoutCommencement.setVisibility(View.VISIBLE);
          });
        }

      }catch (Exception ignore){
      }
    });
  }
}
