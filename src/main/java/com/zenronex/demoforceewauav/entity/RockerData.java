/*
 * Plain holder of seven byte fields, all zero after construction.
 */
package com.zenronex.demoforceewauav.entity;

public class RockerData
{
	public byte leftright0;
	public byte updown0;
	public byte keyb;
	public byte leftright1;
	public byte updown1;
	public byte keyx;
	public byte keyy;

	public RockerData()
	{
		
	}
}
