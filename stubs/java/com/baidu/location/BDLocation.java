/*
 * Stand-in for the Baidu location SDK's fix (outside code, a device): holds the city of a location.
 */
package com.baidu.location;

public class BDLocation {
	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
