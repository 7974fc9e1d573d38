/*
 * Stand-in for the Baidu location SDK's options (outside code, a device): the stand-in client keeps
 * them but reports the same fix whatever they say.
 */
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;
	boolean openGps;
	boolean poiExtraInfo;
	String addrType;
	int priority;
	int poiNumber;
	boolean disableCache;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
