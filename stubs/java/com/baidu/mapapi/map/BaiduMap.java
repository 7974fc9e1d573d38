/*
 * Stand-in for the Baidu map SDK's map (outside code: the map is a renderer). It keeps the centre and
 * the markers it is given and asks its view to show them.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	LatLng center;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		view.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions) {
			markers.add((MarkerOptions) options);
		}
		view.invalidate();
	}

	public LatLng getCenter() {
		return center;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}
}
