package com.rallaren.client.horoskope.task;

/**
 * Results arrive on the UI thread. A value of 9999 means the task was cancelled.
 */
public interface TaskListener
{
	/**
	 * onTaskFinished callback
	 *
	 * @param task
	 *            client task
	 * @param result
	 *            task's result
	 */
	void onTaskFinished(AsyncDialogTask task, int result);
}
