/*
 * Stand-in for Google Play services location: the fused provider. It asks Android's
 * LocationManager, GPS for high accuracy and the network otherwise, and hands the fixes on.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
	private static LocationManager locationManager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The updates end when the client disconnects. */
	public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		final LocationManager manager = locationManager(client);
		manager.requestLocationUpdates(provider, request.interval, 0, new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (client.isConnected()) {
					listener.onLocationChanged(location);
				} else {
					manager.removeUpdates(this);
				}
			}
		}, Looper.getMainLooper());
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = locationManager(client);
		Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}
}
