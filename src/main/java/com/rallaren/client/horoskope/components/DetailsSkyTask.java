/*
 * Defers binding a given SkyView into the activity: run passes the view held since construction to
 * the activity's bindSky, on whatever thread runs it.
 */
package com.rallaren.client.horoskope.components;

import com.rallaren.client.horoskope.gui.DetailsActivity;

public final class DetailsSkyTask implements Runnable {

    private final DetailsActivity activity;

    private final SkyView skyView;

    public DetailsSkyTask(DetailsActivity activity, SkyView skyView) {
        this.activity = activity;
        this.skyView = skyView;
    }

    @Override
    public final void run() {
        activity.bindSky(skyView);
    }
}
