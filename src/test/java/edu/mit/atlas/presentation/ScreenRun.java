package edu.mit.atlas.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.domain.AppConfig;

/**
 * Drives the app as Android would under Robolectric: launches an activity, waits for the
 * screens it starts (background threads run for real), launches those, and plays the user's part
 * on the sign-in page, whose WebView loads nothing here: it asks the stand-in sign-in service for
 * the user's code and hands the WebViewClient the redirect URL, as the page would after sign-in.
 */
public class ScreenRun {
    public final List<Activity> screens = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String user;
    private final boolean print;

    public ScreenRun(String user, boolean print) {
        this.user = user;
        this.print = print;
    }

    /** Idles the main looper until an activity is started (or the time runs out). */
    public Intent waitForStart(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    public void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        screens.add(activity);
        idleFor(300);
        show(activity);
        return activity;
    }

    /** The content providers of the manifest, created as Android creates them when the process starts. */
    @SuppressWarnings("unchecked")
    public void startProcess() throws Exception {
        device();
        android.content.pm.PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (android.content.pm.ProviderInfo p : info.providers) {
            Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(p.name)).create(p);
        }
    }

    /** From the launcher to the first screen after sign-in. */
    public Activity start() throws Exception {
        startProcess();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launcher);
        Intent next = waitForStart(20000);
        while (next != null && next.getComponent().getClassName().equals(SSOLoginActivity.class.getName())) {
            Activity sso = launch(next);
            signIn(sso);
            long end = System.currentTimeMillis() + 20000;
            while (!sso.isFinishing() && System.currentTimeMillis() < end) idleFor(50);
            shadowOf(splash).receiveResult(next, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
            next = waitForStart(20000);
        }
        return next == null ? splash : launch(next);
    }

    private void signIn(Activity sso) throws Exception {
        AppConfig config = AppSettings.getInstance().getAppConfig(sso);
        URL url = new URL(config.getAuthUrl() + "/oauth2/authorize?client_id=" + config.getClientId()
                + "&response_type=code&redirect_uri=mit-atlas://login&username=" + user);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(false);
        String redirect = conn.getHeaderField("Location");
        WebView webView = sso.findViewById(R.id.cognito_wv);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
    }

    /** The device's ANDROID_ID, which a phone has and Robolectric leaves unset. */
    public static void device() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "atlas-test-device");
    }

    /** Signs a user in as the app stores a sign-in: tokens and the user's profile. */
    public static void signedIn(edu.mit.atlas.stub.server.StubServer server, String user) {
        device();
        storeTokens(server, user);
        new edu.mit.atlas.application.SettingService(RuntimeEnvironment.getApplication()).getSettings()
                .saveProfile(new edu.mit.atlas.domain.Profile(user, "Alyssa", "Hacker", "Alyssa Hacker"));
    }

    /** Stores the tokens that the sign-in service issues to the user, as sign-in does; returns the access token. */
    public static String storeTokens(edu.mit.atlas.stub.server.StubServer server, String user) {
        java.util.Map<String, Object> tokens = server.auth.issue(user, true);
        edu.mit.atlas.domain.Settings settings = new edu.mit.atlas.application.SettingService(RuntimeEnvironment.getApplication()).getSettings();
        settings.saveAuthAccessCode((String) tokens.get("access_token"));
        settings.saveAuthIdToken((String) tokens.get("id_token"));
        settings.saveAuthRefreshToken((String) tokens.get("refresh_token"));
        return (String) tokens.get("access_token");
    }

    /** Idles the main looper (background threads run for real) until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public void show(Activity activity) {
        if (!print) return;
        System.out.println("=== " + activity.getClass().getSimpleName());
        for (String t : texts(activity)) System.out.println("    " + t);
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            String file = "target/screens/" + screens.size() + "-" + activity.getClass().getSimpleName() + ".png";
            new java.io.File("target/screens").mkdirs();
            try (FileOutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("    (screenshot " + file + ")");
        } catch (Throwable e) {
            System.out.println("    (no screenshot: " + e + ")");
        }
    }
}
