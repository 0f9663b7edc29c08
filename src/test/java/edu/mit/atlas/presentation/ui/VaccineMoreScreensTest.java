/*
 * Drives the vaccine screens under Robolectric against StubServer. setUp signs in and seeds one
 * two-shot vaccine company, and dose adds approved manual shots of that company to the user's
 * history. Tests open the COVID and flu details, the manual entry screens, an exemption, the proof
 * upload and the PDF download, and follow each started intent with nextStarted. Checks read the
 * server's vaccine state, its upload store, or the static state VaccineUtil keeps between screens.
 * Some tests first set up FileProvider, local company settings or a proxied API, so a screen can
 * run without the screens that normally come before it.
 */
package edu.mit.atlas.presentation.ui;

import static edu.mit.atlas.presentation.ui.CvScreens.app;
import static edu.mit.atlas.presentation.ui.CvScreens.launch;
import static edu.mit.atlas.presentation.ui.CvScreens.nextStarted;
import static edu.mit.atlas.presentation.ui.CvScreens.signIn;
import static edu.mit.atlas.presentation.ui.CvScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Api;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.ui.vaccine.Covid19VaccinationUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.CovidVaccineExemptionActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineCovidDetailsActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineFlushotDetailsActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineFlushotUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineManualBoosterUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineManualUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineManualUploadDocumentsActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineUtil;
import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineHealthCardSheet;
import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineShots;
import edu.mit.atlas.stub.server.MedicalRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.VaccineRoutes;

/** The vaccine screens that the COVID and flu details open, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class VaccineMoreScreensTest {
    /**
     * Kept so that tests can reach the medical routes as well as the vaccine ones.
     */
    private StubServer server;
    /**
     * Vaccine route data. list, vaccinations and state return live JSON that tests fill before a
     * launch and read after a submit.
     */
    private VaccineRoutes vaccine;

    @Before
    public void setUp() throws Exception {
        server = signIn("ben");
        vaccine = server.routes(VaccineRoutes.class);
        // This company guid matches the one each dose and each VaccineProof refers to, and its
        // number_of_shots of 2 makes it a two-shot vaccine.
        vaccine.list("company").addObject().put("medical_vaccine_company_guid", "207")
                .put("company_name", "Moderna").put("number_of_shots", 2);
    }

    /**
     * Adds an approved manual shot of the seeded company. The guid is g plus the shot number, so
     * shot 2 gets g2.
     */
    private void dose(int shot, String on) {
        vaccine.vaccinations("ben").addObject().put("guid", "g" + shot).put("shotNumber", shot).put("administeredOn", on)
                .put("source", "manual").put("status", "A").putObject("company").put("id", "207")
                .put("companyName", "Moderna").put("number_of_shots", 2);
    }

    private static String firstRowTitle(RecyclerView list) {
        // The list is laid out first so that row 0 is bound before its title is read.
        CvScreens.layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvItemTitleVaccineCovid)).getText().toString();
    }

    @Test
    public void covidDetailsListsTheDosesAndOpensTheProofPdf() throws Exception {
        dose(1, "2021-03-01");
        dose(2, "2021-04-01");
        VaccineCovidDetailsActivity screen = launch(VaccineCovidDetailsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvListShots);
        waitFor(() -> list.getAdapter() != null);
        // With two doses, row 0 shows dose 2, so the latest dose is listed first.
        assertEquals("Moderna dose 2", firstRowTitle(list));
        // The options menu exists only once the screen has created it, so the wait comes before
        // the download item is read and clicked.
        waitFor(() -> shadowOf(screen).getOptionsMenu() != null);
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.action_health_download).isVisible());
        shadowOf(screen).clickMenuItem(R.id.action_health_download);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void manualEntryAfterABoosterRecordsAnotherBooster() throws Exception {
        // A third dose is a booster on a two-shot vaccine, so the manual option opens the booster
        // upload screen.
        dose(1, "2021-03-01");
        dose(2, "2021-04-01");
        dose(3, "2021-11-01");
        VaccineCovidDetailsActivity details = launch(VaccineCovidDetailsActivity.class);
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.rvListShots)).getAdapter() != null);
        // Called directly, in place of picking the manual option in the health card sheet.
        details.onHealthCardOptionPicked(CovidVaccineHealthCardSheet.HealthCardOption.manual);
        Intent next = nextStarted();
        assertEquals(VaccineManualBoosterUploadActivity.class.getName(), next.getComponent().getClassName());
        VaccineManualBoosterUploadActivity screen = launch(VaccineManualBoosterUploadActivity.class, next);
        TextView company = screen.findViewById(R.id.spnManualBoosterCompany);
        // A click listener on submit shows that the screen has finished loading.
        waitFor(() -> screen.findViewById(R.id.tvVaccineShotSubmitBtn).hasOnClickListeners());
        company.setText("Moderna");
        ((TextView) screen.findViewById(R.id.etManualBoosterDate)).setText("Mar 1, 2022");
        screen.findViewById(R.id.tvVaccineShotSubmitBtn).performClick();
        assertEquals(VaccineManualUploadDocumentsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The typed date is stored in ISO year-month-day form, and the entry has type id 2.
        assertEquals("2022-03-01", VaccineUtil.getManualShots().get(0).getAdministeredOn());
        assertEquals(2, VaccineUtil.getManualShots().get(0).getTypeId());
    }

    /**
     * With an empty history, the manual option opens the plain upload screen. Once the second-shot
     * switch is on, submit waits for both dates, and both shots go into VaccineUtil's manual list.
     */
    @Test
    public void manualEntryWithoutABoosterRecordsBothShotsOfATwoShotVaccine() throws Exception {
        VaccineCovidDetailsActivity details = launch(VaccineCovidDetailsActivity.class);
        waitFor(() -> "Add a dose".contentEquals(((TextView) details.findViewById(R.id.btnAddShot)).getText())); // the empty history has loaded
        details.onHealthCardOptionPicked(CovidVaccineHealthCardSheet.HealthCardOption.manual);
        Intent next = nextStarted();
        assertEquals(VaccineManualUploadActivity.class.getName(), next.getComponent().getClassName());
        VaccineManualUploadActivity screen = launch(VaccineManualUploadActivity.class, next);
        waitFor(() -> screen.findViewById(R.id.tvVaccineShotSubmitBtn).hasOnClickListeners());
        ((TextView) screen.findViewById(R.id.spnManualVaccineCompany)).setText("Moderna");
        ((android.widget.CompoundButton) screen.findViewById(R.id.switchVaccineHasShot2)).setChecked(true);
        ((TextView) screen.findViewById(R.id.etManualVaccineDate1)).setText("Mar 1, 2021");
        assertTrue(!screen.findViewById(R.id.tvVaccineShotSubmitBtn).isEnabled()); // the second date is still missing
        ((TextView) screen.findViewById(R.id.etManualVaccineDate2)).setText("Apr 1, 2021");
        screen.findViewById(R.id.tvVaccineShotSubmitBtn).performClick();
        assertEquals(VaccineManualUploadDocumentsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2021-03-01", VaccineUtil.getManualShots().get(0).getAdministeredOn());
        // The date and the shot number are joined into one string, so a single assert checks both
        // for the second entry.
        assertEquals("2021-04-01 2", VaccineUtil.getManualShots().get(1).getAdministeredOn() + " " + VaccineUtil.getManualShots().get(1).getShotNumber());
    }

    @Test
    public void manualEntryAfterTwoApprovedShotsSubmitsWithoutABooster() throws Exception {
        dose(1, "2021-03-01");
        dose(2, "2021-04-01");
        // Each seeded record gets type id 1, unlike the 2 that the booster entry stores. With both
        // shots approved, the screen hides the second-shot switch.
        for (JsonNode v : vaccine.vaccinations("ben")) ((com.fasterxml.jackson.databind.node.ObjectNode) v).putObject("type").put("typeId", 1);
        VaccineCovidDetailsActivity details = launch(VaccineCovidDetailsActivity.class);
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.rvListShots)).getAdapter() != null);
        details.onHealthCardOptionPicked(CovidVaccineHealthCardSheet.HealthCardOption.manual);
        VaccineManualUploadActivity screen = launch(VaccineManualUploadActivity.class, nextStarted());
        waitFor(() -> screen.findViewById(R.id.switchVaccineHasShot2).getVisibility() == android.view.View.GONE); // both shots approved and locked
        assertTrue(screen.findViewById(R.id.tvVaccineShotSubmitBtn).isEnabled()); // no hidden booster switch left on, waiting for a booster
        screen.findViewById(R.id.tvVaccineShotSubmitBtn).performClick();
        assertEquals(VaccineManualUploadDocumentsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(VaccineUtil.getManualShots().isEmpty()); // no booster was entered, and the approved shots are not resent
    }

    @Test
    public void fluDetailsListsTheFluShotsAndOpensTheUpload() throws Exception {
        // One flu shot, with a received date and an outside location, in the user's vaccine state.
        vaccine.state("ben").putArray("flushots").addObject().put("id", "f1").put("dateReceived", "2021-10-01")
                .put("externalLocation", "CVS");
        VaccineFlushotDetailsActivity screen = launch(VaccineFlushotDetailsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvListShots);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Flu shot", firstRowTitle(list));
        // The external flu shot button opens the flu upload screen.
        screen.findViewById(R.id.btnAddExternalFluShot).performClick();
        assertEquals(VaccineFlushotUploadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pendingExemptionOpensFromTheHistoryAndIsUpdated() throws Exception {
        // A pending exemption (status P) is listed in the flu history. Tapping it sets the CRUD
        // mode to UPDATE, and the exemption screen then fills in the stored reason and sends the
        // edit back.
        vaccine.state("ben").putArray("exemptions").addObject().put("id", "e1").put("type", 3).put("status", "P")
                .put("statusText", "Pending").put("submissionDate", "2021-09-01").put("reason", "Allergy");
        VaccineFlushotDetailsActivity details = launch(VaccineFlushotDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.rvListShots);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Exemption", firstRowTitle(list));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutItemVaccineCovid).performClick();
        Intent next = nextStarted();
        // The CRUD mode is static VaccineUtil state set by the history tap, so it can be read here
        // before the exemption screen is launched.
        assertEquals(VaccineUtil.eCRUDMode.UPDATE, VaccineUtil.getCrud());
        CovidVaccineExemptionActivity screen = launch(CovidVaccineExemptionActivity.class, next);
        TextView reason = screen.findViewById(R.id.etExemptionReason);
        assertEquals("Allergy", reason.getText().toString());
        reason.setText("Allergy to eggs");
        waitFor(() -> shadowOf(screen).getOptionsMenu() != null);
        shadowOf(screen).clickMenuItem(R.id.action_submit);
        // Index 0 carrying the new reason shows that the existing exemption was changed in place
        // rather than a second one added.
        waitFor(() -> vaccine.state("ben").path("exemptions").get(0).path("reason").asText().equals("Allergy to eggs"));
    }

    @Test
    public void aProofWhosePhotoUploadFailsIsNotCreated() throws Exception {
        VaccineCompany moderna = new VaccineCompany("Moderna", 1);
        moderna.setMedicalVaccineCompanyGuid("207");
        // The companies are saved to local settings before launch, since no company list screen
        // ran first.
        new Covid19SettingsImpl(app()).saveVaccineCompanies(new java.util.ArrayList<>(java.util.List.of(moderna)));
        // A photo picked in the gallery.
        android.net.Uri photo = android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
        // Serves fixed bytes for the gallery URI so that the screen can read the picked photo.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(photo,
                () -> new java.io.ByteArrayInputStream("vaccination card photo".getBytes(java.nio.charset.StandardCharsets.US_ASCII)));
        // The PROOF extra gives the screen a proof for the seeded company guid.
        Covid19VaccinationUploadActivity screen = launch(Covid19VaccinationUploadActivity.class, new Intent(app(),
                Covid19VaccinationUploadActivity.class).putExtra(Covid19VaccinationUploadActivity.PROOF, new VaccineProof("207", 1)));
        waitFor(() -> screen.findViewById(R.id.vaccine_site_edt) != null);
        ((TextView) screen.findViewById(R.id.vaccine_site_edt)).setText("CVS");
        screen.findViewById(R.id.covid_vaccine_upload_image_library_btn).performClick();
        // The library button starts a picker for result, and receiveResult hands the photo URI
        // back to the screen as a gallery would.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The photo store refuses the upload.
        Covid19Api covid = screen.getApi().getApiCovid19();
        java.lang.reflect.Field field = ApiService.class.getDeclaredField("apiCovid19");
        field.setAccessible(true);
        // Swaps the private apiCovid19 field for a dynamic proxy. Every method except uploadImage
        // is forwarded to the real API, and uploadImage returns a response with ERROR status.
        field.set(screen.getApi(), java.lang.reflect.Proxy.newProxyInstance(Covid19Api.class.getClassLoader(), new Class<?>[]{Covid19Api.class}, (p, m, a) -> {
            if (!m.getName().equals("uploadImage")) return m.invoke(covid, a);
            ApiResponseBase refused = new ApiResponseBase();
            refused.setStatus(ApiResponseStatus.ERROR);
            return refused;
        }));
        screen.findViewById(R.id.submit_btn).performClick();
        Intent next = nextStarted();
        while (next.getComponent() == null) next = nextStarted(); // the gallery comes first
        assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
        // The sleep and the looper idle let any work queued after the failed upload finish, so the
        // zero count below is final.
        Thread.sleep(2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, vaccine.state("ben").path("proofs").size());
    }

    @Test
    public void aProofPdfThatArrivesAfterTheScreenIsLeftIsStillSavedAndOpened() throws Exception {
        // Creates the app's FileProvider for its authority, so content URIs built for the PDF
        // resolve in this test.
        Robolectric.buildContentProvider(FileProvider.class).create(app().getPackageManager().resolveContentProvider("edu.mit.atlas.provider", 0));
        // The result guid p1 matches the proof guid set below.
        server.routes(MedicalRoutes.class).results("ben").addObject().put("test_guid", "p1").put("test_date", "2021-04-01").put("result", "A");
        // An empty company list is saved so that the fragment finds local settings without a
        // company screen having run.
        new Covid19SettingsImpl(app()).saveVaccineCompanies(new java.util.ArrayList<>());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CovidVaccineShots shots = CovidVaccineShots.newInstance();
        // commitNow attaches the fragment at once, so getView is not null on the click below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shots).commitNow();
        VaccineProof proof = new VaccineProof("207", 1);
        proof.setProofGuid("p1");
        proof.getShots().get(0).setStatus("A");
        shots.setVaccineProof(proof);
        shots.getView().findViewById(R.id.covid_vaccine_shots_download_pdf_btn).performClick();
        // The host is destroyed right after the click, before the PDF arrives, and the view intent
        // is still expected.
        host.pause().stop().destroy();
        assertEquals("application/pdf", nextStarted().getType());
    }

    @Test
    public void fluShotUploadStoresTheProofWithItsFile() throws Exception {
        Robolectric.buildContentProvider(FileProvider.class).create(app().getPackageManager().resolveContentProvider("edu.mit.atlas.provider", 0));
        // A GIF: the screen keeps it without a preview (Robolectric's legacy graphics decode no picked image).
        File photo = new File(app().getCacheDir(), "flu.gif");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("GIF89a flu shot card".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        }
        VaccineFlushotUploadActivity screen = launch(VaccineFlushotUploadActivity.class);
        // Opens the document picker for result.
        screen.findViewById(R.id.layoutFluUploadDoc).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Takes the chooser off the started list, so the next nextStarted returns the landing
        // screen.
        nextStarted(); // the file chooser
        // Hands back a content URI for the GIF through the app's file provider.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app(), "edu.mit.atlas.provider", photo)));
        ((TextView) screen.findViewById(R.id.etFluShotDate)).setText("Oct 1, 2021");
        screen.findViewById(R.id.tvFlushotSubmitBtn).performClick();
        assertEquals(VaccineLandingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The date is stored in ISO form, and the shot's imageKey names an entry in the server's
        // upload store, which ties the saved shot to its file.
        JsonNode shot = vaccine.state("ben").path("flushots").get(0);
        assertEquals("2021-10-01", shot.path("dateReceived").asText());
        assertTrue(vaccine.uploads.containsKey(shot.path("imageKey").asText()));
    }
}
