/*
 * Holds six float axis readings (acc and gyr, each x, y, z), a magError byte and an alt float,
 * with no behaviour.
 */
package com.zenronex.demoforceewauav.entity;

public class DiagnosisInfo {
	public float accx;
	public float accy;
	public float accz;
	public float gyrx;
	public float gyry;
	public float gyrz;
	public byte magError;
	public float alt;
}
