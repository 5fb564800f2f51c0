package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.util.Log;

/**
 * Handler for uncaught exceptions on a thread; exceptions passed here are logged and the
 * process is terminated.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity myContext;
    private final String LINE_SEPARATOR = "\n";
    private SessionManager session;

    public ExceptionHandler(Activity context) {
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("ExceptionHandler", "Uncaught exception on thread " + thread.getName(), exception);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
