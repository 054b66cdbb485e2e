/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. No ad is ever filled.
 */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

public class AdManagerInterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback callback) {
        // Fails every load at once, unlike the SDK's, which loads asynchronously.
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public void show(Activity activity) {
    }
}
