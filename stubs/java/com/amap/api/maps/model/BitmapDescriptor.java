/*
 * Stand-in for the AMap maps SDK (a renderer): a marker's image; the stand-in keeps which drawable
 * resource it is, if it is one.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource, or 0 for a bitmap. */
	public int getResourceId() {
		return resourceId;
	}
}
