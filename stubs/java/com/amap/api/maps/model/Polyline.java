/*
 * Stand-in for the AMap maps SDK (a renderer): a line on the map, made by AMap.addPolyline.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<Polyline> map;
	private List<LatLng> points;

	public Polyline(List<Polyline> map, List<LatLng> points) {
		this.map = map;
		this.points = new ArrayList<LatLng>(points);
	}

	public void remove() {
		map.remove(this);
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}
}
