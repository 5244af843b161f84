/*
 * Stand-in for the AMap location SDK (not served by any public registry): its provider names.
 */
package com.amap.api.location;

public class LocationProviderProxy {
	/** AMap's network location; the stand-in asks Android's network provider */
	public static final String AMapNetwork = "lbs";
}
