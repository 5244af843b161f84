/*
 * Plain mutable holder for the distance, altitude and velocity values. clone makes a
 * field-by-field copy, and because all three fields are primitives the copy is fully independent.
 */
package com.zenronex.demoforceewauav.cache;

public class CacheForSelfie implements Cloneable {
	
	private float distance;
	private float altitude;
	private short velocity;
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public float getAltitude() {
		return altitude;
	}
	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}
	public short getVelocity() {
		return velocity;
	}
	public void setVelocity(short velocity) {
		this.velocity = velocity;
	}
	@Override 
	public Object clone() throws CloneNotSupportedException { 
		return super.clone(); 
	}
}
