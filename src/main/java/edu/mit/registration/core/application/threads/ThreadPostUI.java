/*
 * Posts tasks to the Android main thread through a Handler on the main Looper, which
 * getMainHandler creates and subclasses may replace.
 */
package edu.mit.registration.core.application.threads;

import android.os.Handler;
import android.os.Looper;

public class ThreadPostUI {
    private final Handler uiHandler;

    public ThreadPostUI() {
        uiHandler = getMainHandler();
    }

    public void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    protected Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
