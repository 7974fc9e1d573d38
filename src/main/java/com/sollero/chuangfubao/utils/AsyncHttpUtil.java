package com.sollero.chuangfubao.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;

/**
 * One HTTP client for the whole app.
 */
public class AsyncHttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler handler) {
		client.post(context, url, entity, contentType, handler);
	}
}
