/*
 * Base activity that gives subclasses shared helpers: the background and UI thread posters,
 * settings services, the server text map, an error screen, navigation shortcuts, custom toasts,
 * push-token registration and text styling. Subclasses must call init(), normally after
 * setContentView, before they use threadPostBackground, threadPostUI, settingService or mapTexts.
 * mapTexts is read from stored Covid-19 settings so getResText can replace default strings with
 * server-provided ones. The progressBar field is shared with subclasses, which show and cancel it
 * themselves.
 */
package edu.mit.atlas.presentation.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.NotificationDeviceRequest;
import edu.mit.atlas.presentation.AtlasProgressBar;

import java.util.HashMap;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getName();

    protected Covid19SettingsService covid19SettingsService;
    protected SettingService settingService;
    /**
     * Server text overrides keyed by id. It may be null when the settings hold none, and every
     * getResText variant checks for that.
     */
    public HashMap<String, String> mapTexts;

    public ThreadPostBackground threadPostBackground;
    protected ThreadPostUI threadPostUI;
    private AtlasProgressBar progressBarHelper;

    /**
     * The currently shown progress dialog, assigned by subclasses and read back through the getter
     * and setter below.
     */
    protected Dialog progressBar;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action-bar Up arrow, closes this activity before the
        // default handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the thread helpers and settings services and loads the text map. Nothing here runs
     * automatically, so subclasses must call it themselves.
     */
    protected void init() {
        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();
        covid19SettingsService = new Covid19SettingsService(this);
        this.mapTexts = covid19SettingsService.getSettings().getTextsHM();
        settingService = new SettingService(this);
    }

    public SettingService getSettingService() {
        return settingService;
    }

    public void showError(String msg) {
        showError(msg, null);
    }

    /**
     * Opens ErrorActivity with extras MESSAGE (the given text), DETAIL (exception message plus one
     * "fn:method (File:line)" line per stack frame) and FROM (the calling package). When e is
     * null, a placeholder exception is created here to supply a stack.
     */
    public void showError(String msg, Throwable e) {
        Intent intent = new Intent(this, ErrorActivity.class);
        Bundle data = new Bundle();
        data.putString("MESSAGE", msg);
        int firstFrame = 0;
        if (e == null) {
            e = new Exception("Handled Error");
            firstFrame = 1;
        }
        // A null exception message is concatenated as the text "null".
        String msgS = e.getMessage() + "\n\n";

        // For the placeholder exception the loop starts at index 1, since frame 0 is this method.
        for (int i = firstFrame; i < e.getStackTrace().length; i++) {
            StackTraceElement ste = e.getStackTrace()[i];
            Log.e(TAG, ste.getClassName());
            msgS += String.format(Locale.getDefault(), "fn:%s (%s:%d)\n", ste.getMethodName(), ste.getFileName(), ste.getLineNumber());
        }
        data.putString("DETAIL", msgS);
        data.putString("FROM", getCallingPackage());
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Schedules the app's launch intent 100 ms ahead with AlarmManager and then ends the process
     * with System.exit, so the app starts again fresh. If the package manager or the launch intent
     * is missing, it only logs and the app keeps running.
     */
    protected void restartApp(){
        PackageManager pm = this.getPackageManager();
        if(pm!=null){
            Intent mStartActivity = pm.getLaunchIntentForPackage(getPackageName());
            if(mStartActivity!=null){
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A fixed request code; with FLAG_CANCEL_CURRENT any pending intent already under
                // this code is cancelled and replaced.
                int mPendingIntentId = 223344;
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                Log.v(TAG, "Exiting app to restart");
                System.exit(0);
            } else {
                Log.e(TAG, "Was not able to restart application, mStartActivity null");
            }

        } else {
            Log.e(TAG, "Was not able to restart application, PM null");
        }
    }

    public AtlasProgressBar getProgressBarHelper() {
        // Created lazily on first use and reused afterwards.
        if (progressBarHelper == null) {
            progressBarHelper = new AtlasProgressBar();
        }
        return this.progressBarHelper;
    }

    public void setProgressBar(Dialog progressBar) {
        this.progressBar = progressBar;
    }

    public Dialog getProgressBar() {
        return this.progressBar;
    }

    public void navToClass(Class<? extends AppCompatActivity> cls) {
        // Closes the current activity by default.
        navToClass(cls, true);
    }

    public void navToClass(Class<? extends AppCompatActivity> cls, boolean closeThis) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (closeThis) {
            finish();
        }
    }

    public void navToClass(Class<? extends AppCompatActivity> cls, boolean closeThis, int flags) {
        Intent intent = new Intent(this, cls);
        // setFlags replaces all intent flags with the given value instead of adding to them.
        intent.setFlags(flags);
        startActivity(intent);
        if (closeThis) {
            finish();
        }
    }

    public void navToClass(Class<? extends AppCompatActivity> cls, boolean closeThis, String paramName, String paramVal) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(paramName, paramVal);
        startActivity(intent);
        if (closeThis) {
            finish();
        }
    }

    public void navToClass(Class<? extends AppCompatActivity> cls, boolean closeThis, Bundle params) {
        Intent intent = new Intent(this, cls);
        // A null bundle is skipped, and the target starts with no extras.
        if (params != null) {
            intent.putExtras(params);
        }
        startActivity(intent);
        if (closeThis) {
            finish();
        }
    }

    /**
     * Get Resource Text (related to Texts items from Covid19 service),
     * falling back to the text of the given view.
     */
    public CharSequence getResText(String id, TextView defaultTV) {
        // A server text wins whenever its id is present, even if its value is null; otherwise the
        // view's current text is returned.
        if ((mapTexts != null) && (mapTexts.containsKey(id))) {
            return mapTexts.get(id);
        }
        return defaultTV.getText();
    }

    public String getResText(String id, String defaultVal) {
        // Same lookup as above, falling back to defaultVal.
        if ((mapTexts != null) && (mapTexts.containsKey(id))) {
            return mapTexts.get(id);
        }
        return defaultVal;
    }

    public String getResText(String id) {
        if ((mapTexts != null) && (mapTexts.containsKey(id))) {
            return mapTexts.get(id);
        }
        // Unlike the other variants, a missing id yields an empty string.
        return "";
    }

    public HashMap<String, String> getMapTexts() {
        return mapTexts;
    }

    public void showToast(String text) {
        LayoutInflater inflater = getLayoutInflater();
        // The red toast layout is inflated with the view whose id is custom_toast_layout as its
        // parent.
        View layout = inflater.inflate(R.layout.toast_red, (ViewGroup) findViewById(R.id.custom_toast_layout));

        TextView txtvw = layout.findViewById(R.id.txtvw);
        txtvw.setText(text);

        Toast toast = new Toast(getApplicationContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // The y offset is a quarter of the screen height, e.g. 2400 px gives 600 px.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, height / 2 / 2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public void showSuccessToast(String text) {
        LayoutInflater inflater = getLayoutInflater();
        // Unlike showToast, this uses the toast's default position and the long duration.
        View layout = inflater.inflate(R.layout.toast_success, (ViewGroup) findViewById(R.id.success_toast_layout));

        TextView txtvw = (TextView) layout.findViewById(R.id.txtvw);
        txtvw.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void showAttentionToast(String text) {
        LayoutInflater inflater = getLayoutInflater();
        // Same as showSuccessToast but with the attention layout.
        View layout = inflater.inflate(R.layout.toast_attention, (ViewGroup) findViewById(R.id.attention_toast_layout));

        TextView txtvw = (TextView) layout.findViewById(R.id.txtvw);
        txtvw.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    protected void updateFBToken() {
        try {
            // An existing default FirebaseApp is deleted first, because initializeApp refuses to
            // create a second default app.
            if (FirebaseApp.getApps(getApplicationContext()).size() > 0) {
                FirebaseApp firebaseApp = FirebaseApp.getInstance();
                firebaseApp.delete();
            }
            FirebaseApp.initializeApp(getApplicationContext(), AppSettings.getInstance().getFirebaseOptions(this));
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, instanceIdResult -> {
                        // The token is saved locally before the backend call, so it is kept even
                        // if the registration fails.
                        settingService.getSettings().savePushToken(instanceIdResult.getToken());

                        // Update token at backend
                        threadPostBackground.post(() -> {

                            // Inside the lambdas, this still refers to the activity, which
                            // ApiService receives as its context.
                            ApiService apiService = new ApiService(this);
                            try {
                                NotificationDeviceRequest nfrq = new NotificationDeviceRequest();
                                nfrq.setRegistrationToken(instanceIdResult.getToken());
                                // The device is identified to the backend by ANDROID_ID together
                                // with the push token.
                                nfrq.setUuid(Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));

                                if (apiService.getCommonAPI()
                                        .deviceNotificationRegister(nfrq)
                                        .getStatus() == ApiResponseStatus.SUCCESS) {
                                    Log.v(TAG, "notification register success");
                                } else {
                                    Log.v(TAG, "notification register failed");
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "unable to send push notification", e);
                            }
                        });
                    });
        } catch (Exception e) {
            // Every failure in this method is only logged; callers get no result or exception.
            Log.e(TAG, "fb update error", e);
        }
    }

    // helper Style methods
    protected void setTextBold(TextView tv, String text, String textBold) {
        // Only the first occurrence is bolded. Example: for text "Pay now" and textBold "now" the
        // span covers 4 to 7. If textBold is absent, the plain text is set.
        if (text.indexOf(textBold) > -1) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    text.indexOf(textBold),
                    text.indexOf(textBold) + textBold.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableStringBuilder);
        } else {
            tv.setText(text);
        }
    }


    protected void setTextColor(TextView tv, String text, String textBold, int resColorId) {
        // Same matching as setTextBold, but the first occurrence is coloured with the given colour
        // resource.
        if (text.indexOf(textBold) > -1) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getColor(resColorId)),
                    text.indexOf(textBold),
                    text.indexOf(textBold) + textBold.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableStringBuilder);
        } else {
            tv.setText(text);
        }
    }

    protected SpannableStringBuilder buildLink(String text) {
        SpannableStringBuilder spannedString = new SpannableStringBuilder(text);
        // Only underlines the whole text so it looks like a link; no click handling is attached.
        spannedString.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedString;
    }

    protected SpannableStringBuilder buildLink(String text, String subPart) {
        SpannableStringBuilder spannedString = new SpannableStringBuilder(text);
        int indexOf = text.indexOf(subPart);
        // If subPart is not found, the text is returned with no span.
        if (indexOf >= 0)
            spannedString.setSpan(new UnderlineSpan(), indexOf, indexOf + subPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedString;
    }

    protected void openWebsite(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        // With no app able to open the URL, startActivity throws ActivityNotFoundException, which
        // is not caught here.
        startActivity(browserIntent);
    }
}
