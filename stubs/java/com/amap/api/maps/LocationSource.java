/*
 * Stand-in for the AMap maps SDK (not served by any public registry): the source of the
 * map's own position. Only the members this app calls.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
