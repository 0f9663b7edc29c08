/*
 * Base activity holding shared helpers for subclasses. init() creates the background and UI
 * posting helpers, the API service, settings and an empty text override map; every field stays
 * null until it runs, so it must come before any getter or getText call. navToClass starts another
 * activity, optionally with one string extra, and can finish the current one. getText prefers a
 * value in textsMap under the given key and otherwise falls back to a view's current text or a
 * supplied default.
 */
package edu.mit.visitorAccess.core.presentation;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.visitorAccess.core.application.ApiService;
import edu.mit.visitorAccess.core.application.threads.ThreadPostBackground;
import edu.mit.visitorAccess.core.application.threads.ThreadPostUI;
import edu.mit.visitorAccess.core.domain.Settings;
import edu.mit.visitorAccess.core.infrastructure.SettingsImpl;

import java.util.HashMap;
import java.util.Map;

public class ActivityBase extends AppCompatActivity {
    protected ThreadPostBackground postBackground;
    protected ThreadPostUI postUI;
    protected ApiService apiService;
    protected Settings settings;
    protected Map<String, String> textsMap;

    protected void init() {
        //Initialize all background and ui threads
        //Initialize Settings and API Service
        postBackground = new ThreadPostBackground();
        postUI = new ThreadPostUI();
        apiService = ApiService.getInstance(this);
        settings = new SettingsImpl(this);
        textsMap = new HashMap<>();
    }

    /**
     * The new activity is started before finish(), so when terminatePreviousActivity is true this
     * one is closed and back navigation will not return to it.
     */
    protected void navToClass(Class<? extends AppCompatActivity> clss, boolean terminatePreviousActivity) {
        startActivity(new Intent(ActivityBase.this, clss));
        if (terminatePreviousActivity) {
            finish();
        }
    }

    protected void navToClass(Class<? extends AppCompatActivity> clss, boolean terminatePreviousActivity, String nameOfObject, String object) {
        Intent intent = new Intent(ActivityBase.this, clss);
        intent.putExtra(nameOfObject, object);
        startActivity(intent);
        if (terminatePreviousActivity) {
            finish();
        }
    }

    public ThreadPostBackground getThreadPostBackground() {
        return postBackground;
    }

    public ThreadPostUI getThreadPostUI() {
        return postUI;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * textsMap starts empty, so until a subclass fills it this returns the view's text. A key
     * mapped to null still wins, because containsKey is checked, and null is returned.
     */
    protected String getText(TextView textView, String key) {
        if (textsMap.containsKey(key))
            return textsMap.get(key);
        return textView.getText().toString();
    }

    protected String getText(String defaultText, String key) {
        if (textsMap.containsKey(key))
            return textsMap.get(key);
        return defaultText;
    }

    /**
     * Returns the runtime class of the landing activity instance held in the API service settings.
     * The cast is unchecked.
     */
    protected Class<? extends AppCompatActivity> getMainLandingPage() {
        return (Class<? extends AppCompatActivity>) ApiService.getInstance(this).getSettings().getLandingActivity().getClass();
    }
}
