/*
 * Tests the onboarding API built by ApiService against a stub server's onboarding routes, signed
 * in as "kerb" through tokens saved in SettingServiceImpl. setUp seeds two categories, makes kerb
 * a member of "students", and adds three tasks. The tests check how tracks, categories and tasks
 * are mapped, how answers and task edits are saved back, and how an expired or revoked token
 * changes the result.
 */
package edu.mit.onboarding.core.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;

import edu.mit.atlas.stub.server.OnboardingRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.infrastructure.SettingServiceImpl;
import edu.mit.onboarding.core.application.ApiService;
import edu.mit.onboarding.core.domain.OnboardingApi;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;
import edu.mit.onboarding.core.domain.tracks.Track;
import edu.mit.onboarding.core.domain.tracks.TrackAllResponse;

@RunWith(RobolectricTestRunner.class)
public class OnboardingApiImplTest {

    private StubServer server;
    private OnboardingRoutes routes;
    private SettingServiceImpl settings;
    private OnboardingApi api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        routes = server.routes(OnboardingRoutes.class);
        Context ctx = RuntimeEnvironment.getApplication();
        settings = new SettingServiceImpl(ctx);
        // Tokens the stub's auth issues for kerb are stored where the api reads them. Tests
        // replace them to simulate expiry.
        Map<String, Object> tokens = server.auth.issue("kerb", true);
        settings.saveAuthAccessCode((String) tokens.get("access_token"));
        settings.saveAuthRefreshToken((String) tokens.get("refresh_token"));
        api = new ApiService(ctx).getOnboardingApi();

        // The number sets ordering. "Your ID" gets 1 and "Health" gets 2, and the first test
        // expects "Your ID" listed first.
        routes.putCategory("Health", 2, "briefcase-medical", "#aa0000", "#ffeeee");
        routes.putCategory("Your ID", 1, "id-card", "#0000aa", "#eeeeff");
        routes.addMember("students", "kerb");
        // t1 is due two days ago, so while unanswered it counts as overdue.
        task("t1", "Health", "manual", LocalDate.now().minusDays(2));
        task("t2", "Your ID", "auto", LocalDate.now().plusDays(5));
        // putArray replaces the "students" array with one holding only "staff". That aims t3 at an
        // audience kerb is not in, so Health shows only t1.
        task("t3", "Health", "manual", LocalDate.now().plusDays(5)).putArray("targetAudiences").add("staff");
    }

    /**
     * Builds a task aimed at "students", with one navigate action for the app platform and one
     * possible answer, "Completed". The stub routes store it.
     */
    private ObjectNode task(String id, String category, String type, LocalDate due) {
        ObjectNode t = StubServer.JSON.createObjectNode().put("id", id).put("title", "Task " + id)
                .put("category", category).put("type", type).put("dueDate", due.toString());
        t.putArray("targetAudiences").add("students");
        t.putArray("actions").addObject().put("name", "go").put("platform", "app").put("type", "navigate")
                .putObject("meta").put("path", "https://example.org").put("label", "Open");
        t.putArray("possibleAnswers").addObject().put("text", "Done").put("action", "Completed");
        return routes.putTask(t);
    }

    private Category category(Track track, String name) {
        // get() throws when no category has that name, which fails the test.
        return track.getCategories().stream().filter(c -> c.getName().equals(name)).findFirst().get();
    }

    @Test
    public void tracksAreMappedAndAnAnswerIsSaved() {
        assertTrue(api.getHasSession().getResult());

        TrackAllResponse r = api.getAllTracks();
        assertEquals(ApiResponseStatus.SUCCESS, r.getStatus());
        Track track = r.getTrack();
        assertEquals("Your ID", track.getCategories().get(0).getName());
        Category health = category(track, "Health");
        assertEquals(1, health.getTasks().size());
        Task t1 = health.getTasks().get(0);
        assertTrue("a past due date unanswered is overdue", t1.isOverdue());
        assertTrue(health.isOverdue());
        // A task with no answer yet reports the "Not Completed" action.
        assertEquals("Not Completed", t1.getTrack().getAnswer().getAction());
        assertEquals(1, t1.getActions().size());
        assertEquals("Open", t1.getActions().get(0).getMeta().getLabel());

        PossibleAnswer done = new PossibleAnswer();
        done.setAction("Completed");
        assertEquals(200, api.updateTrack("t1", done).getHttpCode());
        // The answer is stored on the server per user and task.
        assertEquals("Completed", routes.answerOf("kerb", "t1"));

        track = api.getAllTracks().getTrack();
        assertFalse(category(track, "Health").getTasks().get(0).isOverdue());
        // kerb sees two tasks, t1 and t2. With t1 completed that is 1 of 2, which gives 50.
        assertEquals(50, track.getProgress().getTaskCompletePercentage());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRepeated() {
        // Only the access token is replaced, so the refresh token from setUp is still good. The
        // api refreshes the token and repeats the call.
        settings.saveAuthAccessCode("access-expired");
        TrackAllResponse r = api.getAllTracks();
        assertEquals(ApiResponseStatus.SUCCESS, r.getStatus());
        assertEquals(2, r.getTrack().getCategories().size());
        // The refreshed token is written back to settings.
        assertFalse(settings.getAuthAccessToken().equals("access-expired"));
    }

    @Test
    public void aTaskWithoutMoreInformationOrSyncIsSavedBack() {
        Task t1 = api.getTask("t1").getTask();
        t1.setTitle("Renamed");
        assertEquals(ApiResponseStatus.SUCCESS, api.updateTask("t1", t1).getStatus());
        // The new title survives a server round trip.
        assertEquals("Renamed", api.getTask("t1").getTask().getTitle());
    }

    @Test
    public void aTaskUpdateTheServerRejectsIsAnError() {
        Task t1 = api.getTask("t1").getTask();
        // With both tokens rejected, the refresh cannot succeed and the update reports ERROR.
        settings.saveAuthAccessCode("access-expired");
        settings.saveAuthRefreshToken("refresh-revoked");
        assertEquals(ApiResponseStatus.ERROR, api.updateTask("t1", t1).getStatus());
    }

    @Test
    public void onlyAppActionsReachTheTaskAndEmptyCategoriesAreDropped() {
        // A category with no tasks for kerb is left out, so the count stays 2.
        routes.putCategory("Empty", 3, "file", "#000000", "#ffffff");
        ObjectNode t = task("t4", "Your ID", "auto", LocalDate.now());
        // Adds a second action with platform "web" to t4. The task as read back has only its app
        // action.
        t.withArray("actions").addObject().put("name", "web").put("platform", "web").put("type", "navigate");
        Track track = api.getAllTracks().getTrack();
        assertEquals(2, track.getCategories().size());
        Task t4 = category(track, "Your ID").getTasks().stream().filter(x -> x.getId().equals("t4")).findFirst().get();
        assertEquals(1, t4.getActions().size());
    }
}
