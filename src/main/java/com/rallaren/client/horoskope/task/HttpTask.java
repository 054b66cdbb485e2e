/*
 * Runs one HTTP request built by a subclass and maps the outcome to an integer code for
 * AsyncDialogTask. runRequest asks createRequest for the request, checks connectivity through the
 * statically held activity, executes it and hands the body stream and status to handleResponse.
 * Failures become 9004 without a network, 9003 on a timeout and 9001 otherwise. setActivity must
 * be called before a task runs, because the connectivity lookup goes through that static activity.
 */
package com.rallaren.client.horoskope.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * HttpTask class. Extends AsyncDialogTask and provides functionality for
 * execution of HttpGet or HttpPost JSON requests
 * 
 */
public abstract class HttpTask extends AsyncDialogTask
{
	/**
	 * Request's Activity instance
	 */
	public static Activity activity;
	
	private HttpUriRequest request;
	
	private int statusCode = 0;
	
	/**
	 * Static and shared by all tasks. runRequest keeps its own in locals, so tasks running at the
	 * same time cannot overwrite each other's.
	 */
	public static ConnectivityManager connectivityManager;
	public static NetworkInfo networkInfo;
	
	public HttpTask()
	{
		super();
	}

	public abstract HttpUriRequest createRequest();

	@Override
	public int runRequest()
	{
		 HttpParams httpParameters = new BasicHttpParams();
		 
		 DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		 		 
		// A task already cancelled returns 9999 here before any request is built.
		synchronized (this)
		{
			if (this.isCancelled())
				return 9999;

			this.request = this.createRequest();
		}

		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting())
			{
				// Whatever handleResponse returns becomes the task's result; if it throws, the
				// general catch below turns that into 9001.
				HttpResponse response = httpClient.execute(request);
				
				//statusCode
				int statusCode = response.getStatusLine().getStatusCode();				
				this.statusCode = statusCode;
				
				InputStream inputStream = response.getEntity().getContent();
				int result = handleResponse(inputStream, statusCode);
				this.request = null;
				return result;
			}
			else
			{
				this.request = null;
				// 9004: no network connection
				return 9004;
			}			
		}
		catch (SocketTimeoutException socketTimeoutException)
		{
			this.request = null;
			// 9003: timeout
			return 9003;
		}
		catch (TimeoutException timeoutException)
		{
			this.request = null;
			return 9003;
		}
		catch (ConnectTimeoutException connectionException)
		{
			// A connect timeout is not mapped to 9003: it falls through to the 9001 return.
			connectionException.getMessage();
		}
		catch (Exception e)
		{
			e.getMessage();
		}
		// Every exit path clears request, so a finished task no longer holds it.
		this.request = null;
		// 9001: request failed
		return 9001;
	}

	public abstract int handleResponse(InputStream content, int statusCode) throws Exception;
	
	/** Activity getters/setters */
	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		HttpTask.activity = activity;
	}
	
	public JSONObject readJson(InputStream inputStream)
	{
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		
		JSONObject jsonObject = null;
		
		try
		{
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
         
			StringBuilder responseBuilder = new StringBuilder();
			String line = null;
         
			// Lines are joined without separators; any read or parse failure is swallowed and the
			// method returns null.
			while((line = bufferedReader.readLine()) != null)
				responseBuilder.append(line);
         
				jsonObject = new JSONObject(responseBuilder.toString());         
		}
		catch (Exception e)
		{
		}
		finally
		{
			// All three streams are closed, each in its own try, so one failing close does not
			// skip the others.
			try
			{
				bufferedReader.close();
			}
			catch (IOException e)
			{
			}
			try
			{
				inputStreamReader.close();
			}
			catch (IOException e)
			{
			}
			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return jsonObject;
	}
}
