/*
 * Checks the rules beneath the API calls against a StubServer. A refused access token is refreshed
 * once and the call retried, while a refused refresh ends the call. A refused push registration
 * signs the user out, and a 503 holds the app back for a window outside DEV. Saved feature flags
 * survive a new service instance, texts come from cache unless reloaded, and the authentication
 * module reads what the app stores. setUp signs in kerb and keeps the refresh token, and both
 * setUp and tearDown clear the shared AppSettings so that a TEST configuration loaded inside a
 * test does not leak.
 */
package edu.mit.atlas.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings.Secure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.NotificationDeviceRequest;
import edu.mit.atlas.domain.api.NotifyDeviceRequest;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.domain.kiosk.LocationResponse;
import edu.mit.atlas.domain.preferences.StatesResponse;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.KioskRoutes;
import edu.mit.atlas.stub.server.PreferencesRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TextRoutes;

/** The rules the core data jobs rest on: token refresh, the not-available window, flags, caches. */
@RunWith(RobolectricTestRunner.class)
public class CoreDataRulesTest {

    private StubServer server;
    private Context ctx;
    private SettingServiceImpl settings;
    private String refreshToken;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        AppSettings.getInstance().clear();
        settings = new SettingServiceImpl(ctx);
        Secure.putString(ctx.getContentResolver(), Secure.ANDROID_ID, "device-1");
        Map<String, Object> tokens = server.auth.issue("kerb", true);
        refreshToken = (String) tokens.get("refresh_token");
        settings.saveAuthAccessCode((String) tokens.get("access_token"));
        settings.saveAuthRefreshToken(refreshToken);
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() {
        // One kiosk gives the retried call something to return. The access token is then replaced
        // by one the server never issued, while the valid refresh token stays stored.
        server.routes(KioskRoutes.class).kiosk("k1", "Stratton", "42.359,-71.094");
        settings.saveAuthAccessCode("access-that-has-expired");

        LocationResponse response = new ApiService(ctx).getKioskApi().getLocations();

        assertEquals(200, response.getHttpCode());
        assertEquals(1, response.getLocation().size());
        // The refresh replaced the stored access token with a new one that the server maps back to
        // kerb.
        assertNotEquals("access-that-has-expired", settings.getAuthAccessToken());
        assertEquals("kerb", server.auth.userOfAccessToken(settings.getAuthAccessToken()));

        // A refresh token the sign-in service refuses ends the call with the 401, without retrying.
        settings.saveAuthAccessCode("access-that-has-expired");
        settings.saveAuthRefreshToken("refresh-that-was-revoked");
        response = new ApiService(ctx).getKioskApi().getLocations();
        assertEquals(401, response.getHttpCode());
        assertTrue(response.isTokenExpired());
        assertEquals(ApiResponseStatus.ERROR, response.getStatus());
    }

    @Test
    public void aRefusedPushRegistrationSignsTheUserOutAndKeepsTheAppRunning() {
        // Only the access token is spoiled. Even though the valid refresh token from setUp is
        // still stored, the push registration is expected to end in 401 with both stored tokens
        // blanked and no exception reaching the test.
        settings.saveAuthAccessCode("access-that-has-expired");
        NotificationDeviceRequest request = new NotificationDeviceRequest();
        request.setRegistrationToken("push-1");

        ApiResponseBase response = new ApiService(ctx).getCommonAPI().deviceNotificationRegister(request);

        assertEquals(401, response.getHttpCode());
        assertEquals("", settings.getAuthAccessToken());
        assertEquals("", settings.getAuthRefreshToken());
    }

    @Test
    public void a503OpensTheNotAvailableScreenAndStartsTheTwoMinuteWindowOutsideDev() {
        // down makes the preferences route answer 503.
        server.routes(PreferencesRoutes.class).down = true;
        StatesResponse response = new ApiService(ctx).getPreferencesApi().getStates();
        assertEquals(503, response.getHttpCode());
        assertEquals(ApiResponseStatus.ERROR, response.getStatus());

        // The 503 stores a time, but under the configuration present after clear(), which the
        // message names DEV, the window never applies. Loading TEST makes the same stored time
        // count.
        assertFalse("DEV is never held back", settings.isInAppNotAvailableTime());
        AppSettings.getInstance().clear();
        AppSettings.getInstance().getAppConfig(ctx, "TEST");
        assertTrue(settings.isInAppNotAvailableTime());
        // Moving the stored time 120001 ms into the past, one millisecond beyond two minutes, ends
        // the window.
        settings.getPreferences().edit().putLong("APP_NOT_AVAILABLE_TIME", System.currentTimeMillis() - 120001).commit();
        assertFalse(settings.isInAppNotAvailableTime());

        // The start of NotAvailableActivity is expected only after the main looper has run its
        // queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("edu.mit.atlas.presentation.ui.NotAvailableActivity", started.getComponent().getClassName());
    }

    @Test
    public void theFeatureFlagsOfTheDeviceRegistrationAreKeptAcrossStarts() throws Exception {
        // A new service with nothing saved has covid19 on and digital ID, kiosk and visitors off.
        AppFeaturesService service = new AppFeaturesService(ctx);
        Features defaults = service.getAppFeatures();
        assertTrue(defaults.isCovid19());
        assertFalse(defaults.isDigitalId() || defaults.isKiosk() || defaults.isVisitors());

        // The mixed-case MobileID is expected to turn on the digital ID flag just as mobileid does
        // in CoreApisJobsTest, and travel is expected to turn on the travel flag.
        server.routes(FeatureRoutes.class).features.put("1.11.7", List.of("MobileID", "travel", "visitors"));
        Features fromServer = new Features(new ApiService(ctx).getCommonAPI()
                .deviceRegister(NotifyDeviceRequest.build(ctx, "push-1")).getFeatures());
        assertTrue(service.saveAppFeatures(fromServer));

        // A second AppFeaturesService reads the saved flags back, as a later start would. Kiosk
        // and spaces, absent from the list, stay off.
        Features kept = new AppFeaturesService(ctx).getAppFeatures();
        assertTrue(kept.isDigitalId() && kept.isCovidTravel() && kept.isVisitors());
        assertFalse(kept.isKiosk() || kept.isSpaces());
    }

    @Test
    public void textsAreServedFromTheirCacheUnlessReloadedAndApiMarksLastFiveMinutesOutsideDev() {
        TextRoutes texts = server.routes(TextRoutes.class);
        texts.put("kiosk", "en", "title", "Print your card");
        ApiService api = new ApiService(ctx);
        // Loading with reload true fills the kiosk/en cache with the first title.
        assertEquals("Print your card", api.getTextApi().getTexts("kiosk", "en", true).getTextsAsHashMap().get("title"));

        texts.texts.clear();
        texts.put("kiosk", "en", "title", "Print your MIT ID");
        // With the server's texts replaced, reload false still returns the cached old title, while
        // reload true fetches the new one.
        assertEquals("Print your card", api.getTextApi().getTexts("kiosk", "en", false).getTextsAsHashMap().get("title"));
        assertEquals("Print your MIT ID", api.getTextApi().getTexts("kiosk", "en", true).getTextsAsHashMap().get("title"));
        // An application never loaded, with no texts on the server either, yields no title.
        assertEquals(null, api.getTextApi().getTexts("travel", "en", false).getTextsAsHashMap().get("title"));

        Covid19SettingsImpl covid19 = new Covid19SettingsImpl(ctx);
        // Marks the text call as done now. Under the configuration after clear() the mark is
        // ignored and getApiCallFromLocal answers false; after TEST is loaded it answers true for
        // that key and false for a key never marked.
        covid19.markApiCallDone("COVID19_API_TEXT_TS");
        assertFalse(covid19.getApiCallFromLocal("COVID19_API_TEXT_TS"));
        AppSettings.getInstance().clear();
        AppSettings.getInstance().getAppConfig(ctx, "TEST");
        assertTrue(covid19.getApiCallFromLocal("COVID19_API_TEXT_TS"));
        assertFalse(covid19.getApiCallFromLocal("COVID19_API_QUESTION_TS"));
    }

    @Test
    public void theAuthenticationModuleReadsTheProfilesTheAppStored() {
        // The profiles are saved through the app's SettingServiceImpl and read back through the
        // authentication module's own SettingService, so both must work on the same stored data,
        // and the access token must match as well.
        settings.saveProfile(new edu.mit.atlas.domain.Profile("kerb", "Alyssa", "Hacker", "Alyssa P. Hacker"));
        edu.mit.atlas.domain.digitalid.DigitalIdProfile id = new edu.mit.atlas.domain.digitalid.DigitalIdProfile();
        id.setMitId("900000001");
        id.setKerbName("kerb");
        settings.saveDigitalProfile(id);

        edu.mit.authentication.domain.Settings auth = new edu.mit.authentication.application.SettingService(ctx).getSettings();
        assertEquals("Alyssa P. Hacker", auth.getProfile().getDisplayName());
        assertEquals("900000001", auth.getDigitalProfile().getMitId());
        assertEquals("kerb", auth.getDigitalProfile().getKerbName());
        assertEquals(settings.getAuthAccessToken(), auth.getAuthAccessToken());
    }
}
