package com.zenronex.demoforceewauav.entity;

/**
 * One signed byte per channel, all starting at zero.
 */
public class TelemeteryInfo
{
	public byte gain;// 增益
	public byte elevator;// 俯仰
	public byte aileron;// 横滚
	public byte collective;// 总油门
	public byte accelerator;// 油门
	public byte rudder;// 转向

	public TelemeteryInfo()
	{
		
	}
}
