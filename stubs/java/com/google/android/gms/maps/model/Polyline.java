/*
 * Stand-in for Google Maps (a renderer): a line on the map, made by GoogleMap.addPolyline.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
	private final List<Polyline> map;

	public Polyline(List<Polyline> map) {
		this.map = map;
	}

	public void remove() {
		map.remove(this);
	}

	/** The stand-in draws nothing, so the points are not kept. */
	public void setPoints(List<LatLng> points) {
	}
}
