/*
 * Task settings for a waypoint: a property byte and four 6-byte arrays. It can be passed through a
 * Parcel as its own Parcelable or as a nested one. Reading fills freshly made 6-byte arrays, so
 * the arrays must be 6 bytes long when written. clone copies the fields only, so the arrays stay
 * shared.
 */
package com.zenronex.demoforceewauav.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WaypointTask implements Parcelable, Cloneable
{
	/**航点任务执行属性*/
	public byte property;
	/**航点任务执行时间*/
	public byte[] execTime;
	/**航点任务设置PWM*/
	public byte[] pwmOut;
	/**航点任务持续时间*/
	public byte[] duration;
	/**间隔时间*/
	public byte[] interval;
	
	public WaypointTask()
	{
		// Each array starts at 6 zero bytes, so a task built here is never missing an array.
		execTime = new byte[6];
		pwmOut = new byte[6];
		duration = new byte[6];
		interval = new byte[6];
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByte(property);
		dest.writeByteArray(execTime);
		dest.writeByteArray(pwmOut);
		dest.writeByteArray(duration);
		dest.writeByteArray(interval);
	}
	
	public static final Parcelable.Creator<WaypointTask> CREATOR = new Parcelable.Creator<WaypointTask>()
	{
		@Override
		public WaypointTask createFromParcel(Parcel source)
		{
			WaypointTask value = new WaypointTask();
			value.property = source.readByte();
			
			// readByteArray fills an existing array and throws if the stored length differs. For
			// example, an execTime of length 4 written earlier would fail here, because 6 bytes
			// are expected.
			value.execTime = new byte[6];
			source.readByteArray(value.execTime);
			value.pwmOut = new byte[6];
			source.readByteArray(value.pwmOut);
			
			value.duration = new byte[6];
			source.readByteArray(value.duration);
			value.interval = new byte[6];
			source.readByteArray(value.interval);
			return value;
		}

		@Override
		public WaypointTask[] newArray(int size)
		{
			return new WaypointTask[size];
		}
	};
	
	@Override 
	public Object clone() throws CloneNotSupportedException
	{ 
		return super.clone();   
	}
}
