package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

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
        server = StubServer.start();
    }

    /** Launcher → splash → sign-in page → code exchanged → user info → main screen. */
    @Test
    public void signsInThroughTheSignInPageAndLandsOnTheMainScreen() throws Exception {
        ScreenRun run = new ScreenRun("alyssa", false);
        Activity first = run.start();
        assertEquals(MainActivity.class, first.getClass());
        assertEquals(SSOLoginActivity.class, run.screens.get(1).getClass());
        Context ctx = RuntimeEnvironment.getApplication();
        SettingService settings = new SettingService(ctx);
        assertEquals("alyssa", server.auth.userOfAccessToken(settings.getSettings().getAuthAccessToken()));
        assertTrue(!settings.getSettings().getAuthRefreshToken().isEmpty());
    }
}
