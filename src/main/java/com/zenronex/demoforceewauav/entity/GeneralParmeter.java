/*
 * Public-field holder of a set of byte and short parameter values with no behaviour of its own.
 */
package com.zenronex.demoforceewauav.entity;

public class GeneralParmeter
{
	public short imudist_x;
	public short imudist_y;
	public short imudist_z;
	public short gps_dist_x;
	public short gps_dist_y;
	public short gps_dist_z;
	public byte safe_guard_1;
	public byte safe_guard_2;
	public short input_volt;
	public byte imu_rotate;
	public short protect_volt_1;
	public short protect_volt_2;
	public byte volt_protect_switch;
	public byte ele_limit;
	public byte ail_limit;
	public byte tail_limit_a;
	public byte tail_limit_b;
	public byte coll_ratio;
	public byte motor_stop_type;
	public byte governor_status;
	public byte battery_cell;
	public	byte motor_idle;
	public byte model_type;
	public byte receiver_type;
	public byte tail_servotype;
	public byte motor_type;
	public byte swash_servotype;
	public byte swash_phase;
	public byte installation;
	public byte waypoint_type;
	/**
	 * The four arrays get fixed lengths (18, 12, 12 and 19) in their initializers, so a new
	 * instance has zero-filled arrays rather than null. Code that indexes them must stay within
	 * those lengths.
	 */
	public byte[] channel_map_index = new byte[18];
	public byte[] servo_trim = new byte[12];
	public byte[] servo_rev = new byte[12];
	public byte[] rc_rev = new byte[19];

	public GeneralParmeter()
	{

	}
}
