/*
 * Stand-in for the Baidu location SDK's client (outside code, a device). One second after start(), the
 * time a fix takes, it reports one fix, on the main thread, to each registered listener; the fix's city is the system property
 * "chuangfubao.city" (default 无锡), as a phone's location would give it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final long FIX_DELAY_MS = 1000;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(System.getProperty("chuangfubao.city", "无锡"));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		}, FIX_DELAY_MS);
	}

	public void stop() {
		started = false;
	}
}
