/*
 * Posts Runnables to the main Looper through one Handler. Jobs submitted from any thread run later
 * on the UI thread in the order they were posted. getInstance lazily creates a shared instance.
 */
package edu.mit.atlas.application.threads;

import android.os.Handler;
import android.os.Looper;

public class ThreadPostUI {

    private final Handler uiHandler;

    private static ThreadPostUI instance;
    public static ThreadPostUI getInstance() {
        if (instance == null)
            instance = new ThreadPostUI();
        return instance;
    }

    public ThreadPostUI() {
        this.uiHandler = getMainHandler();
    }

    public void post(Runnable job) {
        uiHandler.post(job);
    }

    protected Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

}
