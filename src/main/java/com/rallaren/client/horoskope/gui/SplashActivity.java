/*
 * Carries no layout or state: onCreate hands straight on to HomeActivity, and finish removes this
 * activity so Back from the home screen does not return to it.
 */
package com.rallaren.client.horoskope.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the home screen and closes. SettingsFragment restarts the app through it.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
