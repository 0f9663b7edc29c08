/*
 * Checks that the visitor admin screen lists a host's Tim Tickets and shows each ticket's expiry
 * day. The test starts a server, grants the host access, and stores an issued token both in the
 * app settings and in ApiService. It then posts one invite through the visitor API, opens
 * VisitorAdminActivity, and polls until the list has one bound row whose date text can be
 * compared.
 */
package edu.mit.atlas.presentation.ui.timtickets;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.VisitorRoutes;
import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.ApiService;
import edu.mit.visitorAccess.core.domain.Invite;

@RunWith(RobolectricTestRunner.class)
public class VisitorAdminActivityTest {

    @Test
    public void theAdminScreenListsTheHostsTimTickets() throws Exception {
        StubServer server = StubServer.start();
        // Grants the host rights before the token below is issued for the same user.
        server.routes(VisitorRoutes.class).grant("host", true, true);
        Context ctx = RuntimeEnvironment.getApplication();
        String token = (String) server.auth.issue("host", true).get("access_token");
        // The token is saved through SettingServiceImpl for the screen that is opened later.
        new SettingServiceImpl(ctx).saveAuthAccessCode(token);
        // another client of the service has sent one Tim Ticket for this host
        ApiService.getInstance(ctx).setBaseUrl(server.apiUrl);
        ApiService.setCognitoToken(token);
        Invite i = new Invite();
        i.setContactNumber("6175550102");
        i.setEmailAddress("friend@example.org");
        i.setInviteValidFrom(new Date());
        // 86400_000 ms is 24 hours, so the expiry is one day after the start date.
        i.setInviteExpiryDate(new Date(System.currentTimeMillis() + 86400_000L));
        // A 201 status confirms the invite was created before the screen loads its list.
        assertEquals(201, ApiService.getInstance(ctx).getVisitorApi().postNewInvite(i).getHttpCode());

        VisitorAdminActivity a = Robolectric.buildActivity(VisitorAdminActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView list = a.findViewById(R.id.lstInvitees);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        // its row shows the last day chosen, not the day after
        RecyclerView rows = a.findViewById(R.id.lstInvitees);
        // The adapter can report one item before the row is laid out, so the test also waits for a
        // bound view holder.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        TextView date = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.invitee_date);
        // The expected text is the expiry date in the "MMM dd" pattern in the default locale, so
        // an expiry on May 3 reads "May 03".
        assertEquals(new SimpleDateFormat("MMM dd", Locale.getDefault()).format(i.getInviteExpiryDate()), date.getText().toString());
    }
}
