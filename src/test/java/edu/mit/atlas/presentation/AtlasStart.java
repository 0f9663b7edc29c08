package edu.mit.atlas.presentation;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.StubServer;

/**
 * The start command (see README): boots the stand-in back end and sign-in service, launches the
 * app from the launcher, signs in as -Datlas.user (default "alyssa") and prints each screen it
 * reaches with its texts. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AtlasStart {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        // The back end's configuration for this app version, as its operators would store it.
        server.routes(FeatureRoutes.class).supportedVersions.add("1.11.7");
        server.routes(FeatureRoutes.class).features.put("1.11.7",
                java.util.Arrays.asList("covid19", "vaccine", "travel", "spaces", "kiosk", "visitors"));
        ScreenRun run = new ScreenRun(System.getProperty("atlas.user", "alyssa"), true);
        Activity main = run.start();
        run.idleFor(3000);
        run.show(main);
    }
}
