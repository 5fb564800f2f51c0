// Stand-in for com.pushwoosh.internal.platform.AndroidPlatformModule (Pushwoosh push SDK):
// getApplicationContext returns the running app's Application, as Android's ActivityThread knows it.
package com.pushwoosh.internal.platform;

import android.app.ActivityThread;
import android.content.Context;

public class AndroidPlatformModule {

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
