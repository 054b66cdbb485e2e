package com.rallaren.client.horoskope.fragments;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {

    public AdPreference(Context context) {
        super(context);
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // A bind creates, loads and appends an AdView only when the root view holds none yet, so a
        // rebound row keeps its one banner.
        super.onBindViewHolder(holder);

        View v = holder.itemView;
        // The root view is cast to LinearLayout when the banner is added, so the hierarchy's root
        // must be one.
        View rootView = v.getRootView();

        // getContext must be an Activity or this cast throws.
        Activity activity = (Activity) getContext();
        for (int i = 0; i < ((LinearLayout) rootView).getChildCount(); i++) {
            if (((LinearLayout) rootView).getChildAt(i) instanceof AdView) {
                return;
            }
        }
        AdView mAdView = new AdView(getContext());

        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        mAdView.setAdSize(AdSize.BANNER);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);

        ((LinearLayout)rootView).addView(mAdView);
    }
}
