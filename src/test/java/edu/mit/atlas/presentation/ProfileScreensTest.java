/*
 * Drives the profile-area screens under Robolectric against a stub server. Before each test a stub
 * server is started, a signed-in session for "alyssa" is stored, and the server is given her
 * directory profile. Each test then launches one screen through the shared ScreenRun and idles the
 * main looper in real time so that background requests finish. It then checks the views, the next
 * activity started, or the state the stub routes recorded.
 */
package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.presentation.ui.AppVersionInformation;
import edu.mit.atlas.presentation.ui.BarcodeActivity;
import edu.mit.atlas.presentation.ui.PinActivity;
import edu.mit.atlas.presentation.ui.ProfileActivity;
import edu.mit.atlas.presentation.ui.kiosk.PrintMITCardActivity;
import edu.mit.atlas.presentation.ui.kiosk.QRCodeExpired;
import edu.mit.atlas.stub.server.DigitalIdRoutes;
import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.KioskRoutes;
import edu.mit.atlas.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private StubServer server;
    /**
     * With print false, ScreenRun.show returns at once, so launches neither print screen texts nor
     * write screenshots.
     */
    private final ScreenRun run = new ScreenRun("alyssa", false);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // signedIn asks this server's auth service for tokens, so it has to run after the server
        // is up; it also sets ANDROID_ID and saves a local profile.
        ScreenRun.signedIn(server, "alyssa");
        // The profile test reads back this ID and these names, joined as "Alyssa Hacker".
        server.routes(DigitalIdRoutes.class).profile("alyssa", "912345678", "Alyssa", "Hacker");
    }

    /**
     * launch already idles 300 ms. The extra 1.5 s of looping idles the looper while real
     * background threads load from the stub server.
     */
    private Activity open(Class<?> screen) throws Exception {
        Activity a = run.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        run.idleFor(1500);
        return a;
    }

    @Test
    public void profileShowsTheDirectoryProfileAndLogsOut() throws Exception {
        Activity profile = open(ProfileActivity.class);
        assertEquals("Alyssa Hacker", ((TextView) profile.findViewById(R.id.profile_tv_name)).getText().toString());
        assertEquals("912345678", ((TextView) profile.findViewById(R.id.profile_tv_mit)).getText().toString());
        profile.findViewById(R.id.profile_lbl_log_out).performClick();
        assertEquals(SplashActivity.class.getName(), run.waitForStart(2000).getComponent().getClassName());
        // Logging out must leave the stored access token empty, not just move to the splash.
        assertEquals("", new SettingService(profile).getSettings().getAuthAccessToken());
    }

    @Test
    public void pinIsShownAndAResetIssuesANewOne() throws Exception {
        // The pin is seeded before the screen opens, so the first load shows it.
        server.routes(DigitalIdRoutes.class).pins.put("alyssa", "1234");
        Activity pin = open(PinActivity.class);
        TextView tv = pin.findViewById(R.id.pin_tv_pin);
        assertTrue(tv.getText().toString().contains("1234"));
        pin.findViewById(R.id.row_reset_pin).performClick();
        run.idleFor(1500);
        // The reset must replace the server's stored pin. The same TextView reference is then
        // expected to show the new value in place.
        assertNotEquals("1234", server.routes(DigitalIdRoutes.class).pins.get("alyssa"));
        assertTrue(tv.getText().toString().contains(server.routes(DigitalIdRoutes.class).pins.get("alyssa")));
    }

    @Test
    public void barcodeShowsTheIdBarcode() throws Exception {
        // Opened by hand rather than through open, because the screen needs the ID extra. It still
        // gets the same 1.5 s idle.
        Activity barcode = run.launch(new Intent(RuntimeEnvironment.getApplication(), BarcodeActivity.class)
                .putExtra("INTENT_PARAM_MIT_ID", "912345678"));
        run.idleFor(1500);
        assertNotNull(((ImageView) barcode.findViewById(R.id.barcode_image)).getDrawable());
    }

    @Test
    public void aboutShowsTheReleaseOfThisVersion() throws Exception {
        // The texts list is passed as the assertion message, so a failure prints everything the
        // screen showed.
        server.routes(FeatureRoutes.class).release("1.11.7", "<p>Fixes</p>", "2026-05-01", false);
        Activity about = open(AppVersionInformation.class);
        assertTrue(ScreenRun.texts(about).toString(), ScreenRun.texts(about).toString().contains("1.11.7"));
    }

    @Test
    public void theSignInModulesAboutScreenShowsItsRelease() throws Exception {
        server.routes(FeatureRoutes.class).release("1.0", "<p>Fixes</p>", "2026-05-01", false);
        // This is the sign-in module's own class of the same simple name, written fully qualified
        // to avoid the clash with the import.
        Activity about = open(edu.mit.authentication.presentation.ui.AppVersionInformation.class);
        // Unlike the app's about test, this contains is on the list, so one whole TextView must
        // read exactly "1.0".
        assertTrue(ScreenRun.texts(about).toString(), ScreenRun.texts(about).contains("1.0"));
    }

    @Test
    public void theSignInModulesErrorScreenRefreshesIntoTheSplash() throws Exception {
        // Only launch's 300 ms idle runs before the click; the refresh needs no server data.
        Activity error = run.launch(new Intent(RuntimeEnvironment.getApplication(), edu.mit.authentication.presentation.ui.ErrorActivity.class)
                .putExtra("MESSAGE", "Unable to load touchstone"));
        error.findViewById(R.id.covid19_error_btn).performClick();
        assertEquals(SplashActivity.class.getName(), run.waitForStart(2000).getComponent().getClassName());
    }

    @Test
    public void kioskCardShowsTheQrCodeOrSendsToANewCode() throws Exception {
        // This test does not add alyssa to mayPrint up front, so the first open expects to be
        // redirected to the expired page.
        KioskRoutes kiosk = server.routes(KioskRoutes.class);
        open(PrintMITCardActivity.class);
        assertEquals(QRCodeExpired.class.getName(), run.waitForStart(2000).getComponent().getClassName());

        // Once the user may print, a refresh should get credentials recorded for her.
        kiosk.mayPrint.add("alyssa");
        Activity expired = open(QRCodeExpired.class);
        expired.findViewById(R.id.cl_kiosk_qr_code_expired_refresh).performClick();
        run.idleFor(1500);
        assertNotNull(kiosk.credentials.get("alyssa"));
        // With credentials in place, reopening the print screen must draw a QR image.
        Activity card = open(PrintMITCardActivity.class);
        assertNotNull(((ImageView) card.findViewById(R.id.iv_kiosk_print_qr_code)).getDrawable());
    }
}
