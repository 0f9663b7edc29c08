/*
 * Opens MyReservedSpacesActivity the way a "spaces.confirm" push opens it, with a reservation
 * already in progress for "ada". The test answers No to the confirm dialog and polls the server
 * until the reservation is gone. It then pauses and resumes the screen and checks that the 404 for
 * the now-missing current reservation is only logged, leaving the screen open with its empty-list
 * label.
 */
package edu.mit.atlas.presentation.ui.spaces;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.stub.server.SpacesRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** Spaces v1, reached through the push action "spaces.confirm". */
@RunWith(RobolectricTestRunner.class)
public class SpacesV1ScreensTest {

    private StubServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        token = ScreenRun.storeTokens(server, "ada");
    }

    @Test
    public void confirmPushListsMyReservationsAndNoGivesUpTheCurrentOne() throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // The slot is centred on the present: if now is 14:07 it runs 13:37 to 15:37, so a booking
        // made in it is the one in progress.
        String from = now.minusMinutes(30).format(f), to = now.plusMinutes(90).format(f);
        SpacesRoutes spaces = server.routes(SpacesRoutes.class);
        spaces.seed("spaces", "[{\"space_guid\":\"g1\",\"space_name\":\"Reading room\",\"occupancy_limit\":10}]");
        spaces.seed("schedules", "[{\"space_guid\":\"g1\",\"date_from\":\"" + from + "\",\"date_to\":\"" + to + "\",\"number_people\":10}]");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.apiUrl + "/spaces-v1/reserve").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/json");
        // Books one person from the slot's start; the 201 below shows the server stored it before
        // the screen starts.
        c.getOutputStream().write(("{\"space_guid\":\"g1\",\"date_from\":\"" + from + "\",\"number_people\":1}").getBytes());
        assertEquals(201, c.getResponseCode());

        // MainActivity's push path: the action names a string whose value is the class to open
        Application app = RuntimeEnvironment.getApplication();
        // The class to open is read from the string resource named "spaces.confirm", so the
        // activity comes from the app's resources and not from the test.
        String className = app.getString(app.getResources().getIdentifier("spaces.confirm", "string", app.getPackageName()));
        Intent push = new Intent(app, Class.forName(className)).putExtra("FROM_PUSHNOTIFICATION", "spaces.confirm");
        // The controller is kept so that the screen can be paused and resumed at the end.
        ActivityController<MyReservedSpacesActivity> controller = Robolectric.buildActivity(MyReservedSpacesActivity.class, push).setup();
        MyReservedSpacesActivity screen = controller.get();

        RecyclerView list = screen.findViewById(R.id.reservationList);
        // Both conditions are needed: the row shows the list has loaded, and the AlertDialog is
        // the confirm question asked afterwards.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the No answer, which should give up the reservation on the
        // server.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Polls the server until ada has no v1 reservations left.
        waitFor(() -> {
            try {
                java.net.HttpURLConnection g = (java.net.HttpURLConnection) new java.net.URL(server.apiUrl + "/spaces-v1/reserve").openConnection();
                g.setRequestProperty("Authorization", token);
                return StubServer.JSON.readTree(g.getInputStream()).size() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // back in the foreground, the screen reloads and asks again for the current reservation:
        // there is none now, the answer is logged and the screen stays open with no reservations
        controller.pause().resume();
        // The screen logs under its canonical class name, so that name is the tag searched.
        String tag = MyReservedSpacesActivity.class.getCanonicalName();
        waitFor(() -> ShadowLog.getLogsForTag(tag).stream()
                .anyMatch(l -> l.msg.startsWith("Unable to get current reservation: 404")));
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_reservations_lbl).getVisibility());
    }
}
