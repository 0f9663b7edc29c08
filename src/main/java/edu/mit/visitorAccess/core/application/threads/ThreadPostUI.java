package edu.mit.visitorAccess.core.application.threads;

import android.os.Handler;
import android.os.Looper;

/**
 * ThreadPostUI is a wrapper to post runnables to the UI thread.
 */
public class ThreadPostUI {

    /** the Handler wrapping the looper. Use the looper for the main UI thread. */
    private final Handler uiHandler = getMainHandler();

    /** post the runnable (i.e. re-post to the UI thread for execution) */
    public void post(Runnable runnable) { uiHandler.post(runnable); }

    /** helper method for creating a Handler bound to the main looper. Overridable. */
    protected Handler getMainHandler() { return new Handler(Looper.getMainLooper()); }
}
