/*
 * Exercises two travel dialog fragments under Robolectric over a small host activity that records
 * what they hand back, with a stub server supplying countries, airports, trips and stored
 * high-risk explanations. setUp seeds the stub and fills TravelUtil's static API and country list,
 * which the dialogs and the helpers read, so it must run before any trip is built. selectedTrip
 * creates a trip on the stub and leaves it as TravelUtil's current trip. The tests that show the
 * explanation dialog without arguments rely on that trip. Tests show a dialog, wait with idleUntil
 * for its list, lay the list out by hand so rows exist as children, edit a row and press the add
 * button, then check the host or the stub.
 */
package edu.mit.atlas.presentation.ui.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.HighRiskTravelExplanation;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelLocation;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelTransport;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.presentation.ui.travel.fragments.ITravelHighriskReason;
import edu.mit.atlas.presentation.ui.travel.fragments.ITravelSearchResultListener;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelHighRiskExplanationFragment;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelLegSearchFragment;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelSearchResult;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.travel.util.eTransportEnum;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TravelRoutes;

/**
 * The travel dialogs, shown as the leg and itinerary screens show them, over a host that takes
 * their results as those screens do: the leg's hub search, and the high-risk explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelDialogsTest {

    /**
     * Receives the dialogs' callbacks in place of the leg and itinerary screens. It keeps the last
     * search result and a one-line summary of the last explained leg for the tests to check. It is
     * public and static so Robolectric can create it by class.
     */
    public static class Host extends AppCompatActivity implements ITravelSearchResultListener, ITravelHighriskReason {
        TravelSearchResult result;
        String explainedLeg;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the app theme is in force when the activity and the
            // dialogs shown over it inflate their views.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFinalSearchResult(TravelSearchResult result) {
            this.result = result;
        }

        @Override
        public void onAddHighriskExplanation(TravelCountry o, String oc, TravelCountry d, String dc, String t, HighRiskTravel h) {
            // The format is "origin code, origin city > destination code, destination city by
            // transport", for example "US Boston > NG Lagos by Plane". The HighRiskTravel argument
            // is not kept.
            explainedLeg = o.getCode() + " " + oc + " > " + d.getCode() + " " + dc + " by " + t;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        // Saves sign-in tokens for the user "ada" against this stub.
        ScreenRun.storeTokens(server, "ada");
        TravelRoutes travel = server.routes(TravelRoutes.class);
        // NG is the only high-risk country seeded here; US and GB are not.
        travel.seed("countries", "[{\"code\":\"US\",\"name\":\"United States\"},{\"code\":\"GB\",\"name\":\"United Kingdom\"},{\"code\":\"NG\",\"name\":\"Nigeria\",\"highRisk\":true}]");
        // BOS is marked as an airport; LHR has no locationType.
        travel.seed("airports", "[{\"airportName\":\"Logan International\",\"airportCode\":\"BOS\",\"cityName\":\"Boston\",\"countryCode\":\"US\",\"locationType\":\"airport\"},"
                + "{\"airportName\":\"Heathrow\",\"airportCode\":\"LHR\",\"cityName\":\"London\",\"countryCode\":\"GB\"}]");
        // As TravelLandingActivity sets them before any leg is edited.
        TravelUtil.setApi(new ApiService(ctx).getTravelApi());
        // Countries are read back through the API. The getCountryObjFromCode lookups in later
        // tests go through this list, which is why tests that seed more countries set it again.
        TravelUtil.setCountries(TravelUtil.getApi().getCountries().getCountries());
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds, each advancing the main looper 50 ms and sleeping 20 ms of real time
        // for background work. That is about 12.5 s of looper time and 5 s of wall time. It
        // returns without failing if the condition never holds, leaving the next assert to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Shows the leg search for an origin in the given country ("" for none), types the text into
     * it and waits until its results are listed and laid out; returns the dialog's view.
     */
    private static View legSearchWithResults(Host host, String country, String text) throws InterruptedException {
        // Opened as a plane leg's origin search; as the two search tests show, the country narrows
        // the lookup.
        TravelLegSearchFragment modal = TravelLegSearchFragment.newInstance("", eTransportEnum.Plane, "origin", country, new ArrayList<>());
        modal.show(host.getSupportFragmentManager(), "search");
        // Runs the show transaction so the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle();

        View root = modal.getView();
        TextView search = root.findViewById(R.id.tvTravelLegSearch);
        search.requestFocus();
        // Typing into the focused field starts the lookup that fills the list below.
        search.setText(text);
        RecyclerView list = root.findViewById(R.id.listTravelLegSearch);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes UNSPECIFIED specs, and layout fixes the list at 1000 by 1000 px.
        // This creates the rows as child views that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return root;
    }

    @Test
    public void typedAirportIsLookedUpInTheLegCountryAndHandedBackWithItsCode() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = legSearchWithResults(host, "US", "log");
        RecyclerView list = root.findViewById(R.id.listTravelLegSearch);
        // Only Logan matches; its label shows the name with the code in brackets.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertNotNull(row);
        assertEquals("Logan International (BOS)", ((TextView) row.findViewById(R.id.tvTravelDropDown)).getText().toString());

        // Picking a row and then pressing Add hands the choice to the host.
        row.performClick();
        root.findViewById(R.id.btnTravelLegSearchAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result carries the name, code and city separately.
        assertEquals("Logan International", host.result.getSearchResult());
        assertEquals("BOS", host.result.getLocationCode());
        assertEquals("Boston", host.result.getCity());
    }

    @Test
    public void withNoCountryTheSearchLooksInEveryCountryAndHandsTheChoiceBack() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // An empty country does not limit the search to one country.
        View root = legSearchWithResults(host, "", "heath");
        RecyclerView list = root.findViewById(R.id.listTravelLegSearch);
        // Heathrow is listed with its city rather than its code.
        assertEquals("Heathrow, London", ((TextView) list.getChildAt(0).findViewById(R.id.tvTravelDropDown)).getText().toString());
        list.getChildAt(0).performClick();
        root.findViewById(R.id.btnTravelLegSearchAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Heathrow", host.result.getSearchResult());
    }

    private static TravelLocation place(String city, TravelCountry country, String date) {
        // Only city, country and date are set; the rest of the location stays empty.
        TravelCity c = new TravelCity();
        c.setName(city);
        c.setCountry(country);
        TravelLocation l = new TravelLocation();
        l.setCity(c);
        l.setLocationDate(date);
        return l;
    }

    /**
     * Creates a business trip, with one plane leg when origin and destination are given, and
     * leaves it as TravelLandingActivity.onTripSelected does before the itinerary opens.
     */
    private static String selectedTrip(TravelLocation origin, TravelLocation destination) {
        TravelTrip trip = new TravelTrip();
        trip.setTripType("business");
        trip.setSegments(new ArrayList<>());
        // Created with no segments; the server assigns the id.
        String id = TravelUtil.getApi().createTrip(trip).getTrip().getId();
        // With a null origin the trip has no legs, which the tests that supply explanations
        // themselves use.
        if (origin != null) {
            TravelSegment leg = new TravelSegment();
            leg.setTripId(id);
            leg.setOrigin(origin);
            leg.setDestination(destination);
            TravelTransport plane = new TravelTransport();
            plane.setId("plane");
            plane.setMode("Plane");
            leg.setTransport(plane);
            TravelUtil.getApi().createSegment(leg);
        }
        TravelUtil.setTripID(id);
        // Fetched back from the stub after any leg is added, so TravelUtil's trip model includes
        // that leg.
        TravelUtil.setTripModel(TravelUtil.getApi().getTrip(id).getTrip());
        return id;
    }

    /** The trip's stored explanations, each as "country code: explanation". */
    private static List<String> storedExplanations(String id) {
        List<String> stored = new ArrayList<>();
        // Kept in the stub's order, so the whole list can be compared as a string.
        for (HighRiskTravelExplanation e : TravelUtil.getApi().getHighRiskTrip(id).getHighRiskTravel().getExplanations())
            stored.add(e.getCountryCode() + ": " + e.getDescription());
        return stored;
    }

    /** Shows the explanation dialog over a host, checks its one row's country and types the explanation. */
    private static void explainFirstRow(TravelHighRiskExplanationFragment frag, String country, String explanation) throws InterruptedException {
        // Each call uses a fresh host, since the dialog needs an activity to be shown in.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        frag.show(host.getSupportFragmentManager(), "fragHighrisk");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = frag.getView().findViewById(R.id.recyclerTravelHighRiskReasons);
        // The rows arrive asynchronously and the adapter may be set late, so a null adapter is
        // waited out too.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        // Only the first row is checked, so callers expect exactly one country needing an
        // explanation.
        assertEquals(country, ((TextView) row.findViewById(R.id.tvTravelHighriskExplanationCountry)).getText().toString());
        ((TextView) row.findViewById(R.id.etTravelHighriskExplanationDesc)).setText(explanation);
    }

    @Test
    public void explanationForTheTripsHighRiskDestinationIsStoredOnUpdate() throws Exception {
        // A Boston to Lagos leg: NG is the only high-risk country, and it is the destination.
        String id = selectedTrip(place("Boston", TravelUtil.getCountryObjFromCode("US"), "2031-05-02 09:30"),
                place("Lagos", TravelUtil.getCountryObjFromCode("NG"), "2031-05-03 07:00"));

        // No-argument form; it works from the trip set by selectedTrip.
        TravelHighRiskExplanationFragment frag = new TravelHighRiskExplanationFragment();
        explainFirstRow(frag, "Nigeria", "Field work");

        // Add stores the explanation and closes the dialog; the wait is for the dialog to leave
        // the fragment manager.
        frag.getView().findViewById(R.id.tvTravelHighriskReasonAdd).performClick();
        idleUntil(() -> !frag.isAdded());
        HighRiskTravel stored = TravelUtil.getApi().getHighRiskTrip(id).getHighRiskTravel();
        assertEquals("NG", stored.getExplanations().get(0).getCountryCode());
        assertEquals("Field work", stored.getExplanations().get(0).getDescription());
        // The stored record belongs to the selected trip.
        assertEquals(id, stored.getTripId());
    }

    @Test
    public void legToASecondHighRiskCountryKeepsTheFirstCountrysStoredExplanation() throws Exception {
        // Adds Afghanistan as a high-risk country, then reloads TravelUtil's list so that AF can
        // be looked up.
        server.routes(TravelRoutes.class).seed("countries", "[{\"code\":\"AF\",\"name\":\"Afghanistan\",\"highRisk\":true}]");
        TravelUtil.setCountries(TravelUtil.getApi().getCountries().getCountries());
        // A trip with no legs; its only explanation so far is in the record created below.
        String id = selectedTrip(null, null);
        HighRiskTravelExplanation nigeria = new HighRiskTravelExplanation();
        nigeria.setCountryCode("NG");
        nigeria.setDescription("Field work");
        HighRiskTravel record = new HighRiskTravel();
        record.setTripId(id);
        record.setExplanations(new ArrayList<>(java.util.Collections.singletonList(nigeria)));
        // NG is already explained on the stub before the dialog opens.
        TravelUtil.getApi().createHighRiskTravel(record);

        // Five-argument form describing one leg, Boston, US to Kabul, AF, by plane, so the
        // dialog's single row is Afghanistan.
        TravelHighRiskExplanationFragment frag = new TravelHighRiskExplanationFragment(TravelUtil.getCountryObjFromCode("US"), "Boston",
                TravelUtil.getCountryObjFromCode("AF"), "Kabul", "Plane");
        explainFirstRow(frag, "Afghanistan", "Aid work");

        frag.getView().findViewById(R.id.tvTravelHighriskReasonAdd).performClick();
        // Waits on the stub itself for the AF entry rather than on the dialog closing.
        ScreenRun.waitFor(() -> TravelUtil.getApi().getHighRiskTrip(id).getHighRiskTravel().getExplanations().stream()
                .anyMatch(e -> e.getCountryCode().equals("AF")));
        List<String> stored = storedExplanations(id);
        // The earlier NG entry must survive alongside the new AF one.
        assertTrue(stored.toString(), stored.contains("NG: Field work"));
        assertTrue(stored.toString(), stored.contains("AF: Aid work"));
    }

    @Test
    public void legDialogRecreatedOnRotationKeepsItsLegAndHandsItBackOnAdd() throws Exception {
        selectedTrip(null, null);
        // The controller is kept so the host can be recreated, as on rotation.
        org.robolectric.android.controller.ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        new TravelHighRiskExplanationFragment(TravelUtil.getCountryObjFromCode("US"), "Boston",
                TravelUtil.getCountryObjFromCode("NG"), "Lagos", "Plane").show(controller.get().getSupportFragmentManager(), "fragHighrisk");
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation destroys the host and the dialog and restores both; the dialog is then found
        // again by its tag in the new host.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        TravelHighRiskExplanationFragment frag = (TravelHighRiskExplanationFragment) controller.get().getSupportFragmentManager().findFragmentByTag("fragHighrisk");
        RecyclerView list = frag.getView().findViewById(R.id.recyclerTravelHighRiskReasons);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The restored dialog still knows its leg, so its row is Nigeria.
        assertEquals("Nigeria", ((TextView) list.getChildAt(0).findViewById(R.id.tvTravelHighriskExplanationCountry)).getText().toString());
        ((TextView) list.getChildAt(0).findViewById(R.id.etTravelHighriskExplanationDesc)).setText("Field work");
        frag.getView().findViewById(R.id.tvTravelHighriskReasonAdd).performClick();
        idleUntil(() -> controller.get().explainedLeg != null);
        // The leg given at construction reaches the recreated host unchanged.
        assertEquals("US Boston > NG Lagos by Plane", controller.get().explainedLeg);
    }

    @Test
    public void tripWhoseOnlyHighRiskCountryIsAnOriginOpensTheUpdateDialogWithNothingToExplain() throws Exception {
        // Lagos is the origin and Boston, US is the destination, so no destination is high risk.
        selectedTrip(place("Lagos", TravelUtil.getCountryObjFromCode("NG"), "2031-05-02 09:30"),
                place("Boston", TravelUtil.getCountryObjFromCode("US"), "2031-05-03 07:00"));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TravelHighRiskExplanationFragment frag = new TravelHighRiskExplanationFragment();
        frag.show(host.getSupportFragmentManager(), "fragHighrisk");
        shadowOf(Looper.getMainLooper()).idle();
        TextView update = frag.getView().findViewById(R.id.tvTravelHighriskReasonAdd);
        // The button reading Update shows that the dialog has finished loading.
        idleUntil(() -> update.getText().toString().equals("Update"));
        // Loading has finished and its indicator is hidden.
        assertEquals(View.GONE, frag.getView().findViewById(R.id.loadingTravelHighRiskReasons).getVisibility());
        // With nothing to explain, the dialog still stays open.
        assertTrue(frag.isAdded());
    }

    @Test
    public void explanationsOfRowsOffScreenAreKeptOnUpdate() throws Exception {
        server.routes(TravelRoutes.class).seed("countries", "[{\"code\":\"AF\",\"name\":\"Afghanistan\",\"highRisk\":true}]");
        TravelUtil.setCountries(TravelUtil.getApi().getCountries().getCountries());
        String id = selectedTrip(null, null);
        HighRiskTravel record = new HighRiskTravel();
        record.setTripId(id);
        record.setExplanations(new ArrayList<>());
        // Two stored explanations, NG then AF, both reading "Field work".
        for (String code : new String[]{"NG", "AF"}) {
            HighRiskTravelExplanation e = new HighRiskTravelExplanation();
            e.setCountryCode(code);
            e.setDescription("Field work");
            record.getExplanations().add(e);
        }
        TravelUtil.getApi().createHighRiskTravel(record);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TravelHighRiskExplanationFragment frag = new TravelHighRiskExplanationFragment();
        frag.show(host.getSupportFragmentManager(), "fragHighrisk");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = frag.getView().findViewById(R.id.recyclerTravelHighRiskReasons);
        // Both stored explanations become rows even though the trip has no legs.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // a short screen: only the first row is laid out
        list.measure(0, 0);
        // 1 px of height fits only one child view, so AF's row is never bound to a view.
        list.layout(0, 0, 1000, 1);
        assertEquals(1, list.getChildCount());
        ((TextView) list.getChildAt(0).findViewById(R.id.etTravelHighriskExplanationDesc)).setText("Aid work");

        frag.getView().findViewById(R.id.tvTravelHighriskReasonAdd).performClick();
        idleUntil(() -> !frag.isAdded());
        List<String> stored = storedExplanations(id);
        // NG carries the edit and AF keeps its stored text, in the same order.
        assertEquals("[NG: Aid work, AF: Field work]", stored.toString());
    }
}
