/*
 * Drives COVID-19 screens under Robolectric against StubServer. setUp signs the user in and takes
 * that user's pass record, and each test seeds that record or the pass routes before launching
 * anything, because screens fetch their data as they start. A screen that follows another is
 * launched with the intent the previous screen started, read through nextStarted, so the extras
 * carry over. Results are checked on views, on the record the app wrote to, or in stored settings,
 * through waitFor, which idles the main looper until the condition holds. WidgetHost applies only
 * to the widget test, through its Config.
 */
package edu.mit.atlas.presentation.ui;

import static edu.mit.atlas.presentation.ui.CvScreens.app;
import static edu.mit.atlas.presentation.ui.CvScreens.launch;
import static edu.mit.atlas.presentation.ui.CvScreens.passUser;
import static edu.mit.atlas.presentation.ui.CvScreens.nextStarted;
import static edu.mit.atlas.presentation.ui.CvScreens.signIn;
import static edu.mit.atlas.presentation.ui.CvScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDate;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.presentation.provider.Covid19WidgetProvider;
import edu.mit.atlas.presentation.ui.covid19.Covid19BuildingAccessListActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.covid19.Covid19TrainingActivity;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingActivity;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingAnalyticsActivity;
import edu.mit.atlas.presentation.ui.covid19.attestation.Covid19AttestActivity;
import edu.mit.atlas.presentation.ui.covid19.attestation.Covid19SurveyConfirmActivity;
import edu.mit.atlas.presentation.ui.covid19.attestation.Covid19SurveyPage2Activity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalDropoffActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalLocationsActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalTimesActivity;
import edu.mit.atlas.stub.server.PassRoutes;
import edu.mit.atlas.stub.server.StubServer;

/** More COVID-19 jobs (widget, training, waiver, attestation v1, buildings, testing places), each as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class Covid19MoreScreensTest {
    /**
     * Route data for the pass part of the server. Tests add to its lists (required steps, feature
     * flags, questions, waiver pages, buildings, queue times) before a launch, and call hold on it
     * to change the user's status partway through a test.
     */
    private PassRoutes pass;
    /**
     * The signed-in user's record as a live JSON node held by the routes. Writes made before a
     * launch shape what the server answers, and reads made after an action show what the app sent,
     * such as the waiver answer or attested_on.
     */
    private ObjectNode ben;

    /**
     * The home screen's widget host: a provider-wide update reaches each of the provider's widgets,
     * as the system's widget service does (Robolectric shadows only the per-id updates).
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Passes the views to the per-id overload with every id the shadow holds for that
         * provider. The widget made by createWidget then gets the new views, and getViewFor
         * returns them. Without this, a provider-wide update would leave the test reading the
         * first draw.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * The order matters. signIn starts the server and stores the tokens, the routes are read from
     * that same server, and passUser then creates the record with the vaccine question hidden, so
     * the pass action leads to the step each test expects.
     */
    @Before
    public void setUp() throws Exception {
        StubServer server = signIn("ben");
        pass = server.routes(PassRoutes.class);
        ben = passUser(pass, "ben");
    }

    /**
     * The cast needs a TextView. An id missing from the layout gives null here and a
     * NullPointerException.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(android.view.View root, int id) {
        return text(root.findViewById(id));
    }

    /** The list laid out, its row at the position. */
    private static android.view.View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only bound rows, so the list is laid out first.
        // layOut measures 1080 wide and up to 4000 high, so a row below that height would stay
        // unbound and its lookup would return null.
        CvScreens.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The count includes rows around the data. For example, one attestation question per page
     * gives 3 rows, with the question at position 1 and the submit row at position 2.
     */
    private static RecyclerView loadedList(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        // The count must match exactly, so a list that ends with more or fewer rows makes waitFor
        // throw its timeout AssertionError after 30 seconds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The widget shows the section with the badge's text (the provider keeps its texts between draws). */
    private static boolean widgetShows(android.view.View widget, int section, int badge, String text) {
        // The section's visibility is checked along with the text, so a hidden section that still
        // holds an earlier badge text does not count as shown.
        return widget.findViewById(section).getVisibility() == android.view.View.VISIBLE && text(widget, badge).equals(text);
    }

    /**
     * The first draw shows the granted badge. A hold set on the server appears only after the
     * scheduled alarm fires and reloads the widget. Once the stored sign-in is cleared, the next
     * reload shows the log-in section instead.
     */
    @Test
    @Config(shadows = WidgetHost.class)
    public void homeScreenWidgetShowsThePassAndItsAlarmReloadsIt() throws Exception {
        // An accepted waiver plus an attestation dated today gives the first draw its Access
        // Granted badge. The date is built from LocalDate.now(), so it stays current on any day
        // the test runs.
        ben.putObject("waiver").put("answer", "accept");
        ben.put("attested_on", LocalDate.now() + "T08:00:00-04:00");
        // Robolectric registers no receiver of the manifest here; the system delivers the app's
        // explicit broadcasts (APP_UPDATE, ALARM_UPDATE) to the provider as this registration does.
        android.content.IntentFilter actions = new android.content.IntentFilter(Covid19WidgetProvider.ACTION_APP_UPDATE);
        actions.addAction(Covid19WidgetProvider.ACTION_ALARM_UPDATE);
        // A new provider instance receives the broadcasts, while the widget's views are read back
        // through the manager shadow.
        app().registerReceiver(new Covid19WidgetProvider(), actions);
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // createWidget binds the provider to a new widget id with the widget layout. The wait on
        // the next line lets the pass load in the background before the badge is read.
        int id = shadowOf(manager).createWidget(Covid19WidgetProvider.class, R.layout.activity_covid19_widget);
        waitFor(() -> widgetShows(shadowOf(manager).getViewFor(id), R.id.covid19_widget_main_layout, R.id.covid19_widget_badge, "Access Granted"));

        // Only the server changes here, and the widget keeps Access Granted until a reload.
        pass.hold("ben", "medical_symptoms", "symptoms");
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The provider has scheduled an alarm whose PendingIntent carries ALARM_UPDATE. Asserting
        // the action shows that firing the alarm reaches the receiver registered above.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(Covid19WidgetProvider.ACTION_ALARM_UPDATE, shadowOf(alarm.operation).getSavedIntent().getAction());
        shadowOf(alarms).fireAlarm(alarm);
        waitFor(() -> widgetShows(shadowOf(manager).getViewFor(id), R.id.covid19_widget_more_info_layout, R.id.covid19_widget_more_info_badge, "On Hold"));

        // Signed out: the next reload asks the user to log in, and Log in opens the app's start.
        new edu.mit.atlas.infrastructure.SettingServiceImpl(app()).clearAuth();
        // Fires whichever alarm is next now, so this reload runs after the sign-in was cleared.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        waitFor(() -> shadowOf(manager).getViewFor(id).findViewById(R.id.covid19_widget_login_layout).getVisibility() == android.view.View.VISIBLE);
        shadowOf(manager).getViewFor(id).findViewById(R.id.covid19_widget_login_button).performClick();
        assertEquals(edu.mit.atlas.presentation.SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * With training as a required step and one incomplete training, the pass shows Incomplete. Its
     * action opens the training screen, whose continue button opens the training's link.
     */
    @Test
    public void trainingFromThePassOpensTheTrainingLink() throws Exception {
        ben.putObject("waiver").put("answer", "accept");
        // Adding training to the required steps is what makes the pass action lead to the training
        // screen.
        pass.required.add("training");
        ben.putArray("trainings").addObject().put("id", "t1").put("label", "COVID-19 safety")
                .put("link", "https://training.example/covid").put("completed", false);
        Covid19Pass screen = launch(Covid19Pass.class);
        waitFor(() -> text(screen.findViewById(R.id.covidpass_status_badge)).equals("Incomplete"));
        screen.findViewById(R.id.covidpass_action).performClick();
        Intent next = nextStarted();
        assertEquals(Covid19TrainingActivity.class.getName(), next.getComponent().getClassName());
        // Launched with the started intent, so any extras the pass put on it reach the screen.
        Covid19TrainingActivity training = launch(Covid19TrainingActivity.class, next);
        // A tap before the link has arrived only loads it again.
        Intent[] view = new Intent[1];
        // The tap is repeated on each waitFor tick until an activity start appears. The first
        // start found is kept in the one-element array, because the lambda can only write through
        // an effectively final holder.
        waitFor(() -> {
            training.findViewById(R.id.covid19_training_btnCont).performClick();
            return (view[0] = shadowOf(app()).getNextStartedActivity()) != null;
        });
        // The link from the user's training record comes back unchanged as the data of an
        // ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("https://training.example/covid", view[0].getDataString());
    }

    /**
     * Two waiver pages are served, the waiver and then analytics. Continuing on the first starts
     * the analytics screen. Opting out there starts the pass and stores both the accepted waiver
     * and the opt-out on the record.
     */
    @Test
    public void waiverThenAnalyticsOptOutIsStored() throws Exception {
        pass.waiverPages.addObject().put("title", "Waiver").put("type", "waiver").put("text", "<p>I agree to the rules.</p>");
        pass.waiverPages.addObject().put("title", "Analytics").put("type", "analytics").put("text", "<p>Data use</p>");
        Covid19OnboardingActivity waiver = launch(Covid19OnboardingActivity.class);
        // The action bar title is a CharSequence, so contentEquals is used here. The title
        // appearing shows that the pages have loaded.
        waitFor(() -> "Waiver".contentEquals(waiver.getSupportActionBar().getTitle()));
        waiver.findViewById(R.id.covid19_onboard_btnCont).performClick();
        Intent next = nextStarted();
        assertEquals(Covid19OnboardingAnalyticsActivity.class.getName(), next.getComponent().getClassName());
        Covid19OnboardingAnalyticsActivity analytics = launch(Covid19OnboardingAnalyticsActivity.class, next);
        analytics.findViewById(R.id.covid19_analytics_optout).performClick();
        assertEquals(Covid19Pass.class.getName(), nextStarted().getComponent().getClassName());
        // The answer accept comes from continuing on the waiver page, and the opt-out flag comes
        // from the second screen.
        assertEquals("accept", ben.path("waiver").path("answer").asText());
        assertTrue(ben.path("waiver").path("analytics_opt_out").asBoolean());
    }

    /**
     * With the v2 flag false, the pass opens the v1 screens from the attestation package. They
     * show one question per page, then a page 2 screen, then the confirm screen, after which
     * attested_on carries today's date.
     */
    @Test
    public void attestationV1WhenTheV2FlagIsOff() throws Exception {
        ben.putObject("waiver").put("answer", "accept");
        pass.features.addObject().put("id", "covid19.attestation.v2.enabled").put("value", false);
        // Question 1 is on page 1 and question 2 is on page 2, so each page's list holds exactly
        // one question.
        pass.questions.addObject().put("id", 1).put("text", "Do you have a fever?").put("disqualify", true).put("page", 1).put("style", "bad");
        pass.questions.addObject().put("id", 2).put("text", "I wear a mask").put("disqualify", true).put("page", 2).put("style", "good").put("required", true);
        Covid19Pass screen = launch(Covid19Pass.class);
        waitFor(() -> text(screen.findViewById(R.id.covidpass_status_badge)).equals("Incomplete"));
        screen.findViewById(R.id.covidpass_action).performClick();
        Intent next = nextStarted();
        assertEquals(Covid19AttestActivity.class.getName(), next.getComponent().getClassName());
        Covid19AttestActivity page1 = launch(Covid19AttestActivity.class, next);
        // Each page has three rows, with the question at position 1 and the submit button at
        // position 2.
        RecyclerView list = loadedList(page1, R.id.covid19_survey2_scroll, 3);
        // Answering No to the bad-style question here and Yes to the good-style one on the next
        // page leads through to the confirm screen.
        row(list, 1).findViewById(R.id.survey_tv_no).performClick();
        // In v1 the submit button sits in the list's last row, not in the activity layout.
        row(list, 2).findViewById(R.id.covid19_home_btnSubmit).performClick();
        next = nextStarted();
        assertEquals(Covid19SurveyPage2Activity.class.getName(), next.getComponent().getClassName());
        Covid19SurveyPage2Activity page2 = launch(Covid19SurveyPage2Activity.class, next);
        list = loadedList(page2, R.id.covid19_survey2_scroll, 3);
        row(list, 1).findViewById(R.id.survey_tv_yes).performClick();
        row(list, 2).findViewById(R.id.covid19_home_btnSubmit).performClick();
        next = nextStarted();
        assertEquals(Covid19SurveyConfirmActivity.class.getName(), next.getComponent().getClassName());
        launch(Covid19SurveyConfirmActivity.class, next).findViewById(R.id.covid19_confirm_btnYes).performClick();
        // attested_on starts with today's ISO date once the confirm answer has reached the server.
        waitFor(() -> ben.path("attested_on").asText().startsWith(LocalDate.now().toString()));
    }

    @Test
    public void buildingAccessListShowsTheUsersBuildings() throws Exception {
        // The entry is keyed to the signed-in user, and the list shows its building key rather
        // than its name.
        pass.buildings.addObject().put("kerberos", "ben").put("building_key", "E17").put("building_name", "Mudd");
        Covid19BuildingAccessListActivity screen = launch(Covid19BuildingAccessListActivity.class);
        RecyclerView list = loadedList(screen, R.id.covid19_building_list, 1);
        assertEquals("E17", text(row(list, 0), R.id.covid19_tvBuilding));
    }

    /**
     * Both places come from one queue-times route, the first flagged for unobserved drop-off and
     * the second for pick-up. Each screen's list has 2 rows with its own place at position 1, so
     * each screen shows only the place that carries its flag.
     */
    @Test
    public void dropOffAndPickUpListsShowTheirOwnPlaces() throws Exception {
        pass.queueTimes.addObject().put("location_id", 1).put("name", "Stata drop box").put("day_title", "Today")
                .put("open_time", "08:00 AM").put("close_time", "05:00 PM").put("is_open", true).put("unobserved_drop_off", true);
        pass.queueTimes.addObject().put("location_id", 2).put("name", "Kendall kiosk").put("day_title", "Today")
                .put("open_time", "09:00 AM").put("close_time", "04:00 PM").put("is_open", true).put("unobserved_pick_up", true);
        RecyclerView drop = loadedList(launch(Covid19MedicalDropoffActivity.class), R.id.medical_queue_drop_off, 2);
        assertEquals("Stata drop box", text(row(drop, 1), R.id.covid19_medical_location_name));
        RecyclerView pick = loadedList(launch(Covid19MedicalLocationsActivity.class), R.id.medical_queue_contents, 2);
        assertEquals("Kendall kiosk", text(row(pick, 1), R.id.covid19_medical_location_name));
    }

    /**
     * Two open places give a 3-row list, with the second place (location_id 7) at position 2.
     * Tapping its row stores 7 as the default testing location.
     */
    @Test
    public void queueTimesKeepTheChosenTestingPlace() throws Exception {
        pass.queueTimes.addObject().put("location_id", 3).put("name", "Building 4").put("day_title", "Today")
                .put("open_time", "08:00 AM").put("close_time", "05:00 PM").put("is_open", true).put("wait_time_text", "5 min");
        pass.queueTimes.addObject().put("location_id", 7).put("name", "Z Center").put("day_title", "Today")
                .put("open_time", "08:00 AM").put("close_time", "05:00 PM").put("is_open", true).put("wait_time_text", "20 min");
        RecyclerView list = loadedList(launch(Covid19MedicalTimesActivity.class), R.id.medical_queue_contents, 3);
        assertEquals("Z Center", text(row(list, 2), R.id.covid19_medical_location_name));
        row(list, 2).performClick();
        // A new Covid19SettingsService reads the stored settings, so the check sees what the tap
        // saved rather than screen state.
        assertEquals(7, new Covid19SettingsService(app()).getSettings().getMedicalDefaultLocation());
    }

    @Test
    public void testingInfoSheetIsShownAgainWhenTheHubIsRecreated() throws Exception {
        ben.putObject("user_info").put("dob", "2000-01-01");
        pass.required.add("attestation");
        // Built through an ActivityController rather than launch, because recreate is a controller
        // call. After recreate, hub.get() returns the new instance.
        org.robolectric.android.controller.ActivityController<edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity> hub =
                org.robolectric.Robolectric.buildActivity(edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity.class).setup();
        hub.get().findViewById(R.id.btnInfo).performClick();
        // The sheet is added under the tag ModalBottomSheet, and that tag is how it is found again
        // after the recreate.
        waitFor(() -> hub.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        hub.recreate(); // as a rotation does
        // The restored fragment gets its dialog later than the fragment itself, so the wait checks
        // that the dialog exists and is showing before reading its view.
        waitFor(() -> {
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) hub.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
            // The testing page alone, so the page dots are hidden.
            return sheet != null && sheet.getDialog() != null && sheet.getDialog().isShowing()
                    && sheet.requireView().findViewById(R.id.covid19_pass_progress_dots).getVisibility() == android.view.View.GONE;
        });
    }
}
