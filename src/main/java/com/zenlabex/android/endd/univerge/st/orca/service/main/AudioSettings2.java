/*
 * Carries seven tuning values, three floats and four ints with fixed defaults, as an Android
 * Parcelable, and copies them through clone. writeToParcel and readFromParcel, which is reached
 * through CREATOR, must handle the fields in the same order and with the same types, or every
 * value after the first mismatch is read from the wrong bytes. The transient modifier affects only
 * Java serialization; the Parcel path writes each field explicitly.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/** Settings parameters. */
public class AudioSettings2
		implements Parcelable, Cloneable {

	public transient float threshold = 7.0f;
	public transient int durationMs = 1000;
	public transient int intervalMs = 1000;
	public transient float ratio = 9.0f;
	public transient int timeoutMs = 1000;
	public transient int delayMs = 1000;
	public transient float factor = 0.1f;

	@Override
	protected AudioSettings2 clone() throws CloneNotSupportedException {
		AudioSettings2 other = (AudioSettings2) super.clone();
		other.copyFrom(this);
		return other;
	}

	private void copyFrom(AudioSettings2 other) {
		this.threshold = other.threshold;
		this.durationMs = other.durationMs;
		this.intervalMs = other.intervalMs;
		this.ratio = other.ratio;
		this.timeoutMs = other.timeoutMs;
		this.delayMs = other.delayMs;
		this.factor = other.factor;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AudioSettings2> CREATOR = new Creator<AudioSettings2>() {

		@Override
		public AudioSettings2 createFromParcel(Parcel in) {
			// Starts from a default-constructed instance and overwrites every field from the
			// parcel, so no default survives unparceling.
			return new AudioSettings2().readFromParcel(in);
		}

		@Override
		public AudioSettings2[] newArray(int size) {
			return new AudioSettings2[size];
		}

	};

	/**
	 * Order is float, int, int, float, int, int, float, matching writeToParcel field for field.
	 */
	private AudioSettings2 readFromParcel(Parcel in) {
		this.threshold = in.readFloat();
		this.durationMs = in.readInt();
		this.intervalMs = in.readInt();
		this.ratio = in.readFloat();
		this.timeoutMs = in.readInt();
		this.delayMs = in.readInt();
		this.factor = in.readFloat();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(this.threshold);
		out.writeInt(this.durationMs);
		out.writeInt(this.intervalMs);
		out.writeFloat(this.ratio);
		out.writeInt(this.timeoutMs);
		out.writeInt(this.delayMs);
		out.writeFloat(this.factor);
	}

}
