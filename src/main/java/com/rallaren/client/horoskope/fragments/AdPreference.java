package com.rallaren.client.horoskope.fragments;

import android.content.Context;
import android.util.AttributeSet;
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

        // The root view is cast to LinearLayout, so the hierarchy's root must be one.
        LinearLayout rootView = (LinearLayout) holder.itemView.getRootView();

        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof AdView) {
                return;
            }
        }
        AdView adView = new AdView(getContext());

        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);

        rootView.addView(adView);
    }
}
