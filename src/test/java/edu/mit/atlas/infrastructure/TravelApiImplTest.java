/*
 * Runs TravelApiImpl against the StubServer travel routes with tokens stored for ada. It covers
 * trips and their legs, airport look-ups, the travel profile with a passport image, token refresh
 * and error mapping. In the trip test, a trip is created with no legs, one leg is added, and the
 * trip read back takes its departure and return from that leg. The trip is then listed as current,
 * and after it is cancelled it answers 404.
 */
package edu.mit.atlas.infrastructure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.travel.TravelProfile;
import edu.mit.atlas.domain.travel.TravelAirport;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelLocation;
import edu.mit.atlas.domain.travel.TravelPassportDetails;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelTransport;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.domain.travel.TravelTripResponse;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.TravelRoutes;

@RunWith(RobolectricTestRunner.class)
public class TravelApiImplTest {

    private StubServer server;
    private SettingServiceImpl settings;
    private TravelApiImpl api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        settings = new SettingServiceImpl(ctx);
        ScreenRun.storeTokens(server, "ada");
        api = new TravelApiImpl(settings, "/travel-v1/", ctx, new CognitoHttpImpl());
    }

    /**
     * Builds a location from a city, a country code, a high-risk flag and a date. The country's
     * name is the code plus " land", for example NG gives NG land, which toString returns as the
     * test shows.
     */
    private static TravelLocation place(String city, String country, boolean highRisk, String date) {
        TravelCountry c = new TravelCountry();
        c.setCode(country);
        c.setName(country + " land");
        c.setHighRisk(highRisk);
        TravelCity tc = new TravelCity();
        tc.setName(city);
        tc.setCountry(c);
        TravelLocation l = new TravelLocation();
        l.setCity(tc);
        l.setLocationDate(date);
        return l;
    }

    @Test
    public void tripAndLegMapBothWaysAndTheTripLeavesOnItsFirstLeg() {
        TravelTrip trip = new TravelTrip();
        trip.setTripType("business");
        // The trip is sent with an empty segment list rather than none, and legs are added
        // afterwards by id.
        trip.setSegments(new ArrayList<>());
        TravelTripResponse created = api.createTrip(trip);
        assertEquals(201, created.getHttpCode());
        String id = created.getTrip().getId();

        TravelSegment leg = new TravelSegment();
        leg.setTripId(id);
        // The dates are years ahead, so the trip lists as current and not past.
        leg.setOrigin(place("Boston", "US", false, "2031-05-02 09:30"));
        leg.setDestination(place("Lagos", "NG", true, "2031-05-03 07:00"));
        TravelTransport plane = new TravelTransport();
        plane.setId("plane");
        plane.setMode("Plane");
        leg.setTransport(plane);
        leg.setAirlineCode("BA");
        leg.setFlightNumber("238");
        assertEquals(201, api.createSegment(leg).getHttpCode());

        TravelTrip back = api.getTrip(id).getTrip();
        // With one leg, the departure is the origin date and the return is the destination date,
        // both read from that leg.
        assertEquals("2031-05-02 09:30", back.getDepartureOn());
        assertEquals("2031-05-03 07:00", back.getReturnOn());
        TravelSegment got = back.getSegments().get(0);
        assertEquals("Lagos", got.getDestination().getCity().getName());
        assertTrue(got.getDestination().getCity().getCountry().isHighRisk());
        assertEquals("NG land", got.getDestination().getCity().getCountry().toString());
        assertEquals("Plane", got.getTransport().getMode());
        assertEquals("BA", got.getAirlineCode());
        assertEquals(1, api.getTrips("current").getTrips().size());
        assertEquals(0, api.getTrips("past").getTrips().size());

        // Once the trip is cancelled with 204, reading it by id gives 404.
        assertEquals(204, api.cancelTrip(id).getHttpCode());
        assertEquals(404, api.getTrip(id).getHttpCode());
    }

    @Test
    public void lookUpsAnswerFromTheSeededListsByTermAndCountry() throws Exception {
        // Three airports are seeded, two of them in London, GB.
        server.routes(TravelRoutes.class).seed("airports", "[{\"airportCode\":\"BOS\",\"airportName\":\"Logan\",\"cityName\":\"Boston\",\"countryCode\":\"US\"},"
                + "{\"airportCode\":\"LHR\",\"airportName\":\"Heathrow\",\"cityName\":\"London\",\"countryCode\":\"GB\"},"
                + "{\"airportCode\":\"LGW\",\"airportName\":\"Gatwick\",\"cityName\":\"London\",\"countryCode\":\"GB\"}]");
        // Matching ignores case and looks at both city and airport names: lon with GB finds both
        // London airports in seeded order, and logan with US finds BOS.
        List<TravelAirport> london = api.getAirports("lon", "GB").getAirports();
        assertEquals(2, london.size());
        assertEquals("Heathrow", london.get(0).getAirportName());
        assertEquals("BOS", api.getAirports("logan", "US").getAirports().get(0).getAirportCode());
    }

    @Test
    public void passportIsStoredWithItsUploadedImage() {
        TravelProfile profile = new TravelProfile();
        profile.setCitizenship("US");
        assertEquals(201, api.createProfile(profile).getHttpCode());

        TravelPassportDetails p = new TravelPassportDetails();
        p.setPassportNumber("X1234567");
        p.setNationality("US");
        p.setExpiryDate("2033-01-31");
        // The saved details carry an image URL, and the image bytes are then uploaded to that URL.
        TravelPassportDetails saved = api.savePassport(p, true).getPassportDetails();
        // The bytes begin with the JPEG start marker FF D8, followed by three filler bytes.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        assertEquals(200, api.uploadImage(saved.getImageUrl(), jpeg).getHttpCode());

        TravelPassportDetails stored = api.getTravelProfile().getTravelProfile().getPassportDetails().get(0);
        assertEquals("X1234567", stored.getPassportNumber());
        // The image is read back through the stored details' URL and must match byte for byte.
        assertArrayEquals(jpeg, api.getImage(stored.getImageUrl()).getImageRaw());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRunsAgain() {
        // An access token that has expired is swapped through the refresh token, and the call then
        // succeeds with a new access- token that differs from the old one.
        settings.saveAuthAccessCode("access-that-expired");
        assertEquals(200, api.getCountries().getHttpCode());
        assertTrue(settings.getAuthAccessToken().startsWith("access-"));
        assertTrue(!settings.getAuthAccessToken().equals("access-that-expired"));
    }

    @Test
    public void anErrorAnswerSurfacesAsTheResponsesCodeAndMessage() {
        // An unknown trip id gives 404, which the client maps to status ERROR with the server's
        // message.
        TravelTripResponse r = api.getTrip("no-such-trip");
        assertEquals(ApiResponseStatus.ERROR, r.getStatus());
        assertEquals(404, r.getHttpCode());
        assertEquals("Not found", r.getErrorMessage());
    }
}
