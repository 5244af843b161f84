/*
 * Stand-in for the AMap maps SDK (a renderer): what a line is made from.
 */
package com.amap.api.maps.model;

public final class PolylineOptions {
	/** The stand-in draws nothing, so colour, width and points are not kept. */
	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> latLngs) {
		return this;
	}
}
