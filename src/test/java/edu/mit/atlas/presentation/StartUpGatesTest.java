/*
 * Checks the start-up gates that decide which screen a signed-in start ends on. Each test sets the
 * stub feature routes, such as the maintenance flag and the supported-version list, then runs
 * ScreenRun.start. AppSettings holds the loaded config and supported list for the whole process.
 * startAsProduction therefore clears it before loading the production config, and tearDown clears
 * it again so later tests start clean.
 */
package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.NotSupportedActivity;
import edu.mit.atlas.presentation.ui.maintenance.MaintenanceModeActivity;
import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** The gates of a start: the back end in maintenance, and an app version it no longer supports. */
@RunWith(RobolectricTestRunner.class)
public class StartUpGatesTest {
    private StubServer server;
    private FeatureRoutes feature;
    private final ScreenRun run = new ScreenRun("alyssa", false);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // A stored session lets the tests exercise the gates without relying on the sign-in page.
        ScreenRun.signedIn(server, "alyssa");
        feature = server.routes(FeatureRoutes.class);
    }

    @After
    public void tearDown() {
        // The config and the supported list live in a process-wide holder.
        AppSettings.getInstance().clear();
        // Resetting to null makes the next test fetch its own list instead of reusing this one.
        AppSettings.getInstance().setSupportedVersions(null);
    }

    @Test
    public void aStartWhileTheBackEndIsInMaintenanceOpensTheMaintenancePage() throws Exception {
        feature.maintMode = true;
        feature.supportedVersions.add("1.11.7");
        Activity first = run.start();
        assertEquals(MaintenanceModeActivity.class, first.getClass());
        // The call label only starts a dial intent. Robolectric records it rather than running it,
        // so the shadow can return it.
        first.findViewById(R.id.tvMaintenaneModeCall).performClick();
        Intent dial = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-010-0100", dial.getDataString());
    }

    @Test
    public void aProductionBuildWhoseVersionIsNoLongerSupportedOpensTheNotSupportedPage() throws Exception {
        // The main screen opens first, and the version check then starts the not-supported page
        // within 5 s and finishes the main screen.
        Activity first = startAsProduction("1.12.0");
        assertEquals(MainActivity.class, first.getClass());
        Intent next = run.waitForStart(5000);
        Activity page = run.launch(next);
        assertEquals(NotSupportedActivity.class, page.getClass());
        assertTrue(ScreenRun.texts(page).contains("1.11.7+344"));
        assertTrue(first.isFinishing());
        page.findViewById(R.id.action_play_store).performClick();
        // The store button must open the market URL kept in the string resources.
        assertEquals(page.getString(R.string.notsupported_appstore_market_url), shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aProductionBuildFindsItsVersionInTheListDespiteSpacesAndStays() throws Exception {
        // The spaces around the entry must not stop it matching, per the test name.
        Activity first = startAsProduction("1.10.0", " 1.11.7 ");
        assertEquals(MainActivity.class, first.getClass());
        // Idling 1 s gives the version check time to finish the screen if it were going to.
        run.idleFor(1000);
        assertTrue(!first.isFinishing());
    }

    /** A production build (the stage the app's environment switch loads) against the given supported versions. */
    private Activity startAsProduction(String... supported) throws Exception {
        // Clearing first forces getAppConfig to load the "PROD" stage rather than return a config
        // already held.
        AppSettings.getInstance().clear();
        AppSettings.getInstance().getAppConfig(RuntimeEnvironment.getApplication(), "PROD");
        // Versions are added before start so the check sees them on its first read.
        feature.supportedVersions.addAll(java.util.Arrays.asList(supported));
        return run.start();
    }
}
