// Stand-in for com.pushwoosh.Pushwoosh (Pushwoosh push SDK). Registering hands out a generated
// push token, which is kept until the device is unregistered.
package com.pushwoosh;

import java.util.UUID;

public class Pushwoosh {

    private static final Pushwoosh instance = new Pushwoosh();

    private String pushToken;

    private Pushwoosh() {
    }

    public static Pushwoosh getInstance() {
        return instance;
    }

    public synchronized void registerForPushNotifications() {
        if (pushToken == null) {
            pushToken = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized void unregisterForPushNotifications() {
        pushToken = null;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }
}
