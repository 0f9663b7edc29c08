/*
 * Exercises ApiService's visitor and account calls against a StubServer started in setUp, which
 * plays the visitor service, with "host" granted rights and a "cohost" person on record. setUp
 * points the ApiService instance at the stub's API URL, gives it an access token issued for
 * "host", and installs a refresh listener that issues a new token and counts each refresh. The
 * tests then check three things: invites, events and check-ins round-trip through the service; the
 * service's validation errors and a token refresh reach the caller; and invites saved in settings
 * read back.
 */
package edu.mit.visitorAccess.core.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.VisitorRoutes;
import edu.mit.visitorAccess.core.application.ApiService;
import edu.mit.visitorAccess.core.application.TokenRefreshListener;
import edu.mit.visitorAccess.core.domain.CheckinResponse;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventAdmin;
import edu.mit.visitorAccess.core.domain.EventResponse;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.InviteResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;

@RunWith(RobolectricTestRunner.class)
public class VisitorApiImplTest {

    private StubServer server;
    private VisitorRoutes routes;
    private ApiService api;
    /**
     * Number of times the refresh listener ran; rulesOfTheServiceReachTheCaller expects exactly 1
     * after it sends one unknown token.
     */
    private int refreshes;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        routes = server.routes(VisitorRoutes.class);
        Context ctx = RuntimeEnvironment.getApplication();
        api = ApiService.getInstance(ctx);
        api.setBaseUrl(server.apiUrl);
        // Passing false asks only for an access token, since the test has no use for a refresh
        // token.
        ApiService.setCognitoToken((String) server.auth.issue("host", false).get("access_token"));
        refreshes = 0;
        api.setCognitoTokenRefreshListener(new TokenRefreshListener() {
            @Override
            public boolean refreshCognitoToken() {
                // Each refresh counts itself and installs a newly issued "host" access token for
                // ApiService to use.
                refreshes++;
                ApiService.setCognitoToken((String) server.auth.issue("host", false).get("access_token"));
                return true;
            }

            @Override
            public AppCompatActivity getMainActivity() {
                return null;
            }
        });
        routes.grant("host", true, true);
        // The co-host makes the event's co-admin resolve to "Cory Host" and lets the profile
        // search for "cor" find exactly one match.
        routes.addPerson("cohost", "Cory", "Host", "912345678", "EECS");
    }

    /**
     * Builds an invite valid from now plus fromNow milliseconds until days later. For example,
     * invite(0, 8) spans 8 * 24 * 3600 * 1000 = 691,200,000 ms, which goes past the seven-day
     * limit checked below.
     */
    private Invite invite(long fromNow, long days) {
        Invite i = new Invite();
        i.setContactNumber("6175550100");
        i.setEmailAddress("visitor@example.org");
        i.setInviteValidFrom(new Date(System.currentTimeMillis() + fromNow));
        i.setInviteExpiryDate(new Date(System.currentTimeMillis() + fromNow + days * 24 * 3600 * 1000L));
        return i;
    }

    @Test
    public void invitesEventsAndACheckInGoThroughTheService() {
        assertTrue(api.getVisitorApi().getPermissions().getPermission().isCanCreateEvent());
        InviteResponse created = api.getVisitorApi().postNewInvite(invite(0, 2));
        assertEquals(201, created.getHttpCode());
        // Exactly one invite is expected, the one just posted, so the stub must hold no invites
        // from before.
        assertEquals(1, api.getVisitorApi().getAdminInvites().getInviteList().size());

        Event e = new Event();
        e.setName("Open house");
        e.setLocation("Building 10");
        e.setEventType("social");
        // The event started an hour ago and ends in an hour, so it is running now and is listed
        // with status "Active".
        e.setStartDate(new Date(System.currentTimeMillis() - 3600_000));
        e.setEndDate(new Date(System.currentTimeMillis() + 3600_000));
        EventAdmin co = new EventAdmin();
        co.setKrbName("cohost");
        List<EventAdmin> cos = new ArrayList<>();
        cos.add(co);
        e.setCoAdmins(cos);
        EventResponse saved = api.getVisitorApi().postNewEvent(e);
        assertEquals(201, saved.getHttpCode());
        Event listed = api.getVisitorApi().getAdminEvents().getEventList().get(0);
        assertEquals("Open house", listed.getName());
        assertEquals("Cory Host", listed.getCoAdmins().get(0).getName());
        assertEquals("Active", listed.getStatus());
        // Dividing by 1000 compares whole seconds only, so lost milliseconds in the round trip
        // don't fail the test.
        assertEquals(e.getStartDate().getTime() / 1000, listed.getStartDate().getTime() / 1000);

        // Pulls the invite id out of the raw response body. The greedy ".*" takes the last "id"
        // field, and "." stops at line breaks, so this needs a one-line body.
        String inviteId = created.getBodyRaw().replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        // Gives the invited visitor a name, so the check-in response can report "Val".
        routes.completeVisitor(inviteId, "Val", "Visitor");
        CheckinResponse in = api.getVisitorApi().postCheckin(listed.getId(), inviteId);
        assertTrue(in.getCheckin().isSuccess());
        assertEquals("Val", in.getCheckin().getVisitor().getFirstName());
        // An unknown ticket id yields an unsuccessful check-in result, not an exception.
        assertFalse(api.getVisitorApi().postCheckin(listed.getId(), "not-a-ticket").getCheckin().isSuccess());

        assertEquals(1, api.getAccountApi().getUserProfiles("cor").getUserProfiles().size());
        // Only checks that a payload of image size came back, not what it encodes.
        assertTrue(api.getVisitorApi().getEventQrCode(listed.getId()).getEventQrCode().length > 100);
    }

    @Test
    public void rulesOfTheServiceReachTheCaller() {
        // An eight-day span breaks the seven-day rule, so the 400 and the service's message must
        // reach the caller.
        InviteResponse tooLong = api.getVisitorApi().postNewInvite(invite(0, 8));
        assertEquals(400, tooLong.getHttpCode());
        assertEquals("A Tim Ticket lasts at most 7 days", tooLong.getErrorMessage());

        // The stub never issued this token, so its authed routes answer 401. The call can still
        // end in SUCCESS only if ApiService asks the listener once and retries with the new token.
        ApiService.setCognitoToken("access-expired");
        assertEquals(ApiResponseStatus.SUCCESS, api.getVisitorApi().getAdminInvites().getStatus());
        assertEquals(1, refreshes);
    }

    @Test
    public void savedInvitesReadBack() throws Exception {
        List<Invite> list = new ArrayList<>();
        list.add(invite(0, 1));
        // Round-trips through the settings store: the first invite read back must keep its email.
        api.getSettings().saveInvites(list);
        assertEquals("visitor@example.org", api.getSettings().getInvites().get(0).getEmailAddress());
    }
}
