package com.rallaren.client.horoskope.components.share;

import android.content.Intent;

import androidx.appcompat.app.e_2;

public class ShareCallback {
	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void onShareResult(e_2 dialog, Intent result) {
	}
}
