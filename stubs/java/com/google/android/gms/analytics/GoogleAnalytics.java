/*
 * Stand-in for Google Analytics (a hosted service whose SDK is not served here): only the members
 * that the app calls. Hits are written to the log, not sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId: the tracker's configuration (res/xml/global_tracker.xml). */
    public Tracker newTracker(int configResId) {
        // Ignores configResId; the SDK's reads tracker settings from that resource.
        return new Tracker();
    }
}
