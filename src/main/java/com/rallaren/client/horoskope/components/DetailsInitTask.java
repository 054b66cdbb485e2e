/*
 * Wraps one call to the activity's bindScoreValues in a Runnable, so the call can be posted or
 * scheduled for later.
 */
package com.rallaren.client.horoskope.components;

import com.rallaren.client.horoskope.gui.DetailsActivity;

public final class DetailsInitTask implements Runnable {

    private final DetailsActivity activity;

    public DetailsInitTask(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.bindScoreValues();
    }
}
