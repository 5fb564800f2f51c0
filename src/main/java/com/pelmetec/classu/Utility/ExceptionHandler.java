package com.pelmetec.classu.Utility;

import android.app.Activity;

/**
 * Handler for uncaught exceptions on a thread; the callback body is empty, so exceptions passed
 * here are dropped.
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
    }
}
