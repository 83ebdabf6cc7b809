/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served by
 * any registry reachable here). Only the members the app calls; reports go to the Android log
 * instead of the crash-reporting service.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception" + (userId == null ? "" : " (user " + userId + ")"), throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
