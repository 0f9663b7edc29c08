/*
 * Robolectric tests of the hold-removal screen, each run against a stub server for one signed-in
 * user. Each test first puts a hold on that user's record node, plus hold info or a phone number
 * where needed, and only then launches the screen. The tests poll with waitFor because the screen
 * fills in only after its status request returns. Outcomes are read back from the same record
 * node, which the stub server changes when the app acts, and from the dialogs Robolectric has
 * recorded as shown.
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

/** Removing a hold, in a class of its own: the dialogs of the other pass screens must not be on record. */
@RunWith(RobolectricTestRunner.class)
public class Covid19HoldScreenTest {
    private StubServer server;
    private PassRoutes pass;
    /**
     * The signed-in user's record on the pass routes; tests write hold data into it and read the
     * server's changes back from it.
     */
    private ObjectNode ben;

    @Before
    public void setUp() throws Exception {
        server = signIn("ben");
        pass = server.routes(PassRoutes.class);
        ben = passUser(pass, "ben");
        // Turns on the v2 attestation feature flag before any screen launches, so the first status
        // load already sees it.
        pass.features.addObject().put("id", "covid19.attestation.v2.enabled").put("value", true);
        // Two attestation questions on the same page: this one disqualifies, the next one does
        // not.
        pass.questions.addObject().put("id", 1).put("text", "Do you have a fever?").put("disqualify", true).put("page", 1).put("style", "bad");
        pass.questions.addObject().put("id", 2).put("text", "I follow the rules and protocols").put("disqualify", false).put("page", 1).put("style", "good");
    }

    @Test
    public void removeHoldEndsTheIsolation() throws Exception {
        pass.hold("ben", "medical_symptoms", "positive_test");
        // Hold info with the test six days back and ending isolation allowed; without hold info
        // the End Isolation button stays gone, as the second test checks.
        ben.putObject("hold_info").put("title_text_id", "covid19.hold.title").put("info_text_id", "covid19.hold.info")
                .put("test_date", java.time.LocalDate.now().minusDays(6).toString()).put("end_isolation_enabled", true)
                .put("isolation_day", 6).putArray("instruction_list");
        Covid19RemoveHoldActivity screen = launch(Covid19RemoveHoldActivity.class);
        View end = screen.findViewById(R.id.btnEndIsolation);
        waitFor(() -> end.getVisibility() == View.VISIBLE);
        // The screen binds again when the status arrives; tap until its confirmation is on screen.
        waitFor(() -> {
            // Taps only while no alert is showing, so a rebind that drops the click listener gets
            // another tap, but a confirmation already on screen is never tapped a second time.
            if (shownAlert() == null) end.performClick();
            return shownAlert() != null;
        });
        // Accepting the confirmation sends the removal; the next wait passes once the record no
        // longer has a hold field.
        shownAlert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ben.has("hold"));
    }

    @Test
    public void removeHoldWithoutHoldInfoClosesTheProgressAndOffersNoEnd() throws Exception {
        pass.hold("ben", "medical_symptoms", "positive_test"); // no hold_info on record
        Covid19RemoveHoldActivity screen = launch(Covid19RemoveHoldActivity.class);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing)); // the progress is gone
        // With no hold info on record the screen leaves the End Isolation button gone.
        assertEquals(View.GONE, screen.findViewById(R.id.btnEndIsolation).getVisibility());
    }

    @Test
    public void symptomReportFromTheHoldAsksToConfirmTheStoredPhoneNumber() throws Exception {
        pass.hold("ben", "medical_symptoms", "positive_test");
        // A ten-digit number stored on the record; the confirmation is expected to show it split
        // up, so the message contains "555-1234".
        ben.putObject("phone").put("phone_number", "6175551234");
        Covid19RemoveHoldActivity screen = launch(Covid19RemoveHoldActivity.class);
        // The button gets its listener only after the screen binds, so a tap before that would do
        // nothing.
        waitFor(() -> screen.findViewById(R.id.btnNeedTo).hasOnClickListeners());
        screen.findViewById(R.id.btnNeedTo).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
        // Choosing symptoms opens a dialog whose positive button reports them.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.viewSymptoms).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // I have symptoms
        // Waits for the text of the phone confirmation, then asserts that the stored number
        // appears in it.
        waitFor(() -> message().contains("call you at"));
        assertTrue(message(), message().contains("555-1234"));
    }

    /**
     * Reads the latest dialog's message, or an empty string when that dialog has no message view,
     * so a polling predicate stays false instead of failing.
     */
    private static String message() {
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The alert dialog on screen; another dialog may have been shown after it. */
    private static android.app.AlertDialog shownAlert() {
        // Keeps only alert dialogs that are still showing, and reduce keeps the last of them: with
        // two alerts shown in turn, the later one is returned; null when none is showing.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.AlertDialog && d.isShowing())
                .map(d -> (android.app.AlertDialog) d).reduce((a, b) -> b).orElse(null);
    }
}
