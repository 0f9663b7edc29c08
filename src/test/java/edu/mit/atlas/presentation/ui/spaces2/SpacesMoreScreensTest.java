/*
 * Starts spaces v2 screens the way the app starts them, setting their extras and server state by
 * hand: choosing a reservation type, meeting and touchdown booking in NewMeetingActivity, desk
 * cancellation, the admin tabs, and an admin's person screen. setUp seeds one individual, Ben, and
 * stores tokens for ada. Tests seed further lists through Spaces2Routes and set ids on enums such
 * as IndividualTypeName, which the reservation list would otherwise fill. They then read the
 * results back from the server over HTTP. tap() clicks Compose nodes by their text, row() lays out
 * a RecyclerView to reach a row, and queuedFrom() inspects the main looper's pending messages.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static edu.mit.atlas.presentation.ui.CvScreens.nodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.spaces2.Access;
import edu.mit.atlas.presentation.ui.CvScreens;
import edu.mit.atlas.presentation.ui.spaces2.admin.AdminPersonActivity;
import edu.mit.atlas.presentation.ui.spaces2.meetings.NewMeetingActivity;
import edu.mit.atlas.presentation.ui.spaces2.seats.SeatReservationActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.CadenceTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.IndividualTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.Spaces2Routes;
import edu.mit.atlas.stub.server.StubServer;

/** The reservation type, touchdown booking and person screens of spaces v2, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SpacesMoreScreensTest {

    private StubServer server;
    private Spaces2Routes spaces;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        spaces = server.routes(Spaces2Routes.class);
        // Ben is the person member search and admin search find; his id i-ben is what several
        // assertions check.
        spaces.seed("individuals", "[{\"id\":\"i-ben\",\"krbName\":\"ben\",\"firstName\":\"Ben\",\"lastName\":\"Bitdiddle\",\"mitId\":\"900000002\",\"individualTypeId\":\"it-EMPLOYEE\"}]");
        token = ScreenRun.storeTokens(server, "ada");
    }

    /** Taps the clickable Compose node that shows the text; false when none shows it yet. */
    private static boolean tap(View root, String text) {
        List<SemanticsNode> all = new java.util.ArrayList<>();
        nodes(root, all);
        for (SemanticsNode n : all) {
            // Nodes with no text property give null here and are skipped.
            List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
            if (t != null && t.stream().anyMatch(a -> a.getText().equals(text))) {
                // Walks from the node showing the text up through its parents and fires the first
                // onClick it finds, because the node carrying the text need not be the clickable
                // one.
                for (SemanticsNode c = n; c != null; c = c.getParent())
                    if (c.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                        c.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                        return true;
                    }
            }
        }
        // Returning false lets waitFor try again once the node has been composed.
        return false;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Waits until the wanted position exists, then lays the list out so
        // findViewHolderForAdapterPosition has a holder to return instead of null.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        CvScreens.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aDeskUserPicksMeetingRoomAndTheMeetingScreenOpens() throws Exception {
        server.routes(FeatureRoutes.class).release("1.11.3", "", "2031-01-01", false, "spaces.meeting", "spaces.seat", "spaces");
        Access access = new Access();
        access.setUser(true);
        access.setCanReserve(true);
        // The Access object, with user and canReserve set, is passed whole as the "access" extra.
        ReservationTypeActivity screen = Robolectric.buildActivity(ReservationTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReservationTypeActivity.class).putExtra("access", access)).setup().get();
        View types = screen.findViewById(R.id.gvSpacesTypes);
        // tap returns false until the "Meeting Room" card is composed, so waitFor keeps retrying
        // it.
        waitFor(() -> tap(types, "Meeting Room"));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewMeetingActivity.class.getName(), next.getComponent().getClassName());
        // The default given here is true, so reading false proves the extra was set to false.
        assertFalse(next.getBooleanExtra("touchdown_mode", true));
    }

    @Test
    public void aTouchdownSpaceIsBookedForATimeSlotWithAnOutsideGuest() throws Exception {
        String day = DateHelper.STANDARD_DATE.format(new Date());
        spaces.seed("spaces", "[{\"space_guid\":\"td1\",\"space_name\":\"Touchdown 1\",\"occupancy_limit\":4,"
                + "\"reservation_type\":\"TOUCHDOWN\",\"schedules_available_day\":true,"
                + "\"valid_from\":\"2020-01-01\",\"valid_until\":\"2040-12-31\"}]");
        // The v2 slot list is seeded under "schedule". The slot runs 09:00 to 10:00 today with a
        // limit of 4.
        spaces.seed("schedule", "[{\"space_guid\":\"td1\",\"date_from\":\"" + day + " 09:00\",\"date_to\":\"" + day + " 10:00\","
                + "\"limit\":4,\"reservation_type\":\"TOUCHDOWN\"}]");
        // the reservation list has loaded the individual types
        for (IndividualTypeName type : IndividualTypeName.values()) type.setTypeId("it-" + type.name());
        NewMeetingActivity screen = Robolectric.buildActivity(NewMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMeetingActivity.class).putExtra("touchdown_mode", true)).setup().get();

        // Tapping the first room opens the time list. Checking its first slot and applying picks
        // 09:00.
        row(screen.findViewById(R.id.rvMeetingRoomList), 0).performClick();
        waitFor(() -> screen.findViewById(R.id.rvTimeList) != null);
        ((CheckBox) row(screen.findViewById(R.id.rvTimeList), 0).findViewById(R.id.rbSelected)).setChecked(true);
        screen.findViewById(R.id.btnApply).performClick();
        waitFor(() -> screen.findViewById(R.id.btnAddInvitees) != null);
        assertEquals("Touchdown 1", ((TextView) screen.findViewById(R.id.tvRoomLabel)).getText().toString());
        // a guest from outside comes along
        screen.findViewById(R.id.btnAddInvitees).performClick();
        waitFor(() -> screen.findViewById(R.id.btnSwitchToInvitee) != null);
        // Switches from member search to the outside-guest form, whose email becomes the
        // invitee's.
        screen.findViewById(R.id.btnSwitchToInvitee).performClick();
        waitFor(() -> screen.findViewById(R.id.etEmailAddressSelect) != null);
        ((TextView) screen.findViewById(R.id.etContactNumberSelect)).setText("555-0100");
        ((TextView) screen.findViewById(R.id.etEmailAddressSelect)).setText("guest@example.org");
        screen.findViewById(R.id.btnApply).performClick();
        waitFor(() -> screen.findViewById(R.id.btnAddInvitees) != null);
        // This second apply, back on the summary, submits the booking.
        screen.findViewById(R.id.btnApply).performClick();

        // The booking is finished once the screen starts its next activity, which must be the
        // reservation list.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ReservationListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v2/reserve").openConnection();
        c.setRequestProperty("Authorization", token);
        JsonNode booked = StubServer.JSON.readTree(c.getInputStream()).get(0);
        assertEquals("td1", booked.path("space_guid").asText());
        assertEquals("TOUCHDOWN", booked.path("reservation_type").asText());
        // at() reads by JSON pointer: here the first time slot and the first invitee.
        assertEquals(day + " 09:00", booked.at("/timeSlots/0/date_from").asText());
        assertEquals("guest@example.org", booked.at("/inviteeList/0/individual/emailAddress").asText());
    }

    @Test
    public void aMeetingRoomIsBookedOnADeskDayWithAnInvitedMember() throws Exception {
        String day = DateHelper.STANDARD_DATE.format(new Date());
        spaces.seed("reservation-status", "[{\"id\":\"st2\",\"name\":\"Approved\"}]");
        spaces.seed("seats", "[{\"id\":\"s1\",\"name\":\"Desk 1\",\"floor\":\"f3\",\"roomId\":\"z1\"}]");
        spaces.seed("spaces", "[{\"space_guid\":\"m1\",\"space_name\":\"Room 3-101\",\"occupancy_limit\":6,"
                + "\"reservation_type\":\"MEETING\",\"schedules_available_day\":true,\"valid_from\":\"2020-01-01\",\"valid_until\":\"2040-12-31\"}]");
        spaces.seed("schedule", "[{\"space_guid\":\"m1\",\"date_from\":\"" + day + " 14:00\",\"date_to\":\"" + day + " 15:00\","
                + "\"limit\":1,\"reservation_type\":\"MEETING\"}]");
        // Access is keyed by user name on the routes; ada gets user and can_reserve.
        spaces.access.put("ada", StubServer.JSON.createObjectNode().put("user", true).put("can_reserve", true));
        // ada holds an approved desk today, booked as the desk screen books it
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v2/seat/reservation").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"seatId\":\"s1\",\"startDate\":\"" + day + "\"}").getBytes());
        assertEquals(201, c.getResponseCode());
        // the reservation list has loaded the statuses and individual types
        ReservationStatusName.APPROVED.setId("st2");
        for (IndividualTypeName type : IndividualTypeName.values()) type.setTypeId("it-" + type.name());

        NewMeetingActivity screen = Robolectric.buildActivity(NewMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMeetingActivity.class).putExtra("touchdown_mode", false)).setup().get();
        NewMeetingViewModel model = new ViewModelProvider(screen).get(NewMeetingViewModel.class);
        // Only today, the desk day, should be selectable.
        waitFor(() -> model.getSelectableDays() != null && model.getSelectableDays().size() == 1);
        Thread.sleep(500); // the screen's own list of desk days loads alongside
        row(screen.findViewById(R.id.rvMeetingRoomList), 0).performClick();
        waitFor(() -> screen.findViewById(R.id.rvTimeList) != null);
        ((CheckBox) row(screen.findViewById(R.id.rvTimeList), 0).findViewById(R.id.rbSelected)).setChecked(true);
        screen.findViewById(R.id.btnApply).performClick();
        waitFor(() -> screen.findViewById(R.id.btnAddInvitees) != null);
        screen.findViewById(R.id.btnAddInvitees).performClick();
        waitFor(() -> screen.findViewById(R.id.etSearch) != null);
        ((TextView) screen.findViewById(R.id.etSearch)).setText("Bitdiddle");
        // The search for Bitdiddle lists Ben at position 0, and tapping him adds him as an
        // invitee.
        row(screen.findViewById(R.id.rvSearchMembersList), 0).performClick();
        waitFor(() -> screen.findViewById(R.id.btnAddInvitees) != null);
        screen.findViewById(R.id.btnApply).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        HttpURLConnection mine = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v2/reserve").openConnection();
        mine.setRequestProperty("Authorization", token);
        JsonNode booked = StubServer.JSON.readTree(mine.getInputStream()).get(0);
        assertEquals("MEETING", booked.path("reservation_type").asText());
        assertEquals(day + " 14:00", booked.at("/timeSlots/0/date_from").asText());
        assertEquals("i-ben", booked.at("/inviteeList/0/individual/id").asText());
    }

    @Test
    public void leavingTheMemberSearchEndsItsSearchThread() throws Exception {
        NewMeetingActivity screen = Robolectric.buildActivity(NewMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMeetingActivity.class).putExtra("touchdown_mode", false)).setup().get();
        // Threads alive before the search are recorded so that only threads started afterwards are
        // checked.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Sets the screen's state straight to member search instead of tapping through to it.
        new ViewModelProvider(screen).get(NewMeetingViewModel.class).setCurrentState(NewMeetingActivity.SEARCH_MEMBER);
        waitFor(() -> screen.findViewById(R.id.etSearch) != null);
        ((TextView) screen.findViewById(R.id.etSearch)).setText("Bitdiddle");
        // Waiting for a first result shows the search has run, so its scheduler thread exists by
        // now.
        row(screen.findViewById(R.id.rvSearchMembersList), 0);
        screen.findViewById(R.id.btnSwitchToInvitee).performClick();
        // Leaving for the guest form ends the member search screen.
        waitFor(() -> screen.findViewById(R.id.etEmailAddressSelect) != null);
        // the search's scheduler thread ends with the search screen
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t)
                && java.util.Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("DelayedWorkQueue"))));
    }

    @Test
    public void aMemberSearchThatFailsAfterTheSearchWasLeftIsNotShown() throws Exception {
        NewMeetingActivity screen = Robolectric.buildActivity(NewMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMeetingActivity.class).putExtra("touchdown_mode", false)).setup().get();
        new ViewModelProvider(screen).get(NewMeetingViewModel.class).setCurrentState(NewMeetingActivity.SEARCH_MEMBER);
        waitFor(() -> screen.findViewById(R.id.etSearch) != null);
        // the session has ended, so the search fails
        new edu.mit.atlas.application.SettingService(screen).getSettings().saveAuthRefreshToken("ended");
        new edu.mit.atlas.application.SettingService(screen).getSettings().saveAuthAccessCode("ended");
        ((TextView) screen.findViewById(R.id.etSearch)).setText("Bitdiddle");
        // the failure's message waits on the main looper (not run meanwhile) when the user leaves
        for (long end = System.currentTimeMillis() + 10000; !queuedFrom("SearchMembersFragment") && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        // Polls for up to 10 seconds, every 20 ms. The main looper is never idled meanwhile, so
        // the failure's callback stays queued, and the assertion shows it is queued before the
        // user leaves.
        assertTrue(queuedFrom("SearchMembersFragment"));
        screen.findViewById(R.id.btnSwitchToInvitee).performClick();
        // Commits the switch away from search before the queued failure runs.
        screen.getSupportFragmentManager().executePendingTransactions();
        // Runs the queued failure after the search was left; the test passes only if this
        // completes without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a task that the named class posted waits on the main looper. */
    private static boolean queuedFrom(String cls) {
        // Walks MessageQueue's private mMessages list through each message's next field while
        // holding the queue's monitor. A Runnable declared inside a class has a class name
        // containing that class's name, so contains(cls) finds tasks posted from it.
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (android.os.Message m = org.robolectric.util.ReflectionHelpers.getField(queue, "mMessages"); m != null;
                 m = org.robolectric.util.ReflectionHelpers.getField(m, "next"))
                if (m.getCallback() != null && m.getCallback().getClass().getName().contains(cls)) return true;
        }
        return false;
    }

    @Test
    public void aMeetingRoomWithoutADeskThatDayLeadsToTheDeskBooking() throws Exception {
        // Only a room is seeded, with no desk for ada, so tapping the room asks about booking a
        // desk first.
        spaces.seed("spaces", "[{\"space_guid\":\"m1\",\"space_name\":\"Room 3-101\",\"occupancy_limit\":6,"
                + "\"reservation_type\":\"MEETING\",\"schedules_available_day\":true,\"valid_from\":\"2020-01-01\",\"valid_until\":\"2040-12-31\"}]");
        NewMeetingActivity screen = Robolectric.buildActivity(NewMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMeetingActivity.class).putExtra("touchdown_mode", false)).setup().get();
        row(screen.findViewById(R.id.rvMeetingRoomList), 0).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The positive answer accepts going to desk booking.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, which starts the seat screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeatReservationActivity.class.getName(), next.getComponent().getClassName());
        // The seat screen gets today's date in the same STANDARD_DATE form.
        assertEquals(DateHelper.STANDARD_DATE.format(new Date()), next.getStringExtra("date"));
    }

    @Test
    public void myDeskBookingOpenedFromMyReservationsIsCancelled() throws Exception {
        spaces.seed("reservation-status", "[{\"id\":\"st1\",\"name\":\"Pending\"},{\"id\":\"st2\",\"name\":\"Approved\"}]");
        spaces.seed("cadence-types", "[{\"id\":\"c1\",\"name\":\"Full time\",\"description\":\"Every day\"}]");
        spaces.seed("seats", "[{\"id\":\"s1\",\"name\":\"Desk 1\",\"floor\":\"f3\",\"roomId\":\"z1\"}]");
        spaces.seed("floors", "[{\"id\":\"f3\",\"name\":\"Floor 3\"}]");
        spaces.seed("zones", "[{\"id\":\"z1\",\"name\":\"3-101\",\"floor\":\"f3\"}]");
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v2/seat/reservation").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        c.getOutputStream().write("{\"seatId\":\"s1\",\"startDate\":\"2031-05-02\"}".getBytes());
        // The desk booking gives the reservation list one row for ada.
        assertEquals(201, c.getResponseCode());

        ReservationListActivity list = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        row(list.findViewById(R.id.rvReservationList), 0).performClick();
        // Robolectric records but does not start the seat screen, so it is built from the intent
        // the list created.
        Intent edit = shadowOf(list).getNextStartedActivity();
        SeatReservationActivity screen = Robolectric.buildActivity(SeatReservationActivity.class, edit).setup().get();
        waitFor(() -> screen.findViewById(R.id.btnCancelReservation) != null
                && screen.findViewById(R.id.btnCancelReservation).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnCancelReservation).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls until ada has no desk reservations left on the server.
        waitFor(() -> {
            try {
                HttpURLConnection mine = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v2/seat/reservation").openConnection();
                mine.setRequestProperty("Authorization", token);
                return StubServer.JSON.readTree(mine.getInputStream()).size() == 0;
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void anAdminFindsAPersonAndOpensTheirScreen() throws Exception {
        spaces.access.put("ada", StubServer.JSON.createObjectNode().put("admin", true).put("user", true));
        ReservationListActivity list = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = list.findViewById(R.id.tlAdminTabs);
        // The admin tabs only become visible once ada's admin access has loaded.
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        // Tab index 2 is the users search that the search bar and rvUsersList belong to.
        tabs.getTabAt(2).select();
        ((TextView) list.findViewById(R.id.incUsersSearchBar)).setText("Bitdiddle");
        row(list.findViewById(R.id.rvUsersList), 0).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AdminPersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("i-ben", next.getStringExtra("individual_id"));
    }

    @Test
    public void theRequestsTabShowsOnlyTheChosenStatus() throws Exception {
        spaces.seed("reservation-status", "[{\"id\":\"st1\",\"name\":\"Pending\"},{\"id\":\"st2\",\"name\":\"Approved\"}]");
        spaces.seed("seats", "[{\"id\":\"s1\",\"name\":\"Desk 1\"},{\"id\":\"s2\",\"name\":\"Desk 2\"}]");
        spaces.access.put("ada", StubServer.JSON.createObjectNode().put("admin", true).put("user", true).put("can_reserve", true));
        // ada's own desk is approved at once; ben's waits for an approver
        String[][] bookers = {{token, "s1"}, {(String) server.auth.issue("ben", true).get("access_token"), "s2"}};
        for (String[] b : bookers) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v2/seat/reservation").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", b[0]);
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"seatId\":\"" + b[1] + "\",\"startDate\":\"2031-05-02\"}").getBytes());
            assertEquals(201, c.getResponseCode());
        }
        ReservationListActivity list = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        RecyclerView requests = list.findViewById(R.id.rvRequestsList);
        // Both requests are listed before any filter is chosen.
        waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 2);
        ((com.google.android.material.tabs.TabLayout) list.findViewById(R.id.tlAdminTabs)).getTabAt(1).select();
        list.findViewById(R.id.btnRequestFilter).performClick();
        android.app.AlertDialog viewBy = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 1 is the status chosen; the filter button then reads "Pending".
        shadowOf(viewBy).clickOnItem(1);
        viewBy.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Pending", ((TextView) list.findViewById(R.id.btnRequestFilter)).getText().toString());
        assertEquals(1, requests.getAdapter().getItemCount());
        Thread.sleep(700); // the cleared search box filters again after its pause
        // The count is still 1 after that later re-filter, so clearing the search keeps the chosen
        // status.
        waitFor(() -> requests.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anAdminSetsAPersonsCadence() throws Exception {
        spaces.access.put("ada", StubServer.JSON.createObjectNode().put("admin", true).put("user", true));
        // the reservation list has loaded the cadence types
        String[][] cadences = {{"c1", "Full time"}, {"c2", "Twice a week"}, {"c3", "Once a week"}, {"c4", "No cadence"}};
        for (int i = 0; i < cadences.length; i++) {
            // Sets ids and names on the first four CadenceTypeName constants by position, as the
            // reservation list would.
            CadenceTypeName.values()[i].setId(cadences[i][0]);
            CadenceTypeName.values()[i].setName(cadences[i][1]);
        }
        AdminPersonActivity screen = Robolectric.buildActivity(AdminPersonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminPersonActivity.class).putExtra("individual_id", "i-ben")).setup().get();
        // The info block becomes visible once Ben's record has loaded.
        waitFor(() -> screen.findViewById(R.id.llInfo).getVisibility() == View.VISIBLE);
        assertEquals("Ben Bitdiddle", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        View cards = screen.findViewById(R.id.llCadenceSelect);
        waitFor(() -> tap(cards, "Full time"));
        screen.findViewById(R.id.btnApply).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ReservationListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Ben's stored individual record now holds c1, the id given to the "Full time" constant.
        assertEquals("c1", spaces.lists.get("individuals").get(0).path("cadenceTypeId").asText());
    }
}
