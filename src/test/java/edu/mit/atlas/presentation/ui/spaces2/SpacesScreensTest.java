/*
 * Drives the spaces v2 reservation screens under Robolectric against a server started for each
 * test, and checks results through the same HTTP API another client would use. setUp starts the
 * server, seeds the lookup collections (statuses, types, two people, a floor, a zone and one seat)
 * and signs in the first user. Each test then creates data with call, opens a screen with
 * Robolectric.buildActivity, clicks a button, and polls with waitFor until the screen or the
 * server shows the change. The tokens map holds one Authorization value per user name, so signIn
 * must run for a user before call can act as that user.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.spaces2.admin.AdminPersonActivity;
import edu.mit.atlas.presentation.ui.spaces2.admin.AdminRequestActivity;
import edu.mit.atlas.presentation.ui.spaces2.admin.AdminRequestTouchdownActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.seats.SeatReservationActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;
import edu.mit.atlas.stub.server.Spaces2Routes;
import edu.mit.atlas.stub.server.StubServer;

/** The desk reservation screens of spaces v2, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SpacesScreensTest {

    /**
     * Reassigned by setUp before every test, so no test sees another test's server or data.
     */
    private StubServer server;
    /**
     * Route handle used to seed collections by name; tests also write to its access map to give a
     * user admin and user rights.
     */
    private Spaces2Routes spaces;
    /**
     * Keyed by the user names passed to signIn; call looks up the header value here by the same
     * name.
     */
    private final Map<String, String> tokens = new java.util.HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Seeding happens before any screen is built, so screens that load statuses, people or
        // seats when they start find them already present.
        server = StubServer.start();
        spaces = server.routes(Spaces2Routes.class);
        // These three status ids are the ones anApproverApprovesADeskRequest expects: a new
        // request comes back as st1, and an approved one as st2.
        spaces.seed("reservation-status", "[{\"id\":\"st1\",\"name\":\"Pending\"},{\"id\":\"st2\",\"name\":\"Approved\"},{\"id\":\"st3\",\"name\":\"Denied\"}]");
        spaces.seed("reservation-types", "[{\"id\":\"rt1\",\"name\":\"Once-off\"}]");
        spaces.seed("cadence-types", "[{\"id\":\"c1\",\"name\":\"Full time\",\"description\":\"Every day\"}]");
        spaces.seed("individual-types", "[{\"id\":\"it1\",\"name\":\"EMPLOYEE\"}]");
        // The krbName values match the names the tests pass to signIn and call.
        spaces.seed("individuals", "[{\"id\":\"i-ada\",\"krbName\":\"ada\",\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"mitId\":\"900000001\"},"
                + "{\"id\":\"i-ben\",\"krbName\":\"ben\",\"firstName\":\"Ben\",\"lastName\":\"Bitdiddle\",\"mitId\":\"900000002\"}]");
        spaces.seed("floors", "[{\"id\":\"f3\",\"name\":\"Floor 3\"}]");
        spaces.seed("zones", "[{\"id\":\"z1\",\"name\":\"3-101\",\"floor\":\"f3\"}]");
        // The only seat, s1, points at floor f3 and zone z1 seeded above, so the reservation tests
        // can only book this seat.
        spaces.seed("seats", "[{\"id\":\"s1\",\"name\":\"Desk 1\",\"floor\":\"f3\",\"floorName\":\"Floor 3\",\"roomId\":\"z1\",\"roomNumber\":\"3-101\"}]");
        // The first user is signed in by default; tests that need a second user sign that user in
        // themselves.
        signIn("ada");
    }

    private void signIn(String user) {
        // Signing in again under the same name replaces the stored value. The admin tests sign the
        // first user in again after granting access, just before building the screen.
        tokens.put(user, ScreenRun.storeTokens(server, user));
    }

    /** A call to the spaces service as another client would make it, as the given user. */
    private JsonNode call(String user, String method, String path, String body) throws Exception {
        // The path is appended to the spaces-v2 prefix; for example "seat/reservation" becomes
        // apiUrl + "/spaces-v2/seat/reservation".
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v2/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", tokens.get(user));
        // GET calls pass a null body, so they send no output and no Content-Type header.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The body is written before getResponseCode is read, because reading the response
            // sends the request.
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For codes of 400 and above, getInputStream throws an IOException, so the error stream is
        // read instead and error bodies are parsed too. getErrorStream can return null, which the
        // next line handles.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = in == null ? new byte[0] : in.readAllBytes();
            // An empty body gives null rather than an empty node, so callers check for null before
            // calling size.
            return b.length == 0 ? null : StubServer.JSON.readTree(b);
        }
    }

    private static int rows(RecyclerView rv) {
        // Returns zero while no adapter is attached yet, so a waitFor condition keeps polling
        // instead of throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void myReservationsShowTheDeskBookedForMe() throws Exception {
        // The booking is made through the API before the screen opens, so the list's first load
        // already includes it.
        call("ada", "POST", "seat/reservation", "{\"seatId\":\"s1\",\"startDate\":\"2031-05-02\",\"buildingId\":\"W92\"}");

        ReservationListActivity screen = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvReservationList);
        // The list fills in asynchronously, so the test polls for exactly one row instead of
        // checking once.
        waitFor(() -> rows(list) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void welcomeSheetShowsUntilTheUserOptsOut() throws Exception {
        ReservationListActivity screen = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        // Idling the main looper lets the fragment transaction commit before the sheet is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        SliderSheetFragment sheet = (SliderSheetFragment) screen.getSupportFragmentManager().findFragmentByTag("SliderSheetFragment");
        assertNotNull(sheet);

        // the user swipes to the second page
        androidx.viewpager2.widget.ViewPager2 pager = sheet.getView().findViewById(R.id.pager);
        pager.beginFakeDrag();
        // A drag to the left of 70% of the pager width passes the halfway point, so the pager
        // settles on page index 1 (asserted below).
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The second page is found among the sheet's child fragments by its type, not by its
        // position.
        SplashSheet2Fragment page2 = (SplashSheet2Fragment) sheet.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SplashSheet2Fragment).findFirst().get();
        ((CheckBox) page2.getView().findViewById(R.id.cbSpaces2Welcome)).setChecked(true);
        page2.getView().findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The default "" makes the assertion fail if the key was never written, rather than
        // passing on a missing value.
        assertEquals("2022-04-04", screen.getSharedPreferences("spaces_welcome", Context.MODE_PRIVATE)
                .getString("spaces_welcome_new", ""));
        // A new instance reads the same preferences file, and with the opt-out saved it must not
        // add the sheet.
        ReservationListActivity again = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("SliderSheetFragment"));
    }

    @Test
    public void reservingADeskBooksAFreeSeatForTheDay() throws Exception {
        // The date extra picks the day to book; s1 is the only seeded seat, so it is the seat
        // expected on the server.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SeatReservationActivity.class)
                .putExtra("date", "2031-05-02");
        SeatReservationActivity screen = Robolectric.buildActivity(SeatReservationActivity.class, start).setup().get();
        View apply = screen.findViewById(R.id.btnApply);
        // Applying only makes sense once the seat spinner exists and the button is enabled, so
        // both conditions are polled together.
        waitFor(() -> screen.findViewById(R.id.spnSpacesDeskReserveSeat) != null && apply.isEnabled());
        apply.performClick();

        // Polls as the first user until exactly one reservation exists. The checked exception from
        // call is wrapped because the lambda cannot throw it.
        waitFor(() -> {
            try {
                JsonNode mine = call("ada", "GET", "seat/reservation", null);
                return mine != null && mine.size() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The list is read again after polling so its fields can be asserted.
        JsonNode booked = call("ada", "GET", "seat/reservation", null).get(0);
        assertEquals("s1", booked.path("seatId").asText());
        assertEquals("2031-05-02", booked.path("startDate").asText());
    }

    @Test
    public void anApproverApprovesADeskRequest() throws Exception {
        signIn("ben");
        // The request is created as the second user, so it belongs to that user; its status id
        // checks that it starts at st1.
        JsonNode request = call("ben", "POST", "seat/reservation", "{\"seatId\":\"s1\",\"startDate\":\"2031-05-02\"}");
        assertEquals("st1", request.path("reservationStatusId").asText());
        // Gives the first user admin and user access; signIn is then repeated for that user before
        // the admin screen is built.
        spaces.access.put("ada", StubServer.JSON.createObjectNode().put("admin", true).put("user", true));
        signIn("ada");
        // the request list that opens this screen has loaded the statuses and built the row
        ReservationStatusName.PENDING.setId("st1");
        ReservationStatusName.APPROVED.setId("st2");
        ReservationStatusName.DENIED.setId("st3");
        SeatReservationModel row = new SeatReservationModel();
        // The id comes from the POST response, which ties this row to the server's reservation
        // record.
        row.setId(request.path("id").asText());
        row.setIndividualFullName("Ben Bitdiddle");
        row.setReservationStatus(ReservationStatusName.PENDING);
        row.setDate(new Date());
        SeatModel seat = new SeatModel();
        seat.setName("Desk 1");
        row.setSeat(seat);
        Bundle b = new Bundle();
        // The row is passed as a Serializable under the key "reservation" in the intent extras.
        b.putSerializable("reservation", row);

        AdminRequestActivity screen = Robolectric.buildActivity(AdminRequestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminRequestActivity.class).putExtras(b)).setup().get();
        screen.findViewById(R.id.btnApprove).performClick();

        // Polls as the requester until the first reservation's status id becomes st2.
        waitFor(() -> {
            try {
                return "st2".equals(call("ben", "GET", "seat/reservation", null).get(0).path("reservationStatusId").asText());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void anAdminCancelsAPersonsTouchdownReservation() throws Exception {
        // The touchdown space td1 exists only in this test, with an occupancy limit of 4.
        spaces.seed("spaces", "[{\"space_guid\":\"td1\",\"space_name\":\"Touchdown 1\",\"occupancy_limit\":4}]");
        signIn("ben");
        // One person for a one-hour slot; the response's reserve_guid is copied into the row
        // below.
        JsonNode reserve = call("ben", "POST", "reserve", "{\"space_guid\":\"td1\",\"number_people\":1,"
                + "\"timeSlots\":[{\"date_from\":\"2031-05-02 09:00\",\"date_to\":\"2031-05-02 10:00\"}]}");
        spaces.access.put("ada", StubServer.JSON.createObjectNode().put("admin", true).put("user", true));
        signIn("ada");
        // the person screen builds the row from the person's reservations
        MeetingReservationModel row = new MeetingReservationModel();
        row.setReserveGuid(reserve.path("reserve_guid").asText());
        row.setRoom("Touchdown 1");
        row.setDate(new Date());
        Bundle b = new Bundle();
        // "i-ben" is the id of the second seeded individual, and the intent that starts the next
        // screen must carry it back.
        b.putSerializable("individual_id", "i-ben");
        b.putSerializable("reservation", row);

        AdminRequestTouchdownActivity screen = Robolectric.buildActivity(AdminRequestTouchdownActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminRequestTouchdownActivity.class).putExtras(b)).setup().get();
        screen.findViewById(R.id.btnApply).performClick();

        // Polls until the screen has started another activity, then takes that intent to check
        // where it goes.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdminPersonActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("i-ben", back.getStringExtra("individual_id"));
        // An empty reserve list for the second user shows that the cancellation reached the
        // server.
        assertEquals(0, call("ben", "GET", "reserve", null).size());
    }
}
