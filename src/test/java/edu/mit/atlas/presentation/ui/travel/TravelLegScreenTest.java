package edu.mit.atlas.presentation.ui.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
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
        StubServer server = StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        ScreenRun.storeTokens(server, "ada");
        TravelRoutes travel = server.routes(TravelRoutes.class);
        travel.seed("countries", "[{\"code\":\"US\",\"name\":\"United States\"},{\"code\":\"FR\",\"name\":\"France\"}]");
        travel.seed("states", "[{\"id\":\"1\",\"name\":\"Massachusetts\",\"countryCode\":\"US\"},{\"id\":\"2\",\"name\":\"Ohio\",\"countryCode\":\"US\"}]");
        travel.seed("providers", "[]");

        TravelUtil.setApi(new ApiService(ctx).getTravelApi());
        TravelUtil.setCountries(TravelUtil.getApi().getCountries().getCountries());
        TravelUtil.setCountryNames(new String[]{"United States", "France"});
        TravelUtil.setRailways(TravelUtil.getApi().getRailways().getRailways());
        TravelTrip trip = new TravelTrip();
        trip.setTripType("personal");
        trip.setSegments(new ArrayList<>());
        trip = TravelUtil.getApi().createTrip(trip).getTrip();
        TravelUtil.setTripType("personal");
        TravelUtil.setTripID(trip.getId());
        TravelUtil.setTripModel(trip);
        TravelUtil.setUpdateSegment(false);

        TravelLocationLegActivity screen = Robolectric.buildActivity(TravelLocationLegActivity.class).setup().get();
        AutoCompleteTextView originCountry = screen.findViewById(R.id.spnTravelOriginCountry);
        AutoCompleteTextView originState = screen.findViewById(R.id.tvTravelLegOriginState);
        for (int i = 0; i < 200 && (originState.getAdapter() == null || originState.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("United States", originCountry.getText().toString());
        assertEquals(2, originState.getAdapter().getCount());
        assertEquals("Massachusetts", originState.getText().toString());
    }
}
