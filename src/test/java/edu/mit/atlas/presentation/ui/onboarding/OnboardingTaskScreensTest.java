/*
 * Exercises each onboarding task screen against a StubServer. setUp saves issued tokens and seeds
 * a category and an audience. task() stores a task whose optional action makes it auto and picks
 * its screen. open() walks from the dashboard through the category and track to the task's
 * fragment in the nav host. Tests then act on that fragment and check the server's
 * OnboardingRoutes, the next started intent or the views. The upload tests register content Uris
 * on the shadow ContentResolver before delivering the picker result, and one test drives
 * CategoryViewModel directly without a screen.
 */
package edu.mit.atlas.presentation.ui.onboarding;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import edu.mit.atlas.stub.server.OnboardingRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.authentication.infrastructure.SettingServiceImpl;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.application.ApiService;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.presentation.CategoryViewModel;
import edu.mit.onboarding.core.presentation.EmptyTaskFragment;
import edu.mit.onboarding.core.presentation.FileApprovalFragment;
import edu.mit.onboarding.core.presentation.FileUploadFragment;
import edu.mit.onboarding.core.presentation.NavigateWebLinkFragment;
import edu.mit.onboarding.core.presentation.TranscriptFragment;
import edu.mit.onboarding.core.presentation.dto.DocumentDto;
import edu.mit.onboarding.core.presentation.dto.OnboardingDocumentDto;

/** The task screens of an onboarding track, each opened from the track as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTaskScreensTest {

    /**
     * Replaced by setUp before every test; the approval test also issues a second user's token
     * from it.
     */
    private StubServer server;
    private OnboardingRoutes routes;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        routes = server.routes(OnboardingRoutes.class);
        // Tokens are issued for the user who is then added to the students audience below.
        Map<String, Object> tokens = server.auth.issue("kerb", true);
        SettingServiceImpl settings = new SettingServiceImpl(RuntimeEnvironment.getApplication());
        settings.saveAuthAccessCode((String) tokens.get("access_token"));
        settings.saveAuthRefreshToken((String) tokens.get("refresh_token"));
        routes.putCategory("Your ID", 1, "id-card", "#0000aa", "#eeeeff");
        routes.addMember("students", "kerb");
    }

    /** Stores a task of the user's track; an action (type, path, label) makes it an auto task. */
    private ObjectNode task(String title, String... action) {
        // Each task gets id t1, so each test stores a single task and reads its answer back under
        // t1; the due date three days ahead avoids the overdue state unless a test changes it.
        ObjectNode t = StubServer.JSON.createObjectNode().put("id", "t1").put("title", title).put("subHeading", title)
                .put("description", "<p>" + title + "</p>").put("category", "Your ID")
                .put("type", action.length == 0 ? "manual" : "auto").put("dueDate", LocalDate.now().plusDays(3).toString());
        t.putArray("targetAudiences").add("students");
        // action[0] is both the name and the type of the single app action, and meta carries the
        // path and the label; for example, a navigate action gives the page address and the button
        // text.
        if (action.length > 0) t.putArray("actions").addObject().put("name", action[0]).put("platform", "app").put("type", action[0])
                .putObject("meta").put("path", action[1]).put("label", action[2]);
        // Tests add possibleAnswers or a past dueDate to the returned node after this call.
        return routes.putTask(t);
    }

    private static Fragment shown(OnboardingActivity a) {
        // The nav host is found by id; the visible task screen is the primary navigation fragment
        // of its child fragment manager.
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.onboarding_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the dashboard, the category and then the track's only task; answers the task's screen. */
    private <T extends Fragment> T open(OnboardingActivity a, Class<T> screen) throws InterruptedException {
        waitFor(() -> ((GridView) a.findViewById(R.id.gvGrid)).getChildCount() == 1);
        ((GridView) a.findViewById(R.id.gvGrid)).getChildAt(0).performClick();
        waitFor(() -> a.findViewById(R.id.btnFilter) != null && ((ListView) a.findViewById(R.id.lvItems)).getChildCount() == 1);
        ((ListView) a.findViewById(R.id.lvItems)).getChildAt(0).performClick();
        // The wait ends only when a fragment of the expected class is shown and its view exists,
        // so a task sent to any other screen fails here.
        waitFor(() -> screen.isInstance(shown(a)) && shown(a).getView() != null);
        return screen.cast(shown(a));
    }

    @Test
    public void aManualTaskIsAnsweredOnItsScreen() throws Exception {
        // A single Completed answer; clicking its row's background sends that answer.
        task("Upload your photo").putArray("possibleAnswers").addObject().put("text", "Done").put("action", "Completed");
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View screen = open(a, TranscriptFragment.class).getView();
        // The subheading repeats the title, because task() sets both to the same text.
        assertEquals("Upload your photo", ((TextView) screen.findViewById(R.id.tvSubTitle)).getText().toString());
        AbsListView answers = screen.findViewById(R.id.lvItems);
        waitFor(() -> answers.getChildCount() == 1);
        answers.getChildAt(0).findViewById(R.id.rlBackground).performClick();
        waitFor(() -> "Completed".equals(routes.answerOf("kerb", "t1")));
    }

    @Test
    public void aTaskAnsweredNotYetStaysOnTheUncompletedTrack() throws Exception {
        task("Upload your photo").putArray("possibleAnswers").addObject().put("text", "Not yet").put("action", "Not Answered");
        PossibleAnswer notYet = new PossibleAnswer();
        notYet.setAction("Not Answered");
        // The Not Answered answer is stored through the app's own API before the activity is
        // built.
        new ApiService(RuntimeEnvironment.getApplication()).getOnboardingApi().updateTrack("t1", notYet);
        // the track opens with only uncompleted tasks shown; the task must still be there to open
        open(Robolectric.buildActivity(OnboardingActivity.class).setup().get(), TranscriptFragment.class);
    }

    @Test
    public void anOverdueTaskShowsTheWarningGlyphOnTheTrack() throws Exception {
        // A due date of yesterday makes the task overdue.
        task("Upload your photo").put("dueDate", LocalDate.now().minusDays(1).toString());
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        waitFor(() -> ((GridView) a.findViewById(R.id.gvGrid)).getChildCount() == 1);
        ((GridView) a.findViewById(R.id.gvGrid)).getChildAt(0).performClick();
        waitFor(() -> a.findViewById(R.id.btnFilter) != null && ((ListView) a.findViewById(R.id.lvItems)).getChildCount() == 1);
        TextView due = ((ListView) a.findViewById(R.id.lvItems)).getChildAt(0).findViewById(R.id.iconDue);
        // In the overdue state the due icon is visible and shows the glyph text checked next.
        assertEquals(View.VISIBLE, due.getVisibility());
        assertEquals("\uf06a", due.getText().toString());
    }

    @Test
    public void thePrintTasksQrButtonOpensTheCardPrintScreen() throws Exception {
        // This action type, with an empty path and label, makes the transcript screen show its QR
        // button.
        task("Print your ID card", "open-mitid-print-qr", "", "");
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View qr = open(a, TranscriptFragment.class).getView().findViewById(R.id.ibQRCode);
        assertEquals(View.VISIBLE, qr.getVisibility());
        qr.performClick();
        // The class is compared by name, as a string.
        assertEquals("edu.mit.atlas.presentation.ui.kiosk.PrintUploadProfileActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAutoTaskWithoutAnAppStepIsShownReadOnly() throws Exception {
        // A kiosk-sync action has no app step, so the task opens on EmptyTaskFragment.
        task("Badge photo taken", "kiosk-sync", "", "");
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View screen = open(a, EmptyTaskFragment.class).getView();
        assertEquals("Badge photo taken", ((TextView) screen.findViewById(R.id.tvSubTitle)).getText().toString());
    }

    @Test
    public void aWebLinkTaskOpensItsPage() throws Exception {
        task("Read the handbook", "navigate", "https://handbook.example/welcome", "Open the handbook");
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        TextView button = open(a, NavigateWebLinkFragment.class).getView().findViewById(R.id.btnNavigate);
        assertEquals("Open the handbook", button.getText().toString());
        // The click must start an ACTION_VIEW intent whose data is the action's path.
        button.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://handbook.example/welcome", page.getDataString());
    }

    @Test
    public void anApproverRejectsTheDocumentsWithAReason() throws Exception {
        // the student has sent a document for the set
        String token = (String) server.auth.issue("stu", true).get("access_token");
        // Another user first PUTs one document into the set, so the approver's screen has a file
        // to list.
        HttpURLConnection c = (HttpURLConnection) new URL(routes.documentsUrl("set1")).openConnection();
        c.setRequestMethod("PUT");
        // The raw access token is sent as the Authorization header value.
        c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write("{\"documents\":[{\"fileName\":\"visa.pdf\",\"fileType\":\"pdf\",\"contentType\":\"application/pdf\"}]}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // The file-approve action's path is the set's documents URL, the same one the PUT above
        // wrote to.
        task("Approve the visa", "file-approve", routes.documentsUrl("set1"), "");

        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View screen = open(a, FileApprovalFragment.class).getView();
        ListView files = screen.findViewById(R.id.lvItems);
        waitFor(() -> files.getChildCount() == 1);
        assertEquals("visa.pdf", ((TextView) files.getChildAt(0).findViewById(R.id.tvFileName)).getText().toString());
        ((Spinner) screen.findViewById(R.id.spOptions)).setSelection(1);
        // Idling lets the spinner's selection handling run before the reason is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.findViewById(R.id.edtReason)).setText("The scan is unreadable");
        screen.findViewById(R.id.btnSubmitReason).performClick();

        // The server is polled until the set's status is R; the reason text is then its
        // statusComment.
        waitFor(() -> "R".equals(routes.documents("set1").path("status").asText()));
        assertEquals("The scan is unreadable", routes.documents("set1").path("statusComment").asText());
    }

    @Test
    public void theChosenPdfsAreSentToTheirSignedUrls() throws Exception {
        task("Send your transcripts", "file-upload", routes.documentsUrl("set2"), "");
        Context app = RuntimeEnvironment.getApplication();
        // The FileProvider is created for the app's authority, so getUriForFile can turn the cache
        // file into a content Uri.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider("edu.mit.atlas.provider", 0));
        byte[] pdf = "%PDF-1.4 transcript".getBytes(StandardCharsets.US_ASCII);
        File file = new File(app.getCacheDir(), "transcript.pdf");
        Files.write(file.toPath(), pdf);
        android.net.Uri picked = FileProvider.getUriForFile(app, "edu.mit.atlas.provider", file);
        // the provider names the file; its bytes are read as the picker's stream
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(pdf));

        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View screen = open(a, FileUploadFragment.class).getView();
        CategoryViewModel model = new ViewModelProvider(a).get(CategoryViewModel.class);
        // The set's details must be loaded before files are picked.
        waitFor(() -> model.getOnboardingDocumentDetails().getValue() != null);
        // the set takes as many documents as its limit (3)
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.btnSelectFiles).performClick();
            // Each pick starts a GET_CONTENT request, and its result hands back the same Uri.
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        // The submit button is visible after the third pick.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSubmitFile).getVisibility());
        screen.findViewById(R.id.btnSubmitFile).performClick();

        // Uploads run in the background, so the test waits until all three bodies have arrived
        // non-empty.
        waitFor(() -> routes.uploads.size() == 3 && routes.uploads.values().stream().allMatch(b -> b.length > 0));
        // Each body sent to a signed URL equals the file's bytes.
        for (byte[] sent : routes.uploads.values()) assertArrayEquals(pdf, sent);
        // The set's first document is stored under the provider's file name.
        assertEquals("transcript.pdf", routes.documents("set2").at("/documents/0/fileName").asText());
    }

    @Test
    public void aFailedUploadToASignedUrlIsReported() throws Exception {
        // The view model is built and initialised directly, without any screen.
        CategoryViewModel model = new CategoryViewModel();
        model.init(RuntimeEnvironment.getApplication());
        DocumentDto listed = new DocumentDto();
        listed.setFileName("transcript.pdf");
        OnboardingDocumentDto docs = new OnboardingDocumentDto();
        docs.setDocuments(java.util.List.of(listed));
        // a document listed from the server carries no bytes, so its upload fails
        model.uploadDocuments(routes.documentsUrl("set4"), docs, java.util.Collections.singletonList(null));
        // The failure shows up as a non-null error value.
        waitFor(() -> model.getError().getValue() != null);
    }

    @Test
    public void aPickedPdfThatCannotBeReadIsNotListedForUpload() throws Exception {
        task("Send your transcripts", "file-upload", routes.documentsUrl("set3"), "");
        // A content Uri with no file behind it; the cursor below gives it a display name.
        android.net.Uri picked = android.net.Uri.parse("content://picker.example/transcript.pdf");
        org.robolectric.fakes.RoboCursor name = new org.robolectric.fakes.RoboCursor();
        name.setColumnNames(java.util.List.of(android.provider.OpenableColumns.DISPLAY_NAME));
        name.setResults(new Object[][]{{"transcript.pdf"}});
        // Name queries for the Uri get back one row holding transcript.pdf.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, name);
        // the picked document's stream fails on its first read
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.InputStream() {
            // Every read throws, so no byte of the pick can be read.
            @Override public int read() throws java.io.IOException { throw new java.io.IOException("unreadable"); }
        });

        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View screen = open(a, FileUploadFragment.class).getView();
        CategoryViewModel model = new ViewModelProvider(a).get(CategoryViewModel.class);
        waitFor(() -> model.getOnboardingDocumentDetails().getValue() != null);
        screen.findViewById(R.id.btnSelectFiles).performClick();
        // The unreadable pick is delivered as a normal RESULT_OK result.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The list stays empty, so a pick whose bytes can't be read is not offered for upload.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lvItems)).getAdapter().getCount());
    }
}
