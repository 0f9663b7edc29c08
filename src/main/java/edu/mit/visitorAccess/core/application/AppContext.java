package edu.mit.visitorAccess.core.application;

import android.content.Context;

/**
 * The application context that the visitor screens use for their messages; ApiService sets it
 * when it is first created.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private Context context;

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
}
