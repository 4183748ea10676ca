/*
 * Holds ten log switches, all off by default, and carries them across processes as ten ints in a
 * Parcel or copies them by clone. reset turns every switch off again, giving the same state a new
 * instance has.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Special log output settings
 */
public class SpecialLogSettingInfo implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	// enabled shows the packet loss detail on the call screens and notification; playLog and
	// recordLog log the audio track writes and record reads; videoLog shows the video frame rate;
	// the audio and video RTP, jitter buffer and PCM flags are the SIP stack's special log types.
	public transient boolean enabled;
	public transient boolean playLog;
	public transient boolean recordLog;
	public transient boolean videoLog;
	public transient boolean audioRtp;
	public transient boolean audioJb;
	public transient boolean audioEncodePcm;
	public transient boolean audioDecodePcm;
	public transient boolean videoRtp;
	public transient boolean videoJb;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public SpecialLogSettingInfo() {
		enabled = false;
		playLog = false;
		recordLog = false;
		videoLog = false;
		audioRtp = false;
		audioJb = false;
		audioEncodePcm = false;
		audioDecodePcm = false;
		videoRtp = false;
		videoJb = false;
	}

	/**
	 * Sets the same ten values as the constructor. A switch added to the class must be added here
	 * too, or reset would leave it set.
	 */
	public void reset() {
		enabled = false;
		playLog = false;
		recordLog = false;
		videoLog = false;
		audioRtp = false;
		audioJb = false;
		audioEncodePcm = false;
		audioDecodePcm = false;
		videoRtp = false;
		videoJb = false;
	}

	private void copyFrom(SpecialLogSettingInfo from) {
		enabled = from.enabled;
		playLog = from.playLog;
		recordLog = from.recordLog;
		videoLog = from.videoLog;
		audioRtp = from.audioRtp;
		audioJb = from.audioJb;
		audioEncodePcm = from.audioEncodePcm;
		audioDecodePcm = from.audioDecodePcm;
		videoRtp = from.videoRtp;
		videoJb = from.videoJb;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private SpecialLogSettingInfo readFromParcel(Parcel in) {
		// Only the int 1 reads as true; 0 and any other value read as false. Values are taken in
		// the order writeToParcel wrote them, so adding or reordering a switch must change both
		// methods together.
		enabled = (in.readInt() == 1);
		playLog = (in.readInt() == 1);
		recordLog = (in.readInt() == 1);
		videoLog = (in.readInt() == 1);
		audioRtp = (in.readInt() == 1);
		audioJb = (in.readInt() == 1);
		audioEncodePcm = (in.readInt() == 1);
		audioDecodePcm = (in.readInt() == 1);
		videoRtp = (in.readInt() == 1);
		videoJb = (in.readInt() == 1);
		return this;
	}

	@Override
	protected SpecialLogSettingInfo clone() throws CloneNotSupportedException {
		// super.clone() already copies every boolean, and copyFrom assigns the same values again.
		SpecialLogSettingInfo c = (SpecialLogSettingInfo) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean becomes 1 or 0. For example, enabled true and playLog false write 1 then 0
		// as the first two ints.
		dest.writeInt(enabled ? 1 : 0);
		dest.writeInt(playLog ? 1 : 0);
		dest.writeInt(recordLog ? 1 : 0);
		dest.writeInt(videoLog ? 1 : 0);
		dest.writeInt(audioRtp ? 1 : 0);
		dest.writeInt(audioJb ? 1 : 0);
		dest.writeInt(audioEncodePcm ? 1 : 0);
		dest.writeInt(audioDecodePcm ? 1 : 0);
		dest.writeInt(videoRtp ? 1 : 0);
		dest.writeInt(videoJb ? 1 : 0);
	}

	public static final Creator<SpecialLogSettingInfo> CREATOR = new Creator<SpecialLogSettingInfo>() {
		public SpecialLogSettingInfo createFromParcel(Parcel in) {
			// The ten values read overwrite every field the constructor set to false.
			return new SpecialLogSettingInfo().readFromParcel(in);
		}

		public SpecialLogSettingInfo[] newArray(int size) {
			return new SpecialLogSettingInfo[size];
		}
	};

}
