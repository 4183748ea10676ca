/*
 * Holds three ints, fromValue, toValue and mode, all 0 by default, written to and read from a
 * Parcel in that order and copied by clone.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class PhsRingerTransformInfo implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient int fromValue;
	public transient int toValue;
	public transient int mode;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public PhsRingerTransformInfo() {
		fromValue = 0;
		toValue = 0;
		mode = 0;
	}

	private void copyFrom(PhsRingerTransformInfo from) {
		fromValue = from.fromValue;
		toValue = from.toValue;
		mode = from.mode;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private PhsRingerTransformInfo readFromParcel(Parcel in) {
		// The read order fromValue, toValue, mode must match writeToParcel, since a Parcel holds
		// values by position only.
		fromValue = in.readInt();
		toValue = in.readInt();
		mode = in.readInt();
		return this;
	}

	@Override
	protected PhsRingerTransformInfo clone() throws CloneNotSupportedException {
		// super.clone() already copies all three ints, so copyFrom leaves the result unchanged.
		PhsRingerTransformInfo c = (PhsRingerTransformInfo) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(fromValue);
		dest.writeInt(toValue);
		dest.writeInt(mode);
	}

	public static final Creator<PhsRingerTransformInfo> CREATOR = new Creator<PhsRingerTransformInfo>() {
		public PhsRingerTransformInfo createFromParcel(Parcel in) {
			// The three values read overwrite all of the new instance's zero defaults.
			return new PhsRingerTransformInfo().readFromParcel(in);
		}

		public PhsRingerTransformInfo[] newArray(int size) {
			return new PhsRingerTransformInfo[size];
		}
	};

}
