/*
 * Stand-in for Google Play services location (served by no public registry as a jar): the
 * listener of the fused location provider.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
