/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. No ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once on the caller's thread; the SDK's calls back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
