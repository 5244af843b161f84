/*
 * Stand-in for the AMap location SDK (not served by any public registry): the listener of
 * LocationManagerProxy. Only the members this app calls.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
