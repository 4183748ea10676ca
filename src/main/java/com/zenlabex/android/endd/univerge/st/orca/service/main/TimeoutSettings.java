/*
 * Parcelable, cloneable holder of eight integer timing settings, with timeoutMs defaulting to
 * 30000 and the others to 0 or 1. The eight ints are written and read in one fixed order:
 * timeoutMs, retries, interval, limit, offset, backoff, period, maxRetries. A field added to one
 * method must be added at the same position in the other. clone returns an object whose fields
 * match the original but change independently.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/** Timeout settings parameters. */
public class TimeoutSettings
		implements Parcelable, Cloneable {

	public transient int timeoutMs = 30000;
	public transient int retries = 0;
	public transient int interval = 1;
	public transient int limit = 1;
	public transient int offset = 0;
	public transient int backoff = 0;
	public transient int period = 1;
	public transient int maxRetries = 0;

	@Override
	protected TimeoutSettings clone() throws CloneNotSupportedException {
		TimeoutSettings other = (TimeoutSettings) super.clone();
		other.copyFrom(this);
		return other;
	}

	private void copyFrom(TimeoutSettings other) {
		this.timeoutMs = other.timeoutMs;
		this.retries = other.retries;
		this.interval = other.interval;
		this.limit = other.limit;
		this.offset = other.offset;
		this.backoff = other.backoff;
		this.period = other.period;
		this.maxRetries = other.maxRetries;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TimeoutSettings> CREATOR = new Creator<TimeoutSettings>() {

		@Override
		public TimeoutSettings createFromParcel(Parcel in) {
			return new TimeoutSettings().readFromParcel(in);
		}

		@Override
		public TimeoutSettings[] newArray(int size) {
			return new TimeoutSettings[size];
		}

	};

	/**
	 * A parcel from writeToParcel holds exactly eight ints; reading fewer or more would misalign
	 * the parcel data for whatever is read next.
	 */
	private TimeoutSettings readFromParcel(Parcel in) {
		this.timeoutMs = in.readInt();
		this.retries = in.readInt();
		this.interval = in.readInt();
		this.limit = in.readInt();
		this.offset = in.readInt();
		this.backoff = in.readInt();
		this.period = in.readInt();
		this.maxRetries = in.readInt();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.timeoutMs);
		out.writeInt(this.retries);
		out.writeInt(this.interval);
		out.writeInt(this.limit);
		out.writeInt(this.offset);
		out.writeInt(this.backoff);
		out.writeInt(this.period);
		out.writeInt(this.maxRetries);
	}

}
