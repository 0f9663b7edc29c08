/*
 * Fragment counterpart of BaseActivity's helpers: thread helpers, the COVID-19 text overrides, a
 * lazily built progress dialog helper, the error screen, restart, toasts and partial bolding.
 * Every helper reaches the host through getContext() or getActivity(), so it works only while the
 * fragment is attached. init() also builds an AppFeaturesService and an ApiService. Subclasses
 * call init() before using the protected fields, and getResText falls back to its defaults while
 * mapTexts is still null.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import edu.mit.authentication.R;
import edu.mit.authentication.application.ApiService;
import edu.mit.authentication.application.AppFeaturesService;
import edu.mit.authentication.application.Covid19SettingsService;
import edu.mit.authentication.application.SettingService;
import edu.mit.authentication.application.threads.ThreadPostBackground;
import edu.mit.authentication.application.threads.ThreadPostUI;
import edu.mit.authentication.presentation.AtlasProgressBar;

import java.util.HashMap;
import java.util.Locale;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getName();

    /**
     * Holds the loading dialog a subclass shows; subclasses cancel it themselves.
     */
    protected Dialog progressBar;

    protected ThreadPostUI threadPostUI;
    protected ThreadPostBackground threadPostBackground;

    protected HashMap<String, String> mapTexts;
    protected Covid19SettingsService covid19SettingsService;
    protected SettingService settingService;
    protected AppFeaturesService appFeaturesService;
    protected ApiService api;

    private AtlasProgressBar progressBarHelper;

    /**
     * Init the dependencies of the BaseFragment
     */
    protected void init() {
        // Init Threads
        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();

        // Init CovidSettings
        covid19SettingsService = new Covid19SettingsService(getContext());
        // This must run while the fragment is attached, because getContext() is null before
        // onAttach and after onDetach, and every service here is built from it.
        this.mapTexts = covid19SettingsService.getSettings().getTextsHM();
        settingService = new SettingService(getContext());
        appFeaturesService = new AppFeaturesService(getContext());
        api = new ApiService(getContext());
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
        // Uses the same extras as the activity version. EXTRAS_FROM comes from the host activity's
        // getCallingPackage, which is null unless that activity was started for a result.
        Intent intent = new Intent(getContext(), ErrorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ErrorActivity.EXTRAS_MESSAGE, message);

        int firstFrame = 0;
        if (exception == null) {
            exception = new Exception("Handled Error");
            firstFrame = 1;
        }

        String detail = exception.getMessage() + "\n\n";
        // The loop starts at frame 1 only for the placeholder exception, whose frame 0 is this
        // method itself.
        for (int i = firstFrame; i < exception.getStackTrace().length; i++) {
            StackTraceElement element = exception.getStackTrace()[i];
            Log.e(TAG, element.getClassName());
            // Adds one line per frame, for example "fn:onClick (LoginFragment.java:88)", and
            // writes the frame's class name to the error log.
            detail += String.format(Locale.getDefault(), "fn:%s (%s:%d)\n", element.getMethodName(), element.getFileName(), element.getLineNumber());
        }
        bundle.putString(ErrorActivity.EXTRAS_DETAIL, detail);
        bundle.putString(ErrorActivity.EXTRAS_FROM, getActivity().getCallingPackage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void restartApp() {
        Intent mStartActivity = null;
        PackageManager pm = getContext().getPackageManager();
        // Uses the same request code and launch intent as BaseActivity's restartApp, so with
        // FLAG_CANCEL_CURRENT a restart from either one replaces a pending restart from the other.
        int mPendingIntentId = 223344;
        if(pm != null)
            mStartActivity = pm.getLaunchIntentForPackage(getContext().getPackageName());
        else {
            Log.e(TAG, "Was not able to restart application, PM null");
            return;
        }
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            // Schedules the launch 100 ms ahead on the wall clock. System.exit(0) then stops the
            // process at once, so the alarm starts the app in a new process.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            Log.v(TAG, "Exiting app to restart");
            System.exit(0);
        } else {
            // Without a launch intent, nothing is scheduled and the process keeps running.
            Log.e(TAG, "Was not able to restart application, mStartActivity null");
        }
    }


    /**
     * Built on the first call and kept for the fragment's lifetime.
     */
    protected AtlasProgressBar getProgressBarHelper() {
        if (this.progressBarHelper == null)
            this.progressBarHelper = new AtlasProgressBar();

        return progressBarHelper;
    }

    /**
     * Each overload returns the mapTexts entry when the key is present, null values included. On a
     * miss, this one returns the TextView's current text, the next returns defaultText, and the
     * last returns "".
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

    protected void showToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        // The inflate parent is looked up in the host activity's view hierarchy, so getActivity()
        // must be non-null, which requires the fragment to be attached.
        View toastLayout = inflater.inflate(R.layout.toast_red,
                (ViewGroup) getActivity().findViewById(R.id.custom_toast_layout));

        TextView text = (TextView) toastLayout.findViewById(R.id.txtvw);
        text.setText(message);

        Toast toast = new Toast(getActivity().getApplicationContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The vertical offset is heightPixels / 4 by integer division; for example, 1920 px gives
        // 480.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, (displayMetrics.heightPixels / 2)/2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * Works like showToast but uses the green toast layout.
     */
    protected void showSuccessToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.toast_green,
                (ViewGroup) getActivity().findViewById(R.id.custom_toast_layout));

        TextView text = (TextView) toastLayout.findViewById(R.id.txtvw);
        text.setText(message);

        Toast toast = new Toast(getActivity().getApplicationContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, (displayMetrics.heightPixels / 2)/2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    protected void setTextBold(TextView textView, String content, String textToBold){
        // Only the first match is bolded. The emptiness check matters because indexOf of an empty
        // string is 0, which would pass the first test. For example, content "Code 1234" with
        // textToBold "1234" bolds indices 5 to 9.
        if(content.indexOf(textToBold) >= 0 && !textToBold.isEmpty()) {
            Spannable s = new SpannableStringBuilder(content);
            s.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf(textToBold), content.indexOf(textToBold) + textToBold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }
        else
            textView.setText(content);
    }
}
