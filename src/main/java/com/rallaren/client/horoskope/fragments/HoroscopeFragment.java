/*
 * Home screen that shows the twelve signs in a grid fed by AppConfig.signItems and displays a
 * banner ad. onCreateView stores the host activity in a static field, wires the grid and then
 * loads the ad. A tap on a grid cell opens the details screen through
 * HoroscopeUtils.createDetailsIntent.
 */
package com.rallaren.client.horoskope.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.adapter.SignAdapter;
import com.rallaren.client.horoskope.core.AppConfig;
import com.rallaren.client.horoskope.util.HoroscopeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class HoroscopeFragment extends Fragment {

    /**
     * Static, so it is shared by every instance; it is set in onCreateView before setupGrid and
     * the ad calls use it.
     */
    private static Activity hostActivity;

    private GridView gridView;
    private AdView adView;

    /**********************************************AdMob*****************************************/
    private void initAds() {
        // The listener is empty, so the banner load does not wait for initialization to finish.
        MobileAds.initialize(hostActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    private void loadBannerAd() {

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);
    }

    /**********************************************AdMob*****************************************/

    private void setupGrid() {
        SignAdapter iconTextAdapter = new SignAdapter(hostActivity, AppConfig.signItems);
        gridView.setAdapter(iconTextAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions start at 0 while sign numbers start at 1, so the first cell
                // (position 0) opens sign 1 and the last cell (position 11) opens sign 12. A tap
                // always passes range 1.
                int sign = position + 1;
                openDetails(sign, 1);
            }
        });
    }

    public void openDetails(int sign, int range) {
        // The intent carries the sign, the range and the current time as extras.
        Intent details = HoroscopeUtils.createDetailsIntent(hostActivity, sign, range);
        startActivity(details);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_horoscope, container, false);

        hostActivity = getActivity();


        // Looked up before loadBannerAd runs, because that call loads the ad into this view.
        adView = rootView.findViewById(R.id.adView);

        gridView = rootView.findViewById(R.id.gridView);
        setupGrid();

        initAds();
        loadBannerAd();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
