/*
 * Posts a feedback form as a JSON body to AppConfig.feedbackUrl and turns the reply into a result
 * code. createRequest builds the body, the HttpTask base runs it on a background thread, and
 * handleResponse returns 200 on success or shows a toast and returns AppConfig.errorCode
 * otherwise.
 */
package com.rallaren.client.horoskope.task;

import android.app.Activity;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.core.AppConfig;
import com.rallaren.client.horoskope.model.Notifier;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class FeedbackTask extends HttpTask
{
	private Activity activity;
	
	private Notifier reporter;
	
	private String name;
	private String email;	
	private String feedbackType;
	private String body;
	
	/** feedback task constructor */
	public FeedbackTask(Activity activity, String name, String email, String feedbackType, String body)
	{
		this.activity = activity;
		this.name = name;
		this.email = email;
		this.feedbackType = feedbackType;
		this.body =  body;
	}

	@Override
	public HttpUriRequest createRequest()
	{
		HttpPost httpPost = new HttpPost(AppConfig.feedbackUrl);
		
		// A missing token becomes an empty string; email, feedback type and body are trimmed and
		// so must not be null, while the name is sent as given.
		String token = AppConfig.getToken() != null ? AppConfig.getToken().trim() : "";
		
		// Each value goes through JSONObject.quote, which adds the surrounding quotes and escapes
		// characters such as quotes and backslashes.
		String json = "{\"BodyFields\" :" + " {" + "  \"name\" : " + JSONObject.quote(name) + "," + "  \"email\" : " + JSONObject.quote(email.trim()) + "," + 
				"  \"feedbackType\" : " + JSONObject.quote(feedbackType.trim()) + "," + "  \"body\" : " + JSONObject.quote(body.trim()) + "," + "  \"token\" : " + JSONObject.quote(token) + "}}";
		try
		{
			httpPost.setEntity(new StringEntity(json, HTTP.UTF_8));
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/x-www-form-urlencoded; charset=" + HTTP.UTF_8);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return httpPost;
	}

	@Override
	public int handleResponse(InputStream content, int statusCode) throws Exception
	{
		// The reply is read and discarded, which also closes the stream.
		readJson(content);
		
		if (statusCode == HttpStatus.SC_OK)
		{//200
			return statusCode;
		}
		else
		{
			reporter = new Notifier();
			reporter.show(activity.getString(R.string.an_error_occured));
			return AppConfig.errorCode;
		}
	}
}
