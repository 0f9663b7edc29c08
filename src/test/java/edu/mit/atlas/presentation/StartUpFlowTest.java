/*
 * Runs the whole start-up from the launcher intent under Robolectric against a stub server.
 * ScreenRun.start creates the manifest's content providers and launches the splash. Whenever the
 * sign-in activity is started, it gets a code from the stub sign-in service, hands the redirect to
 * the page's WebViewClient and returns the result to the splash. One test checks the landing
 * screen and the stored tokens. The other puts dynamic-link data into the launch intent and checks
 * that the next screen started is sign-in.
 */
package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpFlowTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // No session is stored here, so start has to pass through the sign-in page.
        server = StubServer.start();
    }

    /** Launcher → splash → sign-in page → code exchanged → user info → main screen. */
    @Test
    public void signsInThroughTheSignInPageAndLandsOnTheMainScreen() throws Exception {
        ScreenRun run = new ScreenRun("alyssa", false);
        Activity first = run.start();
        assertEquals(MainActivity.class, first.getClass());
        // launch appends every launched activity in order: splash at 0, sign-in at 1, then the
        // main screen.
        assertEquals(SSOLoginActivity.class, run.screens.get(1).getClass());
        Context ctx = RuntimeEnvironment.getApplication();
        SettingService settings = new SettingService(ctx);
        // The stored access token must map back to the user in the stub auth service, which proves
        // the code exchange happened.
        assertEquals("alyssa", server.auth.userOfAccessToken(settings.getSettings().getAuthAccessToken()));
        assertTrue(!settings.getSettings().getAuthRefreshToken().isEmpty());
    }

    /** A visitor link with a token, handed over in the launch intent as Play services does, goes on to sign-in. */
    @Test
    public void aVisitorLinkAtStartGoesOnToSignIn() throws Exception {
        ScreenRun run = new ScreenRun("alyssa", false);
        // Only the process start runs here, which sets ANDROID_ID and creates providers, so the
        // launch intent can be extended before launching.
        run.startProcess();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The link data is serialized under the extra key the Dynamic Links library reads, as Play
        // services would deliver it.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, "https://visitor.mit.edu/invite?token=abc",
                0, 0, null, null), launcher, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        run.launch(launcher);
        assertEquals(SSOLoginActivity.class.getName(), run.waitForStart(20000).getComponent().getClassName());
    }
}
