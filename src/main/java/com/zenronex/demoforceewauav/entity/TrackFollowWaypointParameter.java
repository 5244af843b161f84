/*
 * Waypoint-tracking values that can be passed through a Parcel or cloned. All fields are
 * primitives, so clone's field copy is fully independent.
 */
package com.zenronex.demoforceewauav.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackFollowWaypointParameter implements Parcelable, Cloneable  
{
	/**返回当前航点的总航点数*/
	public byte number;
	/**当前航点*/
	public byte currentIndex;
	/**将执行的目标航点*/
	public byte nextIndex;
	/**目标航点的经度*/
	public float longitude;
	/**目标航点的纬度*/
	public float latitude;
	/**目标航点的高度*/
	public short altitude;
	
	public TrackFollowWaypointParameter()
	{
		
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * The write order here must match the read order in CREATOR exactly, because a Parcel stores
	 * values by position and not by name.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByte(number);
		dest.writeByte(currentIndex);
		dest.writeByte(nextIndex);
		dest.writeFloat(longitude);
		dest.writeFloat(latitude);
		// The short altitude is written as an int and cast back on read; every short fits in an
		// int, so the value comes back unchanged.
		dest.writeInt(altitude);
	}
	
	/**
	 * Android finds this public static CREATOR by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<TrackFollowWaypointParameter> CREATOR = new Parcelable.Creator<TrackFollowWaypointParameter>()
	{
		@Override
		public TrackFollowWaypointParameter createFromParcel(Parcel source)
		{
			TrackFollowWaypointParameter value = new TrackFollowWaypointParameter();
			value.number = source.readByte();
			value.currentIndex = source.readByte();
			value.nextIndex = source.readByte();
			value.longitude = source.readFloat();
			value.latitude = source.readFloat();
			value.altitude = (short) source.readInt();
			return value;
		}

		@Override
		public TrackFollowWaypointParameter[] newArray(int size)
		{
			return new TrackFollowWaypointParameter[size];
		}
	};
	
	@Override 
	public Object clone() throws CloneNotSupportedException
	{ 
		return super.clone();   
	}
}
