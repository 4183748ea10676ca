/*
 * Pairs a tone id with its name so they can be sent across processes as a Parcelable or copied
 * with clone. The id is written before the name and must be read back in that order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class HoldToneList implements Parcelable, Cloneable {

	public transient int toneId = 0;
	/**
	 * Starts as an empty string, but after unparceling it holds whatever the sender wrote,
	 * including null.
	 */
	public transient String toneName = "";

	// メンバをコピーします。
	private void copyFrom(HoldToneList other) {
		toneId = other.toneId;
		toneName = other.toneName;
	}

	@Override
	protected HoldToneList clone() throws CloneNotSupportedException {
		// The clone refers to the same name String object as the source.
		HoldToneList info = (HoldToneList) super.clone();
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
		out.writeInt(toneId);
		out.writeString(toneName);
	}

	public static final Parcelable.Creator<HoldToneList> CREATOR = new Creator<HoldToneList>() {
		@Override
		public HoldToneList createFromParcel(Parcel source) {
			return new HoldToneList().readFromParcel(source);
		}

		@Override
		public HoldToneList[] newArray(int size) {
			return new HoldToneList[size];
		}
	};

	private HoldToneList readFromParcel(Parcel src) {
		toneId = src.readInt();
		toneName = src.readString();
		return this;
	}
}
