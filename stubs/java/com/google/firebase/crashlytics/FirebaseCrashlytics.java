/*
 * Stand-in for Firebase Crashlytics (a hosted service that needs a Google project's
 * configuration): only the members that the app calls. With no crash reports, custom keys go
 * nowhere.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(String key, String value) {
    }
}
