package com.zenronex.demoforceewauav.entity;

import java.io.Serializable;

/**
 * Snapshot of the aircraft's state. The fixed serialVersionUID keeps adding fields compatible with
 * data already serialized, but renaming or retyping a field is not.
 */
public class UavInformation implements Serializable
{

	/**
	 * 若要该类可序列化,必须实现Serializable接口
	 */
	private static final long serialVersionUID = 1L;

	public byte flight_mode;

	public byte ahrsstate;

	public byte gpssvs;

	public short rpm;

	public short current;

	public byte motor_status;

	public short vpower;

	public double latitude;

	public double longitude;

	public double altitude;

	public double vn;

	public double ve;

	public double vu;

	public double pitch;

	public double roll;

	public double heading;

	public short life_time;

	public double home_longitude;

	public double home_latitude;

	public double home_altitude;

	public byte magerror;

	public byte ioc_mode;

	public byte home_valid;

	public byte led_forbid_alarm;

	public byte led_ioc_record;

	public byte led_vpowerstatus;

	public byte led_failsafe;
	
	public byte gimbal_control_mode;
	
	public byte follow_heading_mode;
	
	public byte follow_coordinate;
	
	public byte follow_cruise_sub_mode;
	
	public byte gps_hold_heading_mode;
	
	public byte cruise_heading_mode;
	public byte cruise_sub_mode;
	public byte cruise_aircrafr_status;

	public UavInformation()
	{

	}
}
