/*
 * Holds seven integer settings, each with its own default, and passes them as a Parcelable or
 * copies them with clone. All seven are written and read as ints in one fixed order, so a new
 * field must be added at the same position in both writeToParcel and readFromParcel.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/** Settings parameters. */
public class CallSettings2
		implements Parcelable, Cloneable {

	public transient int mode = 0;
	public transient int level = 1;
	public transient int count = 1;
	public transient int step = 1;
	public transient int offset = 0;
	public transient int repeat = 1;
	public transient int scale = 1;

	@Override
	protected CallSettings2 clone() throws CloneNotSupportedException {
		// The result is a separate object, so later changes to one copy don't reach the other.
		CallSettings2 other = (CallSettings2) super.clone();
		other.copyFrom(this);
		return other;
	}

	private void copyFrom(CallSettings2 other) {
		this.mode = other.mode;
		this.level = other.level;
		this.count = other.count;
		this.step = other.step;
		this.offset = other.offset;
		this.repeat = other.repeat;
		this.scale = other.scale;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CallSettings2> CREATOR = new Creator<CallSettings2>() {

		@Override
		public CallSettings2 createFromParcel(Parcel in) {
			return new CallSettings2().readFromParcel(in);
		}

		@Override
		public CallSettings2[] newArray(int size) {
			return new CallSettings2[size];
		}

	};

	/**
	 * Reads mode, level, count, step, offset, repeat and scale; a parcel from writeToParcel holds
	 * exactly seven ints in this order.
	 */
	private CallSettings2 readFromParcel(Parcel in) {
		this.mode = in.readInt();
		this.level = in.readInt();
		this.count = in.readInt();
		this.step = in.readInt();
		this.offset = in.readInt();
		this.repeat = in.readInt();
		this.scale = in.readInt();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.mode);
		out.writeInt(this.level);
		out.writeInt(this.count);
		out.writeInt(this.step);
		out.writeInt(this.offset);
		out.writeInt(this.repeat);
		out.writeInt(this.scale);
	}

}
