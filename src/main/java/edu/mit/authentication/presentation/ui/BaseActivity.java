/*
 * Common base for the app's activities. It holds the background and UI thread helpers, the text
 * overrides read from the COVID-19 settings, and a lazily created progress dialog helper.
 * Subclasses must call init() before using threadPostUI, threadPostBackground or the services;
 * until then mapTexts is null, so every getResText falls back to its default. The remaining
 * members are shared helpers for navigation, the error screen, app restart, styled toasts and
 * bolding part of a text.
 */
package edu.mit.authentication.presentation.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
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

import edu.mit.authentication.R;
import edu.mit.authentication.application.Covid19SettingsService;
import edu.mit.authentication.application.SettingService;
import edu.mit.authentication.application.threads.ThreadPostBackground;
import edu.mit.authentication.application.threads.ThreadPostUI;
import edu.mit.authentication.presentation.AtlasProgressBar;

import java.util.HashMap;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getName();

    /**
     * Holds the loading dialog a subclass shows; subclasses cancel it when loading ends or the
     * activity is destroyed.
     */
    protected Dialog progressBar;

    protected ThreadPostUI threadPostUI;
    protected ThreadPostBackground threadPostBackground;

    /**
     * Texts from the COVID-19 settings, keyed by name; getResText prefers them over any default.
     */
    protected HashMap<String, String> mapTexts;
    protected Covid19SettingsService covid19SettingsService;
    protected SettingService settingService;

    private AtlasProgressBar progressBarHelper;

    /**
     * Init the dependencies of the BaseActivity
     */
    protected void init() {
        // Init Threads
        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();

        // Init CovidSettings
        covid19SettingsService = new Covid19SettingsService(this);
        this.mapTexts = covid19SettingsService.getSettings().getTextsHM();
        settingService = new SettingService(this);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // Every menu item, including an Up arrow that a subclass enables, closes this activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Show error page with default exception message (handled error)
     */
    protected void showError(String message) {
        showError(message, null);
    }

    /**
     * Show error page with the exception's stack trace as detail
     */
    protected void showError(String message, Throwable exception) {
        // The message, stack detail and calling package travel to ErrorActivity as string extras
        // under its EXTRAS_ keys.
        Intent intent = new Intent(this, ErrorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ErrorActivity.EXTRAS_MESSAGE, message);

        int firstFrame = 0;
        if (exception == null) {
            exception = new Exception("Handled Error");
            firstFrame = 1;
        }

        String detail = exception.getMessage() + "\n\n";
        // For the placeholder exception the loop starts at frame 1, since frame 0 is this
        // method itself.
        for (int i = firstFrame; i < exception.getStackTrace().length; i++) {
            StackTraceElement element = exception.getStackTrace()[i];
            Log.e(TAG, element.getClassName());
            // Each frame adds a line such as "fn:onCreate (MainActivity.java:42)", and the frame's
            // class name is also logged at error level.
            detail += String.format(Locale.getDefault(), "fn:%s (%s:%d)\n", element.getMethodName(), element.getFileName(), element.getLineNumber());
        }
        bundle.putString(ErrorActivity.EXTRAS_DETAIL, detail);
        // getCallingPackage is null unless this activity was started for a result.
        bundle.putString(ErrorActivity.EXTRAS_FROM, this.getCallingPackage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void restartApp() {
        Intent mStartActivity = null;
        PackageManager pm = this.getPackageManager();
        // Request code that identifies the restart PendingIntent. FLAG_CANCEL_CURRENT replaces any
        // pending intent that has the same code.
        int mPendingIntentId = 223344;
        if(pm != null)
            mStartActivity = pm.getLaunchIntentForPackage(this.getPackageName());
        else {
            Log.e(TAG, "Was not able to restart application, PM null");
            return;
        }
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 100 ms after the current wall-clock time and starts the launch
            // activity. System.exit(0) ends this process right away, so the launch happens in a
            // new process.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            Log.v(TAG, "Exiting app to restart");
            System.exit(0);
        } else {
            // When the package has no launch intent, nothing is scheduled and the app keeps
            // running.
            Log.e(TAG, "Was not able to restart application, mStartActivity null");
        }
    }


    /**
     * Created on first use and then reused for the life of the activity.
     */
    protected AtlasProgressBar getProgressBarHelper() {
        if (this.progressBarHelper == null)
            this.progressBarHelper = new AtlasProgressBar();

        return progressBarHelper;
    }

    protected void navToClass(Class<? extends AppCompatActivity> classToNav) {
        navToClass(classToNav, true);
    }

    /**
     * With finish true, this activity is removed after starting the target, so Back does not
     * return to it. The one-argument overload always passes true.
     */
    protected void navToClass(Class<? extends AppCompatActivity> classToNav, boolean finish) {
        Intent intent = new Intent(this, classToNav);
        startActivity(intent);
        if (finish)
            this.finish();
    }

    protected void navToClass(Class<? extends AppCompatActivity> classToNav, boolean finish, String paramKey, String paramValue) {
        Intent intent = new Intent(this, classToNav);
        // The target can read the single extra with getStringExtra(paramKey).
        intent.putExtra(paramKey, paramValue);
        startActivity(intent);
        if (finish)
            this.finish();
    }


    /**
     * All three overloads return the mapTexts entry when the key exists, even if its value is
     * null. On a miss, this one returns the TextView's current text, the next returns defaultText,
     * and the last returns an empty string.
     */
    protected CharSequence getResText(String key, TextView textView) {
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        else
            return textView.getText();
    }

    protected String getResText(String key, String defaultText) {
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        else
            return defaultText;
    }

    protected String getResText(String key) {
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        else
            return "";
    }


    /**
     * Shows a short toast built from the red toast layout; showSuccessToast does the same with the
     * green one.
     */
    protected void showToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.toast_red,
                    (ViewGroup) findViewById(R.id.custom_toast_layout));

        TextView text = (TextView) toastLayout.findViewById(R.id.txtvw);
        text.setText(message);

        Toast toast = new Toast(getApplicationContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The y offset is a quarter of the screen height in pixels, by integer division: 1999 px
        // gives 999 and then 499.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, (displayMetrics.heightPixels / 2)/2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    protected void showSuccessToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.toast_green,
                (ViewGroup) findViewById(R.id.custom_toast_layout));

        TextView text = (TextView) toastLayout.findViewById(R.id.txtvw);
        text.setText(message);

        Toast toast = new Toast(getApplicationContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, (displayMetrics.heightPixels / 2)/2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    protected void setTextBold(TextView textView, String content, String textToBold){
        // Only the first occurrence of textToBold is bolded. An empty textToBold, or one not found
        // in content, sets content unstyled. For example, content "Hello Bob" with textToBold
        // "Bob" bolds indices 6 to 9.
        if(!textToBold.isEmpty() && content.indexOf(textToBold) >= 0) {
            Spannable s = new SpannableStringBuilder(content);
            s.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf(textToBold), content.indexOf(textToBold) + textToBold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }
        else
            textView.setText(content);
    }
}
