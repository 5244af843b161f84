/*
 * Serializable holder of waypoint-follow values. The fixed serialVersionUID keeps saved instances
 * readable as long as the field set does not change.
 */
package com.zenronex.demoforceewauav.entity;

import java.io.Serializable;

public class FollowWaypointParam implements Serializable
{

	/**
	 * 若要该类可序列化,必须实现Serializable接口
	 */
	private static final long serialVersionUID = 1L;

	public float latitude;
	/**
	 * 飞行器航向
	 */
	public short heading;

	public byte valid;

	public float longitude;

	public float altitude;

	public short ve;

	public short vn;

	public short yaw_rate;

	public short vu;

}
