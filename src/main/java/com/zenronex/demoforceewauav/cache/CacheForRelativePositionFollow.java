package com.zenronex.demoforceewauav.cache;

/**
 * Relative-position-follow settings. It has only getters and setters.
 */
public class CacheForRelativePositionFollow implements Cloneable {
	
	private float latitude;
	private float longitude;
	private float altitude;
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getAltitude() {
		return altitude;
	}
	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}
	/**
	 * Every field is primitive, so this shallow clone gives an independent copy.
	 */
	@Override 
	public Object clone() throws CloneNotSupportedException { 
		return super.clone(); 
	}
}
