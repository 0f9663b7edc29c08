/*
 * Drives MainActivity under Robolectric through a ScreenRun for alyssa. The StubServer signs her
 * in and serves covid19, vaccine and travel as the features of app version 1.11.7. Each test
 * launches the screen and lets it idle so its server calls finish, then checks the cards, push
 * actions, the commencement banner and its poll, the menu sheet, a missing stored profile and the
 * error screen. Screens the app starts are caught with ScreenRun.waitForStart, and where their
 * content matters they are launched by hand from that intent.
 */
package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.presentation.ui.ErrorActivity;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.ProfileActivity;
import edu.mit.atlas.presentation.ui.commencement.CommencementActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;
import edu.mit.atlas.stub.server.CommencementRoutes;
import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.NotificationRoutes;
import edu.mit.atlas.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;
    private final ScreenRun run = new ScreenRun("alyssa", false);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The user is signed in on the server before any screen launches, so MainActivity opens as
        // alyssa.
        ScreenRun.signedIn(server, "alyssa");
        // Features are keyed by app version, and these three give the three cards counted below.
        server.routes(FeatureRoutes.class).features.put("1.11.7", Arrays.asList("covid19", "vaccine", "travel"));
    }

    /**
     * Launches the screen and then idles for 1500 ms so its loads have finished before anything is
     * asserted.
     */
    private MainActivity main(Intent intent) throws Exception {
        MainActivity main = (MainActivity) run.launch(intent);
        run.idleFor(1500);
        return main;
    }

    @Test
    public void showsTheCardsOfTheServersFeatures() throws Exception {
        MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GridView grid = main.findViewById(R.id.gvMenuItems);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(ScreenRun.texts(main).containsAll(Arrays.asList("COVID-19 Pass", "Vaccine", "Travel", "Alyssa Hacker")));
    }

    @Test
    public void aPushActionOpensItsScreenAndTheNotificationIsMarkedRead() throws Exception {
        // send returns the id the server stores the notification under, and the same id is passed
        // in the intent and looked up afterwards.
        String pushId = server.routes(NotificationRoutes.class).send("alyssa", "Vaccine", "Upload your card");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("push_id", pushId).putExtra("action", "vaccine");
        main(intent);
        // The push action vaccine starts VaccineLandingActivity with the action copied into
        // FROM_PUSHNOTIFICATION, and the server's notification now has status read.
        Intent next = run.waitForStart(5000);
        assertEquals(VaccineLandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vaccine", next.getStringExtra("FROM_PUSHNOTIFICATION"));
        assertEquals("read", server.routes(NotificationRoutes.class).notifications.get(pushId).path("status").asText());
    }

    @Test
    public void theCommencementBannerOpensTheCommencementScreen() throws Exception {
        CommencementRoutes commencement = server.routes(CommencementRoutes.class);
        // With a 2026 ceremony set and alyssa listed as a 2026 graduate, the main screen shows the
        // banner whose tv_rsvp view is clicked.
        commencement.ceremony.put("year", 2026).put("date", "2026-05-29");
        commencement.graduate("alyssa", "2026", false);
        MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_rsvp).performClick();
        Intent next = run.waitForStart(2000);
        assertEquals(CommencementActivity.class.getName(), next.getComponent().getClassName());
        // The ui sections are seeded after the click but before the next screen is launched, so
        // that screen reads them while it loads. Each part's text is Your followed by the part
        // name.
        com.fasterxml.jackson.databind.node.ObjectNode ui = commencement.ceremony.putObject("ui");
        for (String part : new String[]{"title", "subtitle", "button", "pickupLocation", "more"})
            ui.putObject(part).put("text", "Your " + part).put("visible", true).put("extra", "noclick");
        commencement.ceremony.putObject("location").put("latitude", 42.36).put("longitude", -71.09);
        Activity screen = run.launch(next);
        run.idleFor(1500);
        assertTrue(ScreenRun.texts(screen).toString(), ScreenRun.texts(screen).contains("Your title"));
    }

    @Test
    public void theCommencementPollEndsWithTheMainScreen() throws Exception {
        CommencementRoutes commencement = server.routes(CommencementRoutes.class);
        commencement.ceremony.put("year", 2026).put("date", "2026-05-29");
        commencement.graduate("alyssa", "2026", false);
        // A controller is used so the screen can be paused, stopped and destroyed by hand.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        run.idleFor(1500);
        // The screen is destroyed before the graduate entry changes. The main looper is then run
        // 10 s ahead so any poll still scheduled gets its chance to fire.
        screen.pause().stop().destroy();
        commencement.graduate("alyssa", "2026", true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        run.idleFor(1500);
        // a poll after the screen's end would show the celebration on it
        assertEquals(android.view.View.GONE, screen.get().findViewById(R.id.cl_lottie).getVisibility());
    }

    @Test
    public void theMenuSheetOpensTheProfile() throws Exception {
        MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.menu_area_menu).performClick();
        run.idleFor(300);
        // The sheet is found by its fragment tag ModalBottomSheet.
        androidx.fragment.app.Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        sheet.getView().findViewById(R.id.row_name_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), run.waitForStart(2000).getComponent().getClassName());
    }

    @Test
    public void theMenuSheetIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        run.idleFor(1500);
        screen.get().findViewById(R.id.menu_area_menu).performClick();
        run.idleFor(300);
        // The screen is recreated while the sheet is open. The sheet must come back with the
        // travel row shown and the onboarding row gone.
        screen.recreate();
        run.idleFor(300);
        android.view.View sheet = screen.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView();
        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.row_name_travel).getVisibility());
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.row_name_onboarding).getVisibility());
    }

    @Test
    public void startsWithNoStoredProfileAfterAnEarlierSignIn() throws Exception {
        // The stored PROFILE is removed while a last signed-in user is kept, and the screen must
        // still show its cards and leave the last user unchanged.
        Settings settings = new SettingService(RuntimeEnvironment.getApplication()).getSettings();
        settings.getPreferences().edit().remove("PROFILE").commit();
        settings.saveLastLoggedInUser("alyssa");
        MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(ScreenRun.texts(main).contains("COVID-19 Pass"));
        assertEquals("alyssa", settings.getLastLoggedInUser());
    }

    @Test
    public void anErrorScreenRefreshesIntoTheSplash() throws Exception {
        MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // showError starts ErrorActivity with the message. Launching that intent shows the text,
        // and its button starts SplashActivity.
        main.showError("Unable to load");
        Intent error = run.waitForStart(2000);
        Activity screen = run.launch(error);
        assertEquals(ErrorActivity.class, screen.getClass());
        assertTrue(ScreenRun.texts(screen).contains("Unable to load"));
        screen.findViewById(R.id.covid19_error_btn).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorScreensDetailNamesWhereTheErrorWasThrown() throws Exception {
        MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.showError("Unable to load", new IllegalStateException("no card"));
        // The exception is created inside this test method, so the DETAIL extra has to name it in
        // the fn:name ( form.
        assertTrue(run.waitForStart(2000).getStringExtra("DETAIL").contains("fn:anErrorScreensDetailNamesWhereTheErrorWasThrown ("));
    }
}
