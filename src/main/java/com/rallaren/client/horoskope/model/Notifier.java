package com.rallaren.client.horoskope.model;

import android.app.Activity;
import android.widget.Toast;

import com.rallaren.client.horoskope.core.AppConfig;

public class Notifier
{
	/**
	 * Shows a localized message as a Toast, on the UI thread of the activity that AppConfig keeps;
	 * FeedbackTask calls it from its background thread when the response is not 200.
	 */
	public void show(final String value)
	{
		final Activity activity = AppConfig.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(activity, value, Toast.LENGTH_LONG).show();
			}
		});
	}
}
