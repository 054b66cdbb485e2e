/*
 * Runs a subclass's runRequest on a background thread and reports its integer result to a
 * TaskListener on the UI thread. start stores the listener and launches the task. A cancelled task
 * reports 9999 through onCancelled instead of onPostExecute, and onPostExecute also dismisses any
 * dialog it holds when dialogs were requested.
 */
package com.rallaren.client.horoskope.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

public abstract class AsyncDialogTask extends AsyncTask<Void, Void, Integer>
{
	/**
	 * Request's Activity instance
	 */
	private Activity activity = null;
	
	/**
	 * Request's TaskListener instance
	 */
	private TaskListener listener;
	
	/**
	 * Shall progress dialog be shown?
	 */
	private boolean showDialog = false;
	
	public ProgressDialog progressDialog = null;
	
	public AlertDialog alertDialog = null;

	@Override
	protected Integer doInBackground(Void... arg0)
	{
		// 9999: task cancelled
		return this.isCancelled() ? 9999 : runRequest();
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);

		if (this.isCancelled())
			return;

		if (showDialog && progressDialog != null)
		{
			progressDialog.hide();
			progressDialog = null;
		}
		
		if (showDialog && alertDialog != null)
			alertDialog.dismiss();

		if (listener != null)
			listener.onTaskFinished(this, result);
	}

	public abstract int runRequest();

	public void start(final Activity activity, TaskListener listener,boolean showDialog, final String title, final String message, final boolean cancelable)
	{
		this.activity = activity;
		this.listener = listener;
		this.showDialog = showDialog;
		this.progressDialog = null;
		this.alertDialog = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// From API 11 the thread pool executor lets several tasks run in parallel rather than
			// on the serial default; as an AsyncTask, each instance can be started only once.
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			this.execute();
		}
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();

		if (listener != null)
			listener.onTaskFinished(this, 9999);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		if (this.isCancelled())
			return;
	
		if (showDialog && !activity.isFinishing())
		{
			
		}
	}
}
