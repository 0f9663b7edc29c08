/*
 * Robolectric tests of TravelLocationLegActivity, the leg editor, run against the stub travel
 * service. openNewLeg seeds two countries, two US states and no providers. It then fills
 * TravelUtil's static state in order: the API first, then countries, railways and a trip created
 * on the server. After that it builds the activity and polls until the origin-state list fills.
 * The tests check the default origin, a picked date on a business leg saved through the API, and
 * the country refill when the origin city takes focus. Because the booster lives in static state,
 * dropBooster clears it after every test.
 */
package edu.mit.atlas.presentation.ui.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.presentation.dto.covid19.vaccine.BoosterDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineStatusMapper;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.travel.util.TravelVaccineUtil;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TravelRoutes;

/**
 * The leg screen as the new-trip screen opens it, after the landing screen loaded the look-ups.
 * Mapbox's natives do not load here: with the SDK's package instrumented they run as no-ops, and
 * Mapbox.getInstance takes its own path (accounts through the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mapbox.mapboxsdk")
public class TravelLegScreenTest {

    @Test
    public void newLegStartsInTheUnitedStatesWithItsStatesFromTheTravelService() throws Exception {
        TravelLocationLegActivity screen = openNewLeg("personal");
        AutoCompleteTextView originCountry = screen.findViewById(R.id.spnTravelOriginCountry);
        AutoCompleteTextView originState = screen.findViewById(R.id.tvTravelLegOriginState);
        assertEquals("United States", originCountry.getText().toString());
        // Both seeded states carry countryCode US, so the origin state list holds exactly 2
        // entries, and the first one, Massachusetts, is shown.
        assertEquals(2, originState.getAdapter().getCount());
        assertEquals("Massachusetts", originState.getText().toString());
    }

    @Test
    public void businessLegWithABoosterWithoutDueDateTakesThePickedDateAndSavesIt() throws Exception {
        // The booster as VaccineStatusMapper maps a vaccine status that gives no due date.
        TravelVaccineUtil.setBooster(VaccineStatusMapper.map(new BoosterDto()));
        TravelLocationLegActivity screen = openNewLeg("business");
        screen.findViewById(R.id.radioButtonCar).performClick();
        ((TextView) screen.findViewById(R.id.tvTravelOriginCity)).setText("Boston, United States");
        ((TextView) screen.findViewById(R.id.tvTravelDestCity)).setText("Cambridge, United States");
        TextView originDate = screen.findViewById(R.id.tvTravelOriginDate);
        // The test relies on focus, not a click, to open the date picker, and then fetches it as
        // the latest dialog shown.
        assertTrue(originDate.requestFocus());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so MAY is 4. The field is expected to show
        // month/day/year, as 05/02/2031.
        picker.updateDate(2031, Calendar.MAY, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets main-looper work queued by the positive button run before the field's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/02/2031", originDate.getText().toString());

        screen.findViewById(R.id.tvTravelNewLegAdd).performClick();
        // Saving the leg goes to the server in the background, so the stored trip is polled until
        // its segment list is no longer empty.
        ScreenRun.waitFor(() -> !TravelUtil.getApi().getTrip(TravelUtil.getTripID()).getTrip().getSegments().isEmpty());
        TravelSegment leg = TravelUtil.getApi().getTrip(TravelUtil.getTripID()).getTrip().getSegments().get(0);
        // The server stores the date as year-month-day followed by a time. Only the date and the
        // space are compared, because the test never picks a time.
        assertTrue(leg.getOrigin().getLocationDate().startsWith("2031-05-02 "));
    }

    @Test
    public void focusingTheOriginCityWithNoCountryRefillsItAndLoadsTheStatesIntoTheStateField() throws Exception {
        TravelLocationLegActivity screen = openNewLeg("personal");
        screen.findViewById(R.id.radioButtonCar).performClick();
        AutoCompleteTextView originCountry = screen.findViewById(R.id.spnTravelOriginCountry);
        AutoCompleteTextView originState = screen.findViewById(R.id.tvTravelLegOriginState);
        // The adapters are kept from before the focus change, so the wait below can tell which
        // field received a new list.
        Object countries = originCountry.getAdapter(), states = originState.getAdapter();
        originCountry.setText("");
        assertTrue(screen.findViewById(R.id.tvTravelOriginCity).requestFocus());
        // The refilled country's states arrive in the background and replace one field's list.
        ScreenRun.waitFor(() -> originCountry.getAdapter() != countries || originState.getAdapter() != states);
        assertEquals("United States", originCountry.getText().toString());
        // Identity, not equality: the country field must still hold the very adapter it had before
        // the refill.
        assertSame("the country field keeps its list of countries", countries, originCountry.getAdapter());
        assertEquals("Massachusetts", originState.getAdapter().getItem(0).toString());
    }

    @After
    public void dropBooster() {
        // The booster is static in TravelVaccineUtil and would otherwise carry into later tests
        // that expect none.
        TravelVaccineUtil.setBooster(null);
    }

    /** A new leg of a new trip of the type, with the origin's states loaded. */
    private static TravelLocationLegActivity openNewLeg(String tripType) throws Exception {
        StubServer server = StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        // Stores the stub server's tokens for a user, so the app's API calls made below are
        // authorised.
        ScreenRun.storeTokens(server, "ada");
        TravelRoutes travel = server.routes(TravelRoutes.class);
        // The country order here must match the names set into TravelUtil a few steps later, with
        // United States first.
        travel.seed("countries", "[{\"code\":\"US\",\"name\":\"United States\"},{\"code\":\"FR\",\"name\":\"France\"}]");
        travel.seed("states", "[{\"id\":\"1\",\"name\":\"Massachusetts\",\"countryCode\":\"US\"},{\"id\":\"2\",\"name\":\"Ohio\",\"countryCode\":\"US\"}]");
        travel.seed("providers", "[]");

        // The API goes in first, because every later step reads it back through TravelUtil.getApi.
        TravelUtil.setApi(new ApiService(ctx).getTravelApi());
        TravelUtil.setCountries(TravelUtil.getApi().getCountries().getCountries());
        TravelUtil.setCountryNames(new String[]{"United States", "France"});
        TravelUtil.setRailways(TravelUtil.getApi().getRailways().getRailways());
        TravelTrip trip = new TravelTrip();
        trip.setTripType(tripType);
        trip.setSegments(new ArrayList<>());
        // The trip is created on the stub server so that it gets an id, and the leg screen saves
        // into that id.
        trip = TravelUtil.getApi().createTrip(trip).getTrip();
        TravelUtil.setTripType(tripType);
        TravelUtil.setTripID(trip.getId());
        TravelUtil.setTripModel(trip);
        // False marks the screen as adding a new leg to the trip rather than editing one.
        TravelUtil.setUpdateSegment(false);

        TravelLocationLegActivity screen = Robolectric.buildActivity(TravelLocationLegActivity.class).setup().get();
        AutoCompleteTextView originState = screen.findViewById(R.id.tvTravelLegOriginState);
        // Polls at most 200 times with 20 ms sleeps, about 4 seconds, idling the main looper each
        // round so results from background loading get delivered. If the list never fills, the
        // screen is returned anyway and the test's own assertions fail.
        for (int i = 0; i < 200 && (originState.getAdapter() == null || originState.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return screen;
    }
}
