/*
 * Plain mutable holder for the altitude, vcircle and radius values. clone returns a field-by-field
 * copy, and because every field is a primitive the copy shares no state with the original.
 */
package com.zenronex.demoforceewauav.cache;

public class CacheForCircleFollow implements Cloneable {
	
	private float altitude;
	private short vcircle;
	private short radius;
	public float getAltitude() {
		return altitude;
	}
	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}
	public short getVcircle() {
		return vcircle;
	}
	public void setVcircle(short vcircle) {
		this.vcircle = vcircle;
	}
	public short getRadius() {
		return radius;
	}
	public void setRadius(short radius) {
		this.radius = radius;
	}
	@Override 
	public Object clone() throws CloneNotSupportedException { 
		return super.clone();   
	}
}
