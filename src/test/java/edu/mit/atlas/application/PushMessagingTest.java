/*
 * Runs the push messaging service under Robolectric against a StubServer. onNewToken saves the
 * token and registers the device only once an access token is stored. onMessageReceived reports
 * the push as delivered and posts a notification that opens MainActivity with the push id. setUp
 * stores no tokens, so each test begins signed out.
 */
package edu.mit.atlas.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings.Secure;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.stub.server.NotificationRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** The push messaging service: a new token registers the device, a message is shown and reported. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {

    private StubServer server;
    private Context ctx;
    private PushFCMInstanceIDService service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        AppSettings.getInstance().clear();
        Secure.putString(ctx.getContentResolver(), Secure.ANDROID_ID, "device-1");
        // setupService creates the service and runs its onCreate, as the Android system would.
        service = Robolectric.setupService(PushFCMInstanceIDService.class);
    }

    @Test
    public void aNewTokenIsRegisteredOnlyForASignedInUser() {
        // Signed out, the new token must not reach the server.
        service.onNewToken("push-1");
        assertTrue(server.routes(NotificationRoutes.class).registrations.isEmpty());

        Map<String, Object> tokens = server.auth.issue("kerb", true);
        new SettingServiceImpl(ctx).saveAuthAccessCode((String) tokens.get("access_token"));
        // With kerb's access token stored, the same call saves the token locally and registers it
        // under kerb, with the device's ANDROID_ID as the uuid.
        service.onNewToken("push-2");

        assertEquals("push-2", new SettingServiceImpl(ctx).getPushToken());
        assertEquals("device-1", server.routes(NotificationRoutes.class).registrations.get("kerb").get("uuid").asText());
    }

    @Test
    public void aMessageIsShownAndReportedDelivered() {
        Map<String, Object> tokens = server.auth.issue("kerb", true);
        new SettingServiceImpl(ctx).saveAuthAccessCode((String) tokens.get("access_token"));
        NotificationRoutes notifications = server.routes(NotificationRoutes.class);
        String pushId = notifications.send("kerb", "Pass", "Your pass is green");
        // Builds the incoming message: gcm.n.title and gcm.n.body hold the notification's title
        // and body, and push_id and action travel as data.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Pass");
        bundle.putString("gcm.n.body", "Your pass is green");
        bundle.putString("push_id", pushId);
        bundle.putString("action", "pass");

        service.onMessageReceived(new RemoteMessage(bundle));

        // Handling the message must both mark it delivered on the server and post a notification
        // titled Pass.
        assertEquals("delivered", notifications.notifications.get(pushId).get("status").asText());
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Pass", shadowOf(shown).getContentTitle().toString());
        // The notification's content intent must open MainActivity and carry the push_id extra
        // along.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("edu.mit.atlas.presentation.ui.MainActivity", opens.getComponent().getClassName());
        assertEquals(pushId, opens.getStringExtra("push_id"));
    }
}
