/*
 * Carries one call time value, an int type and a millisecond timestamp, between processes as a
 * Parcelable, and can be copied with clone.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class CallTimeInfo implements Parcelable, Cloneable {
	
	public transient int type = 0;
	public transient long timeMillis = 0;
	
	/**
	 * Copies both fields from the given instance into this one.
	 */
	private void copyFrom(CallTimeInfo dest) {
		
		this.type = dest.type;
		this.timeMillis = dest.timeMillis;
		
	}

	@Override
	protected CallTimeInfo clone() throws CloneNotSupportedException {
		CallTimeInfo clone = (CallTimeInfo)super.clone();
		clone.copyFrom(this);
		return clone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The type is written as an int and then the time as a long; readFromParcel must read them
		// back in this same order.
		dest.writeInt(this.type);
		dest.writeLong(this.timeMillis);

	}

	private CallTimeInfo readFromParcel(Parcel src) {
		
		this.type = src.readInt();
		this.timeMillis = src.readLong();
		return this;
	}
	
    /**
     * Builds a fresh instance and fills it from the parcel; newArray is used when arrays of these
     * objects are unparceled.
     */
    public static final Parcelable.Creator<CallTimeInfo> CREATOR = new Parcelable.Creator<CallTimeInfo>() {
		@Override
		public CallTimeInfo createFromParcel(Parcel source) {
			CallTimeInfo value = new CallTimeInfo();
			return value.readFromParcel(source);
		}

		@Override
		public CallTimeInfo[] newArray(int size) {
			return new CallTimeInfo[size];
		}
    };

	
}
