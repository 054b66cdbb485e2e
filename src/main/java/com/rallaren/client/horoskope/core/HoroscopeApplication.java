/*
 * Application subclass that installs MultiDex while the base context is attached, then sets up
 * AppConfig and the Google Analytics singleton in onCreate. getTracker hands out one shared
 * Tracker built from the global_tracker XML, so it must be called after onCreate has stored the
 * analytics instance.
 */
package com.rallaren.client.horoskope.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.rallaren.client.horoskope.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class HoroscopeApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time app
        // code touches them.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        analytics = GoogleAnalytics.getInstance(this);
    }

    ///////////////////////////////////////////////////////////////////////
    // ANALYTICS SECTION

    // tracker for the Google Analytics
    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    // gets a global default tracker
    synchronized public static Tracker getTracker() {
        if (tracker == null) {
            // Built only on the first call; synchronized keeps two concurrent first callers from
            // creating two trackers.
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
    //END ANALYTICS SECTION
    ///////////////////////////////////////////////////////////////////////
}
