/*
 * Wraps a nullable int array so it can travel as a Parcelable. clone gives the copy its own array
 * instead of sharing the original's.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class IntArrayParcel implements Parcelable, Cloneable {

	public transient int[] values;
	
	private void copyFrom(IntArrayParcel dest) {
		// A null or empty array is not copied, so the clone keeps the reference that super.clone
		// set, either null or the same empty array.
		if (dest.values != null && dest.values.length > 0) {
			this.values = new int[dest.values.length];
			System.arraycopy(dest.values, 0, this.values, 0, dest.values.length);
		}
	}
	
	@Override
	protected IntArrayParcel clone() throws CloneNotSupportedException {
		IntArrayParcel clone = (IntArrayParcel)super.clone();
		clone.copyFrom(this);
		return clone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeIntArray records the length first; a null array is written as length -1 and comes
		// back as null from createIntArray.
		dest.writeIntArray(this.values);
	}

	private IntArrayParcel readFromParcel(Parcel src) {
		this.values = src.createIntArray();
		return this;
	}
	
    public static final Parcelable.Creator<IntArrayParcel> CREATOR = new Parcelable.Creator<IntArrayParcel>() {
		@Override
		public IntArrayParcel createFromParcel(Parcel source) {
			IntArrayParcel value = new IntArrayParcel();
			return value.readFromParcel(source);
		}

		@Override
		public IntArrayParcel[] newArray(int size) {
			return new IntArrayParcel[size];
		}
    };


}
