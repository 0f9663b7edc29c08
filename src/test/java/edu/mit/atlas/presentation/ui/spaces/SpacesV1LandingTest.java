/*
 * Covers the v1 spaces path, signed in as "ada": landing list, a space's time slots, a booking,
 * and a change to that booking. landingWithASlot seeds one space with one slot, opens My
 * Reservations, backs out to the landing list and taps the space. next() builds whichever activity
 * the previous one started, and tapRow() taps a list's single row. Bookings are read back from the
 * server with reservations(), which uses the access token saved at sign-in.
 */
package edu.mit.atlas.presentation.ui.spaces;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.stub.server.SpacesRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** Spaces v1 from my reservations to the landing list, a space's time slots, a booking and its change. */
@RunWith(RobolectricTestRunner.class)
public class SpacesV1LandingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ScreenRun.signedIn(server, "ada");
    }

    /**
     * Robolectric records a started activity without creating it, so this reads the last recorded
     * intent, asserts there is one, and builds and sets up the activity class the intent names.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void tapRow(RecyclerView list) throws InterruptedException {
        // Requires exactly one item and one laid-out child, so child 0 is the single seeded space
        // or slot and not an empty or half-bound list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
    }

    /** One space with one slot of the given places that day, its landing list reached from My Reservations and its space tapped. */
    private SpacesLandingActivity landingWithASlot(String day, int places) throws Exception {
        SpacesRoutes spaces = server.routes(SpacesRoutes.class);
        spaces.seed("spaces", "[{\"space_guid\":\"g1\",\"space_name\":\"Reading room\",\"occupancy_limit\":10}]");
        // The slot runs 09:00 to 10:00 on the given day, and places becomes its number_people.
        spaces.seed("schedules", "[{\"space_guid\":\"g1\",\"date_from\":\"" + day + " 09:00\",\"date_to\":\"" + day + " 10:00\",\"number_people\":" + places + "}]");

        MyReservedSpacesActivity mine = Robolectric.buildActivity(MyReservedSpacesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyReservedSpacesActivity.class)).setup().get();
        // Backing out of My Reservations is what starts the landing list here.
        mine.onBackPressed();
        SpacesLandingActivity landing = (SpacesLandingActivity) next(mine);
        tapRow(landing.findViewById(R.id.beaconList));
        return landing;
    }

    @Test
    public void aSlotPickedFromTheLandingListIsBookedAndItsBookingChanged() throws Exception {
        String day = LocalDate.now().toString();
        SpacesLandingActivity landing = landingWithASlot(day, 10);
        assertTrue(ScreenRun.texts(landing).contains("Slots Available"));

        SpacesScheduleActivity schedule = (SpacesScheduleActivity) next(landing);
        RecyclerView slots = schedule.findViewById(R.id.scheduleList);
        tapRow(slots);
        // The old adapter is kept so that the reload below can be detected by the adapter changing
        // identity.
        RecyclerView.Adapter<?> before = slots.getAdapter();
        waitFor(() -> schedule.bottomSheet != null && schedule.bottomSheet.getView() != null);
        reserve(schedule);
        waitFor(() -> reservations().size() == 1);
        assertEquals(day + " 09:00", reservations().get(0).path("date_from").asText());
        // reserve() adds one person to the sheet's count. Here the result is 2, so the sheet
        // opened at 1. On the second pass it opens at the booked 2, and the same call makes it 3.
        assertEquals(2, reservations().get(0).path("number_people").asInt());

        // The list reloads with the booked slot marked; its sheet now changes the booking
        waitFor(() -> slots.getAdapter() != before && slots.getChildCount() == 1 && slots.getChildAt(0).findViewById(R.id.image_schedule_group).getVisibility() == View.VISIBLE);
        tapRow(slots);
        waitFor(() -> schedule.bottomSheet.getView() != null);
        assertEquals(View.VISIBLE, schedule.bottomSheet.getView().findViewById(R.id.btn_remove).getVisibility());
        reserve(schedule);
        waitFor(() -> reservations().get(0).path("number_people").asInt() == 3);
    }

    @Test
    public void aNewBookingOfTheLastPlaceInASlotCannotBeRaisedPastIt() throws Exception {
        String day = LocalDate.now().toString();
        SpacesLandingActivity landing = landingWithASlot(day, 1);
        SpacesScheduleActivity schedule = (SpacesScheduleActivity) next(landing);
        tapRow(schedule.findViewById(R.id.scheduleList));
        waitFor(() -> schedule.bottomSheet != null && schedule.bottomSheet.getView() != null);
        View sheet = schedule.bottomSheet.getView();
        sheet.findViewById(R.id.increase_lbl).performClick();
        // With one place seeded, the increase tap leaves the count at 1, so the slot's places cap
        // the sheet.
        assertEquals("1", ((TextView) sheet.findViewById(R.id.current_value_lbl)).getText().toString());
        sheet.findViewById(R.id.btn_reserve).performClick();
        waitFor(() -> reservations().size() == 1);
        assertEquals(1, reservations().get(0).path("number_people").asInt());
    }

    /** One more person, then the sheet's reserve button. */
    private static void reserve(SpacesScheduleActivity schedule) {
        schedule.bottomSheet.getView().findViewById(R.id.increase_lbl).performClick();
        schedule.bottomSheet.getView().findViewById(R.id.btn_reserve).performClick();
    }

    /**
     * Reads the v1 reservations with the access token saved at sign-in. Checked exceptions are
     * rethrown unchecked so the method can be called inside waitFor lambdas.
     */
    private JsonNode reservations() {
        try {
            java.net.HttpURLConnection g = (java.net.HttpURLConnection) new java.net.URL(server.apiUrl + "/spaces-v1/reserve").openConnection();
            g.setRequestProperty("Authorization", new SettingServiceImpl(RuntimeEnvironment.getApplication()).getAuthAccessToken());
            return StubServer.JSON.readTree(g.getInputStream());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
