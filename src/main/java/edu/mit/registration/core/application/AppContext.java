package edu.mit.registration.core.application;

import android.content.Context;

import edu.mit.registration.core.domain.Settings;

/**
 * Holds what the registration screens share with their host: the application context, the id of
 * the view that hosts the screens and the settings the account client uses.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private Context context;
    private int contentResource;
    private Settings settings;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setContentResource(int contentResource) {
        this.contentResource = contentResource;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
