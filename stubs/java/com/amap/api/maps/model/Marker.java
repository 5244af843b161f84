/*
 * Stand-in for the AMap maps SDK (a renderer): a marker on the map, made by AMap.addMarker.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> map;
	private LatLng position;
	private final boolean draggable;
	private BitmapDescriptor icon;
	private String title;
	private float rotateAngle;

	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		draggable = options.draggable;
		icon = options.icon;
		title = options.title;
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

	/**
	 * Anchor and z-index are ignored here, while AMap's marker uses them to place and stack its
	 * image.
	 */
	public void setAnchor(float u, float v) {
	}

	public void setZIndex(float zIndex) {
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
}
