/*
 * Sends spaces-v2 requests through the generic BaseApiImpl.sendApiRequest. Each call passes the
 * method, path, body, response class and accepted status codes, and can also pass a query map.
 * setUp seeds Spaces2Routes with one floor, one zone, two desks, two reservation statuses and a
 * space for one person, then stores an access token issued for ada. The desk test checks that
 * Reservation fields and dates come back intact and that a booked desk leaves the free list. The
 * meeting test checks that booking a full space again comes back as an error response.
 */
package edu.mit.atlas.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.BaseApi;
import edu.mit.atlas.domain.covid19.spaces2.AvailableSeatList;
import edu.mit.atlas.domain.covid19.spaces2.Reservation;
import edu.mit.atlas.domain.covid19.spaces2.ReservationList;
import edu.mit.atlas.domain.covid19.spaces2.ReservationStatusList;
import edu.mit.atlas.domain.covid19.spaces2.ReservePersonList;
import edu.mit.atlas.domain.covid19.spaces2.ReservePost;
import edu.mit.atlas.domain.covid19.spaces2.TimeSlot;
import edu.mit.atlas.stub.server.Spaces2Routes;
import edu.mit.atlas.stub.server.StubServer;

/** The spaces-v2 calls go through the generic BaseApiImpl request builder. */
@RunWith(RobolectricTestRunner.class)
public class Spaces2ApiTest {

    private Spaces2Routes routes;
    private BaseApi api;
    /**
     * Seven days come to 604,800,000 ms. The L keeps the product in long arithmetic, like the
     * currentTimeMillis value it is added to, and the week ahead keeps every booking in the
     * future.
     */
    private final Date day = new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        routes = server.routes(Spaces2Routes.class);
        routes.seed("floors", "[{\"id\":\"f1\",\"name\":\"Floor 1\"}]");
        routes.seed("zones", "[{\"id\":\"z1\",\"name\":\"East\",\"floor\":\"f1\"}]");
        // Both desks are in zone z1, room E-101, so after one is booked exactly one is left free.
        routes.seed("seats", "[{\"id\":\"s1\",\"name\":\"Desk 1\",\"floor\":\"f1\",\"floorName\":\"Floor 1\",\"roomId\":\"z1\",\"roomNumber\":\"E-101\"},"
                + "{\"id\":\"s2\",\"name\":\"Desk 2\",\"floor\":\"f1\",\"floorName\":\"Floor 1\",\"roomId\":\"z1\",\"roomNumber\":\"E-101\"}]");
        routes.seed("reservation-status", "[{\"id\":\"10\",\"name\":\"Pending\"},{\"id\":\"11\",\"name\":\"Approved\"}]");
        routes.seed("spaces", "[{\"space_guid\":\"g1\",\"space_name\":\"Huddle\",\"occupancy_limit\":1,\"reservation_type\":\"TOUCHDOWN\"}]");
        Context ctx = RuntimeEnvironment.getApplication();
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        // issue returns a map, and only its access_token is stored. BaseApiImpl is built with the
        // settings alone.
        settings.saveAuthAccessCode((String) server.auth.issue("ada", true).get("access_token"));
        api = new BaseApiImpl(settings, "/spaces-v2/", ctx);
    }

    /**
     * Passing a null seatId leaves it to the server to choose the desk.
     */
    private Reservation desk(String seatId) {
        Reservation r = new Reservation();
        r.setBuildingId("W92");
        r.setSeatId(seatId);
        r.setFloor("f1");
        r.setStartDate(day);
        return r;
    }

    @Test
    public void deskBookingMapsBothWaysAndListsWithMapQueryParameters() {
        // check fills in the named desk, here Desk 2 for s2, without booking it, because s2 is
        // still listed as free further down.
        ApiResponse check = api.sendApiRequest("POST", "seat/reservation/check", desk("s2"), Reservation.class, Arrays.asList(201));
        assertEquals("Desk 2", ((Reservation) check.getResponseObject()).getSeatName());

        // A booking with no seat gets the first desk, s1, with its room number, the same start day
        // and status id 10, which is seeded as Pending.
        ApiResponse booked = api.sendApiRequest("POST", "seat/reservation", desk(null), Reservation.class, Arrays.asList(201));
        Reservation r = (Reservation) booked.getResponseObject();
        assertEquals("s1", r.getSeatId());
        assertEquals("E-101", r.getRoomNumber());
        // The dates are compared as STANDARD_DATE strings, so only the day has to match.
        assertEquals(DateHelper.STANDARD_DATE.format(day), DateHelper.STANDARD_DATE.format(r.getStartDate()));
        assertEquals("10", r.getReservationStatusId());

        // The same buildingId and dateFrom map is passed as query parameters to both list calls.
        Map<String, String> query = new HashMap<>();
        query.put("buildingId", "W92");
        query.put("dateFrom", DateHelper.STANDARD_DATE.format(day));
        ReservationList mine = (ReservationList) api.sendApiRequest("GET", "seat/reservation", null, ReservationList.class, null, query).getResponseObject();
        assertEquals(1, mine.size());
        // With s1 booked, only s2 is listed free, and each free seat's zone still carries its
        // floor f1.
        AvailableSeatList free = (AvailableSeatList) api.sendApiRequest("GET", "seat/available", null, AvailableSeatList.class, null, query).getResponseObject();
        assertEquals("s2", free.getSeats().get(0).getId());
        assertEquals(1, free.getSeats().size());
        assertEquals("f1", free.getZones().get(0).getFloor());

        // The four-argument overload sends no accepted codes and no query map. Index 1 is the
        // second status seeded, Approved.
        ReservationStatusList statuses = (ReservationStatusList) api.sendApiRequest("GET", "seat/reservation-status", null, ReservationStatusList.class).getResponseObject();
        assertEquals("Approved", statuses.get(1).getName());

        // A DELETE has no body to map, so the response class is null and only 204 is accepted.
        ApiResponse gone = api.sendApiRequest("DELETE", "seat/reservation/" + r.getId(), null, null, Arrays.asList(204));
        assertEquals(204, gone.getHttpCode());
    }

    @Test
    public void meetingReservationIsStoredAndAFullRoomSurfacesAsTheStatus() {
        TimeSlot slot = new TimeSlot();
        slot.setDateFrom(day);
        // The slot runs one hour from the chosen day; 3600 * 1000 ms fits easily in an int.
        slot.setDateTo(new Date(day.getTime() + 3600 * 1000));
        ReservePost post = new ReservePost();
        post.setSpaceGuid("g1");
        post.setReservationType("TOUCHDOWN");
        post.setNumberPeople(1);
        post.setTimeSlots(Collections.singletonList(slot));
        post.setInviteeList(Collections.emptyList());
        // With a null response class, the POST is only checked against its accepted 201.
        assertEquals(201, api.sendApiRequest("POST", "reserve", post, null, Arrays.asList(201)).getHttpCode());

        ReservePersonList list = (ReservePersonList) api.sendApiRequest("GET", "reserve", null, ReservePersonList.class).getResponseObject();
        assertEquals("Huddle", list.get(0).getSpaceName());

        // The space's occupancy_limit is 1 and the first booking already holds 1 person, so the
        // same post again gets 409, status ERROR, the server's message and no response object.
        ApiResponse full = api.sendApiRequest("POST", "reserve", post, null, Arrays.asList(201));
        assertEquals(ApiResponseStatus.ERROR, full.getStatus());
        assertEquals(409, full.getHttpCode());
        assertTrue(full.getErrorMessage().startsWith("The space is full"));
        assertNull(full.getResponseObject());
    }
}
