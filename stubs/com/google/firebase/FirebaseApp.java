// Stand-in for com.google.firebase.FirebaseApp (Firebase core). initializeApp makes the one app
// instance on its first call and hands it back on every call.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
