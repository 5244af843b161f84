/*
 * Full parameter set for one waypoint plus its nested WaypointTask. It can be passed through a
 * Parcel or cloned. writeToParcel and CREATOR must keep the same field order, with short fields
 * carried as ints and cast back. The task is written as a nested Parcelable. clone also copies the
 * task object.
 */
package com.zenronex.demoforceewauav.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WayPointParameter implements Parcelable, Cloneable
{
	/**返回当前航点的总航点数*/
	public byte number;
	/**当前航点*/
	public byte currentIndex;
	/**将执行的目标航点*/
	public byte nextIndex;
	/**执行目标航点时的属性*/
	public byte property;
	/**目标航点的经度*/
	public float longitude;
	/**目标航点的纬度*/
	public float latitude;
	/**目标航点的高度*/
	public float altitude;
	/**飞行速度*/
	public short velocity;
	/**盘旋速度*/
	public short vCircle;
	/**爬升速度*/
	public short climbRate;
	/**模式*/
	public byte mode;
	/**持续时间*/
	public short duration;
	/**盘旋半径*/
	public short radius;
	/**指定的航向-用于环绕等模式*/
	public short heading;
	/**距离*/
	public short distance;
	/**航点任务参数表*/
	public WaypointTask task;
	
	public WayPointParameter()
	{
		// The task is allocated here, so a newly built waypoint never has a null task.
		task = new WaypointTask();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByte(number);
		dest.writeByte(currentIndex);
		dest.writeByte(nextIndex);
		dest.writeByte(property);
		dest.writeFloat(longitude);
		dest.writeFloat(latitude);
		dest.writeFloat(altitude);
		dest.writeInt(velocity);
		dest.writeInt(vCircle);
		dest.writeInt(climbRate);
		dest.writeByte(mode);
		dest.writeInt(duration);
		dest.writeInt(radius);
		dest.writeInt(heading);
		dest.writeInt(distance);
		// Writes the task's class name and then its fields. The read side needs a class loader
		// that can find that class's CREATOR.
		dest.writeParcelable(task, flags);
	}
	
	public static final Parcelable.Creator<WayPointParameter> CREATOR = new Parcelable.Creator<WayPointParameter>()
	{
		@Override
		public WayPointParameter createFromParcel(Parcel source)
		{
			WayPointParameter value = new WayPointParameter();
			value.number = source.readByte();
			value.currentIndex = source.readByte();
			value.nextIndex = source.readByte();
			value.property = source.readByte();
			value.longitude = source.readFloat();
			value.latitude = source.readFloat();
			value.altitude = source.readFloat();
			value.velocity = (short) source.readInt();
			value.vCircle = (short) source.readInt();
			value.climbRate = (short) source.readInt();
			value.mode = source.readByte();
			value.duration = (short) source.readInt();
			value.radius = (short) source.readInt();
			value.heading = (short) source.readInt();
			value.distance = (short) source.readInt();
			// The WaypointTask class loader is passed so that readParcelable can resolve the class
			// name written for the task.
			value.task = (WaypointTask) source.readParcelable(WaypointTask.class.getClassLoader());
			return value;
		}

		@Override
		public WayPointParameter[] newArray(int size)
		{
			return new WayPointParameter[size];
		}
	};

	@Override 
	public Object clone() throws CloneNotSupportedException
	{ 
		WayPointParameter src = (WayPointParameter) super.clone(); //浅复制 
		// The task object is copied, but WaypointTask.clone is a plain field copy, so its four
		// byte arrays are still shared between the original and the clone.
		src.task = (WaypointTask) src.task.clone();         //浅复制 
		return src;   
	}
}
