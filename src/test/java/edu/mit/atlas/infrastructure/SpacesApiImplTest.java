/*
 * Checks that a reservation made through SpacesApiImpl takes places from a seeded slot and gives
 * them back when it is deleted. One space with occupancy 4 and one 09:00 to 10:00 slot two days
 * ahead are seeded, and 3 places are reserved. The slot, the space's availability and the
 * reservation summary then all reflect the booking. Raising it to 5 people is refused with 409,
 * and deleting it restores all 4 places.
 */
package edu.mit.atlas.infrastructure;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.spaces.Reserve;
import edu.mit.atlas.domain.covid19.spaces.Schedule;
import edu.mit.atlas.stub.server.SpacesRoutes;
import edu.mit.atlas.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpacesApiImplTest {

    @Test
    public void reservingASlotTakesItsPlacesUntilItIsCancelled() throws Exception {
        StubServer server = StubServer.start();
        Date day = new Date(System.currentTimeMillis() + 2L * 24 * 3600 * 1000);
        String d = DateHelper.STANDARD_DATE.format(day);
        SpacesRoutes routes = server.routes(SpacesRoutes.class);
        routes.seed("spaces", "[{\"space_guid\":\"g1\",\"space_name\":\"Reading room\",\"room_number\":\"14N-132\",\"occupancy_limit\":4}]");
        // The slot's dates are built from the same formatted day that the API calls below ask for,
        // so the schedule query finds it.
        routes.seed("schedules", "[{\"space_guid\":\"g1\",\"date_from\":\"" + d + " 09:00\",\"date_to\":\"" + d + " 10:00\",\"number_people\":4}]");
        Context ctx = RuntimeEnvironment.getApplication();
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        settings.saveAuthAccessCode((String) server.auth.issue("ada", true).get("access_token"));
        SpacesApiImpl api = new SpacesApiImpl(settings, "/spaces-v1/", ctx);

        // The reservation reuses the slot's own dateFrom as read back, so it matches the seeded
        // slot exactly.
        Schedule slot = api.getSchedule("g1", day, null).getSchedules().get(0);
        Reserve reserve = new Reserve();
        reserve.setSpaceGuid("g1");
        reserve.setDateFrom(slot.getDateFrom());
        reserve.setNumberPeople(3);
        assertEquals(201, api.makeReservation(reserve).getHttpCode());

        // 4 places less the 3 reserved leaves 1, both on the slot and on the space.
        assertEquals(1, api.getSchedule("g1", day, null).getSchedules().get(0).getAvailable());
        assertEquals(1, api.getSpaces(day).getSpaces().get(0).getOccupancyAvailable());
        assertEquals(1, api.getReservationSummary().getSummary().getCount());
        Reserve mine = api.getReservations(null).getReservationList().get(0);
        assertEquals("Reading room", mine.getSpaceName());

        mine.setNumberPeople(5);
        // 5 people is more than the occupancy_limit of 4, so the update is refused with 409 and
        // the reservation stays as it was.
        assertEquals(409, api.updateReservation(mine).getHttpCode());
        assertEquals(204, api.deleteReservation(mine.getReserveGuid()).getHttpCode());
        // After the delete, all 4 places are available again.
        assertEquals(4, api.getSchedule("g1", day, null).getSchedules().get(0).getAvailable());
    }
}
