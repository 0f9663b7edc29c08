/*
 * Drives NewInviteActivity under Robolectric against a StubServer and checks that tapping Invite
 * sends a ticket to the visitor routes. The ticket must carry the email passed in the intent and
 * the contact number typed on screen. setUp grants "host" rights and points ApiService at the stub
 * with a "host" access token before the activity is built.
 */
package edu.mit.visitorAccess.core.presentation;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.VisitorRoutes;
import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.ApiService;
import edu.mit.visitorAccess.core.presentation.admin.NewInviteActivity;

@RunWith(RobolectricTestRunner.class)
public class VisitorScreensTest {

    private StubServer server;
    private VisitorRoutes routes;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        routes = server.routes(VisitorRoutes.class);
        routes.grant("host", true, true);
        // as VisitorAdminActivity does before it shows the visitor screens
        Context ctx = RuntimeEnvironment.getApplication();
        ApiService.getInstance(ctx).setBaseUrl(server.apiUrl);
        ApiService.setCognitoToken((String) server.auth.issue("host", false).get("access_token"));
    }

    @Test
    public void aNewTimTicketIsSentToTheService() throws Exception {
        NewInviteActivity a = Robolectric.buildActivity(NewInviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewInviteActivity.class)
                        .putExtra(NewInviteActivity.EMAIL_ADDRESS, "guest@example.org")).setup().get();
        // The dates are written as "MMM dd, yyyy" in the default locale, the text the date fields
        // receive here. The expiry two days on keeps the ticket under the seven-day limit.
        SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        ((EditText) a.findViewById(R.id.txt_input_invite_admin_contact_number)).setText("6175550101");
        ((EditText) a.findViewById(R.id.txt_input_invite_start_date)).setText(day.format(new Date()));
        ((EditText) a.findViewById(R.id.txt_input_invite_expire_date)).setText(day.format(new Date(System.currentTimeMillis() + 2 * 86400_000L)));
        // a tap on the toolbar's Invite item reaches the screen, its click listener
        a.onMenuItemClick(null);

        // Blocks until the stub has recorded exactly one sent invite, so the reads below see it.
        waitFor(() -> routes.invitesSent.size() == 1);
        // With one invite recorded, the only key is the new invite's id.
        String id = routes.invitesSent.keySet().iterator().next();
        assertEquals("guest@example.org", routes.invite(id).path("emailAddress").asText());
        assertEquals("6175550101", routes.invite(id).path("contactNumber").asText());
    }
}
