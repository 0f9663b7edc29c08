/*
 * Drives each core API job end to end. setUp starts a StubServer, signs in user kerb by storing
 * the tokens the server issues, and builds an ApiService. Each test then seeds the server's route
 * objects, calls the app's API classes, and checks both the parsed response and what the server
 * recorded. Because server.routes(...) hands back those route objects, a test can prepare data
 * before a call and inspect server-side state after it.
 */
package edu.mit.atlas.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings.Secure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.Map;

import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.DeviceResponse;
import edu.mit.atlas.domain.api.NotificationDeviceRequest;
import edu.mit.atlas.domain.api.NotificationPatchRequest;
import edu.mit.atlas.domain.api.NotifyDeviceRequest;
import edu.mit.atlas.domain.commencement.CommencementStatusRequestResponse;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.domain.digitalid.ProfilePicture;
import edu.mit.atlas.domain.feature.VersionInformation;
import edu.mit.atlas.domain.kiosk.RenderCredential;
import edu.mit.atlas.domain.kiosk.RenderCredentialResponse;
import edu.mit.atlas.domain.preferences.States;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.stub.server.AccountRoutes;
import edu.mit.atlas.stub.server.CommencementRoutes;
import edu.mit.atlas.stub.server.DigitalIdRoutes;
import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.KioskRoutes;
import edu.mit.atlas.stub.server.NotificationRoutes;
import edu.mit.atlas.stub.server.PreferencesRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TextRoutes;

/** The jobs of the core APIs, through the app's own API classes against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class CoreApisJobsTest {

    private StubServer server;
    private Context ctx;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // AppSettings is a shared instance, so it is cleared first to keep configuration loaded by
        // an earlier test from carrying over.
        AppSettings.getInstance().clear();
        // The server files devices under this id, and the device registration test reads the
        // device back under the same device-1.
        Secure.putString(ctx.getContentResolver(), Secure.ANDROID_ID, "device-1");
        // Issues a token pair for kerb. Storing both lets calls authenticate and lets the app
        // refresh the access token when the server refuses it.
        Map<String, Object> tokens = server.auth.issue("kerb", true);
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        settings.saveAuthAccessCode((String) tokens.get("access_token"));
        settings.saveAuthRefreshToken((String) tokens.get("refresh_token"));
        // Built only after the tokens are saved, so the calls below go out as kerb.
        api = new ApiService(ctx);
    }

    @Test
    public void registersTheDeviceAndReadsSupportedVersionsAndFeatures() {
        FeatureRoutes features = server.routes(FeatureRoutes.class);
        // Version 1.11.7 is listed as supported and mapped to three feature names. The assertions
        // below expect mobileid to set the digital ID flag and kiosk the kiosk flag, while spaces,
        // absent from the list, stays off.
        features.supportedVersions.add("1.11.7");
        features.features.put("1.11.7", List.of("covid19", "mobileid", "kiosk"));

        DeviceResponse response = api.getCommonAPI().deviceRegister(NotifyDeviceRequest.build(ctx, "push-1"));

        assertEquals(201, response.getHttpCode());
        assertEquals("1.11.7", response.getSupportedVersions()[0]);
        Features flags = new Features(response.getFeatures());
        assertTrue(flags.isDigitalId() && flags.isKiosk());
        assertFalse(flags.isSpaces());
        String uuid = "device-1";
        // The server keeps the push token and the signed-in user under the device's uuid, which
        // here is the ANDROID_ID written in setUp.
        assertEquals("push-1", features.device(uuid).get("registrationToken").asText());
        assertEquals("kerb", features.device(uuid).get("user").asText());
    }

    @Test
    public void registersForPushAndReportsANotificationDelivered() throws Exception {
        // The server files this registration under the user kerb taken from the access token, not
        // under the uuid.
        NotificationDeviceRequest register = new NotificationDeviceRequest();
        register.setRegistrationToken("push-2");
        register.setUuid("device-1");
        assertEquals(200, api.getCommonAPI().deviceNotificationRegister(register).getHttpCode());
        NotificationRoutes notifications = server.routes(NotificationRoutes.class);
        assertEquals("push-2", notifications.registrations.get("kerb").get("registrationToken").asText());

        // send returns the id of a new notification. Patching it with the delivered operation must
        // flip that notification's status on the server to delivered.
        String pushId = notifications.send("kerb", "Pass", "Your pass is green");
        NotificationPatchRequest patch = new NotificationPatchRequest();
        patch.setPushId(pushId);
        patch.setOperation(NotificationPatchRequest.NotificationPatchOperation.delivered);
        assertEquals(200, api.getCommonAPI().deviceNotificationPatch(patch).getHttpCode());
        assertEquals("delivered", notifications.notifications.get(pushId).get("status").asText());
    }

    @Test
    public void readsTheReleaseInformationOfThisVersion() {
        // Publishes release notes, a date, a flag and one feature value for version 1.11.7. The
        // call goes through FeatureApiService rather than ApiService and expects the notes, a
        // non-null date and the first feature value back.
        server.routes(FeatureRoutes.class).release("1.11.7", "Pass fixes", "2026-11-30", false, "spaces.seat");

        VersionInformation info = new FeatureApiService(ctx).getFeatureAPI().getVersionInformation().getVersionInformation();

        assertEquals("Pass fixes", info.getReleaseNotes());
        assertNotNull(info.getReleaseDate());
        assertEquals("spaces.seat", info.getFeatureValue().get(0).getValue());
    }

    @Test
    public void readsTheKioskTextsOfTheApplication() {
        // Two applications share the key kiosk.print.title. The exact map expected below shows
        // that getTexts returns only the texts of the application asked for, here kiosk in
        // English.
        server.routes(TextRoutes.class).put("kiosk", "en", "kiosk.print.title", "Print your MIT ID");
        server.routes(TextRoutes.class).put("travel", "en", "kiosk.print.title", "Other app");

        Map<String, String> texts = api.getTextApi().getTexts("kiosk", "en", true).getTextsAsHashMap();

        assertEquals(Map.of("kiosk.print.title", "Print your MIT ID"), texts);
    }

    @Test
    public void uploadsTheIdPictureWhichTheDigitalIdShowsOnceApproved() {
        AccountRoutes account = server.routes(AccountRoutes.class);
        account.cards.put("kerb", true);
        assertTrue(api.getAccountApi().getUserMitIdCard().getUserMitIdCard().getCardValid());

        String uploadUrl = api.getAccountApi().getProfileImageUrl().getProfilePicture().getUrl();
        // Five bytes, so the length check at the end shows that the approved picture is the one
        // uploaded.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        assertEquals(ApiResponseStatus.SUCCESS, api.getAccountApi().uploadProfileImage(uploadUrl, jpeg).getStatus());
        ProfilePicture picture = api.getAccountApi().getProfileImage().getProfilePicture();
        assertTrue(picture.getHasPicture());
        assertEquals("pending", picture.getStatus());

        DigitalIdApiService digitalId = new DigitalIdApiService(ctx);
        // While the picture is pending, the digital ID API is expected to report CONNECTION_ERROR
        // instead of returning an image. Only after account.review approves it does getPicture
        // return the uploaded bytes.
        assertEquals(ApiResponseStatus.CONNECTION_ERROR, digitalId.getDigitalIdApi().getPicture().getStatus());
        account.review("kerb", "approved");
        assertEquals(5, digitalId.getDigitalIdApi().getPicture().getImageRaw().length);
    }

    @Test
    public void readsTheDigitalIdProfileAndCreatesAPin() {
        server.routes(DigitalIdRoutes.class).profile("kerb", "900000001", "Alyssa", "Hacker");
        DigitalIdApiService digitalId = new DigitalIdApiService(ctx);

        assertEquals("900000001", digitalId.getDigitalIdApi().getProfile().getProfile().getMitId());
        // Before requestPin, getPin shows No pin as its display text; afterwards it returns the
        // same pin that requestPin created.
        assertEquals("No pin", digitalId.getDigitalIdApi().getPin().getPin().getPinDisplay());
        String pin = digitalId.getDigitalIdApi().requestPin().getPin();
        assertEquals(pin, digitalId.getDigitalIdApi().getPin().getPin().getPin());
        assertTrue(digitalId.getDigitalIdApi().getPassBarcode().getImageRaw().length > 0);
    }

    @Test
    public void printsACardCredentialAtAKiosk() {
        KioskRoutes kiosk = server.routes(KioskRoutes.class);
        // Registers one kiosk with a name and a latitude,longitude string, and allows kerb to
        // print a credential.
        kiosk.kiosk("k1", "Stratton Student Center", "42.359,-71.094");
        kiosk.mayPrint.add("kerb");

        assertEquals("42.359,-71.094", api.getKioskApi().getLocations().getLocation().get(0).getLocation());
        assertTrue(api.getKioskApi().canCredential().getCanCredential().getCan());
        // No credential exists before createCredential, so checkCredential returns none. After the
        // 201 the credential's expiry must lie in the future.
        assertNull(api.getKioskApi().checkCredential().getCardCredential());
        assertEquals(201, api.getKioskApi().createCredential().getHttpCode());
        assertTrue(api.getKioskApi().checkCredential().getCardCredential().getExpiresAt().after(new Date()));
        RenderCredential render = new RenderCredential();
        render.setImage(true);
        assertTrue(api.getKioskApi().renderCredential(render).getImage().length > 0);
    }

    @Test
    public void rendersTheCredentialAfterRefreshingAnExpiredToken() {
        // The credential is created while the token is still valid, so the render below can fail
        // only because of the token.
        KioskRoutes kiosk = server.routes(KioskRoutes.class);
        kiosk.mayPrint.add("kerb");
        assertEquals(201, api.getKioskApi().createCredential().getHttpCode());
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        // Replaces the access token with one the server never issued, while the valid refresh
        // token from setUp stays stored.
        settings.saveAuthAccessCode("stale-access");
        RenderCredential render = new RenderCredential();
        render.setImage(true);

        RenderCredentialResponse response = api.getKioskApi().renderCredential(render);

        assertEquals(ApiResponseStatus.SUCCESS, response.getStatus());
        assertTrue(response.getImage().length > 0);
        // SUCCESS here means the client refreshed and retried: the stored access token is now a
        // newly issued one, which the server prefixes with access-, in place of stale-access.
        assertTrue(settings.getAuthAccessToken().startsWith("access-"));
    }

    @Test
    public void readsTheUsersPreferenceStates() {
        // Sets one preference for kerb to false; getStates must return it first in the list, with
        // that value.
        server.routes(PreferencesRoutes.class).set("kerb", "door.access", false);

        List<States> states = api.getPreferencesApi().getStates().getStatesList();

        assertEquals("door.access", states.get(0).getState());
        assertFalse(states.get(0).isValue());
    }

    @Test
    public void readsTheGraduatesCommencementStatus() {
        CommencementRoutes commencement = server.routes(CommencementRoutes.class);
        // ceremony is a JSON object built in place, and its ui.title node carries the text the
        // response later exposes through getUi().getTitle().
        commencement.ceremony.put("year", 2027).put("date", "2027-05-28");
        commencement.ceremony.putObject("ui").putObject("title").put("text", "Congratulations").put("visible", true);
        // Marks kerb as an eligible graduate of the class given, which the response returns
        // through isEligible and getMyclass.
        commencement.graduate("kerb", "2027", true);

        CommencementStatusRequestResponse status = new CommencementApiService(ctx).getCommencementApi().getCommencementStatus();

        assertTrue(status.isEligible());
        assertEquals("2027", status.getMyclass());
        assertEquals("Congratulations", status.getUi().getTitle().getText());
    }
}
