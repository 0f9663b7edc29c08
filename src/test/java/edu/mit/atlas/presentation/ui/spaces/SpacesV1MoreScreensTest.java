/*
 * Checks that a v1 booking made directly on the server can be changed from My Reservations. setUp
 * stores tokens for "ada" and seeds one space with one 23:00–23:59 slot for today. The test books
 * one person and opens the booking's row. It raises the count to two in the bottom sheet, found by
 * its "ModalBottomSheet" tag, and polls the server until the stored booking shows two.
 */
package edu.mit.atlas.presentation.ui.spaces;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.CvScreens;
import edu.mit.atlas.stub.server.SpacesRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** Spaces v1: changing a booking from my reservations (its sheet loads the slot itself). */
@RunWith(RobolectricTestRunner.class)
public class SpacesV1MoreScreensTest {

    private StubServer server;
    private String token;
    private final String day = LocalDate.now().toString();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        token = ScreenRun.storeTokens(server, "ada");
        SpacesRoutes spaces = server.routes(SpacesRoutes.class);
        spaces.seed("spaces", "[{\"space_guid\":\"g1\",\"space_name\":\"Reading room\",\"occupancy_limit\":10}]");
        spaces.seed("schedules", "[{\"space_guid\":\"g1\",\"date_from\":\"" + day + " 23:00\",\"date_to\":\"" + day + " 23:59\",\"number_people\":10}]");
    }

    /**
     * RecyclerView only has view holders for rows that are laid out, so the list is laid out with
     * CvScreens.layOut before position 0 is requested; without that the lookup could return null.
     */
    private static View row(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        CvScreens.layOut(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private JsonNode myReservations() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v1/reserve").openConnection();
        c.setRequestProperty("Authorization", token);
        return StubServer.JSON.readTree(c.getInputStream());
    }

    /**
     * The sheet is a DialogFragment added under the tag "ModalBottomSheet". Waiting on the tag
     * covers the gap between the row tap and the fragment being added.
     */
    private static View sheet(androidx.fragment.app.FragmentActivity a) throws InterruptedException {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet")).getView();
    }

    @Test
    public void aBookingIsChangedFromMyReservations() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl + "/spaces-v1/reserve").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        // Books one person in the seeded slot, so the sheet should open at 1.
        c.getOutputStream().write(("{\"space_guid\":\"g1\",\"date_from\":\"" + day + " 23:00\",\"number_people\":1}").getBytes());
        assertEquals(201, c.getResponseCode());

        MyReservedSpacesActivity screen = Robolectric.buildActivity(MyReservedSpacesActivity.class).setup().get();
        row(screen.findViewById(R.id.reservationList)).performClick();
        View sheet = sheet(screen);
        Thread.sleep(500); // the sheet loads the slot's free places
        // Runs the main-looper tasks the slot load posted, so the free places reach the sheet
        // before the increase tap.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.increase_lbl).performClick();
        // One tap raises the booked 1 to 2.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.current_value_lbl)).getText().toString());
        sheet.findViewById(R.id.btn_reserve).performClick();

        // myReservations throws checked exceptions, so the lambda rethrows them unchecked for
        // waitFor.
        waitFor(() -> {
            try {
                return myReservations().get(0).path("number_people").asInt() == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
