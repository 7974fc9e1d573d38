/*
 * Stand-in for the Baidu map SDK's initialiser (outside code that no registry serves): the app calls
 * it once from BaseApplication; the map stand-in needs no setup.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context appContext) {
	}
}
