// Stand-in for Firebase Analytics (com.google.firebase.analytics), written from this app's calls: records nothing;
// getInstance(Context) also sets up FirebaseApp with the application context.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.initializeApp(context);
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }
}
