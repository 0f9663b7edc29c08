/*
 * Walks the sign-in data path against the local StubServer. A sign-in code is taken from the
 * authorize redirect, exchanged for tokens through CongitoHttpService, and the refresh token is
 * traded for a new access token, which then reads the user. Each test starts the server and clears
 * the AppSettings singleton first, so the stage is DEV and no override is carried in from another
 * test. The last test shows that a stage override stays in AppSettings until clear is called.
 */
package edu.mit.atlas.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import edu.mit.atlas.domain.AppConfig;
import edu.mit.atlas.domain.AppStage;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.cognito.CognitoUser;
import edu.mit.atlas.domain.cognito.CognitoUserInfoResponse;
import edu.mit.atlas.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInDataPathTest {

    private Context ctx;
    private CongitoHttpService cognito;

    @Before
    public void setUp() throws Exception {
        // The server is started before anything else so that the authorize, token and user-info
        // requests made below get answers.
        StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // AppSettings is one instance shared by every test in the run, so this clear drops an
        // override such as the PROD one set in anOverriddenStageIsReadUntilCleared.
        AppSettings.getInstance().clear();
        cognito = new CongitoHttpService(ctx);
    }

    /** The sign-in page's redirect after the user signs in: mit-atlas://login?code=... */
    private String signInCode(AppConfig config, String user) throws Exception {
        // The URL is built from the active config's auth URL and client id, and the user to sign
        // in as goes in the username query parameter.
        URL url = new URL(config.getAuthUrl() + "/oauth2/authorize?client_id=" + config.getClientId()
                + "&response_type=code&redirect_uri=mit-atlas://login&username=" + user);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Redirects are not followed, so the 302 itself and its Location header can still be read
        // here.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location").replace("mit-atlas://login?code=", "");
    }

    @Test
    public void signsInRefreshesAndReadsTheUserThroughTheActiveStage() throws Exception {
        // Because setUp cleared the settings, the no-argument getAppConfig resolves to DEV, whose
        // client id is atlas-dev.
        AppConfig config = AppSettings.getInstance().getAppConfig(ctx);
        assertEquals(AppStage.DEV, AppSettings.getInstance().getAppStage(ctx));
        assertEquals("atlas-dev", config.getClientId());

        CognitoTokenResponse signedIn = cognito.tokenAuth(signInCode(config, "alyssa"));
        assertEquals(200, signedIn.getHttpCode());
        assertEquals("Bearer", signedIn.getTokenType());
        assertEquals(3600, signedIn.getExpiresIn());

        CognitoTokenResponse refreshed = cognito.tokenRefresh(signedIn.getRefreshToken());
        assertEquals(200, refreshed.getHttpCode());
        assertNotNull(refreshed.getAccessToken());
        // A refresh must issue a new access token rather than hand back the one from the sign-in.
        assertTrue(!refreshed.getAccessToken().equals(signedIn.getAccessToken()));

        // The user is read with the refreshed token, which shows that the server accepts the token
        // issued by the refresh.
        CognitoUserInfoResponse info = cognito.userInfoRequest(refreshed.getAccessToken());
        CognitoUser user = info.getCognitoUser();
        assertEquals("alyssa", user.getUsername());
        assertEquals("alyssa@mit.edu", user.getEmail());
        assertEquals("Alyssa", user.getGivenName());
    }

    @Test
    public void refusesAnUnknownRefreshTokenAndAnUnknownAccessToken() throws Exception {
        // Tokens the server never issued are refused: a refresh gets 400, flagged as an error and
        // carrying no access token, and a user-info request gets 401 with no user.
        CognitoTokenResponse refused = cognito.tokenRefresh("refresh-that-was-never-issued");
        assertEquals(400, refused.getHttpCode());
        assertTrue(refused.isError());
        assertNull(refused.getAccessToken());

        CognitoUserInfoResponse info = cognito.userInfoRequest("access-that-was-never-issued");
        assertEquals(401, info.getHttpCode());
        assertNull(info.getCognitoUser());
    }

    @Test
    public void anOverriddenStageIsReadUntilCleared() {
        // The first stage asked for is the one kept, so a later request for TEST still returns the
        // PROD config.
        assertEquals("PROD", AppSettings.getInstance().getAppConfig(ctx, "PROD").getStage());
        assertEquals("PROD", AppSettings.getInstance().getAppConfig(ctx, "TEST").getStage());
        AppSettings.getInstance().clear();
        // After clear, an unknown stage name gives null, and the no-argument form is back on DEV.
        assertNull(AppSettings.getInstance().getAppConfig(ctx, "STAGING"));
        assertEquals("DEV", AppSettings.getInstance().getAppConfig(ctx).getStage());
    }
}
