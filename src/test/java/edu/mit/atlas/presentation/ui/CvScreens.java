package edu.mit.atlas.presentation.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.presentation.ScreenRun;
import edu.mit.atlas.stub.server.StubServer;

/** Shared steps of the COVID-19 and vaccine screen tests: sign-in, launch, wait. */
public final class CvScreens {
    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private CvScreens() {
    }

    /** Starts the stand-in back end and stores the user's tokens as sign-in does. */
    static StubServer signIn(String kerb) throws Exception {
        StubServer server = StubServer.start();
        AppSettings.getInstance().clear();
        // FileProvider keeps each authority's roots in a static cache, while each test has its own data directory.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ScreenRun.storeTokens(server, kerb);
        return server;
    }

    /** The user's pass record, with the vaccine question that the pass would ask kept hidden. */
    static com.fasterxml.jackson.databind.node.ObjectNode passUser(edu.mit.atlas.stub.server.PassRoutes pass, String kerb) {
        com.fasterxml.jackson.databind.node.ObjectNode user = pass.user(kerb);
        user.putObject("vaccine_question").put("question_text", "Are you vaccinated?")
                .put("question_options", "no,partially,fully").put("show_question", false);
        return user;
    }

    static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper (background threads run for real) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The texts and click actions of the Compose nodes under a view. */
    public static void nodes(android.view.View v, java.util.List<androidx.compose.ui.semantics.SemanticsNode> out) {
        if (v instanceof androidx.compose.ui.node.RootForTest) {
            java.util.ArrayDeque<androidx.compose.ui.semantics.SemanticsNode> todo = new java.util.ArrayDeque<>();
            todo.add(((androidx.compose.ui.node.RootForTest) v).getSemanticsOwner().getRootSemanticsNode());
            while (!todo.isEmpty()) {
                androidx.compose.ui.semantics.SemanticsNode n = todo.poll();
                out.add(n);
                todo.addAll(n.getChildren());
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) nodes(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    private static java.util.List<String> texts(androidx.compose.ui.semantics.SemanticsNode n) {
        java.util.List<String> out = new java.util.ArrayList<>();
        java.util.List<androidx.compose.ui.text.AnnotatedString> t = androidx.compose.ui.semantics.SemanticsConfigurationKt.getOrNull(
                n.getConfig(), androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText());
        if (t != null) for (androidx.compose.ui.text.AnnotatedString a : t) out.add(a.getText());
        return out;
    }

    /** Every text shown by Compose under the view. */
    static java.util.List<String> composeTexts(android.view.View root) {
        java.util.List<androidx.compose.ui.semantics.SemanticsNode> all = new java.util.ArrayList<>();
        nodes(root, all);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (androidx.compose.ui.semantics.SemanticsNode n : all) out.addAll(texts(n));
        return out;
    }

    /** Taps the clickable Compose node that shows the text. */
    static void tap(android.view.View root, String text) {
        java.util.List<androidx.compose.ui.semantics.SemanticsNode> all = new java.util.ArrayList<>();
        nodes(root, all);
        for (androidx.compose.ui.semantics.SemanticsNode n : all) {
            if (texts(n).contains(text) && n.getConfig().contains(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())) {
                n.getConfig().get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                return;
            }
        }
        throw new AssertionError("no clickable " + text);
    }

    /** Lays a list out (as a frame would) so that its rows are bound. */
    public static void layOut(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** A camera frame that shows the text as a QR code. */
    public static android.graphics.Bitmap qrFrame(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) frame.setPixel(x, y, m.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
        return frame;
    }

    /** The next activity the app started (waiting for it). */
    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
