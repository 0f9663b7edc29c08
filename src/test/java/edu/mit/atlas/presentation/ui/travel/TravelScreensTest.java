/*
 * Runs the travel activities in Robolectric against a fresh stub server, with a real TravelApiImpl
 * that calls the server's travel routes. setUp seeds a two-country list, stores tokens for "ada"
 * and saves a digital profile whose MIT id matches the one trip() puts on every trip it creates.
 * Each test first creates its trips through the api, then builds an activity and uses waitFor to
 * poll until the screen's background work shows: list item counts, or a started activity.
 * TravelUtil holds static state (api, trip type, trip id) that the tests set before a screen
 * starts or read after it acts.
 */
package edu.mit.atlas.presentation.ui.travel;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.infrastructure.CognitoHttpImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.infrastructure.TravelApiImpl;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TravelRoutes;

/** The travel screens, started as the app starts them (menus and the program-invite push). */
@RunWith(RobolectricTestRunner.class)
public class TravelScreensTest {

    private StubServer server;
    private TravelRoutes travel;
    private TravelApiImpl api;

    @Before
    public void setUp() throws Exception {
        // setUp runs before each test, so every test gets its own server and starts with no trips.
        server = StubServer.start();
        travel = server.routes(TravelRoutes.class);
        // Both seeded countries have highRisk false.
        travel.seed("countries", "[{\"code\":\"US\",\"name\":\"United States\",\"highRisk\":false},"
                + "{\"code\":\"FR\",\"name\":\"France\",\"highRisk\":false}]");
        // These settings hold the profile and are the same settings the api below is built with.
        SettingServiceImpl settings = new SettingServiceImpl(RuntimeEnvironment.getApplication());
        ScreenRun.storeTokens(server, "ada");
        DigitalIdProfile me = new DigitalIdProfile();
        me.setKerbName("ada");
        me.setMitId("900000001");
        me.setFirstName("Ada");
        me.setLastName("Lovelace");
        settings.saveDigitalProfile(me);
        // The api uses the "/travel-v1/" path prefix. The trips it creates are what the screens
        // later load from the server.
        api = new TravelApiImpl(settings, "/travel-v1/", RuntimeEnvironment.getApplication(), new CognitoHttpImpl());
    }

    /**
     * Creates a trip with an empty segment list and returns the trip from the create response, so
     * callers get its server-assigned id.
     */
    private TravelTrip trip(String type) {
        TravelTrip trip = new TravelTrip();
        trip.setTripType(type);
        trip.setMitId("900000001");
        trip.setSegments(new ArrayList<>());
        return api.createTrip(trip).getTrip();
    }

    @Test
    public void landingListsMyCurrentTripsByKind() throws Exception {
        // The test creates one business trip and one personal trip, so each list should end up
        // with exactly one item.
        trip("business");
        trip("personal");
        TravelLandingActivity screen = Robolectric.buildActivity(TravelLandingActivity.class).setup().get();
        RecyclerView business = screen.findViewById(R.id.listTravelBusinessProgram);
        RecyclerView personal = screen.findViewById(R.id.listTravelPersonal);
        // Adapters are attached only after the trips load, so the condition checks for null before
        // counting.
        waitFor(() -> business.getAdapter() != null && business.getAdapter().getItemCount() == 1
                && personal.getAdapter() != null && personal.getAdapter().getItemCount() == 1);
    }

    @Test
    public void programInvitePushOpensTheInvitedTrip() throws Exception {
        TravelTrip invited = trip("program");
        // The extra is the string the app's push handling passes: the invite route followed by the
        // created trip's id as a query parameter.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TravelLandingActivity.class)
                .putExtra("FROM_PUSHNOTIFICATION", "travel.program.invite?tripId=" + invited.getId());
        TravelLandingActivity screen = Robolectric.buildActivity(TravelLandingActivity.class, push).setup().get();
        // Opening the next screen happens after a server call, so the test polls rather than
        // asserting at once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // a new program trip has no acknowledgement yet
        assertEquals(TravelAcknowledgementActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The landing screen records the invited trip's id in TravelUtil before it moves on.
        assertEquals(invited.getId(), TravelUtil.getTripID());
    }

    @Test
    public void aNewPersonalTripIsCreatedBeforeItsFirstLeg() throws Exception {
        // TravelNewTripActivity reads its api and trip type from TravelUtil, so both must be set
        // before the activity is built.
        TravelUtil.setApi(api);
        TravelUtil.setTripType("personal");
        TravelNewTripActivity screen = Robolectric.buildActivity(TravelNewTripActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabsTravelTripTabs);
        // A new trip opens on the first tab.
        assertEquals(0, tabs.getSelectedTabPosition());
        // No trip exists yet, so tapping "add leg" has to create one on the server first.
        screen.findViewById(R.id.btnAddNewTravelLeg).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(TravelLocationLegActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The id TravelUtil holds after the click must name a trip that the stub's travel routes
        // stored, with the requested type.
        assertNotNull(travel.trip(TravelUtil.getTripID()));
        assertEquals("personal", travel.trip(TravelUtil.getTripID()).path("tripType").asText());
    }
}
