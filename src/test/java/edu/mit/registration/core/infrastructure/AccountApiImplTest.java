/*
 * Drives AccountApiImpl through the account-registration steps against a stub server's
 * registration routes. A SettingsImpl subclass points the base URL at the stub server.
 * getTestToken gets a token for a seeded registrant, and later calls act as that registrant. The
 * first test follows the status's next step from kerb through password, duo and picture to
 * completed. The second checks that HTTP codes and the server's error message reach the responses.
 */
package edu.mit.registration.core.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import edu.mit.atlas.stub.server.RegistrationRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.domain.TextResponse;
import edu.mit.registration.core.domain.api.ApiResponseStatus;
import edu.mit.registration.core.domain.duo.DuoEnrollResponseResponse;
import edu.mit.registration.core.domain.kerberos.KerberosCreateResponse;
import edu.mit.registration.core.domain.kerberos.KrbCreate;
import edu.mit.registration.core.domain.password.PasswordSetResponse;

@RunWith(RobolectricTestRunner.class)
public class AccountApiImplTest {

    private StubServer server;
    private RegistrationRoutes routes;
    private AccountApiImpl api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        routes = server.routes(RegistrationRoutes.class);
        Context ctx = RuntimeEnvironment.getApplication();
        // Only the base URL is overridden. Every other setting comes from SettingsImpl.
        api = new AccountApiImpl(ctx, new SettingsImpl(ctx) {
            @Override
            public String getBaseUrl() {
                return server.apiUrl;
            }
        });
    }

    private static KrbCreate kerb(String name) {
        KrbCreate k = new KrbCreate();
        k.setKrbName(name);
        return k;
    }

    @Test
    public void testTokenThenEachStepMovesTheStatusOn() throws Exception {
        routes.addRegistrant("900000001", "Ada", "Lovelace", "ada@example.org");
        // The registrant must be seeded first, because an unknown MIT id gets 404.
        assertEquals(200, api.getTestToken("900000001").getHttpCode());

        Status s = api.getAccountStatus();
        assertEquals("Ada Lovelace", s.getFullName());
        assertEquals("kerb", s.getNextStep());
        assertTrue(api.getKerbSuggestions().getKerbs().size() > 0);

        KerberosCreateResponse k = api.createKerberos(kerb("alovelac"));
        assertEquals(201, k.getHttpCode());
        assertTrue(k.isSuccess());
        assertEquals("password", api.getAccountStatus().getNextStep());

        TextResponse texts = api.getTexts();
        // The password rule is a regex text served by the server. An id with no text gives null.
        assertTrue("Passw0rdOK".matches(texts.getValueById("regex.password")));
        assertNull(texts.getValueById("no.such.text"));
        PasswordSetResponse p = api.setPassword("Passw0rdOK");
        assertEquals(201, p.getHttpCode());
        assertEquals("duo", api.getAccountStatus().getNextStep());

        DuoEnrollResponseResponse enroll = api.duoEnroll();
        assertFalse(api.getDuoUserStatus().getUserStatus().isHasDevices());
        // the user opens the activation link on the phone
        HttpURLConnection c = (HttpURLConnection) new URL(enroll.getEnrollResponse().getActivationUrl()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(api.getDuoUserStatus().getUserStatus().isHasDevices());
        assertEquals("picture", api.getAccountStatus().getNextStep());

        assertEquals(ApiResponseStatus.SUCCESS, api.uploadPhoto(new byte[]{1, 2, 3}).getStatus());
        // The uploaded bytes come back unchanged in length.
        assertEquals(3, api.getCurrentPhoto().getPhoto().length);
        assertEquals("completed", api.getAccountStatus().getNextStep());
    }

    @Test
    public void errorsCarryTheServersMessage() {
        routes.addRegistrant("900000002", "Bob", "Smith", "bob@example.org");
        routes.addRegistrant("900000003", "Bo", "Smith", "bo@example.org");
        api.getTestToken("900000002");
        assertEquals(201, api.createKerberos(kerb("bsmith")).getHttpCode());

        // getTestToken switches the api to the second registrant, who then asks for the kerberos
        // name already taken.
        api.getTestToken("900000003");
        KerberosCreateResponse taken = api.createKerberos(kerb("bsmith"));
        assertEquals(409, taken.getHttpCode());
        assertEquals("Kerberos name bsmith is taken", taken.getErrorMessage());

        assertEquals(404, api.getTestToken("999").getHttpCode());
        // An unrecognised token makes the status call report an error instead of throwing.
        api.setToken("unknown");
        assertTrue(api.getAccountStatus().isError());
    }
}
