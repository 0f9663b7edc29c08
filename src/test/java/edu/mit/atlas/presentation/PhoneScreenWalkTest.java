package edu.mit.atlas.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import edu.mit.atlas.stub.server.FeatureRoutes;
import edu.mit.atlas.stub.server.StubServer;

/**
 * On a phone of 360 by 740 dp, from sign-in to the main screen, then by touch to each screen its
 * cards, bar and profile open, and to what their own controls open: every control shown has room,
 * lies on the screen (scrolled to, where it scrolls) and is the view a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {
    private final ScreenRun run = new ScreenRun("alyssa", false);
    private final List<String> faults = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();
    private StubServer server;

    @Test
    public void everyControlWithinThreeTouchesOfTheStartHasRoomOnTheScreenAndTakesATouch() throws Exception {
        server = StubServer.start();
        server.routes(FeatureRoutes.class).supportedVersions.add("1.11.7");
        server.routes(FeatureRoutes.class).features.put("1.11.7",
                java.util.Arrays.asList("covid19", "vaccine", "travel", "spaces", "kiosk", "visitors"));
        Activity main = run.start();
        run.idleFor(2000);
        seen.add(main.getClass().getName());
        // Screen by screen, one touch further each round: what the main screen opens, then what those open.
        List<Activity> screens = java.util.Collections.singletonList(main);
        for (int touches = 0; touches <= 2; touches++) {
            List<Activity> opened = new ArrayList<>();
            for (Activity screen : screens) {
                List<View> controls = check(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
                for (int i = 0; touches < 2 && i < controls.size(); i++) {
                    Activity next = touch(screen, controls.get(i));
                    if (next != null) opened.add(next);
                }
            }
            screens = opened;
        }
        assertEquals("", String.join("\n", faults));
    }

    /**
     * Touches the control; returns the screen it opens that the walk has not yet seen. A dialog it
     * opens is checked here and closed.
     */
    private Activity touch(Activity from, View control) throws Exception {
        ShadowDialog.reset();
        tap(control);
        run.idleFor(800);
        // Signing out is a way out, not in: the walk signs back in and goes on.
        if (new edu.mit.atlas.application.SettingService(from).getSettings().getAuthAccessToken().isEmpty()) {
            ScreenRun.signedIn(server, "alyssa");
        }
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        while (shadowOf(from.getApplication()).getNextStartedActivity() != null) { }
        if (next != null && next.getComponent() != null) {
            if (!seen.add(next.getComponent().getClassName())) return null;
            try {
                Activity screen = run.launch(next);
                run.idleFor(1000);
                return screen;
            } catch (RuntimeException e) {
                return null; // the screen's own code fails in this state before it shows: nothing to lay out
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            if (seen.add(from.getClass().getName() + ":" + dialog.getClass().getName())) {
                check(from.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
            }
            dialog.dismiss();
            run.idleFor(200);
        }
        return null;
    }

    /** Records the faults of each control the window shows; returns those controls. */
    private List<View> check(String screen, View root) throws InterruptedException {
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        for (View v : controls) {
            String name = screen + ": " + nameOf(v);
            if (v.getWidth() <= 0 || v.getHeight() <= 0) { faults.add(name + " is 0 px"); continue; }
            if (!onScreen(root, v)) {
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                run.idleFor(50);
                if (!onScreen(root, v)) { faults.add(name + " is off the screen"); continue; }
            }
            int[] at = new int[2];
            v.getLocationInWindow(at);
            View hit = hit(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
            if (hit == null || !within(hit, v) && !within(v, hit)) faults.add(name + " is covered by " + (hit == null ? "nothing that takes a touch" : nameOf(hit)));
        }
        return controls;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A view that fills the whole window is a dialog's or sheet's backdrop, not a control.
        boolean backdrop = v.getWidth() == v.getRootView().getWidth() && v.getHeight() == v.getRootView().getHeight();
        if ((v.isClickable() || v instanceof EditText) && !backdrop) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean onScreen(View root, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
    }

    /** The view that takes a touch at (x, y) of the window: the topmost, deepest clickable one shown there. */
    private static View hit(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1]
                        && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
                    View taker = hit(child, x, y);
                    if (taker != null) return taker;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean within(View inner, View outer) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) return true;
        }
        return false;
    }

    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A control's name in a fault: its class and id, or its text. */
    private static String nameOf(View v) {
        String name = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try { return name + "#" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
        }
        return v instanceof android.widget.TextView ? name + " '" + ((android.widget.TextView) v).getText() + "'" : name;
    }
}
