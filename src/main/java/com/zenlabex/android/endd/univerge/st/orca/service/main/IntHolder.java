/*
 * Wraps a single int so it can be passed through a Parcel and cloned. writeToParcel writes value,
 * and readFromParcel, called by CREATOR on a new instance, reads it back. Since the only field is
 * a primitive, clone() yields a fully independent copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class IntHolder implements Parcelable, Cloneable {
	public static final Parcelable.Creator<IntHolder> CREATOR = new Parcelable.Creator<IntHolder>(){
		public IntHolder createFromParcel(Parcel in) { return new IntHolder().readFromParcel(in);}
		public IntHolder[] newArray(int size) {return new IntHolder[size];}
	};

	// fields
	public transient int value = 0;

	private void copyFrom(IntHolder other)
	{
		this.value = other.value;
	}

	private IntHolder readFromParcel(Parcel in)
	{
		this.value = in.readInt();
		return this;
	}

	@Override
	protected IntHolder clone() throws CloneNotSupportedException
	{
		IntHolder clone = (IntHolder)super.clone();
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
		dest.writeInt(value);
	}


}
