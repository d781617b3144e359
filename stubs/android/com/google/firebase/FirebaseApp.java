// Stand-in for Firebase (com.google.firebase), written for this app's calls: keeps the application context that
// FirebaseAnalytics.getInstance(Context) (called first, by SplashActivity) hands it, for FirebaseInstanceId.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) sInstance = new FirebaseApp(context.getApplicationContext());
        return sInstance;
    }

    /** The app set up by initializeApp, or null before that (the stand-in then keeps its id in memory). */
    public static synchronized FirebaseApp getInstance() {
        return sInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
