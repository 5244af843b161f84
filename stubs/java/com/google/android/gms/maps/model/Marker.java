/*
 * Stand-in for Google Maps (a renderer): a marker on the map, made by GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> map;
	private LatLng position;
	private final boolean draggable;
	private String snippet;

	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		draggable = options.draggable;
		snippet = options.snippet;
	}

	public void remove() {
		map.remove(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng latLng) {
		position = latLng;
	}

	public void setAnchor(float u, float v) {
	}

	/** The stand-in draws nothing, so image, anchor and rotation are not kept. */
	public void setIcon(BitmapDescriptor icon) {
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setRotation(float rotation) {
	}
}
