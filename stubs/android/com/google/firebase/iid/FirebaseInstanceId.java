// Stand-in for Firebase Instance ID (com.google.firebase.iid), written from this app's calls: the token is an id
// made on the device once (a random UUID) and kept in the app's SharedPreferences; it is handed out as a completed
// Task of the real play-services-tasks. Before FirebaseApp knows a context the id is kept in memory only.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId sInstance;
    private static String sMemoryToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) sInstance = new FirebaseInstanceId();
        return sInstance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token()));
    }

    private static synchronized String token() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            if (sMemoryToken == null) sMemoryToken = UUID.randomUUID().toString();
            return sMemoryToken;
        }
        SharedPreferences preferences = app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
