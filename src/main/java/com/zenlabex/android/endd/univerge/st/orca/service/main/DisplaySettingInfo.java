package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/** Display settings: notification, toast level and the communication state display. */
public class DisplaySettingInfo
		implements Parcelable, Cloneable {

	public transient int notification = 0;
	public transient int toastLevel = 0;
	public transient int enableCommunicationStateDisplay = 1;

	@Override
	protected DisplaySettingInfo clone() throws CloneNotSupportedException {
		return (DisplaySettingInfo) super.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DisplaySettingInfo> CREATOR = new Creator<DisplaySettingInfo>() {

		@Override
		public DisplaySettingInfo createFromParcel(Parcel in) {
			return new DisplaySettingInfo().readFromParcel(in);
		}

		@Override
		public DisplaySettingInfo[] newArray(int size) {
			return new DisplaySettingInfo[size];
		}

	};

	private DisplaySettingInfo readFromParcel(Parcel in) {
		this.notification = in.readInt();
		this.toastLevel = in.readInt();
		this.enableCommunicationStateDisplay = in.readInt();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.notification);
		out.writeInt(this.toastLevel);
		out.writeInt(this.enableCommunicationStateDisplay);
	}

}
