package com.app.acu.wrinkleartartistapp.Controller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.app.acu.wrinkleartartistapp.FirstActivity;
import com.crashlytics.android.Crashlytics;

/**
 * Records an uncaught exception and restarts the app at FirstActivity in a fresh task.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity myContext;

    public ExceptionHandler(Activity context) {
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("ExceptionHandler", "Uncaught exception in " + thread.getName(), exception);
        Crashlytics.logException(exception);

        Intent intent = new Intent(myContext, FirstActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myContext.startActivity(intent);
    }
}
