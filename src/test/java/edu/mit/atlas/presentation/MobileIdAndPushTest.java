/*
 * Robolectric tests drive the mobile ID landing screen and the push message service against a
 * server that is started fresh before each test with the user already signed in. Each test seeds
 * server routes, launches a screen through the shared ScreenRun, lets time pass with idleFor, and
 * then checks the app's saved settings, on-screen texts, fragments or the server's recorded state.
 * One test swaps the mobile keys API's internal instance for a failing fake and puts the original
 * back afterward. The push test hands built messages to the service and follows the resulting
 * notification into the main screen.
 */
package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import edu.mit.atlas.R;
import edu.mit.atlas.application.PushFCMInstanceIDService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.mobileId.MobileIdLandingActivity;
import edu.mit.atlas.stub.server.AccountRoutes;
import edu.mit.atlas.stub.server.NotificationRoutes;
import edu.mit.atlas.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobileIdAndPushTest {
    /**
     * Replaced in setUp before each test, so route state seeded by one test never reaches another.
     */
    private StubServer server;
    private final ScreenRun run = new ScreenRun("alyssa", false);

    @Before
    public void setUp() throws Exception {
        // The server must be up before the sign-in below, because signedIn takes it as an
        // argument.
        server = StubServer.start();
        ScreenRun.signedIn(server, "alyssa");
    }

    @Test
    public void registrationActivatesTheMobileIdOnceThePhotoIsApproved() throws Exception {
        // An approved photo review is seeded before launch, since registration starts as soon as
        // the screen opens with the auto-start extra.
        server.routes(AccountRoutes.class).review("alyssa", "approved");
        Activity landing = run.launch(new Intent(RuntimeEnvironment.getApplication(), MobileIdLandingActivity.class)
                .putExtra("AUTO_START_REGISTRATION", true));
        run.idleFor(1500);
        assertTrue(new SettingService(landing).getSettings().isMobileIdActive());
        assertTrue(ScreenRun.texts(landing).contains("Your Mobile ID is active."));
        // Exactly one credential on the server shows that activation stored a single credential
        // and did not register twice.
        assertEquals(1, server.routes(AccountRoutes.class).cbordCredentials.size());
    }

    @Test
    public void aPhotoNotYetUploadedAsksForOne() throws Exception {
        Activity landing = run.launch(new Intent(RuntimeEnvironment.getApplication(), MobileIdLandingActivity.class)
                .putExtra("AUTO_START_REGISTRATION", true));
        run.idleFor(1500);
        // No photo review is seeded here, so the same auto-started registration ends on the photo
        // request instead of activation.
        assertTrue(ScreenRun.texts(landing).contains("Photo needed"));
    }

    @Test
    public void theDeviceSheetShowsTheDeviceAgainAfterARotation() throws Exception {
        // The screen is built through an ActivityController rather than run.launch because
        // recreate below needs the controller.
        ActivityController<MobileIdLandingActivity> landing = Robolectric.buildActivity(MobileIdLandingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileIdLandingActivity.class)).setup();
        run.idleFor(1500);
        landing.get().findViewById(R.id.mobile_id_device_info).performClick();
        run.idleFor(300);
        // recreate tears the activity down and builds it again as a configuration change does. The
        // lookup below then finds the sheet only if the fragment manager restored it under its
        // tag.
        landing.recreate();
        run.idleFor(300);
        Fragment sheet = landing.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        // SEOS ID, key environment, SDK and SEOS versions, last sync, personalized, model, OS, manufacturer
        assertEquals(9, ((TableLayout) sheet.getView().findViewById(R.id.infoTable)).getChildCount());
    }

    @Test
    public void aKeysServerThatStaysUnreachableIsRetriedOnlyAFewTimes() throws Exception {
        // A one-element array lets the anonymous class below change the count, which a captured
        // local int would not allow.
        int[] startups = {0};
        // the phone's keys service cannot reach its server (it gives up failing after 20 tries)
        OrigoMobileKeys unreachable = new OrigoMobileKeys() {
            @Override
            public void applicationStartup(OrigoMobileKeysCallback callback) {
                // The pre-increment makes the first call count as 1. The failure is posted to the
                // main looper rather than reported at once, so it reaches the app only while the
                // test idles, as an asynchronous reply would.
                if (++startups[0] <= 20) new Handler(Looper.getMainLooper()).post(() -> callback.handleMobileKeysTransactionFailed(
                        new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.SERVER_UNREACHABLE, "Server unreachable")));
            }
        };
        // The field is read before the swap so the finally block can put the same instance back
        // even if the launch throws.
        Object installed = ReflectionHelpers.getField(OrigoMobileKeysApi.getInstance(), "mobileKeys");
        ReflectionHelpers.setField(OrigoMobileKeysApi.getInstance(), "mobileKeys", unreachable);
        try {
            run.launch(new Intent(RuntimeEnvironment.getApplication(), MobileIdLandingActivity.class));
            run.idleFor(1000);
        } finally {
            ReflectionHelpers.setField(OrigoMobileKeysApi.getInstance(), "mobileKeys", installed);
        }
        // The fake would go on failing for 20 calls, so a count of exactly 4 within the idle
        // second means the app stopped calling applicationStartup by itself after four tries.
        assertEquals(4, startups[0]);
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheMainScreen() throws Exception {
        PushFCMInstanceIDService service = Robolectric.setupService(PushFCMInstanceIDService.class);
        String firstId = push(service, "Vaccine", "Upload your card", "vaccine");
        String pushId = push(service, "Travel", "Trip approved", "travel");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages were pushed, and the assertion requires the notification at index 0 to
        // carry the second message's text.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Trip approved", shadowOf(n).getContentText().toString());
        // The saved intent inside the notification's PendingIntent shows which screen a tap would
        // open and with which extras.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("travel", open.getStringExtra("action"));
        // Receiving the message alone is expected to move its server status to delivered, before
        // any tap.
        assertEquals("delivered", server.routes(NotificationRoutes.class).notifications.get(pushId).path("status").asText());
        // Firing the PendingIntent records the started activity in the application shadow;
        // launching it next runs the main screen with the notification's extras.
        n.contentIntent.send();
        run.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The main screen is expected to start a further screen and pass the push action on as
        // FROM_PUSHNOTIFICATION.
        assertEquals("travel", run.waitForStart(5000).getStringExtra("FROM_PUSHNOTIFICATION"));
        // Opening the notification marks only its own message as read; the first message, never
        // opened, stays delivered.
        assertEquals("read", server.routes(NotificationRoutes.class).notifications.get(pushId).path("status").asText());
        assertEquals("delivered", server.routes(NotificationRoutes.class).notifications.get(firstId).path("status").asText());
    }

    /** Sends alyssa a message on the stand-in server and hands it to the app as Firebase does; returns its id. */
    private String push(PushFCMInstanceIDService service, String title, String body, String action) {
        // The message is first recorded on the server so its id exists when the app later reports
        // the message's status.
        String id = server.routes(NotificationRoutes.class).send("alyssa", title, body);
        Bundle data = new Bundle();
        // The bundle mimics an incoming message: title and body go under the notification keys,
        // and push_id and action go in as plain data entries.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        data.putString("push_id", id);
        data.putString("action", action);
        // onMessageReceived is called directly, as the messaging library would call it on arrival.
        service.onMessageReceived(new RemoteMessage(data));
        return id;
    }
}
