/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. No ad is ever filled.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class RewardedAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            RewardedAdLoadCallback callback) {
        // Fails every load at once, unlike the SDK's, which loads asynchronously.
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
