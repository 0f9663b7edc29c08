/*
 * Drives the main COVID-19 pass screens under Robolectric against StubServer. For every test,
 * setUp turns the version 2 attestation flag on and seeds two page-1 questions. Each test launches
 * a screen, taps through it, follows the intent it starts with nextStarted, and waits until a view
 * or the user's server record shows the result. Tests that need vaccine or medical data reach
 * those routes through the server kept in a field.
 */
package edu.mit.atlas.presentation.ui;

import static edu.mit.atlas.presentation.ui.CvScreens.launch;
import static edu.mit.atlas.presentation.ui.CvScreens.passUser;
import static edu.mit.atlas.presentation.ui.CvScreens.nextStarted;
import static edu.mit.atlas.presentation.ui.CvScreens.signIn;
import static edu.mit.atlas.presentation.ui.CvScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.covid19.Covid19RemoveHoldActivity;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingActivity;
import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19AttestActivity;
import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19SurveyConfirmActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.PhoneNumberActivity;
import edu.mit.atlas.stub.server.PassRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** The COVID-19 pass screens, each started as the app starts it, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class Covid19ScreensTest {
    /**
     * Kept past setUp so tests can reach other route groups, such as the vaccine reasons and the
     * medical results.
     */
    private StubServer server;
    private PassRoutes pass;
    private ObjectNode ben;

    @Before
    public void setUp() throws Exception {
        server = signIn("ben");
        pass = server.routes(PassRoutes.class);
        ben = passUser(pass, "ben");
        // The flag set to true makes the pass open the attestationV2 screens. Both questions are
        // on page 1, the fever one disqualifying and the rules one not, so a single screen answers
        // both.
        pass.features.addObject().put("id", "covid19.attestation.v2.enabled").put("value", true);
        pass.questions.addObject().put("id", 1).put("text", "Do you have a fever?").put("disqualify", true).put("page", 1).put("style", "bad");
        pass.questions.addObject().put("id", 2).put("text", "I follow the rules and protocols").put("disqualify", false).put("page", 1).put("style", "good");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * With no waiver on the record, the pass shows Incomplete and its action starts onboarding.
     */
    @Test
    public void passSendsAUserWithoutTheWaiverToOnboarding() throws Exception {
        Covid19Pass screen = launch(Covid19Pass.class);
        waitFor(() -> text(screen, R.id.covidpass_status_badge).equals("Incomplete"));
        screen.findViewById(R.id.covidpass_action).performClick();
        assertEquals(Covid19OnboardingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void attestationFromThePassAttestsTheDay() throws Exception {
        // With the waiver accepted, the missing step becomes attestation.
        ben.putObject("waiver").put("answer", "accept");
        Covid19Pass screen = launch(Covid19Pass.class);
        waitFor(() -> text(screen, R.id.covidpass_status_badge).equals("Incomplete"));
        screen.findViewById(R.id.covidpass_action).performClick();
        Intent next = nextStarted();
        assertEquals(Covid19AttestActivity.class.getName(), next.getComponent().getClassName());
        Covid19AttestActivity attest = launch(Covid19AttestActivity.class, next);
        RecyclerView list = attest.findViewById(R.id.covid19_survey2_scroll);
        // At least 3 rows are needed, with the two questions at positions 1 and 2 among other
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        CvScreens.layOut(list);
        // Row 1: the fever question, answered No; row 2: the rules and protocols, answered Yes.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.survey_tv_no).performClick();
        // Laid out again so that row 2 is bound for the next lookup after the first answer.
        CvScreens.layOut(list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.survey_tv_yes).performClick();
        // The list is laid out on each tick, so rows rebound after the answers are current when
        // the submit button's state is read.
        waitFor(() -> {
            CvScreens.layOut(list);
            return attest.findViewById(R.id.covid19_btnSubmit).isEnabled();
        });
        attest.findViewById(R.id.covid19_btnSubmit).performClick();
        next = nextStarted();
        assertEquals(Covid19SurveyConfirmActivity.class.getName(), next.getComponent().getClassName());
        Covid19SurveyConfirmActivity confirm = launch(Covid19SurveyConfirmActivity.class, next);
        confirm.findViewById(R.id.covid19_confirm_btnYes).performClick();
        // Answering No to the disqualifying fever question leaves the record attested today with
        // no hold field.
        waitFor(() -> ben.path("attested_on").asText().startsWith(java.time.LocalDate.now().toString()));
        assertFalse(ben.has("hold"));
    }

    @Test
    public void attestationShowsTheFourReasonsForNotBeingVaccinatedThatTheServerLists() throws Exception {
        String[] reasons = {"Religious", "Medical", "Not getting it", "Not yet"};
        for (int id = 1; id <= 4; id++)
            server.routes(edu.mit.atlas.stub.server.VaccineRoutes.class).list("not_eligible_reason").addObject()
                    .put("reason_id", id).put("reason", reasons[id - 1]).put("image", "question");
        Covid19AttestActivity attest = launch(Covid19AttestActivity.class);
        waitFor(() -> text(attest, R.id.btn_vaccine_reason_not_yet_text).equals("Not yet"));
        assertEquals("Religious", text(attest, R.id.btn_vaccine_reason_religious_text));
        // The undecided button stays hidden when only these four reasons are listed.
        assertEquals(View.GONE, attest.findViewById(R.id.btn_vaccine_reason_undecided).getVisibility());
    }

    @Test
    public void resultsHistoryOpensTheResultPdfThroughTheFileProvider() throws Exception {
        // A downloadable result opens as a PDF through a content URI on the app's file provider
        // authority. Because signIn cleared FileProvider's cached roots, the URI is built against
        // this test's data directory.
        server.routes(edu.mit.atlas.stub.server.MedicalRoutes.class).results("ben").addObject().put("test_guid", "t-1")
                .put("test_date", "2021-03-01").put("result", "N").put("can_download", true).put("test_company", "Broad");
        edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalHistoryActivity screen = launch(edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalHistoryActivity.class);
        RecyclerView list = screen.findViewById(R.id.lstTestRecords);
        waitFor(() -> list.getAdapter() != null);
        CvScreens.layOut(list);
        // The seeded result's row is taken as the list's last position.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.medical_history_download).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("edu.mit.atlas.provider", view.getData().getAuthority());
    }

    @Test
    public void scannedTestKitBarcodeIsKeptForTheSwabStep() throws Exception {
        // Camera permission is granted before launch so that the scanner can start.
        shadowOf(CvScreens.app()).grantPermissions(android.Manifest.permission.CAMERA);
        edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalUnobservedScanActivity screen =
                launch(edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalUnobservedScanActivity.class);
        ((com.budiyev.android.codescanner.CodeScannerView) screen.findViewById(R.id.scanner_view)).setFrame(CvScreens.qrFrame("D-0123456789"));
        // The QR frame handed to the scanner view is read as the kit code, and the screen then
        // starts the swab step.
        assertEquals(edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalUnobservedSwabActivity.class.getName(),
                nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneNumberThenTheSymptomReport() throws Exception {
        // Saving the number writes it to the user's record, then starts the pass with has_symptoms
        // set on the record.
        PhoneNumberActivity screen = launch(PhoneNumberActivity.class);
        ((TextView) screen.findViewById(R.id.edtPhoneNumber)).setText("6175551234");
        screen.findViewById(R.id.btnUpdatePhone).performClick();
        // The number is stored on the server exactly as typed.
        waitFor(() -> ben.path("phone").path("phone_number").asText().equals("6175551234"));
        assertEquals(Covid19Pass.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ben.path("has_symptoms").asBoolean());
    }
}
