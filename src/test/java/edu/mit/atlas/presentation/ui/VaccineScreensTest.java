/*
 * Drives each vaccine screen under Robolectric against a StubServer, and checks the outcome on the
 * server's VaccineRoutes state, on the next started intent or on the views. setUp signs the user
 * in and registers one vaccine company, so every test starts from that state. Tests that depend on
 * VaccineUtil statics (CRUD mode, manual shots) set them before launching the screen that reads
 * them. The report-sheet tests keep an ActivityController so they can recreate, stop or destroy
 * the landing screen while a side-effect report is in flight. The health-card test builds a QR
 * text in healthCard and feeds it to the scanner view as a camera frame.
 */
package edu.mit.atlas.presentation.ui;

import static edu.mit.atlas.presentation.ui.CvScreens.app;
import static edu.mit.atlas.presentation.ui.CvScreens.launch;
import static edu.mit.atlas.presentation.ui.CvScreens.nextStarted;
import static edu.mit.atlas.presentation.ui.CvScreens.signIn;
import static edu.mit.atlas.presentation.ui.CvScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Deflater;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationPost;
import edu.mit.atlas.presentation.ui.vaccine.HealthCardScanActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineCovidDetailsActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineManualBoosterUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineManualUploadDocumentsActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineUtil;
import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineHealthCardSheet;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.VaccineRoutes;

/** The vaccine screens, each started as the app starts it, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class VaccineScreensTest {
    /**
     * Replaced by setUp before every test; exemptions() reads per-user state from it through
     * PassRoutes.
     */
    private StubServer server;
    /**
     * Vaccine route state of the server: tests seed lists on it and read back stored vaccinations,
     * uploads and side effects.
     */
    private VaccineRoutes vaccine;

    @Before
    public void setUp() throws Exception {
        // The user name given here is the key that later reads of stored vaccinations and state
        // use.
        server = signIn("ben");
        vaccine = server.routes(VaccineRoutes.class);
        // Guid 207 is the same value that dose() and the health card's vaccine code use, so manual
        // and scanned doses match this company.
        vaccine.list("company").addObject().put("medical_vaccine_company_guid", "207")
                .put("company_name", "Moderna").put("number_of_shots", 2);
    }

    /**
     * Jackson's path() yields a missing node with size 0 when nothing is stored yet, so polling
     * size() before the submit returns 0 instead of throwing.
     */
    private com.fasterxml.jackson.databind.JsonNode exemptions() {
        return server.routes(edu.mit.atlas.stub.server.PassRoutes.class).user("ben").path("vaccine").path("exemptions");
    }

    /**
     * Builds a type 1 dose for the seeded company, with the date string passed through unchanged;
     * for example, dose(2, "2021-04-01") is the second shot.
     */
    private static VaccinationPost dose(int shot, String on) {
        VaccinationPost p = new VaccinationPost();
        p.setTypeId(1);
        p.setShotNumber(shot);
        p.setCompanyGuid("207");
        p.setAdministeredOn(on);
        return p;
    }

    @Test
    public void landingListsTheVaccinesAndOpensCovidDetails() throws Exception {
        VaccineLandingActivity screen = launch(VaccineLandingActivity.class);
        android.view.View main = screen.findViewById(R.id.llMain);
        // The list loads asynchronously, so the test waits until llMain shows any text before it
        // looks for the COVID entry.
        waitFor(() -> CvScreens.composeTexts(main).size() > 0);
        // get() throws if no text contains COVID, so the test fails here.
        String covid = CvScreens.composeTexts(main).stream().filter(t -> t.contains("COVID")).findFirst().get();
        CvScreens.tap(main, covid);
        assertEquals(VaccineCovidDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exemptionRequestIsStored() throws Exception {
        // Seeds one exemption type; the screen lists it by name, and that name is the text tapped
        // below.
        com.fasterxml.jackson.databind.node.ObjectNode type = vaccine.list("exemption_types").addObject()
                .put("id", "medical").put("name", "Medical Exemption").put("description", "A medical reason");
        type.putObject("icon").put("icon", "\uf0f0").put("color", "#CC0000").put("style", "solid");
        // The mode is a VaccineUtil static that the screen reads, so it must be set before launch.
        VaccineUtil.setCrud(VaccineUtil.eCRUDMode.CREATE);
        edu.mit.atlas.presentation.ui.vaccine.CovidVaccineExemptionActivity screen = launch(edu.mit.atlas.presentation.ui.vaccine.CovidVaccineExemptionActivity.class);
        android.view.View main = screen.findViewById(R.id.llMain);
        waitFor(() -> CvScreens.composeTexts(main).contains("Medical Exemption"));
        CvScreens.tap(main, "Medical Exemption");
        ((TextView) screen.findViewById(R.id.etExemptionReason)).setText("Allergy to a component");
        // Submitting goes through the options menu item, not through a view click.
        shadowOf(screen).clickMenuItem(R.id.action_submit);
        // The request is stored in the background, so the test polls the server until exactly one
        // exemption exists.
        waitFor(() -> exemptions().size() == 1);
        assertEquals("Allergy to a component", exemptions().get(0).path("reason").asText());
    }

    @Test
    public void manualDosesAreSavedWithTheirDocument() throws Exception {
        VaccinationPost booster = dose(1, "2021-11-01");
        booster.setTypeId(2); // a booster is sent as type 2 with shot 1
        // Three doses are staged before launch: the booster and two primary shots of the seeded
        // company.
        VaccineUtil.setManualShots(List.of(booster, dose(1, "2021-03-01"), dose(2, "2021-04-01")));
        VaccineManualUploadDocumentsActivity screen = launch(VaccineManualUploadDocumentsActivity.class);
        screen.findViewById(R.id.tvManualUploadDocsAddBtn).performClick();
        // The add button starts a pick request; that request intent is needed to deliver the
        // result below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A small PDF-like file in the app cache is handed back as the pick result, by its file
        // Uri.
        File card = new File(app().getCacheDir(), "card.pdf");
        try (FileOutputStream out = new FileOutputStream(card)) {
            out.write("%PDF-1.4 vaccination card".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        screen.findViewById(R.id.tvManualUploadDocsSubmitBtn).performClick();
        Intent next = nextStarted();
        if (next.getComponent() == null) next = nextStarted(); // the file chooser comes first
        assertEquals(VaccineLandingActivity.class.getName(), next.getComponent().getClassName());
        // All three staged doses are stored, and exactly one upload is stored for the document.
        assertEquals(3, vaccine.vaccinations("ben").size());
        assertEquals(1, vaccine.uploads.size());

        // The details list the booster as a booster, so manual entry now offers the booster form.
        VaccineCovidDetailsActivity details = launch(VaccineCovidDetailsActivity.class);
        // A non-null adapter shows that the shot list has loaded, and the booster choice below
        // depends on that list.
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.rvListShots)).getAdapter() != null);
        // The manual option of the health-card sheet is passed straight to the activity, without
        // showing the sheet.
        details.onHealthCardOptionPicked(CovidVaccineHealthCardSheet.HealthCardOption.manual);
        assertEquals(VaccineManualBoosterUploadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theReportSheetIsShownAgainWithItsTextsWhenTheScreenIsRecreated() throws Exception {
        // setup() creates, starts and resumes the activity; the controller is kept so that
        // recreate() can be called.
        ActivityController<VaccineLandingActivity> screen = Robolectric.buildActivity(VaccineLandingActivity.class,
                new Intent(app(), VaccineLandingActivity.class)).setup();
        HashMap<String, String> texts = new HashMap<>();
        texts.put("covid19.vaccine.completed.report.action", "Report side effects");
        // The sheet takes its label texts by key; this key sets the button text that is checked
        // after recreation.
        new VaccineReportSheet(texts, new ThreadPostBackground(), new ThreadPostUI(), new ApiService(screen.get()))
                .show(screen.get().getSupportFragmentManager(), "report");
        // Idling runs the pending fragment transaction, so the sheet is shown before the activity
        // is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation builds a new activity; the fragment manager restores the sheet under its tag,
        // and the assertion shows that its texts survive.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View sheet = screen.get().getSupportFragmentManager().findFragmentByTag("report").getView();
        assertEquals("Report side effects", ((TextView) sheet.findViewById(R.id.btn_report_side_effect)).getText().toString());
    }

    /** The landing screen with the side-effect sheet, whose report of "Sore arm" is being sent. */
    private static ActivityController<VaccineLandingActivity> sideEffectSent() {
        ActivityController<VaccineLandingActivity> screen = Robolectric.buildActivity(VaccineLandingActivity.class,
                new Intent(app(), VaccineLandingActivity.class)).setup();
        // An empty texts map is passed, since only the typed report and the click matter for the
        // send.
        VaccineReportSheet sheet = new VaccineReportSheet(new HashMap<>(), new ThreadPostBackground(), new ThreadPostUI(), new ApiService(screen.get()));
        sheet.show(screen.get().getSupportFragmentManager(), "report");
        // The sheet's view exists only after this idle; the findViewById calls below would fail
        // without it.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) sheet.getView().findViewById(R.id.editTextTextMultiLine)).setText("Sore arm");
        // The click starts the send and the method returns without waiting, so each caller chooses
        // what happens to the screen while the send is in flight.
        sheet.getView().findViewById(R.id.btn_report_side_effect).performClick();
        return screen;
    }

    @Test
    public void aSideEffectReportThatEndsAfterTheScreenIsLeftIsStillConfirmed() throws Exception {
        ActivityController<VaccineLandingActivity> screen = sideEffectSent();
        // The activity is destroyed before the send ends; the toast must still appear afterwards.
        screen.pause().stop().destroy();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Side Effect Reported", ShadowToast.getTextOfLatestToast());
        // The server stored the typed text as the first side effect.
        assertEquals("Sore arm", vaccine.state("ben").path("side_effects").get(0).asText());
    }

    @Test
    public void aSideEffectReportThatEndsWhileTheAppIsInTheBackgroundClosesTheSheet() throws Exception {
        ActivityController<VaccineLandingActivity> screen = sideEffectSent();
        // The screen is only stopped, not destroyed, so the send ends while it is in the
        // background.
        screen.pause().stop();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // After the screen is resumed and the looper idled, the sheet must be gone from the
        // fragment manager.
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("report"));
    }

    /** A SMART Health Card QR text: "shc:/" and two digits a character of a JWS whose payload lists the doses. */
    private static String healthCard() {
        // The payload holds one Immunization entry with code 207 and a date, which is why the test
        // expects exactly one stored vaccination.
        String payload = "{\"vc\":{\"credentialSubject\":{\"fhirBundle\":{\"entry\":[{\"resource\":{\"resourceType\":\"Immunization\","
                + "\"vaccineCode\":{\"coding\":[{\"code\":\"207\"}]},\"occurrenceDateTime\":\"2021-03-01\",\"lotNumber\":\"L1\"}}]}}}}";
        // With nowrap set to true, Deflater writes raw DEFLATE without the zlib header, which the
        // "zip":"DEF" JWS header declares.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(payload.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The compressed output is drained through a 1024-byte buffer until the deflater reports
        // finished.
        byte[] buf = new byte[1024];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        // All JWS parts are base64url-encoded without padding.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String jws = b64.encodeToString("{\"zip\":\"DEF\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(out.toByteArray()) + ".c2ln";
        StringBuilder shc = new StringBuilder("shc:/");
        // Each character becomes its code minus 45 as two digits; for example, '.' (46) gives "01"
        // and 'e' (101) gives "56". Base64url characters and '.' range from 45 to 122, so every
        // value fits in two digits.
        for (char c : jws.toCharArray()) shc.append(String.format("%02d", c - 45));
        return shc.toString();
    }

    @Test
    public void scannedHealthCardAddsItsDoses() throws Exception {
        // The camera permission is granted before launch, since the scanner screen needs it.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        HealthCardScanActivity screen = launch(HealthCardScanActivity.class);
        ((CodeScannerView) screen.findViewById(R.id.health_card_scanner_view)).setFrame(CvScreens.qrFrame(healthCard()));
        waitFor(() -> vaccine.vaccinations("ben").size() == 1);
        // The stored dose carries the source smart-card.
        assertEquals("smart-card", vaccine.vaccinations("ben").get(0).path("source").asText());
    }
}
