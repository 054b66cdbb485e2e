/*
 * Holds process-wide static state. The sign list is built once when the class loads. init must run
 * before feedbackUrl, saveToken or getToken are used, because it sets the application context they
 * read. The attach methods keep whichever activity and application were handed in last.
 */
package com.rallaren.client.horoskope.core;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.model.SignInfo;
import com.rallaren.client.horoskope.util.HoroscopeUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * App-wide state: the sign list of the grid, the feedback server's address, the push token, and
 * the activity and application last attached. init runs from HoroscopeApplication.onCreate.
 */
public final class AppConfig {

    /**
     * Result that FeedbackTask gives when the server answers anything other than 200.
     */
    public static final int errorCode = 9002;

    /**
     * The 12 signs in sign order; each SignInfo's image id is its sign number (1..12).
     */
    public static final ArrayList<SignInfo> signItems = new ArrayList<>();

    /**
     * Null until init reads it from the feedback_url string resource.
     */
    public static String feedbackUrl;

    private static Context appContext;
    private static Activity activity;
    private static HoroscopeApplication application;

    static {
        // Signs are numbered 1 to 12, so index 0 of signItems holds sign 1 and index i holds sign
        // i+1.
        for (int sign = 1; sign <= 12; sign++) {
            signItems.add(new SignInfo(sign, HoroscopeUtils.getSignIconLarge(sign),
                    HoroscopeUtils.getSignNameRes(sign), HoroscopeUtils.getSignDateRes(sign)));
        }
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so this static field never
        // holds an activity's context.
        appContext = context.getApplicationContext();
        feedbackUrl = appContext.getString(R.string.feedback_url);
    }

    public static void attachActivity(Activity activity) {
        // Replaces any earlier activity; nothing in this class ever clears it.
        AppConfig.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void attachApplication(HoroscopeApplication application) {
        AppConfig.application = application;
    }

    public static void logScreen(String screenName) {
        // The screen name is set on the shared tracker first, because the screen-view hit built
        // next is sent with the name the tracker holds at that moment.
        Tracker tracker = HoroscopeApplication.getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The token lives where MyFirebaseMessagingService.onNewToken keeps it: preferences "_", key
     * "token".
     */
    public static void saveToken(String token) {
        appContext.getSharedPreferences("_", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }

    public static String getToken() {
        // Returns null until a token has been saved.
        return appContext.getSharedPreferences("_", Context.MODE_PRIVATE).getString("token", null);
    }

    public static boolean isValidEmail(String email) {
        // Null fails at once; otherwise the whole string must match the platform's email pattern,
        // so "ann@" is refused.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
