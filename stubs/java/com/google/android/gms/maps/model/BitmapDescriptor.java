/*
 * Stand-in for Google Maps (a renderer): a marker's image. The stand-in draws none, so it keeps none.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
