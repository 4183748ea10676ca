/*
 * Holds one missed call (caller number, display text and date-time string) and moves it through a
 * Parcel. writeToParcel and the private constructor use the same three-string order, and CREATOR
 * rebuilds the object on the receiving side.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 不在着呼情報: one call the PHS handset missed, as it reports them after a connection.
 */
public class MissedCallInfo implements Parcelable {

	// 発信者番号
	public String number = "";
	// ディスプレイ表示
	public String display = "";
	// 着信日時 (as the handset sends it)
	public String dateTime = "";

	public MissedCallInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(number);
		out.writeString(display);
		out.writeString(dateTime);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them. A new field must go at the same
	 * position in both, or every later string shifts.
	 */
	private MissedCallInfo(Parcel in) {
		number = in.readString();
		display = in.readString();
		dateTime = in.readString();
	}

	public static final Parcelable.Creator<MissedCallInfo> CREATOR = new Parcelable.Creator<MissedCallInfo>() {
		@Override
		public MissedCallInfo createFromParcel(Parcel source) {
			return new MissedCallInfo(source);
		}

		@Override
		public MissedCallInfo[] newArray(int size) {
			return new MissedCallInfo[size];
		}
	};
}
