package com.zenronex.demoforceewauav.entity;

/**
 * One byte for each channel or switch. Every field starts at zero.
 */
public class RemoteControlSignal
{
	public byte rudder;// 转向
	public byte elevator;// 俯仰
	public byte aileron;// 横滚
	public byte collective;// 总油门
	public byte throttle;// 油门
	public byte aux_1;
	public byte aux_2;
	public byte f_mode;// 飞行模式
	public byte gohome;
	public byte ioc;// IOC
	public byte osd_switch;
	public byte cam_switch;// 相机
	public byte gimbal_tilt;// 云台
	public byte gear;// 起落架
	
	public RemoteControlSignal()
	{
		
	}
}
