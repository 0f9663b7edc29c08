/*
 * Runs the COVID-19 pass, medical and vaccine API clients against StubServer routes and checks
 * what they map back. setUp starts the server, clears the AppSettings singleton and stores tokens
 * for user ben. It then builds PassApiImpl on the /pass-v1/ prefix with SettingServiceImpl and a
 * CognitoHttpImpl. The other clients are built inside their tests in the same way on their own
 * prefixes. Two survey questions are seeded for every test, and tearDown clears AppSettings again
 * so that a stage picked by one test does not reach the next.
 */
package edu.mit.atlas.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19RequirementStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.ManualTest;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationPost;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocument;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocumentSignedUrl;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlow;
import edu.mit.atlas.stub.server.PassRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.VaccineRoutes;

/** The COVID-19 pass, medical and vaccine clients against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class CovidVaccineDataTest {

    private Context ctx;
    private StubServer server;
    private PassRoutes pass;
    private SettingServiceImpl settings;
    private PassApiImpl passApi;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        pass = server.routes(PassRoutes.class);
        ctx = RuntimeEnvironment.getApplication();
        AppSettings.getInstance().clear();
        settings = new SettingServiceImpl(ctx);
        // ScreenRun.storeTokens puts ben's tokens into the settings that the clients read on each
        // call. The refresh test later overwrites these tokens.
        ScreenRun.storeTokens(server, "ben");
        CognitoHttpImpl cognito = new CognitoHttpImpl();
        passApi = new PassApiImpl(settings, "/pass-v1/", ctx, cognito);
        // Question 1 has disqualify set to true, so answering it true is what puts the pass on
        // hold. Question 2 never disqualifies.
        pass.questions.addObject().put("id", 1).put("text", "Fever?").put("disqualify", true);
        pass.questions.addObject().put("id", 2).put("text", "I follow the rules and protocols").put("disqualify", false);
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
    }

    /**
     * The assertion on 200 makes a failed fetch stop the test here, not later on a null status.
     */
    private Covid19Status status() {
        Covid19StatusResponse r = passApi.getCovid19Status();
        assertEquals(200, r.getHttpCode());
        return r.getCovid19Status();
    }

    /**
     * Question 1 carries the fever flag and question 2 is always answered true, so the fever flag
     * alone decides the result.
     */
    private ApiResponseBase attest(boolean fever) {
        Covid19SurveyRequest request = new Covid19SurveyRequest();
        request.getAnswers().add(new Covid19SurveyAnswer(1, fever));
        request.getAnswers().add(new Covid19SurveyAnswer(2, true));
        return passApi.postSurvey(request);
    }

    @Test
    public void passStatusFollowsWaiverAttestationAndHold() {
        // Before the waiver and the attestation, the pass is REQUIREMENTS_INCOMPLETE and the
        // attestation function is INCOMPLETE.
        Covid19Status before = status();
        assertEquals(Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE, before.getStatus());
        assertEquals(Covid19RequirementStatus.INCOMPLETE, before.getFn(Covid19Status.FunctionType.ATTESTATION).getStatus());

        // The waiver post is answered 201 but the survey post is answered 200, and each call is
        // checked against its own code.
        assertEquals(201, passApi.postWaiver(new Covid19Waiver("accept")).getHttpCode());
        assertEquals(200, attest(false).getHttpCode());
        Covid19Status granted = status();
        assertEquals(Covid19CurrentStatus.ACCESS_GRANTED, granted.getStatus());
        assertTrue(granted.isFnCompleted(Covid19Status.FunctionType.ATTESTATION));
        assertNotNull(granted.getAttestationSubmittedOn());

        // Attesting again with a fever moves a pass that was already granted to MEDICAL_SYMPTOMS,
        // with attestation as the hold reason.
        attest(true);
        Covid19Status held = status();
        assertEquals(Covid19CurrentStatus.MEDICAL_SYMPTOMS, held.getStatus());
        assertEquals("attestation", held.getHoldReason());

        // The status update with argument 6 is answered 201, and afterwards the pass reads
        // ACCESS_GRANTED again.
        assertEquals(201, passApi.updateCovid19Status(6).getHttpCode());
        assertEquals(Covid19CurrentStatus.ACCESS_GRANTED, status().getStatus());
    }

    @Test
    public void passStatusIsReadUnderATurkishDefaultLocale() {
        Locale saved = Locale.getDefault();
        // Under the Turkish locale, case conversion with the default locale maps i to a dotted
        // capital I. The same waiver, attestation and fever steps must still give the same
        // statuses.
        Locale.setDefault(new Locale("tr"));
        try {
            assertEquals(201, passApi.postWaiver(new Covid19Waiver("accept")).getHttpCode());
            assertEquals(200, attest(false).getHttpCode());
            Covid19Status granted = status();
            assertTrue(granted.isFnCompleted(Covid19Status.FunctionType.ATTESTATION));
            assertNotNull(granted.getAttestationSubmittedOn());

            attest(true);
            assertEquals(Covid19CurrentStatus.MEDICAL_SYMPTOMS, status().getStatus());
        } finally {
            // The saved locale is restored in finally, so the tests that follow do not run under
            // Turkish rules even when an assertion fails.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void textsComeFromTheLocalCacheForFiveMinutesOutsideDev() {
        // Clearing and then asking for TEST makes TEST the active stage, because the first stage
        // asked for is kept. Outside DEV the texts are served from the local cache.
        AppSettings.getInstance().clear();
        AppSettings.getInstance().getAppConfig(ctx, "TEST");
        pass.texts.addObject().put("id", "covid19.title").put("text", "first");
        assertEquals("first", passApi.getCovid19Texts().getCovidTexts().get(0).getText());

        ((ObjectNode) pass.texts.get(0)).put("text", "second");
        // The server text has changed to second, but the cache is still fresh, so first is
        // returned.
        assertEquals("first", passApi.getCovid19Texts().getCovidTexts().get(0).getText());

        // The cache timestamp in the COVID19 preferences is moved back six minutes, past the
        // five-minute window, so the next call fetches again and sees second. commit writes at
        // once, before that call reads it.
        ctx.getSharedPreferences("COVID19", Context.MODE_PRIVATE).edit()
                .putLong("COVID19_API_TEXT_TS", System.currentTimeMillis() - 6 * 60 * 1000).commit();
        assertEquals("second", passApi.getCovid19Texts().getCovidTexts().get(0).getText());
    }

    @Test
    public void phoneNumberIsPatchedAndSymptomsPutThePassOnHold() {
        ApiResponseBase patched = passApi.patchPhoneNumber("6175551234");
        assertEquals(ApiResponseStatus.SUCCESS, patched.getStatus());
        assertEquals(200, patched.getHttpCode());
        // The patched number is read back through the nested phone-number object, which shows the
        // PATCH was stored.
        assertEquals("6175551234", passApi.getPhoneNumber().getPhoneNumber().getPhoneNumber());

        // Reporting symptoms is answered 201 and puts the pass on hold with symptoms as the
        // reason.
        assertEquals(201, passApi.postReportSymptoms(new Covid19ReportSymptomsPost(true)).getHttpCode());
        assertEquals("symptoms", status().getHoldReason());
    }

    @Test
    public void errorAnswersSurfaceAsTheResponseStatusAndAnExpiredTokenIsRefreshed() {
        // This endpoint answers 404 here, and the client turns it into status ERROR while keeping
        // the server's message, Not found.
        ApiResponseBase missing = passApi.getMedicalHoldInfo();
        assertEquals(ApiResponseStatus.ERROR, missing.getStatus());
        assertEquals(404, missing.getHttpCode());
        assertEquals("Not found", missing.getErrorMessage());

        // With only the access token stale, the call still returns 200 and settings then hold a
        // new access- token, so the client refreshed the token and ran the call again.
        settings.saveAuthAccessCode("stale-access");
        assertEquals(200, passApi.getCovid19Status().getHttpCode());
        assertTrue(settings.getAuthAccessToken().startsWith("access-"));

        // When the refresh token is stale as well, the refresh itself fails, and the call returns
        // ERROR with 401 and isTokenExpired set.
        settings.saveAuthAccessCode("stale-access");
        settings.saveAuthRefreshToken("stale-refresh");
        Covid19StatusResponse refused = passApi.getCovid19Status();
        assertEquals(ApiResponseStatus.ERROR, refused.getStatus());
        assertEquals(401, refused.getHttpCode());
        assertTrue(refused.isTokenExpired());
    }

    @Test
    public void reportedPositiveTestIsListedAndHoldsThePass() {
        MedicalApiImpl medical = new MedicalApiImpl(settings, "/medical-v1/", ctx, new CognitoHttpImpl());
        ManualTest test = new ManualTest();
        test.setDate(new Date());
        test.setTestTypeId(1);
        assertEquals(ApiResponseStatus.SUCCESS, medical.saveManualTest(test).getStatus());
        // The saved test comes back in the results list with result P, and the pass is now held
        // for positive_test.
        assertEquals("P", medical.getTestResults().getTestResults().get(0).getResult());
        assertEquals("positive_test", status().getHoldReason());
    }

    @Test
    public void dosesCompleteTheCovidRequirementAndDocumentsNeedTheirUpload() {
        // The company pfizer is seeded with number_of_shots 2, which the two posts below use up.
        server.routes(VaccineRoutes.class).list("company").addObject()
                .put("medical_vaccine_company_guid", "pfizer").put("company_name", "Pfizer").put("number_of_shots", 2);
        VaccineV2ApiImpl v2 = new VaccineV2ApiImpl(settings, "/vaccine-v2/", ctx, new CognitoHttpImpl());
        VaccineApiImpl v1 = new VaccineApiImpl(settings, "/vaccine-v1/", ctx, new CognitoHttpImpl());
        for (int shot = 1; shot <= 2; shot++) {
            VaccinationPost p = new VaccinationPost();
            p.setCompanyGuid("pfizer");
            p.setShotNumber(shot);
            // The shot number also fills the month, so the doses are dated 2021-01-15 and
            // 2021-02-15.
            p.setAdministeredOn("2021-0" + shot + "-15");
            assertEquals(ApiResponseStatus.SUCCESS, v2.createVaccinations(List.of(p)).getStatus());
        }
        // After both doses, the v2 requirement subtext reads Complete, and the v1 covid flow has
        // the heading Complete with dose 2 as its second history entry.
        assertEquals("Complete", v2.getVaccineStatusFlow().getVaccineStatusFlow().getRequirements().get(0).getSubtext());
        VaccineTypeStatusFlow covid = v1.getVaccineTypeStatusFlow("covid").getFlow();
        assertEquals("Complete", covid.getHeading());
        assertEquals("Pfizer dose 2", covid.getHistory().get(1).getText());

        VaccineDocument doc = new VaccineDocument();
        doc.setMimeType("image/jpeg");
        doc.setDocKey("never-uploaded");
        // A document whose key never came from a signed URL with a finished upload is refused with
        // 400. The working order is signed URL, then upload of the bytes, then create with that
        // URL's docKey.
        assertEquals(400, v2.createDocuments(List.of(doc)).getHttpCode());
        VaccineDocumentSignedUrl url = v2.getDocumentSignedUrl("image/jpeg").getSignedUrl();
        assertEquals(ApiResponseStatus.SUCCESS, v2.uploadImage(url.getSignedUrl(), new byte[]{1, 2, 3}, "image/jpeg").getStatus());
        doc.setDocKey(url.getDocKey());
        assertEquals(ApiResponseStatus.SUCCESS, v2.createDocuments(List.of(doc)).getStatus());
        assertEquals(url.getDocKey(), v2.getDocuments().getDocuments().get(0).getDocKey());
    }
}
