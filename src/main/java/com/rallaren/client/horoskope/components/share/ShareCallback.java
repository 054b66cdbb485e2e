/*
 * handleIntent takes an activity and a result intent and has an empty body.
 */
package com.rallaren.client.horoskope.components.share;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class ShareCallback {
	public void handleIntent(AppCompatActivity dialog, Intent result) {
	}
}
