/*
 * Holds a speaker level and a microphone level for each of seven audio devices (normal,
 * hands-free, Bluetooth, earphone, USB, HDMI and Ehs) and carries them between processes as a
 * Parcelable. CREATOR.createFromParcel makes a new instance and fills it through readFromParcel.
 * Its fourteen reads must match writeToParcel's fourteen writes one for one, speaker before mic
 * for each device.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/** Per-profile speaker and microphone volumes for each audio device. */
public class VolumeInfo implements Parcelable, Cloneable {

	/**
	 * Every level starts at 0, and nothing here checks its range; whatever int is set is written
	 * and read back unchanged.
	 */
	public transient int speakerNormal = 0;
	public transient int micNormal = 0;
	public transient int speakerHandsFree = 0;
	public transient int micHandsFree = 0;
	public transient int speakerBluetooth = 0;
	public transient int micBluetooth = 0;
	public transient int speakerEarphone = 0;
	public transient int micEarphone = 0;
	public transient int speakerUsb = 0;
	public transient int micUsb = 0;
	public transient int speakerHdmi = 0;
	public transient int micHdmi = 0;
	public transient int speakerEhs = 0;
	public transient int micEhs = 0;

	@Override
	protected VolumeInfo clone() throws CloneNotSupportedException {
		// All fields are ints, so the shallow copy from super.clone is fully independent of the
		// original.
		return (VolumeInfo) super.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<VolumeInfo> CREATOR = new Creator<VolumeInfo>() {

		@Override
		public VolumeInfo createFromParcel(Parcel in) {
			return new VolumeInfo().readFromParcel(in);
		}

		@Override
		public VolumeInfo[] newArray(int size) {
			return new VolumeInfo[size];
		}

	};

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private VolumeInfo readFromParcel(Parcel in) {
		// A new field has to be added at the same position here and in writeToParcel; a mismatch
		// shifts every later value into the wrong field without any error.
		this.speakerNormal = in.readInt();
		this.micNormal = in.readInt();
		this.speakerHandsFree = in.readInt();
		this.micHandsFree = in.readInt();
		this.speakerBluetooth = in.readInt();
		this.micBluetooth = in.readInt();
		this.speakerEarphone = in.readInt();
		this.micEarphone = in.readInt();
		this.speakerUsb = in.readInt();
		this.micUsb = in.readInt();
		this.speakerHdmi = in.readInt();
		this.micHdmi = in.readInt();
		this.speakerEhs = in.readInt();
		this.micEhs = in.readInt();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.speakerNormal);
		out.writeInt(this.micNormal);
		out.writeInt(this.speakerHandsFree);
		out.writeInt(this.micHandsFree);
		out.writeInt(this.speakerBluetooth);
		out.writeInt(this.micBluetooth);
		out.writeInt(this.speakerEarphone);
		out.writeInt(this.micEarphone);
		out.writeInt(this.speakerUsb);
		out.writeInt(this.micUsb);
		out.writeInt(this.speakerHdmi);
		out.writeInt(this.micHdmi);
		out.writeInt(this.speakerEhs);
		out.writeInt(this.micEhs);
	}

}
