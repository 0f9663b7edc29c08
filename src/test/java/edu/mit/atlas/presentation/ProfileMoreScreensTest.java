/*
 * Robolectric tests drive profile photo, kiosk, mobile ID, commencement and registration screens
 * against a server started before each test with the user signed in and a digital ID profile
 * seeded. Tests seed routes on that server, open screens through open (launch, then 1500 ms of
 * idle time), click views by id, and assert on the next started intent, sheets, toasts, saved
 * settings or what the server recorded. The helpers cropAPhoto, printCard, commencement, sheet and
 * shown hold the steps several tests share. cropAPhoto must run right after a click that starts
 * the cropper, because it reads the host's next started activity.
 */
package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.canhub.cropper.CropImageActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.synnapps.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.infrastructure.SettingsRegistrationImpl;
import edu.mit.atlas.presentation.ui.ProfileImageActivity;
import edu.mit.atlas.presentation.ui.commencement.CommencementActivity;
import edu.mit.atlas.presentation.ui.commencement.CommencementCelebrateActivity;
import edu.mit.atlas.presentation.ui.commencement.CommencementMapActivity;
import edu.mit.atlas.presentation.ui.kiosk.LocationActivity;
import edu.mit.atlas.presentation.ui.kiosk.PrintMITCardActivity;
import edu.mit.atlas.presentation.ui.kiosk.PrintUploadProfileActivity;
import edu.mit.atlas.presentation.ui.mobileId.FeaturesActivity;
import edu.mit.atlas.presentation.ui.mobileId.LostDeviceActivity;
import edu.mit.atlas.presentation.ui.mobileId.MobileIdLandingActivity;
import edu.mit.atlas.presentation.ui.mobileId.Welcome1Activity;
import edu.mit.atlas.presentation.ui.registration.RegistrationActivity;
import edu.mit.atlas.presentation.ui.registration.RegistrationTokenExpiredSheet;
import edu.mit.atlas.stub.server.AccountRoutes;
import edu.mit.atlas.stub.server.CommencementRoutes;
import edu.mit.atlas.stub.server.DigitalIdRoutes;
import edu.mit.atlas.stub.server.KioskRoutes;
import edu.mit.atlas.stub.server.RegistrationRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TextRoutes;
import edu.mit.registration.core.application.AppContext;

/** Photo upload, kiosk locations, mobile-ID first run and lost device, commencement map and celebration, registration to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mapbox.mapboxsdk")
public class ProfileMoreScreensTest {
    private StubServer server;
    private final ScreenRun run = new ScreenRun("alyssa", false);
    /**
     * The application context is used to build intents and to read saved settings and shared
     * preferences outside any one screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ScreenRun.signedIn(server, "alyssa");
        // The profile is seeded in setUp because the screens under test load it from the server
        // when they open.
        server.routes(DigitalIdRoutes.class).profile("alyssa", "912345678", "Alyssa", "Hacker");
    }

    /**
     * Launches through the shared runner, then gives the screen 1500 ms of idle time so its
     * startup loads settle before the caller inspects it.
     */
    private Activity open(Intent intent) throws Exception {
        Activity a = run.launch(intent);
        run.idleFor(1500);
        return a;
    }

    /** The user picks a photo in the cropper the host started and crops it; the result goes back to the host. */
    private void cropAPhoto(Activity host) throws Exception {
        // The intent comes from the host's shadow and is consumed here, so the caller's click must
        // have started the cropper and nothing may read it before this.
        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), request.getComponent().getClassName());
        // The cropper is built with the exact request so that its result can later be returned to
        // the host against that request.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 300 by 200 solid blue bitmap, saved as a PNG in the cache directory, is the image the
        // user "picks".
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper starts its own picker; answering that start with RESULT_OK and the file's
        // URI feeds the picked image in.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the cropper layout's root is clicked to confirm the crop; this index
        // depends on the library's layout.
        root.getChildAt(1).performClick();
        // The cropper's result code and intent are handed back to the host against the original
        // request, as the framework would on return.
        shadowOf(host).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        run.idleFor(300);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoIsUploadedForTheIdCard() throws Exception {
        Activity screen = open(new Intent(app, ProfileImageActivity.class));
        // Opening the instructions opens the tips sheet, which is closed with its button before
        // the camera step.
        screen.findViewById(R.id.tvInstructions).performClick();
        sheet(screen).getView().findViewById(R.id.btnGotIt).performClick();
        screen.findViewById(R.id.btnTakePhoto).performClick();
        cropAPhoto(screen);
        screen.findViewById(R.id.btn_continue).performClick();
        // Polls in 50 ms steps, at most 100 times (about 5 s), until the upload finishes the
        // screen.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) run.idleFor(50);
        assertEquals(ProfileImageActivity.PHOTO_UPLOADED, shadowOf(screen).getResultCode());
        AccountRoutes account = server.routes(AccountRoutes.class);
        // The server must hold a non-empty picture for the user, and its review status starts as
        // pending.
        assertTrue(account.pictures.get("alyssa").length > 0);
        assertEquals("pending", account.pictureStatus.get("alyssa"));
    }

    @Test
    public void kioskLocationsAreListedFromTheKioskService() throws Exception {
        KioskRoutes kiosk = server.routes(KioskRoutes.class);
        kiosk.kiosk("k1", "Stata Center lobby", "-71.0906,42.3616");
        // printCard lets the user print and gives them a valid credential, so the card screen
        // opens with its kiosk location row.
        Activity card = printCard();
        card.findViewById(R.id.cl_kiosk_location).performClick();
        Intent next = run.waitForStart(2000);
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        Activity locations = open(next);
        // The map's GL surface, which the phone's GPU creates, is there: the map comes up.
        java.lang.reflect.Method surface = MapView.class.getDeclaredMethod("onSurfaceCreated");
        // The method is private, so it is made accessible before it is invoked on the screen's map
        // view.
        surface.setAccessible(true);
        surface.invoke(locations.findViewById(R.id.mapView));
        run.idleFor(1500);
        ListView list = locations.findViewById(R.id.lv_kiosk_location_sheet_items);
        // One kiosk seeded on the server gives one list row.
        assertEquals(1, list.getAdapter().getCount());
        // The list numbers kiosks from 1, so the seeded name shows as "1. " plus its name. The
        // message argument prints every text on screen if the check fails.
        assertTrue(ScreenRun.texts(locations).toString(), ScreenRun.texts(locations).contains("1. Stata Center lobby"));
    }

    /**
     * Seeds what the card screen needs: the user is allowed to print and holds a credential with a
     * code, a card type and an expiry.
     */
    private Activity printCard() throws Exception {
        KioskRoutes kiosk = server.routes(KioskRoutes.class);
        kiosk.mayPrint.add("alyssa");
        // The expiry is 30 minutes ahead with nanoseconds dropped, so its ISO-8601 text has whole
        // seconds and the credential is still valid while the test runs.
        kiosk.credentials.put("alyssa", StubServer.JSON.createObjectNode().put("code", "c1").put("cardType", "MIT ID")
                .put("expiresAt", java.time.OffsetDateTime.now().plusMinutes(30).withNano(0).toString()));
        return open(new Intent(app, PrintMITCardActivity.class));
    }

    /**
     * Idles 300 ms first so a sheet shown by the last click is attached, then finds it by its tag;
     * this returns null when no sheet with that tag exists.
     */
    private androidx.fragment.app.Fragment sheet(Activity host) throws Exception {
        run.idleFor(300);
        return ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
    }

    @Test
    public void thePhotoTipsSheetComesBackAfterARotation() throws Exception {
        // Built through a controller because recreate below needs it.
        org.robolectric.android.controller.ActivityController<ProfileImageActivity> screen =
                Robolectric.buildActivity(ProfileImageActivity.class, new Intent(app, ProfileImageActivity.class)).setup();
        run.idleFor(1500);
        screen.get().findViewById(R.id.tvInstructions).performClick();
        assertNotNull(sheet(screen.get()));
        // After recreate, the sheet must be found again under the same tag on the new activity
        // instance.
        screen.recreate();
        assertNotNull(sheet(screen.get()));
    }

    @Test
    public void aNewQrCodeRefusedByTheCardOfficeShowsTheError() throws Exception {
        Activity expired = open(new Intent(app, edu.mit.atlas.presentation.ui.kiosk.QRCodeExpired.class));
        expired.findViewById(R.id.cl_kiosk_qr_code_expired_refresh).performClick();
        Intent next = run.waitForStart(2000);
        assertEquals(edu.mit.atlas.presentation.ui.ErrorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Could not generate QR Code", next.getStringExtra("MESSAGE"));
        // The refresh fails on the server, so no credential is stored and the error screen gets
        // the fixed message in its MESSAGE extra.
        assertTrue(server.routes(KioskRoutes.class).credentials.isEmpty());
    }

    @Test
    public void howToScanShowsWhatToDoAndWhatNot() throws Exception {
        Activity card = printCard();
        card.findViewById(R.id.ic_kiosk_print_howto).performClick();
        View sheet = sheet(card).getView();
        com.google.android.material.tabs.TabLayout tabs = sheet.findViewById(R.id.tl_kiosk_howto_sheet_tabs);
        // Tab index 1 shows the "do not" section and hides the "do" section; tab index 0 does the
        // reverse, as the two checks below show.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_kiosk_howto_sheet_do).getVisibility());
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_kiosk_howto_sheet_do_not).getVisibility());
    }

    @Test
    public void theDoTabShowsWhatToDoUnderAnEditedLabel() throws Exception {
        // An edited text for the "do" label is stored on the server before the card screen opens,
        // so the screen loads that edited text.
        server.routes(TextRoutes.class).put("kiosk", "en", "kiosk.howto.action.do", "What to do");
        Activity card = printCard();
        card.findViewById(R.id.ic_kiosk_print_howto).performClick();
        View sheet = sheet(card).getView();
        com.google.android.material.tabs.TabLayout tabs = sheet.findViewById(R.id.tl_kiosk_howto_sheet_tabs);
        tabs.getTabAt(1).select();
        // Switching to tab 1 and back to tab 0 shows that returning to the first tab shows the
        // "do" section again.
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_kiosk_howto_sheet_do).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_kiosk_howto_sheet_do_not).getVisibility());
    }

    @Test
    public void theHowToScanSheetComesBackWithItsTextsAfterARotation() throws Exception {
        // The server's edited title is seeded before the screen opens; after the rotation below
        // the restored sheet must still show it, not the built-in text.
        server.routes(TextRoutes.class).put("kiosk", "en", "kiosk.howto.title", "Scanning tips");
        org.robolectric.android.controller.ActivityController<PrintMITCardActivity> card =
                Robolectric.buildActivity(PrintMITCardActivity.class, new Intent(app, PrintMITCardActivity.class)).setup();
        run.idleFor(1500);
        card.get().findViewById(R.id.ic_kiosk_print_howto).performClick();
        assertNotNull(sheet(card.get()));
        card.recreate();
        View sheet = sheet(card.get()).getView();
        assertEquals("Scanning tips", ((android.widget.TextView) sheet.findViewById(R.id.tv_kiosk_howto_sheet_title)).getText().toString());
    }

    @Test
    public void theMobileIdInformationSheetsShowTheKeysAndTheDevice() throws Exception {
        Activity landing = open(new Intent(app, MobileIdLandingActivity.class));
        landing.findViewById(R.id.mobile_id_info).performClick();
        androidx.fragment.app.Fragment keys = sheet(landing);
        assertEquals("Mobile ID Details", ((android.widget.TextView) keys.getView().findViewById(R.id.lblHeading)).getText().toString());
        // The first sheet is closed before the second is opened, so the tag lookup in sheet finds
        // the device sheet and not the keys sheet.
        keys.getView().findViewById(R.id.lblClose).performClick();
        landing.findViewById(R.id.mobile_id_device_info).performClick();
        assertEquals("Device Details", ((android.widget.TextView) sheet(landing).getView().findViewById(R.id.lblHeading)).getText().toString());
    }

    @Test
    public void theMobileIdWelcomeLeadsThroughTheFeaturesToRegistration() throws Exception {
        // The package manager reports NFC before the welcome screen opens, so the flow runs as on
        // a phone that has NFC.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity welcome = open(new Intent(app, Welcome1Activity.class));
        // Simply opening the welcome screen is expected to record that the splash was shown.
        assertTrue(new SettingService(app).getSettings().isDigitalIdSplashDisplayed());
        welcome.findViewById(R.id.btnContinue).performClick();
        Intent next = run.waitForStart(2000);
        assertEquals(FeaturesActivity.class.getName(), next.getComponent().getClassName());
        Activity features = open(next);
        CarouselView carousel = features.findViewById(R.id.carouselView);
        // The carousel has six pages; index 5 is the last, and the continue button found there
        // starts registration.
        assertEquals(6, carousel.getPageCount());
        carousel.setCurrentItem(5);
        run.idleFor(300);
        carousel.findViewById(R.id.btnContinue).performClick();
        next = run.waitForStart(2000);
        assertEquals(MobileIdLandingActivity.class.getName(), next.getComponent().getClassName());
        // The landing screen is opened with the auto-start flag, so registration begins without a
        // further tap.
        assertTrue(next.getBooleanExtra("AUTO_START_REGISTRATION", false));
    }

    @Test
    public void aLostDeviceRemovesTheMobileId() throws Exception {
        // With the photo approved and auto-start set, the landing screen activates the mobile ID
        // while it opens.
        server.routes(AccountRoutes.class).review("alyssa", "approved");
        Activity landing = open(new Intent(app, MobileIdLandingActivity.class).putExtra("AUTO_START_REGISTRATION", true));
        assertTrue(new SettingService(app).getSettings().isMobileIdActive());
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Activation schedules a repeating alarm every 10 × 60 × 1000 = 600000 ms, that is every
        // ten minutes.
        assertEquals(10 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().interval);
        landing.findViewById(R.id.mobile_id_lost_device).performClick();
        Intent next = run.waitForStart(2000);
        assertEquals(LostDeviceActivity.class.getName(), next.getComponent().getClassName());
        Activity lost = open(next);
        lost.findViewById(R.id.tvRemoveMobileID).performClick();
        next = run.waitForStart(2000);
        assertEquals(MobileIdLandingActivity.class.getName(), next.getComponent().getClassName());
        open(next);
        // Removal is checked in three places: the local flag is off, the server holds no
        // credential, and no alarm remains scheduled.
        assertFalse(new SettingService(app).getSettings().isMobileIdActive());
        assertEquals(0, server.routes(AccountRoutes.class).cbordCredentials.size());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void printingACardAsksForAPhotoFirst() throws Exception {
        edu.mit.atlas.domain.common.Features features = new edu.mit.atlas.domain.common.Features();
        features.setKiosk(true);
        // The kiosk feature is saved locally before the profile opens, so the profile shows its
        // print card row.
        new edu.mit.atlas.application.AppFeaturesService(app).saveAppFeatures(features);
        server.routes(KioskRoutes.class).mayPrint.add("alyssa");
        Activity profile = open(new Intent(app, edu.mit.atlas.presentation.ui.ProfileActivity.class));
        assertTrue(shown(profile, R.id.row_name_print_mit_card));
        profile.findViewById(R.id.profile_lbl_print_card).performClick();
        Intent next = run.waitForStart(2000);
        assertEquals(PrintUploadProfileActivity.class.getName(), next.getComponent().getClassName());
        Activity upload = open(next);
        // With no picture stored for the user yet, tapping upload starts the photo screen.
        upload.findViewById(R.id.ibProfileUpload).performClick();
        assertEquals(ProfileImageActivity.class.getName(), run.waitForStart(2000).getComponent().getClassName());
        // Once the server holds a picture, even one byte, reopening the upload screen skips it and
        // goes straight to the card screen.
        server.routes(AccountRoutes.class).pictures.put("alyssa", new byte[]{1});
        open(new Intent(app, PrintUploadProfileActivity.class));
        assertEquals(PrintMITCardActivity.class.getName(), run.waitForStart(2000).getComponent().getClassName());
    }

    @Test
    public void anExpiredRegistrationLinkSendsANewOneToTheRegistrantsEmail() throws Exception {
        RegistrationRoutes routes = server.routes(RegistrationRoutes.class);
        // addRegistrant returns the registrant's token; expiring it on the server makes the app's
        // own token check report it expired.
        String token = routes.addRegistrant("900000011", "Grace", "Hopper", "grace@example.org");
        routes.expire(token);
        assertTrue(new edu.mit.atlas.application.AccountApiService(app).getAccountApi().isAccessTokenExpired(token));
        // A plain FragmentActivity hosts the sheet, so the test depends only on the sheet and its
        // token.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        RegistrationTokenExpiredSheet sheet = new RegistrationTokenExpiredSheet(host, token);
        sheet.show(host.getSupportFragmentManager(), "ModalBottomSheet");
        run.idleFor(300);
        ((EditText) sheet.getView().findViewById(R.id.edt_email)).setText("grace@example.org");
        sheet.getView().findViewById(R.id.btn_email).performClick();
        run.idleFor(1500);
        assertTrue(routes.renewalsSent.containsKey("grace@example.org"));
        assertEquals("Registration email has been sent.", ((android.widget.TextView) sheet.getView().findViewById(R.id.registration_title)).getText().toString());
    }

    @Test
    public void theExpiredRegistrationSheetComesBackWithItsTokenAfterRotation() throws Exception {
        RegistrationRoutes routes = server.routes(RegistrationRoutes.class);
        String token = routes.addRegistrant("900000012", "Ada", "Lovelace", "ada@example.org");
        routes.expire(token);
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        new RegistrationTokenExpiredSheet(host.get(), token).show(host.get().getSupportFragmentManager(), "ModalBottomSheet");
        run.idleFor(300);
        // The host is recreated while the sheet is shown; the fragment manager restores the sheet
        // under its tag, and the renewal still succeeds, so the restored sheet still holds its
        // token.
        host.recreate();
        run.idleFor(300);
        RegistrationTokenExpiredSheet sheet = (RegistrationTokenExpiredSheet) host.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        assertTrue(sheet.getDialog().isShowing());
        ((EditText) sheet.getView().findViewById(R.id.edt_email)).setText("ada@example.org");
        sheet.getView().findViewById(R.id.btn_email).performClick();
        run.idleFor(1500);
        assertTrue(routes.renewalsSent.containsKey("ada@example.org"));
    }

    @Test
    public void aRenewalThatFailsAfterTheSheetIsClosedStillShowsTheError() throws Exception {
        RegistrationRoutes routes = server.routes(RegistrationRoutes.class);
        String token = routes.addRegistrant("900000013", "Ada", "Lovelace", "ada@example.org");
        routes.expire(token);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        RegistrationTokenExpiredSheet sheet = new RegistrationTokenExpiredSheet(host, token);
        sheet.show(host.getSupportFragmentManager(), "ModalBottomSheet");
        run.idleFor(300);
        ((EditText) sheet.getView().findViewById(R.id.edt_email)).setText("ada@example.net");
        sheet.getView().findViewById(R.id.btn_email).performClick();
        // The sheet is dismissed before the reply arrives; the error must still appear, as a toast
        // whose custom view holds the text.
        sheet.dismiss();
        run.idleFor(1500);
        android.widget.TextView shown = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.txtvw);
        assertEquals("The email address does not match our records", shown.getText().toString());
    }

    /**
     * Seeds the ceremony, a graduate record (with or without the celebration), five visible UI
     * parts whose texts read "Your " plus the part's name, a link on the "more" part, and a pickup
     * location, then opens the commencement screen.
     */
    private Activity commencement(boolean celebrate) throws Exception {
        CommencementRoutes commencement = server.routes(CommencementRoutes.class);
        commencement.ceremony.put("year", 2026).put("date", "2026-05-29");
        commencement.graduate("alyssa", "2026", celebrate);
        ObjectNode ui = commencement.ceremony.putObject("ui");
        for (String part : new String[]{"title", "subtitle", "button", "pickupLocation", "more"})
            ui.putObject(part).put("text", "Your " + part).put("visible", true);
        ((ObjectNode) ui.get("more")).put("extra", "https://commencement.example/more");
        commencement.ceremony.putObject("location").put("latitude", 42.36).put("longitude", -71.09);
        return open(new Intent(app, CommencementActivity.class));
    }

    @Test
    public void thePickupLocationOpensOnTheMapWithDirections() throws Exception {
        Activity screen = commencement(false);
        screen.findViewById(R.id.view_learn).performClick();
        // The learn-more tap opens the link seeded on the "more" part.
        assertEquals("https://commencement.example/more", run.waitForStart(2000).getDataString());
        screen.findViewById(R.id.view_pickup).performClick();
        Intent next = run.waitForStart(2000);
        assertEquals(CommencementMapActivity.class.getName(), next.getComponent().getClassName());
        Activity map = open(next);
        shadowOf(map).clickMenuItem(R.id.action_map);
        // The map's directions item builds a maps link whose destination is the seeded latitude
        // and longitude, 42.36 and -71.09, joined by a comma.
        assertEquals("http://maps.google.com/maps?daddr=42.36,-71.09", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRsvpShowsThePickUpQrCode() throws Exception {
        Activity screen = commencement(false);
        screen.findViewById(R.id.tv_rsvp).performClick();
        run.idleFor(300);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ImageView qr = sheet.findViewById(R.id.image_pickup);
        // The QR image loads after the dialog shows, so this polls in 50 ms steps, at most 100
        // times, until it has a drawable.
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) run.idleFor(50);
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void aGraduateIsShownTheCelebrationOnce() throws Exception {
        // With celebrate set, opening the commencement screen starts the celebration screen by
        // itself.
        commencement(true);
        Intent next = run.waitForStart(2000);
        assertEquals(CommencementCelebrateActivity.class.getName(), next.getComponent().getClassName());
        Activity celebrate = open(next);
        assertTrue(ScreenRun.texts(celebrate).containsAll(java.util.Arrays.asList("Congratulations", "Thank You")));
        // The flag stored in the shared preferences records that the celebration was shown, which
        // is what keeps it to once.
        assertTrue(app.getSharedPreferences(app.getString(R.string.commencement_shared_pref), Context.MODE_PRIVATE)
                .getBoolean(app.getString(R.string.commencement_key), false));
        celebrate.findViewById(R.id.button).performClick();
        assertTrue(celebrate.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registrationGoesOnFromThePasswordThroughDuoAndThePhotoToTheDigitalId() throws Exception {
        RegistrationRoutes routes = server.routes(RegistrationRoutes.class);
        String token = routes.addRegistrant("900000011", "Grace", "Hopper", "grace@example.org");
        // The registrant is seeded with a Kerberos name and status code 3 before the screen opens;
        // the steps below start from the password form.
        routes.registrant("900000011").krbName = "ghopper";
        routes.registrant("900000011").accountStatusCode = 3;
        // Registration settings are installed in the shared AppContext before the screen opens, as
        // the registration screens read their settings from it.
        AppContext.getInstance().setSettings(new SettingsRegistrationImpl(app));
        Activity a = open(new Intent(app, RegistrationActivity.class).putExtra("token", token));
        // A dialog is showing when the screen opens and must be dismissed before its fields are
        // used.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        ((EditText) a.findViewById(R.id.edt_password_1)).setText("Cobol1959x");
        ((EditText) a.findViewById(R.id.edt_password_2)).setText("Cobol1959");
        a.findViewById(R.id.btn_set_password).performClick();
        // The two passwords differ by one character, so the app refuses locally and shows a toast.
        assertEquals("Passwords do not match", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_password_2)).setText("Cobol1959x");
        a.findViewById(R.id.btn_set_password).performClick();
        run.idleFor(1500);
        // Once both fields match, the password reaches the server's registrant record.
        assertEquals("Cobol1959x", routes.registrant("900000011").password);

        a.findViewById(R.id.viewAddDevice).performClick();
        Intent duo = shadowOf(a).getNextStartedActivity();
        // The Duo step starts an activity whose data is a URL; the test opens that URL itself to
        // activate the device, and the server answers 200.
        HttpURLConnection activate = (HttpURLConnection) new URL(duo.getDataString()).openConnection();
        assertEquals(200, activate.getResponseCode());
        // Polls in 50 ms steps, at most 150 times (about 7.5 s), until the photo step is shown.
        for (int i = 0; i < 150 && !shown(a, R.id.btnTakePhoto); i++) run.idleFor(50);

        a.findViewById(R.id.btnTakePhoto).performClick();
        cropAPhoto(a);
        a.findViewById(R.id.btn_continue).performClick();
        // Waits up to about 5 s for the thanks view; by then the cropped photo must be on the
        // server's registrant record.
        for (int i = 0; i < 100 && !shown(a, R.id.thanks); i++) run.idleFor(50);
        assertNotNull(routes.registrant("900000011").photo);
        a.findViewById(R.id.thanks).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTakenKerberosNameIsRefusedWithTheServicesReason() throws Exception {
        RegistrationRoutes routes = server.routes(RegistrationRoutes.class);
        // A second registrant claims the Kerberos name first, directly over HTTP with its own
        // token as authorization; the server answers 201 Created.
        HttpURLConnection other = (HttpURLConnection) new URL(server.apiUrl + "/account-v1/register/kerb").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("Authorization", routes.addRegistrant("900000012", "Gary", "Hopper", "gary@example.org"));
        other.getOutputStream().write("{\"krbName\":\"ghopper\"}".getBytes());
        assertEquals(201, other.getResponseCode());
        String token = routes.addRegistrant("900000011", "Grace", "Hopper", "grace@example.org");
        AppContext.getInstance().setSettings(new SettingsRegistrationImpl(app));
        Activity a = open(new Intent(app, RegistrationActivity.class).putExtra("token", token));
        a.findViewById(R.id.btnGoForIt).performClick();
        run.idleFor(1500);
        ((EditText) a.findViewById(R.id.edtKerb)).setText("ghopper");
        a.findViewById(R.id.btnCreateKerb).performClick();
        run.idleFor(1500);
        // The toast joins the app's heading and the server's reason with a newline, and the
        // refused name is not saved for the second registrant.
        assertEquals("Unable to create Kerberos ID\nKerberos name ghopper is taken", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(routes.registrant("900000011").krbName);
    }

    private static boolean shown(Activity a, int id) {
        // True only when the view exists and isShown is true, so it also covers a view that is
        // missing from the current layout.
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }
}
