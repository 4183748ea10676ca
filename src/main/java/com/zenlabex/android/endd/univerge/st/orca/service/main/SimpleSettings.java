/*
 * Parcelable, cloneable holder of three integer settings, mode, level and count, defaulting to 0,
 * 1 and 1. writeToParcel and readFromParcel move exactly three ints in this order; a mismatch in
 * either method shifts every later value.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/** Simple settings parameters. */
public class SimpleSettings
		implements Parcelable, Cloneable {

	public transient int mode = 0;
	public transient int level = 1;
	public transient int count = 1;

	@Override
	protected SimpleSettings clone() throws CloneNotSupportedException {
		SimpleSettings other = (SimpleSettings) super.clone();
		other.copyFrom(this);
		return other;
	}

	private void copyFrom(SimpleSettings other) {
		this.mode = other.mode;
		this.level = other.level;
		this.count = other.count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SimpleSettings> CREATOR = new Creator<SimpleSettings>() {

		@Override
		public SimpleSettings createFromParcel(Parcel in) {
			// Builds a fresh default object and overwrites all three fields from the parcel, so
			// the defaults never survive unparceling.
			return new SimpleSettings().readFromParcel(in);
		}

		@Override
		public SimpleSettings[] newArray(int size) {
			return new SimpleSettings[size];
		}

	};

	private SimpleSettings readFromParcel(Parcel in) {
		this.mode = in.readInt();
		this.level = in.readInt();
		this.count = in.readInt();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.mode);
		out.writeInt(this.level);
		out.writeInt(this.count);
	}

}
