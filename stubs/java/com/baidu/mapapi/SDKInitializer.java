/*
 * Stand-in for the Baidu map SDK's initialiser (outside code that no registry serves): the app calls
 * it once from BaseApplication; the map stand-in needs no setup, so it only records the context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext();
	}
}
