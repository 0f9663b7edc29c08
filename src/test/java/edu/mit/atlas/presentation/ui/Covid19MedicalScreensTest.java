package edu.mit.atlas.presentation.ui;

import static edu.mit.atlas.presentation.ui.CvScreens.app;
import static edu.mit.atlas.presentation.ui.CvScreens.launch;
import static edu.mit.atlas.presentation.ui.CvScreens.passUser;
import static edu.mit.atlas.presentation.ui.CvScreens.nextStarted;
import static edu.mit.atlas.presentation.ui.CvScreens.signIn;
import static edu.mit.atlas.presentation.ui.CvScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.presentation.ui.covid19.Covid19HoldActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19NoAgreementActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.covid19.Covid19RemoveHoldForContactActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19ResidentConfirmationActivity;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalCloseContactActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalNoAccessActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalObservedActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalPositiveResultActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalUnobservedDropActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalUnobservedScanActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalUnobservedStartActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalUnobservedSwabActivity;
import edu.mit.atlas.stub.server.MedicalRoutes;
import edu.mit.atlas.stub.server.PassRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** The testing hub and its branches, the holds and the waiver refusal, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class Covid19MedicalScreensTest {
    private StubServer server;
    private PassRoutes pass;
    /**
     * The signed-in user's record on the pass routes; tests seed it before launching and read the
     * server's changes from it afterwards.
     */
    private ObjectNode ben;

    @Before
    public void setUp() throws Exception {
        server = signIn("ben");
        pass = server.routes(PassRoutes.class);
        ben = passUser(pass, "ben");
        // Turns on the v2 attestation flag before any screen loads its status.
        pass.features.addObject().put("id", "covid19.attestation.v2.enabled").put("value", true);
    }

    /**
     * Casts the view to TextView, so it fails if the id does not name a text view on that screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen the app started next, launched with the app's intent. */
    private static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        Intent next = nextStarted();
        // Fails if the app started any other screen, rather than launching the wrong one.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Launches with the app's own intent, so extras the app passed reach the new screen.
        return launch(cls, next);
    }

    private void texts(String... idsAndTexts) {
        // Takes id/text pairs: "a", "A", "b", "B" adds two texts. An odd count would index past
        // the end on the last pair.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            pass.texts.addObject().put("id", idsAndTexts[i]).put("text", idsAndTexts[i + 1]);
    }

    /** A user whose pass is granted, on the pass screen. */
    private Covid19Pass grantedPass() throws InterruptedException {
        // An accepted waiver plus an attestation dated today at 08:00 with a -04:00 offset is the
        // record this helper waits to see shown as complete.
        ben.putObject("waiver").put("answer", "accept");
        ben.put("attested_on", LocalDate.now() + "T08:00:00-04:00");
        Covid19Pass screen = launch(Covid19Pass.class);
        // Compares against the app's own complete-status string, so it does not depend on the
        // wording.
        waitFor(() -> text(screen, R.id.covidpass_status_badge).equals(app().getString(R.string.covid19_pass_status_complete)));
        return screen;
    }

    /** Picks today in the date picker the field opens. */
    private static void pickToday(AppCompatActivity screen, int field) throws InterruptedException {
        pick(screen, screen.findViewById(field));
    }

    /** Accepts the date the picker the field opens shows first. */
    private static void pick(AppCompatActivity screen, View field) throws InterruptedException {
        pick(screen, field, null);
    }

    /** Picks the date (or, if null, the one shown first) in the date picker the field opens. */
    private static void pick(AppCompatActivity screen, View field, LocalDate date) throws InterruptedException {
        field.performClick();
        // The picker is added as a fragment after the click, so the loop below only runs once at
        // least one fragment is attached.
        waitFor(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        for (Object f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof com.wdullaer.materialdatetimepicker.date.DatePickerDialog) {
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) f;
                // The picker counts months from zero, so a LocalDate month of 3 (March) is passed
                // as 2.
                if (date != null) picker.onDayOfMonthSelected(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
                // Delivers the selected date to the screen's listener the way the picker's OK
                // button would, without tapping it.
                picker.notifyOnDateListener();
            }
    }

    /** Taps the positive button of the dialog on screen. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Taps a row of the pass's "I need to" sheet. */
    private static void needTo(Activity screen, int row) throws InterruptedException {
        screen.findViewById(R.id.btnNeedTo).performClick();
        // Waits until a dialog exists and is showing, because the sheet appears after the click is
        // handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    /** An untested user whose testing is required, sent by the pass to the testing hub. */
    private Covid19MedicalOptionsActivity hubFromThePass() throws InterruptedException {
        ben.putObject("waiver").put("answer", "accept");
        // Makes the medical requirement required, so the pass reports the user as incomplete and
        // its action leads to the hub.
        pass.required.add("medical");
        Covid19Pass screen = launch(Covid19Pass.class);
        waitFor(() -> text(screen, R.id.covidpass_status_badge).equals("Incomplete"));
        screen.findViewById(R.id.covidpass_action).performClick();
        Covid19MedicalOptionsActivity hub = follow(Covid19MedicalOptionsActivity.class);
        // The hub's badge text shows that it has loaded the user's required-test status.
        waitFor(() -> text(hub, R.id.medical_status_badge).equals("COVID-19 test required"));
        return hub;
    }

    @Test
    public void passSendsAnUntestedUserToTheHubWhichStartsTheAtHomeTest() throws Exception {
        // A stored birth date, so the hub has no reason to ask for it.
        ben.putObject("user_info").put("dob", "2000-01-01");
        Covid19MedicalOptionsActivity hub = hubFromThePass();
        // No kit was sent today, so the next test is due today.
        waitFor(() -> text(hub, R.id.tvValidDate).equals(edu.mit.atlas.domain.DateHelper.getUSShortStringFromDateSuffix(new java.util.Date())));
        // This button opens the start screen of the at-home test.
        hub.findViewById(R.id.btnOptionalTestingOrUnobserved).performClick();
        follow(Covid19MedicalUnobservedStartActivity.class).findViewById(R.id.btnAction).performClick();
        // The scan screen is only checked by its intent and is not launched.
        assertEquals(Covid19MedicalUnobservedScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void medicalPushActionOpensTheHub() throws Exception {
        ben.putObject("waiver").put("answer", "accept");
        pass.required.add("medical");
        // The push action extra makes the pass start the hub directly instead of waiting for a
        // tap.
        launch(Covid19Pass.class, new Intent(app(), Covid19Pass.class).putExtra("action", "covid19.medical"));
        assertEquals(Covid19MedicalOptionsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Mapbox's natives do not load here: with the SDK's package instrumented they run as no-ops. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.mapbox.mapboxsdk")
    public void hubAsksOnceForTheBirthDateAndAddress() throws Exception {
        // No birth date is on record here, so the hub shows its bottom sheet asking for one.
        Covid19MedicalOptionsActivity hub = hubFromThePass();
        waitFor(() -> hub.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        View sheet = hub.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView();
        // Accepts the date the picker first offers; the assertion below expects that to be today
        // minus 14 years.
        pick(hub, sheet.findViewById(R.id.tvDobField));
        // Switches the sheet from address search to the manual address fields.
        sheet.findViewById(R.id.btnGoToManualEntry).performClick();
        ((TextView) sheet.findViewById(R.id.etAddress1)).setText("77 Massachusetts Ave");
        ((TextView) sheet.findViewById(R.id.etCity)).setText("Cambridge");
        ((TextView) sheet.findViewById(R.id.etState)).setText("MA");
        ((TextView) sheet.findViewById(R.id.etPostalCode)).setText("02139");
        sheet.findViewById(R.id.btnSave).performClick();
        // Saving restarts the hub.
        assertEquals(Covid19MedicalOptionsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The birth date is stored as an ISO string, so a pick of today minus 14 years appears in
        // that form.
        assertEquals(LocalDate.now().minusYears(14).toString(), ben.path("user_info").path("dob").asText());
        assertEquals("02139", ben.path("user_info").path("postal_code").asText());
    }

    @Test
    public void swabSubmitsTheScannedKitAndDropOffShowsIt() throws Exception {
        // The swab screen submits the barcode saved in the local settings, so saving one here lets
        // the test skip the scan step.
        new SettingService(app()).getSettings().saveBarcode("D-0123456789");
        Covid19MedicalUnobservedSwabActivity swab = launch(Covid19MedicalUnobservedSwabActivity.class);
        // Opening the swab screen already leaves a pending kit on the record, so the tap waits for
        // that.
        waitFor(() -> ben.path("medical").path("kit").path("pending").asBoolean());
        swab.findViewById(R.id.btnAction).performClick();
        Covid19MedicalUnobservedDropActivity drop = follow(Covid19MedicalUnobservedDropActivity.class);
        // After the tap the kit is no longer pending and carries the saved barcode.
        assertFalse(ben.path("medical").path("kit").path("pending").asBoolean());
        assertEquals("D-0123456789", ben.path("medical").path("kit").path("barcode").asText());
        // The null check keeps the poll from throwing while the code view is not yet in the
        // layout.
        waitFor(() -> drop.findViewById(R.id.tvCode) != null && text(drop, R.id.tvCode).equals("D-0123456789"));
        drop.findViewById(R.id.btnAction).performClick();
        // The drop-off screen's action leads back to the hub.
        assertEquals(Covid19MedicalOptionsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The hub, reached from the pass with a kit pending, and its Cancel Test button once shown. */
    private View cancelOfAPendingKit() throws Exception {
        ben.putObject("user_info").put("dob", "2000-01-01");
        // A kit sent today and still pending, which is what makes the hub show its Cancel Test
        // button.
        ben.putObject("medical").putObject("kit").put("barcode", "D-0123456789").put("pending", true)
                .put("submitted_on", LocalDate.now().toString());
        Covid19MedicalOptionsActivity hub = hubFromThePass();
        View cancel = hub.findViewById(R.id.btnDeletePending);
        // The button is hidden until the hub has loaded the pending kit.
        waitFor(() -> cancel.getVisibility() == View.VISIBLE);
        return cancel;
    }

    @Test
    public void hubCancelsAPendingKit() throws Exception {
        View cancel = cancelOfAPendingKit();
        cancel.performClick();
        // The cancel asks for confirmation first; only the positive button sends the delete.
        confirm();
        // A successful cancel returns the user to the pass and removes the kit from the record.
        assertEquals(Covid19Pass.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ben.path("medical").has("kit"));
    }

    @Test
    public void hubSaysItCanNoLongerCancelAKitNoLongerPending() throws Exception {
        View cancel = cancelOfAPendingKit();
        ((ObjectNode) ben.path("medical").path("kit")).put("pending", false); // the lab took the kit in meanwhile
        cancel.performClick();
        confirm();
        // The hub re-checks the kit when asked to cancel; a kit that is no longer pending gets
        // this toast and stays on record.
        waitFor(() -> "You can no longer cancel".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(ben.path("medical").has("kit"));
    }

    @Test
    public void assistedTestShowsThePassBarcodeAndTodaysQueue() throws Exception {
        // A profile on the stub ID routes for the same user, so the observed-test screen can build
        // the pass barcode.
        server.routes(edu.mit.atlas.stub.server.DigitalIdRoutes.class).profile("ben", "912345678", "Ben", "Bitdiddle");
        // A local profile gives the screen the display name asserted below.
        new SettingService(app()).getSettings().saveProfile(new edu.mit.atlas.domain.Profile("ben", "Ben", "Bitdiddle", "Ben Bitdiddle"));
        // Turns on the queue times that the observed-test screen shows.
        pass.features.addObject().put("id", "covid19.app.medical.queue.times.show").put("value", true);
        // A single open location for today, so the carousel is expected to hold exactly one page.
        pass.queueTimes.addObject().put("location_id", 3).put("name", "Building 4").put("day_title", "Today")
                .put("open_time", "08:00 AM").put("close_time", "05:00 PM").put("is_open", true).put("wait_time_text", "5 min");
        ben.putObject("user_info").put("dob", "2000-01-01");
        Covid19MedicalOptionsActivity hub = hubFromThePass();
        hub.findViewById(R.id.btnObserved).performClick();
        Covid19MedicalObservedActivity observed = follow(Covid19MedicalObservedActivity.class);
        // The pass barcode image becomes visible once the screen has its data.
        waitFor(() -> observed.findViewById(R.id.covid19_iv_pass).getVisibility() == View.VISIBLE);
        assertEquals("Ben Bitdiddle", text(observed, R.id.covid19_tvPerson));
        // The queue times sit in a pager inside a custom container, so the pager's adapter is
        // reached through it.
        androidx.viewpager.widget.ViewPager queue = ((edu.mit.atlas.presentation.ui.component.carousel.PagerContainer) observed.findViewById(R.id.pager_medical_queue_times)).getViewPager();
        waitFor(() -> queue.getAdapter() != null && queue.getAdapter().getCount() == 1);
    }

    @Test
    public void closeContactReportedFromThePassPutsTheUserOnTheContactHold() throws Exception {
        // Texts with placeholders: {day} is filled from isolation_day, so isolation_day 1 gives
        // "Day 1 of quarantine".
        texts("covid19.contact.title", "Day {day} of quarantine", "covid19.contact.info", "Exposed on {date}");
        ben.putObject("hold_info").put("title_text_id", "covid19.contact.title").put("info_text_id", "covid19.contact.info")
                .put("test_date", LocalDate.now().toString()).put("end_isolation_enabled", false)
                .put("isolation_day", 1).putArray("instruction_list");
        needTo(grantedPass(), R.id.viewCloseContact);
        Covid19MedicalCloseContactActivity contact = follow(Covid19MedicalCloseContactActivity.class);
        // The form shows its date field on a second page, which appears after the screen loads.
        waitFor(() -> contact.findViewById(R.id.llScreen2).getVisibility() == View.VISIBLE);
        pickToday(contact, R.id.etDateOfContact);
        shadowOf(contact).clickMenuItem(R.id.action_submit);
        // Submitting restarts the pass, and the pass in turn starts the contact-hold screen; the
        // two follow calls consume those intents in that order.
        Covid19Pass again = follow(Covid19Pass.class);
        // The date of contact is stored as an ISO string, here today's.
        assertEquals(LocalDate.now().toString(), ben.path("medical").path("close_contact_on").asText());
        Covid19RemoveHoldForContactActivity hold = follow(Covid19RemoveHoldForContactActivity.class);
        waitFor(() -> hold.findViewById(R.id.tvTitle) != null && text(hold, R.id.tvTitle).equals("Day 1 of quarantine"));
        assertEquals(View.GONE, hold.findViewById(R.id.btnEndIsolation).getVisibility());
    }

    @Test
    public void positiveResultFromTheContactHoldIsInTheHistory() throws Exception {
        // A hold whose reason is a close contact.
        pass.hold("ben", "medical_symptoms", "contact");
        ben.putObject("hold_info").put("title_text_id", "covid19.contact.title").put("info_text_id", "covid19.contact.info")
                .put("isolation_day", 1).put("end_isolation_enabled", false).putArray("instruction_list");
        Covid19RemoveHoldForContactActivity hold = launch(Covid19RemoveHoldForContactActivity.class);
        // The button gets its listener only after the screen binds, so the sheet could not be
        // opened earlier.
        waitFor(() -> hold.findViewById(R.id.btnNeedTo).hasOnClickListeners());
        needTo(hold, R.id.viewPositiveResult);
        Covid19MedicalPositiveResultActivity positive = follow(Covid19MedicalPositiveResultActivity.class);
        LocalDate tested = LocalDate.now().minusDays(3);
        // A result date three days back, so the history row below has a known date to compare
        // against.
        pick(positive, positive.findViewById(R.id.etDateOfResults), tested);
        ((TextView) positive.findViewById(R.id.tvTestType)).setText("Rapid Antigen");
        shadowOf(positive).clickMenuItem(R.id.action_submit);
        // Submitting asks for confirmation; the report is sent only after the positive button.
        confirm();
        follow(Covid19Pass.class);
        // The report is stored as the first entry of the results list, and the hold reason
        // switches from contact to positive_test.
        assertEquals("P", ben.path("medical").path("results").path(0).path("result").asText());
        assertEquals(4, ben.path("medical").path("results").path(0).path("test_type_id").asInt());
        assertEquals("positive_test", ben.path("hold").path("reason").asText());

        // The status bar's testing item opens the history, which lists the reported result under its date.
        hold.findViewById(R.id.covid19_status_tvMedical).performClick();
        RecyclerView history = follow(Covid19MedicalNoAccessActivity.class).findViewById(R.id.covid19_medical_history);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        // Lays the list out so that view holders exist for findViewHolderForAdapterPosition.
        CvScreens.layOut(history);
        // The row shows the date in US form: abbreviated month, two-digit day, four-digit year.
        assertEquals(tested.format(java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.US)),
                ((TextView) history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.covid19_tvDate)).getText().toString());
    }

    @Test
    public void residentialHoldAsksForTheResidenceAndStoresTheAnswer() throws Exception {
        // The title text the residential hold screen is expected to show.
        texts("covid19.residential.hold.title", "Confirm your residence");
        ben.putObject("waiver").put("answer", "accept");
        // A hold whose reason is residential, which the pass answers by starting the hold screen.
        pass.hold("ben", "hold", "residential");
        launch(Covid19Pass.class);
        Covid19HoldActivity hold = follow(Covid19HoldActivity.class);
        assertEquals("Confirm your residence", text(hold, R.id.covid19_notsafe_tvTitle));
        // On a residential hold this button leads to the residence confirmation.
        hold.findViewById(R.id.covid19_notsafe_btnRefresh).performClick();
        follow(Covid19ResidentConfirmationActivity.class).findViewById(R.id.covid19_resident_confirmation_btn_yes).performClick();
        assertEquals(Covid19Pass.class.getName(), nextStarted().getComponent().getClassName());
        // Answering yes stores residing as true and returns to the pass.
        assertTrue(ben.path("residing").asBoolean());
    }

    @Test
    public void symptomHoldOffersTestingAndEndsOnAMistakenReport() throws Exception {
        ben.putObject("waiver").put("answer", "accept");
        // A hold whose reason is reported symptoms.
        pass.hold("ben", "medical_symptoms", "symptoms");
        launch(Covid19Pass.class);
        Covid19HoldActivity hold = follow(Covid19HoldActivity.class);
        hold.findViewById(R.id.btnTesting).performClick();
        // Only the intent is checked; the hold screen stays the one under test, so the next tap
        // still reaches it.
        assertEquals(Covid19MedicalOptionsActivity.class.getName(), nextStarted().getComponent().getClassName());
        hold.findViewById(R.id.clMistakenReport).performClick();
        // A mistaken report is ended only after the confirmation; the pass restarts and the hold
        // is gone from the record.
        confirm();
        assertEquals(Covid19Pass.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ben.has("hold"));
    }

    @Test
    public void campusAccessBannerListsTheHoldsAndOpensTheProofUpload() throws Exception {
        // Marks the user's card entry false on the account routes; the holds list asserted below
        // then includes the outdated-card hold.
        server.routes(edu.mit.atlas.stub.server.AccountRoutes.class).cards.put("ben", false);
        ((ObjectNode) ben.get("vaccine_question")).put("show_vaccine_proof_pending_message", true);
        edu.mit.atlas.presentation.ScreenRun.device();
        new SettingService(app()).getSettings().saveProfile(new edu.mit.atlas.domain.Profile("ben", "Ben", "Bitdiddle", "Ben Bitdiddle"));
        // The campus access banner on the main screen appears only with this flag on.
        pass.features.addObject().put("id", "campusaccess.enabled").put("value", true);
        // An earlier visit to the pass keeps its features and the vaccine proof question.
        Covid19Pass earlier = launch(Covid19Pass.class);
        waitFor(() -> text(earlier, R.id.covidpass_status_badge).equals("Incomplete"));
        // The main screen reads what the earlier pass visit stored, and that shows the banner.
        MainActivity main = launch(MainActivity.class);
        View banner = main.findViewById(R.id.layoutCampusAccess);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        CampusAccessHold holds = follow(CampusAccessHold.class);
        RecyclerView list = holds.findViewById(R.id.lstCampusHolds);
        waitFor(() -> list.getAdapter() != null);
        // Lays out the list so its rows are bound before the texts and view holders are read.
        CvScreens.layOut(list);
        assertTrue(edu.mit.atlas.presentation.ScreenRun.texts(holds).containsAll(java.util.List.of("Your MIT ID card is outdated", "Proof of Vaccination")));
        // The second row is the vaccination hold; its button opens the vaccine proof screen.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnCampusHold).performClick();
        assertEquals(edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The status the pass keeps, as the server gives it when the required test is in the state and due today. */
    private void savedStatusWithTestDue(edu.mit.atlas.domain.covid19.Covid19RequirementStatus state) throws Exception {
        // Same seed as hubFromThePass: an accepted waiver and a required medical test.
        ben.putObject("waiver").put("answer", "accept");
        pass.required.add("medical");
        Covid19Pass screen = launch(Covid19Pass.class);
        edu.mit.atlas.domain.covid19.Covid19Settings settings = new edu.mit.atlas.application.Covid19SettingsService(app()).getSettings();
        // Waits until the badge has updated and every seeded text is cached, so the pass has
        // stored the status before the test edits it.
        waitFor(() -> text(screen, R.id.covidpass_status_badge).equals("Incomplete") && settings.getTextsHM().size() == pass.texts.size());
        edu.mit.atlas.domain.covid19.Covid19Status status = settings.getStatus();
        // Overwrites the requirement state in the stored status and makes the next completion due
        // now.
        status.getMedical().setStatus(state);
        status.getMedical().setNextCompletion(new java.util.Date());
        // Saves the status locally; the medical screen launched next shows it without asking the
        // server.
        settings.saveStatus(status);
    }

    @Test
    public void medicalScreenShowsTheRetestDateAndARefreshThatFailsCanBeTappedAgain() throws Exception {
        // {date} is filled from the next completion date, here today, in the short month-day-year
        // form.
        texts("covid19.medical.completed.due.title", "Retest by {date}");
        savedStatusWithTestDue(edu.mit.atlas.domain.covid19.Covid19RequirementStatus.RETEST_DUE_SOON);
        edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalActivity medical = launch(edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalActivity.class);
        assertEquals("Retest by " + edu.mit.atlas.domain.DateHelper.SHORT_MONTH_DAY_YEAR.format(new java.util.Date()), text(medical, R.id.covid19_onbard2_title));

        View history = medical.findViewById(R.id.covid19_loading_history);
        // Waits for the first history load to finish, so the visibility checked after the refresh
        // comes from the failed request.
        waitFor(() -> history.getVisibility() != View.VISIBLE);
        new edu.mit.atlas.infrastructure.SettingServiceImpl(app()).clearAuth(); // the status request now fails
        View refresh = medical.findViewById(R.id.covid19_medical_btnRefresh);
        refresh.performClick();
        // Re-enabling the button is what lets a failed refresh be tapped again.
        waitFor(refresh::isEnabled);
        // The loading view does not stay on screen after the failed request.
        assertFalse(history.getVisibility() == View.VISIBLE);
    }

    @Test
    public void medicalScreenShowsThePlanningOnceAndARefreshShowsTheRefreshedRequirement() throws Exception {
        texts("covid19.medical.completed.test.until", "Test until {date}");
        pass.features.addObject().put("id", "covid19.app.medical.planning.show").put("value", true);
        ben.putArray("planning").addObject().put("action_date", LocalDate.now().toString()).put("action_label", "Book")
                .put("chart_status", "quiet").put("chart_label", "Quiet");
        savedStatusWithTestDue(edu.mit.atlas.domain.covid19.Covid19RequirementStatus.DUE_SOON);
        org.robolectric.android.controller.ActivityController<edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalActivity> controller =
                org.robolectric.Robolectric.buildActivity(edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalActivity.class).create();
        android.view.ViewGroup planning = controller.get().findViewById(R.id.medical_planning);
        // A one-element array, because the anonymous listener can only change a local through a
        // final reference.
        int[] added = {0};
        planning.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Runs the rest of the lifecycle up to a visible screen.
        edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalActivity medical = controller.start().postCreate(null).resume().visible().get();
        // Resuming lays the texts out twice, and each time loads the planning again.
        waitFor(() -> added[0] == 2);
        // Two additions but a single child, so each load of the planning replaces the earlier row
        // instead of adding to it.
        assertEquals(1, planning.getChildCount());

        // The server now has the test done, with no next date.
        ben.put("medical_negative_on", LocalDate.now().toString());
        // Refreshing fetches the status again; with a negative result on record the test is done
        // and has no next date.
        View refresh = medical.findViewById(R.id.covid19_medical_btnRefresh);
        refresh.performClick();
        waitFor(refresh::isEnabled);
        // The "Test until" text goes away once no next date remains.
        assertFalse(text(medical, R.id.covid19_onbard2_text).contains("Test until"));
        // The continue button shows and the planning is hidden for a completed requirement.
        assertEquals(View.VISIBLE, medical.findViewById(R.id.covid19_onboard_btnCont).getVisibility());
        assertEquals(View.GONE, planning.getVisibility());
    }

    @Test
    public void declinedWaiverScreenLeadsBackToTheWaiver() throws Exception {
        texts("covid19.noagreement.title", "You declined the waiver");
        // A declined waiver, which the pass answers with the refusal screen.
        ben.putObject("waiver").put("answer", "decline");
        launch(Covid19Pass.class);
        Covid19NoAgreementActivity refused = follow(Covid19NoAgreementActivity.class);
        assertEquals("You declined the waiver", text(refused, R.id.covid19_noaccess_title));
        // The refusal screen's button leads back to the onboarding that holds the waiver.
        refused.findViewById(R.id.covid19_noaccess_btn).performClick();
        assertEquals(Covid19OnboardingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
