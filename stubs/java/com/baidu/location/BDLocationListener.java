/*
 * Stand-in for the Baidu location SDK's listener (outside code, a device).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
