/*
 * Stand-in for Google Analytics (a hosted service whose SDK is not served here): only the members
 * that the app calls. Hits are written to the log, not sent anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "screen " + screenName + ": " + hit);
    }
}
