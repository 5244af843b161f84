/*
 * Stand-in for Google Play services location: the entry points the app names.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
	public static final Api<Void> API = new Api<Void>();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
