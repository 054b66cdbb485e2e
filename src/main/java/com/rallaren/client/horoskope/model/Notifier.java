package com.rallaren.client.horoskope.model;

public class Notifier
{
	/**
	 * Receives a localized message; FeedbackTask calls it when the response is not 200.
	 */
	public void show(String value)
	{
	}
}
