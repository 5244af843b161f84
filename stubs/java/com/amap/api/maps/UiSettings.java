/*
 * Stand-in for the AMap maps SDK (a renderer): the map's controls and gestures. The stand-in draws
 * no controls and takes no gestures but the ones AMap hands on.
 */
package com.amap.api.maps;

public final class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
