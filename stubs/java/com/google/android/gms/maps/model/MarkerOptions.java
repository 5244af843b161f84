/*
 * Stand-in for Google Maps (a renderer): what a marker is made from.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	boolean draggable;
	String snippet;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	/** The stand-in draws nothing, so the image is not kept. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** The stand-in draws nothing, so where the image hangs from its position does not matter. */
	public MarkerOptions anchor(float u, float v) {
		return this;
	}
}
