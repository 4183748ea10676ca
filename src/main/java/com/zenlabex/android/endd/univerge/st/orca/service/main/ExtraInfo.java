/*
 * Carries one string and one integer across a Parcel and supports copying. writeToParcel writes
 * text and then number; CREATOR builds a new instance and readFromParcel reads them back in that
 * order. clone() copies both fields directly, which is a full copy since a String and an int
 * cannot be changed in place.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraInfo implements Parcelable, Cloneable {
	public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>(){
		public ExtraInfo createFromParcel(Parcel in) { return new ExtraInfo().readFromParcel(in);}
		public ExtraInfo[] newArray(int size) {return new ExtraInfo[size];}
	};

	// fields
	public transient String text = null;
	public transient int number = 0;

	private void copyFrom(ExtraInfo other)
	{
		this.text = other.text;
		this.number = other.number;
	}

	private ExtraInfo readFromParcel(Parcel in)
	{
		this.text = in.readString();
		this.number = in.readInt();
		return this;
	}

	@Override
	protected ExtraInfo clone() throws CloneNotSupportedException
	{
		ExtraInfo clone = (ExtraInfo)super.clone();
		clone.copyFrom(this);
		return clone;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(text);
		dest.writeInt(number);
	}


}
