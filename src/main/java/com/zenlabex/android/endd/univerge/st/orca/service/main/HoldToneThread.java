/*
 * Holds a string key and value, both empty by default, written to a Parcel as two strings and
 * copied by clone.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Key and value pair
 */
public class HoldToneThread implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient String key;
	public transient String value;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public HoldToneThread() {
		key = "";
		value = "";
	}

	/**
	 * Strings are immutable, so copying the references gives an independent copy.
	 */
	private void copyFrom(HoldToneThread from) {
		key = from.key;
		value = from.value;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private HoldToneThread readFromParcel(Parcel in) {
		key = in.readString();
		value = in.readString();
		return this;
	}

	/**
	 * Reads the same two strings as readFromParcel into a new instance. NamePair uses it to read
	 * extras inline, because NamePair writes each extra's fields directly after its count.
	 */
	public static HoldToneThread fromParcel(Parcel in) {
		HoldToneThread info = new HoldToneThread();
		info.key = in.readString();
		info.value = in.readString();
		return info;
	}

	@Override
	protected HoldToneThread clone() throws CloneNotSupportedException {
		HoldToneThread c = (HoldToneThread) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// key goes before value, and both readers depend on this order.
		dest.writeString(key);
		dest.writeString(value);
	}

	public static final Creator<HoldToneThread> CREATOR = new Creator<HoldToneThread>() {
		public HoldToneThread createFromParcel(Parcel in) {
			return new HoldToneThread().readFromParcel(in);
		}

		public HoldToneThread[] newArray(int size) {
			return new HoldToneThread[size];
		}
	};

}
