/*
 * Runs the onboarding flow from dashboard to answer under Robolectric. setUp starts a StubServer,
 * saves the issued access and refresh tokens through SettingServiceImpl, and seeds one category,
 * an audience membership and one manual task. The test opens the dashboard grid, taps the only
 * category, ticks the task's checkbox, and then polls the server until it records the answer.
 */
package edu.mit.atlas.presentation.ui.onboarding;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;

import edu.mit.atlas.stub.server.OnboardingRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.authentication.infrastructure.SettingServiceImpl;
import edu.mit.onboarding.core.R;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    private OnboardingRoutes routes;

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        routes = server.routes(OnboardingRoutes.class);
        Context ctx = RuntimeEnvironment.getApplication();
        // The second argument of issue is true here, as in every test that signs in this way.
        Map<String, Object> tokens = server.auth.issue("kerb", true);
        SettingServiceImpl settings = new SettingServiceImpl(ctx);
        settings.saveAuthAccessCode((String) tokens.get("access_token"));
        settings.saveAuthRefreshToken((String) tokens.get("refresh_token"));
        routes.putCategory("Your ID", 1, "id-card", "#0000aa", "#eeeeff");
        // The task targets the students audience, so the user joins that audience for the task to
        // appear on the track.
        routes.addMember("students", "kerb");
        ObjectNode t = StubServer.JSON.createObjectNode().put("id", "t1").put("title", "Upload your photo")
                .put("category", "Your ID").put("type", "manual").put("dueDate", LocalDate.now().plusDays(3).toString());
        t.putArray("targetAudiences").add("students");
        // The single answer has the action Completed, which is what ticking the checkbox is
        // expected to send.
        t.putArray("possibleAnswers").addObject().put("text", "Done").put("action", "Completed");
        routes.putTask(t);
    }

    @Test
    public void theDashboardLeadsToATrackWhoseTaskIsTickedOff() throws Exception {
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // One grid child means the single seeded category has loaded.
        waitFor(() -> ((GridView) a.findViewById(R.id.gvGrid)).getChildCount() == 1);
        ((GridView) a.findViewById(R.id.gvGrid)).getChildAt(0).performClick();

        // A present btnFilter marks the track screen, and its one row is the seeded task.
        waitFor(() -> a.findViewById(R.id.btnFilter) != null && ((ListView) a.findViewById(R.id.lvItems)).getChildCount() == 1);
        ((ListView) a.findViewById(R.id.lvItems)).getChildAt(0).findViewById(R.id.cbComplete).performClick();
        // The answer is sent in the background, so the server is polled until it holds Completed.
        waitFor(() -> "Completed".equals(routes.answerOf("kerb", "t1")));
        assertEquals("Completed", routes.answerOf("kerb", "t1"));
    }
}
