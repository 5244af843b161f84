/*
 * Stand-in for Google Maps (a renderer): the map's controls and gestures. The stand-in draws no
 * controls and takes no gestures but the ones GoogleMap hands on.
 */
package com.google.android.gms.maps;

public final class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}
}
