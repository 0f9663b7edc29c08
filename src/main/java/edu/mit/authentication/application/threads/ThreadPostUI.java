/*
 * Queues Runnables to run later on the main looper's thread, through one Handler created when the
 * object is built.
 */
package edu.mit.authentication.application.threads;

import android.os.Handler;
import android.os.Looper;

public class ThreadPostUI {
    private final Handler uiHandler = getMainHandler();

    public void post(Runnable runnable

    ){
        uiHandler.post(runnable);
    }

    protected Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
