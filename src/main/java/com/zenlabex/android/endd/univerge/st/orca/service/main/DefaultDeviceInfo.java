/*
 * Holds a device id and type pair that can be sent over Binder as a Parcelable and duplicated with
 * clone; both fields are written and read as two ints in the same order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultDeviceInfo implements Parcelable, Cloneable {

	public transient int deviceId = 0;
	public transient int deviceType = 0;

	// メンバをコピーします。
	private void copyFrom(DefaultDeviceInfo other) {
		deviceId = other.deviceId;
		deviceType = other.deviceType;
	}

	@Override
	protected DefaultDeviceInfo clone() throws CloneNotSupportedException {
		// super.clone produces the copy, and copyFrom then sets both fields from this object. Both
		// fields are ints, so the clone shares nothing with the source.
		DefaultDeviceInfo info = (DefaultDeviceInfo) super.clone();
		info.copyFrom(this);
		return info;
	}

	// ここから下はParcelable実装。

	//Returns 0, because there is no special object.
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(deviceId);
		out.writeInt(deviceType);
	}

	public static final Parcelable.Creator<DefaultDeviceInfo> CREATOR = new Creator<DefaultDeviceInfo>() {
		@Override
		public DefaultDeviceInfo createFromParcel(Parcel source) {
			return new DefaultDeviceInfo().readFromParcel(source);
		}

		@Override
		public DefaultDeviceInfo[] newArray(int size) {
			return new DefaultDeviceInfo[size];
		}
	};

	private DefaultDeviceInfo readFromParcel(Parcel src) {
		deviceId = src.readInt();
		deviceType = src.readInt();
		return this;
	}
}
