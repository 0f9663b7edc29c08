/*
 * Serves as a thread's uncaught-exception handler, writing each throwable that reaches it to the
 * Android error log under this class's name.
 */
package edu.mit.authentication.infrastructure;

import android.content.Context;
import android.util.Log;

public class ExceptionHandlerUnknown implements Thread.UncaughtExceptionHandler {
    private static final String TAG = ExceptionHandlerUnknown.class.getName();

    private Context ctx;

    public ExceptionHandlerUnknown(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "unhandled exception", e);
    }
}
