/*
 * Stand-in for the AMap location SDK (not served by any public registry): a fix with its
 * error state. Only the members this app calls.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final AMapLocException exception;
	private String country = "";
	private String province = "";

	public AMapLocation(Location location, int errorCode) {
		super(location);
		exception = new AMapLocException(errorCode);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public static class AMapLocException {
		private final int errorCode;

		AMapLocException(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}
}
