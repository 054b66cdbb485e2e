package com.rallaren.client.horoskope.components.share;

import android.content.Context;
import android.content.Intent;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.generator.HoroscopeResult;

/**
 * Простое решение для вызова меню Share.
 */
public class ShareLauncher {
	/**
	 * createShareFile renders the PNG before it returns, so the chooser opens on a finished file.
	 */
	public void share(Context context, HoroscopeResult horoRec) {
		ShareImageRenderer renderer = new ShareImageRenderer(context);

		context.startActivity(Intent.createChooser(
				new Intent(Intent.ACTION_SEND)
						.setType("image/png")
						.putExtra(Intent.EXTRA_STREAM, renderer.createShareFile(horoRec)), context.getString(R.string.app_share)));
	}
}
