/*
 * Uncaught-exception handler that only logs the throwable as an error under this class's tag,
 * without rethrowing it.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

public class ExceptionHandlerUnknown implements Thread.UncaughtExceptionHandler {

    private static final String TAG = ExceptionHandlerUnknown.class.getName();

    private Context ctx;

    public ExceptionHandlerUnknown(Context ctx){
        this.ctx = ctx;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "unhandled exception", e);
    }
}
