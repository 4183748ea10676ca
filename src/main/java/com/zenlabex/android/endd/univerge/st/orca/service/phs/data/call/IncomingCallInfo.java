/*
 * Carries one incoming call's details between processes as a Parcelable. It holds three strings
 * and three ints, all defaulting to empty or zero. writeToParcel and the private Parcel
 * constructor, which CREATOR calls, handle them in the same fixed order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 着呼情報: an incoming call the PHS handset reports.
 */
public class IncomingCallInfo implements Parcelable {

	// 発信者番号
	public String number = "";
	// サブアドレス
	public String subAddress = "";
	// 番号表示種別 (presentation indicator)
	public int pi = 0;
	// 着信種別
	public int cs = 0;
	// ディスプレイ表示
	public String display = "";
	// 着信音種別
	public int signal = 0;

	public IncomingCallInfo() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written, only strings and ints.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order must match the parcel constructor.
		out.writeString(number);
		out.writeString(subAddress);
		out.writeInt(pi);
		out.writeInt(cs);
		out.writeString(display);
		out.writeInt(signal);
	}

	/**
	 * Each field takes the next value in the parcel, so a string that was written as null comes
	 * back null rather than as the empty default.
	 */
	private IncomingCallInfo(Parcel in) {
		number = in.readString();
		subAddress = in.readString();
		pi = in.readInt();
		cs = in.readInt();
		display = in.readString();
		signal = in.readInt();
	}

	public static final Parcelable.Creator<IncomingCallInfo> CREATOR = new Parcelable.Creator<IncomingCallInfo>() {
		@Override
		public IncomingCallInfo createFromParcel(Parcel source) {
			return new IncomingCallInfo(source);
		}

		@Override
		public IncomingCallInfo[] newArray(int size) {
			return new IncomingCallInfo[size];
		}
	};
}
