/*
 * End-to-end Robolectric tests of the travel screens reached from the landing screen, each run
 * against a freshly started stub server. setUp seeds three countries, with only Nigeria flagged
 * high risk, and stores tokens and a digital profile. It also clears TravelUtil's countries and
 * builds the app's own TravelApi, which the tests use both to seed trips and to read back what the
 * screens saved. Tests move between screens by taking the intent one activity started (next) and
 * building its class with that intent (open). Screens that load in the background are awaited with
 * waitFor rather than by idling the looper.
 */
package edu.mit.atlas.presentation.ui.travel;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.HighRiskTravelExplanation;
import edu.mit.atlas.domain.travel.TravelApi;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelContact;
import edu.mit.atlas.domain.travel.TravelLocation;
import edu.mit.atlas.domain.travel.TravelPassportDetails;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelTransport;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.domain.travel.TravelVisaDetails;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.presentation.ui.travel.documents.TravelDocumentsActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TextRoutes;
import edu.mit.atlas.stub.server.TravelRoutes;

/**
 * The travel screens reached from the landing screen: documents (first visit, passport, visa), a
 * trip's itinerary, its contacts and a trip the travel office rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelMoreScreensTest {

    private StubServer server;
    /**
     * The app's travel client, called directly to seed trips and to check server state without
     * going through any screen.
     */
    private TravelApi api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Only NG carries highRisk; trips built with country NG get their destination from it.
        server.routes(TravelRoutes.class).seed("countries", "[{\"code\":\"US\",\"name\":\"United States\"},"
                + "{\"code\":\"FR\",\"name\":\"France\"},{\"code\":\"NG\",\"name\":\"Nigeria\",\"highRisk\":true}]");
        Context ctx = RuntimeEnvironment.getApplication();
        // Used here only to save the digital profile, whose id later shows up on the saved visa.
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        ScreenRun.storeTokens(server, "ada");
        DigitalIdProfile me = new DigitalIdProfile();
        me.setKerbName("ada");
        me.setMitId("900000001");
        settings.saveDigitalProfile(me);
        // landing() waits for this to turn non-null, so clearing it makes that wait mean the
        // landing screen really loaded the countries.
        TravelUtil.setCountries(null); // a new process holds no travel state yet
        api = new ApiService(ctx).getTravelApi();
    }

    /**
     * Waits until an activity has been started, then pops it. getNextStartedActivity removes the
     * intent, so each call returns the following start.
     */
    private static Intent next(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Takes the class from the intent's explicit component. An implicit intent, such as a
        // chooser, has no component and cannot be opened this way.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private TravelLandingActivity landing() throws Exception {
        TravelLandingActivity landing = Robolectric.buildActivity(TravelLandingActivity.class).setup().get();
        // The landing screen loads countries in the background and stores them in TravelUtil, so a
        // non-null value marks that loading as done.
        waitFor(() -> TravelUtil.getCountries() != null);
        return landing;
    }

    /** The documents screen as the landing screen's menu opens it, once its citizenship shows. */
    private TravelDocumentsActivity documents() throws Exception {
        TravelLandingActivity landing = landing();
        shadowOf(landing).clickMenuItem(R.id.action_travel_docs);
        TravelDocumentsActivity docs = open(next(landing));
        // The citizenship field is created only after the documents screen loads the profile, so
        // both its presence and its text are awaited.
        waitFor(() -> docs.findViewById(R.id.citizenship_spinner) != null
                && "United States".equals(((TextView) docs.findViewById(R.id.citizenship_spinner)).getText().toString()));
        return docs;
    }

    /** Picks a photo through the chooser, and the cropper hands it back cropped. */
    private static void pickPhoto(Activity screen, int control) throws Exception {
        // Writes a real 40 by 30 PNG into the cache, so the file URI handed back as the chooser's
        // result points at actual image bytes.
        File photo = new File(screen.getCacheDir(), "doc.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(control).performClick();
        // Popping the chooser's start both clears it from the list and gives the intent that
        // receiveResult matches to the screen's request.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen answers the picked photo by starting the cropper, which is checked before its
        // result is faked.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // the cropper's answer (its preview cannot open a file descriptor on this host's JVM)
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", Uri.fromFile(photo).toString()));
        // Robolectric keeps the chooser and cropper in the started list too; next() waits for what follows
        while (shadowOf(screen).getNextStartedActivity() != null) { }
    }

    /**
     * Sets the text directly, skipping any picker the field would open on a tap.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void firstVisitToDocumentsCreatesTheProfileAndAPassportIsAddedWithItsPhoto() throws Exception {
        TravelDocumentsActivity docs = documents();
        // Merely opening documents on the first visit created the travel profile on the server,
        // with citizenship stored as the code US.
        assertEquals("US", api.getTravelProfile().getTravelProfile().getCitizenship());

        docs.findViewById(R.id.btnPassport).performClick();
        Activity passport = open(next(docs));
        waitFor(() -> ((AutoCompleteTextView) passport.findViewById(R.id.nationality_spinner)).getAdapter() != null);
        type(passport, R.id.tiPassportNumber, "X1234567");
        ((AutoCompleteTextView) passport.findViewById(R.id.nationality_spinner)).setText("United States", false);
        // Dates are typed as month/day/year; the stored expiry is checked below as year-month-day,
        // 01/30/2033 becoming 2033-01-30.
        type(passport, R.id.tv_issue_date, "01/31/2023");
        type(passport, R.id.tv_expiry_date, "01/30/2033");
        pickPhoto(passport, R.id.passportPhoto);
        shadowOf(passport).clickMenuItem(R.id.action_travel_add);
        // Saving returns to the documents screen, which is what next() picks up once the menu
        // action completes.
        assertEquals(TravelDocumentsActivity.class.getName(), next(passport).getComponent().getClassName());

        TravelPassportDetails saved = api.getTravelProfile().getTravelProfile().getPassportDetails().get(0);
        assertEquals("X1234567", saved.getPassportNumber());
        // The nationality name was stored as the code from the seeded countries, United States
        // becoming US.
        assertEquals("US", saved.getNationality());
        assertEquals("2033-01-30", saved.getExpiryDate());
        // The cropped photo was uploaded. Its stored URL fetches back a non-empty image.
        assertTrue(api.getImage(saved.getImageUrl()).getImageRaw().length > 0);
    }

    @Test
    public void aVisaIsAddedFromTheDocumentsScreen() throws Exception {
        TravelDocumentsActivity docs = documents();
        docs.findViewById(R.id.btnVisa).performClick();
        Activity visa = open(next(docs));
        waitFor(() -> ((AutoCompleteTextView) visa.findViewById(R.id.country_spinner)).getAdapter() != null);
        ((AutoCompleteTextView) visa.findViewById(R.id.country_spinner)).setText("France", false);
        type(visa, R.id.visa_issue_date, "06/01/2030");
        type(visa, R.id.visa_expiry_date, "06/01/2031");
        pickPhoto(visa, R.id.visa_choose_photo);
        shadowOf(visa).clickMenuItem(R.id.action_travel_add);
        assertEquals(TravelDocumentsActivity.class.getName(), next(visa).getComponent().getClassName());

        TravelVisaDetails saved = api.getTravelProfile().getTravelProfile().getVisas().get(0);
        // France is stored as its seeded code FR.
        assertEquals("FR", saved.getCountryCode());
        assertEquals("2031-06-01", saved.getExpiryDate());
        // The visa carries the id from the digital profile saved in setUp.
        assertEquals("900000001", saved.getMitId());
    }

    /**
     * getCountryObjFromCode looks the code up in TravelUtil's countries, so trip() loads them
     * before building any place.
     */
    private static TravelLocation place(String city, String country, String date) {
        TravelCity c = new TravelCity();
        c.setName(city);
        c.setCountry(TravelUtil.getCountryObjFromCode(country));
        TravelLocation l = new TravelLocation();
        l.setCity(c);
        l.setLocationDate(date);
        return l;
    }

    /** A trip with one flight from Boston to a city of `country`, stored through the app's travel API. */
    private TravelTrip trip(String type, String country) throws Exception {
        // setUp clears the countries, so they are loaded once here. A test that already opened the
        // landing screen keeps the ones it loaded.
        if (TravelUtil.getCountries() == null) TravelUtil.setCountries(api.getCountries().getCountries());
        TravelTrip trip = new TravelTrip();
        trip.setTripType(type);
        // Only program trips get program 7, the id later used for progress and contacts.
        trip.setProgramId("program".equals(type) ? "7" : null);
        trip.setSegments(new ArrayList<>());
        // The trip is created empty first; its server id is needed to attach the leg.
        String id = api.createTrip(trip).getTrip().getId();
        TravelSegment leg = new TravelSegment();
        leg.setTripId(id);
        leg.setOrigin(place("Boston", "US", "2031-05-02 09:30"));
        // A US trip goes to Chicago, any other to Lagos. The leg's dates, 2031-05-02 09:30 to
        // 2031-05-03 07:00, are what the itinerary shows as its range.
        leg.setDestination(place("US".equals(country) ? "Chicago" : "Lagos", country, "2031-05-03 07:00"));
        TravelTransport plane = new TravelTransport();
        plane.setId("plane");
        plane.setMode("Plane");
        leg.setTransport(plane);
        api.createSegment(leg);
        // Re-read from the server, so the returned trip includes the leg just added.
        return api.getTrip(id).getTrip();
    }

    /** Taps the first trip of the landing list shown under `tab`, once the list holds `trip`. */
    private static Intent selectTrip(TravelLandingActivity landing, int tab, int list) throws Exception {
        RecyclerView trips = landing.findViewById(list);
        // The tab is reselected on every poll, and the wait ends only when the list under it holds
        // exactly one trip.
        waitFor(() -> {
            ((TabLayout) landing.findViewById(R.id.tab_travel_lists)).getTabAt(tab).select();
            return trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1;
        });
        // Robolectric does not lay out the list on its own. Measuring and laying it out creates
        // the row views, so child 0 exists to be clicked.
        trips.measure(0, 0);
        trips.layout(0, 0, 1000, 1000);
        trips.getChildAt(0).performClick();
        return next(landing);
    }

    @Test
    public void itineraryListsTheLegsOfThePersonalTripAndDeletesTheTrip() throws Exception {
        TravelTrip trip = trip("personal", "NG");
        TravelLandingActivity landing = landing();
        // Tab 0 with the personal list; the trip built above is the only one there.
        Activity itinerary = open(selectTrip(landing, 0, R.id.listTravelPersonal));
        RecyclerView legs = itinerary.findViewById(R.id.list_travel_itinerary);
        waitFor(() -> legs.getAdapter() != null);
        assertEquals(1, legs.getAdapter().getItemCount());
        // The range is built from the leg's origin and destination dates, shown as month name, day
        // and year.
        assertEquals("May 02, 2031 - May 03, 2031", ((TextView) itinerary.findViewById(R.id.tvItineraryDateRange)).getText().toString());
        // The test saved no passport, and the itinerary shows its passport warning.
        assertEquals(View.VISIBLE, itinerary.findViewById(R.id.layoutTravelItineraryPassportWarn).getVisibility());

        itinerary.findViewById(R.id.btnDeleteIterTrip).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(TravelLandingActivity.class.getName(), next(itinerary).getComponent().getClassName());
        // After deletion the server answers 404 for the trip's id.
        assertEquals(404, api.getTrip(trip.getId()).getHttpCode());
    }

    /**
     * Opens a program trip's itinerary, left as TravelLandingActivity.onTripSelected leaves it, and
     * its contacts dialog.
     */
    private FragmentActivity itineraryWithContactsDialog(TravelTrip trip) throws Exception {
        // Fills the static state the itinerary reads, as the landing screen would before opening
        // it.
        TravelUtil.setApi(api);
        TravelUtil.setTripID(trip.getId());
        TravelUtil.setTripType("program");
        TravelUtil.setTripModel(trip);
        // The progress of program 7 for this trip is fetched up front and stored for the
        // itinerary.
        TravelUtil.setProgress(api.getProgress("7", trip.getId()).getProgress());
        FragmentActivity itinerary = Robolectric.buildActivity(TravelIteneraryActivity.class).setup().get();
        // Waits until the itinerary shows the add-contacts section before tapping its button.
        waitFor(() -> itinerary.findViewById(R.id.layoutTravelProgramContactsADD).getVisibility() == View.VISIBLE);
        itinerary.findViewById(R.id.btnTravelContactsADD).performClick();
        // Idling commits the fragment transaction the button started, so the dialog can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return itinerary;
    }

    @Test
    public void contactsOfAProgramTripAreSavedFromTheItinerary() throws Exception {
        TravelTrip trip = trip("program", "US");
        FragmentActivity itinerary = itineraryWithContactsDialog(trip);
        View dialog = itinerary.getSupportFragmentManager().findFragmentByTag("fragTravelContacts").getView();
        ((TextView) dialog.findViewById(R.id.etTravelContactMyPhone)).setText("555-0101");
        ((TextView) dialog.findViewById(R.id.etTravelContactMyAddress)).setText("1 Rue de Rivoli, Paris");
        ((TextView) dialog.findViewById(R.id.etTravelContactEmergencyName)).setText("Charles Babbage");
        ((TextView) dialog.findViewById(R.id.etTravelContactEmergencyPhone)).setText("555-0102");
        ((TextView) dialog.findViewById(R.id.etTravelContactEmergencyEmail)).setText("cb@example.org");
        ((TextView) dialog.findViewById(R.id.etTravelContactEmergencyRelation)).setText("Friend");
        dialog.findViewById(R.id.tvTravelContactSave).performClick();
        // After a successful save the itinerary swaps the add section for the update section.
        waitFor(() -> itinerary.findViewById(R.id.layoutTravelProgramContactsUpdate).getVisibility() == View.VISIBLE);

        // The server's progress for program 7 flips emergencyInfo once the contacts are stored; it
        // is polled, since it may lag the screen.
        waitFor(() -> api.getProgress("7", trip.getId()).getProgress().isEmergencyInfo());
        TravelContact emergency = api.getContacts("emergency", trip.getId()).getContacts().get(0);
        assertEquals("Charles Babbage", emergency.getContactName());
        // The saved emergency contact carries the trip's program id 7.
        assertEquals("7", emergency.getProgramId());
        // The traveller's own phone is saved as a contact of type self.
        assertEquals("555-0101", api.getContacts("self", trip.getId()).getContacts().get(0).getPhoneNumber());
    }

    @Test
    public void contactsTheBackEndCannotTakeStayInTheOpenDialog() throws Exception {
        FragmentActivity itinerary = itineraryWithContactsDialog(trip("program", "US"));
        Fragment contacts = itinerary.getSupportFragmentManager().findFragmentByTag("fragTravelContacts");
        // Every field gets the same text, so all of them are filled when Save is tapped.
        for (int field : new int[]{R.id.etTravelContactMyPhone, R.id.etTravelContactMyAddress, R.id.etTravelContactEmergencyName,
                R.id.etTravelContactEmergencyPhone, R.id.etTravelContactEmergencyEmail, R.id.etTravelContactEmergencyRelation})
            ((TextView) contacts.getView().findViewById(field)).setText("555-0101");
        // the back end goes down before Save is tapped (the next StubServer.start() binds it again)
        ((Runnable) System.getProperties().remove("edu.mit.atlas.stub.server.stop")).run();
        contacts.getView().findViewById(R.id.tvTravelContactSave).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The failed save shows this exact message in an alert.
        assertEquals("Contacts could not be saved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The dialog fragment stays attached, keeps the typed text, and the itinerary still shows
        // the add section rather than update.
        assertTrue(contacts.isAdded());
        assertEquals("555-0101", ((TextView) contacts.getView().findViewById(R.id.etTravelContactMyPhone)).getText().toString());
        assertEquals(View.VISIBLE, itinerary.findViewById(R.id.layoutTravelProgramContactsADD).getVisibility());
    }

    @Test
    public void aTripTheTravelOfficeRejectedShowsItsReason() throws Exception {
        // A business trip to Nigeria, the one country flagged high risk.
        TravelTrip trip = trip("business", "NG");
        HighRiskTravel risk = new HighRiskTravel();
        risk.setTripId(trip.getId());
        HighRiskTravelExplanation why = new HighRiskTravelExplanation();
        why.setCountryCode("NG");
        why.setDescription("Field work");
        risk.setExplanations(Collections.singletonList(why));
        // Files the high-risk request with one explanation for NG, so the trip has a request to
        // reject.
        api.createHighRiskTravel(risk);
        // the travel office rejects it through the travel service, as its own client would
        HttpURLConnection office = (HttpURLConnection) new URL(server.apiUrl + "/travel-v1/high-risk/" + trip.getId() + "/rejected").openConnection();
        office.setRequestMethod("PUT");
        // Uses a token the stub's auth issues for a different account, not the traveller's.
        office.setRequestProperty("Authorization", (String) server.auth.issue("office", true).get("access_token"));
        office.setDoOutput(true);
        try (OutputStream o = office.getOutputStream()) {
            o.write("{\"reasonRejected\":\"No travel to Lagos this term\"}".getBytes("UTF-8"));
        }
        // The stub answers 204, accepting the rejection with no body.
        assertEquals(204, office.getResponseCode());

        TravelLandingActivity landing = landing();
        // Tab 2 with the business and program list; a rejected trip opens the rejected-trip screen
        // instead of the itinerary.
        Activity rejected = open(selectTrip(landing, 2, R.id.listTravelBusinessProgram));
        assertEquals(TravelRejectedTripActivity.class, rejected.getClass());
        TextView reason = rejected.findViewById(R.id.tvRejectedReason);
        // The reason is loaded after the screen opens, so its text is awaited.
        waitFor(() -> reason.getText().toString().equals("No travel to Lagos this term"));
    }

    @Test
    public void anUnvaccinatedTravellersBusinessTripOpensTheVaccineWarning() throws Exception {
        // Nothing in setUp records a vaccination for the traveller.
        trip("business", "US");
        Activity warning = open(selectTrip(landing(), 0, R.id.listTravelBusinessProgram));
        assertEquals(TravelCovidActivity.class, warning.getClass());
        assertEquals("You are not vaccinated", ((TextView) warning.findViewById(R.id.tvTravelVaccineWarnTitle)).getText().toString());
        // Continue is hidden, so the only way on is the submit button, which leads to the vaccine
        // screens.
        assertEquals(View.GONE, warning.findViewById(R.id.btnTravelVaccineWarnContinue).getVisibility());
        warning.findViewById(R.id.btnTravelVaccineWarnSubmit).performClick();
        assertEquals(VaccineLandingActivity.class.getName(), next(warning).getComponent().getClassName());
    }

    @Test
    public void anInvitedProgramTripIsAcknowledgedAndShowsItsProgram() throws Exception {
        TravelRoutes travel = server.routes(TravelRoutes.class);
        // Seeds program 7 with a deadline and a city in France, which the program screen shows
        // once the invite is acknowledged.
        travel.programs.put("7", (ObjectNode) StubServer.JSON.readTree("{\"id\":\"7\",\"name\":\"Summer School\","
                + "\"deadlineDate\":\"2031-05-01\",\"createdBy\":\"Travel Office\",\"city\":{\"name\":\"Paris\",\"country\":{\"code\":\"FR\",\"name\":\"France\"}}}"));
        // The acknowledgement page body comes from the stub's text routes under this key, in
        // English.
        server.routes(TextRoutes.class).put("travel", "en", "travel.business.acknowledgement.body", "<p>I agree to the travel policy.</p>");
        TravelTrip invite = new TravelTrip();
        invite.setTripType("program");
        invite.setProgramId("7");
        invite.setProgramName("Summer School");
        invite.setDepartureOn("2031-06-01");
        invite.setSegments(new ArrayList<>());
        String id = api.createTrip(invite).getTrip().getId();

        // The push extra names the invite and its trip id, which sends the landing screen straight
        // to the acknowledgement.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TravelLandingActivity.class)
                .putExtra("FROM_PUSHNOTIFICATION", "travel.program.invite?tripId=" + id);
        TravelLandingActivity landing = Robolectric.buildActivity(TravelLandingActivity.class, push).setup().get();
        Activity ack = open(next(landing));
        WebView page = ack.findViewById(R.id.travel_acknowledge_content);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        // The page's load data is Base64, so it is decoded before looking for the seeded text.
        assertTrue(new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT)).contains("travel policy"));
        shadowOf(ack).clickMenuItem(R.id.action_acknowledge_done);
        Activity program = open(next(ack));
        assertEquals(TravelNewTripProgramActivity.class, program.getClass());
        // Acknowledging recorded the acknowledgement flag in the program's progress on the server.
        assertTrue(api.getProgress("7", id).getProgress().isAcknowledgement());

        TextView location = program.findViewById(R.id.tvNewTripProgramLocation);
        waitFor(() -> location.getText().toString().equals("Paris, France"));
        assertEquals("Summer School", ((TextView) program.findViewById(R.id.tvTravelNewTripTitle)).getText().toString());
        // The invite's departureOn, 2031-06-01, is shown as Jun 01, 2031.
        assertEquals("Jun 01, 2031", ((TextView) program.findViewById(R.id.tvNewTripProgramDates)).getText().toString());
        assertEquals("Deadline date is May 01, 2031", ((TextView) program.findViewById(R.id.tvNewTripProgramDeadline)).getText().toString());
        // legs wait for proof of vaccination
        assertEquals(View.GONE, program.findViewById(R.id.layoutTravelAddNewTrip).getVisibility());
        // The vaccination section shows in place of the add-leg section.
        assertEquals(View.VISIBLE, program.findViewById(R.id.layoutTravelProgramVaccinated).getVisibility());
    }
}
