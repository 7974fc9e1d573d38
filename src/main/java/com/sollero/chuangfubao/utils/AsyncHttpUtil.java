package com.sollero.chuangfubao.utils;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import org.apache.http.HttpEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One HTTP client for the whole app. The client reaches a response handler only through a weak
 * reference, so each handler is kept here until its request has finished and the main thread has
 * run out of messages, that is, until its reply has been handled.
 */
public class AsyncHttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static final Map<AsyncHttpResponseHandler, RequestHandle> pending =
			new HashMap<AsyncHttpResponseHandler, RequestHandle>();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		keep(handler, client.get(url, handler));
	}

	public static void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler handler) {
		keep(handler, client.post(context, url, entity, contentType, handler));
	}

	private static void keep(AsyncHttpResponseHandler handler, RequestHandle request) {
		// Only the call that finds the map empty registers an idle handler. That handler stays
		// registered while it returns true, so one at a time is enough.
		if (pending.isEmpty()) {
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					Iterator<RequestHandle> requests = pending.values().iterator();
					while (requests.hasNext()) {
						if (requests.next().isFinished()) {
							requests.remove();
						}
					}
					// Returning false removes the handler once nothing is pending. The next keep()
					// then finds the map empty and registers a fresh one.
					return !pending.isEmpty();
				}
			});
		}
		// The handler is the key, so reusing a handler for a second request replaces the earlier
		// entry.
		pending.put(handler, request);
	}
}
