/*
 * Stand-in for Google Maps (a renderer): a marker's image, a bitmap or a drawable resource.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	/** The bitmap, or null for a resource. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The drawable resource, or 0 for a bitmap. */
	public int getResourceId() {
		return resourceId;
	}
}
