/*
 * Stand-in for the AMap maps SDK (a renderer): what a marker is made from.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
	LatLng position;
	boolean draggable;
	BitmapDescriptor icon;
	String title;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/** The stand-in draws nothing, so where the image hangs and what lies on top do not matter. */
	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions zIndex(float zIndex) {
		return this;
	}
}
