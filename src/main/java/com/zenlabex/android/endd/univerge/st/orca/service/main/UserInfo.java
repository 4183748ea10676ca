/*
 * Holds one login account's user id, password, credential user id, MAC address, user agent and two
 * int options, and carries them between processes as a Parcelable. CREATOR.createFromParcel makes
 * a new instance and fills it through readFromParcel, which must read the five strings and then
 * the two ints in exactly the order writeToParcel writes them.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/** Per-profile login account: user id, password and login options. */
public class UserInfo implements Parcelable, Cloneable {

	/**
	 * transient only keeps these fields out of Java serialization; parceling writes each field
	 * explicitly, so all of them still cross the binder.
	 */
	public transient String userId = "";
	public transient String password = "";
	public transient String credentialUserId = "";
	public transient String macAddress = "";
	public transient String customUserAgent = "";
	public transient int autoLogin = 0;
	public transient int usePhoneMode = 0;

	@Override
	protected UserInfo clone() throws CloneNotSupportedException {
		// Shallow copy; because every field is a String or an int, changing the copy's fields
		// never changes the original.
		return (UserInfo) super.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {

		@Override
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo().readFromParcel(in);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}

	};

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private UserInfo readFromParcel(Parcel in) {
		this.userId = in.readString();
		this.password = in.readString();
		this.credentialUserId = in.readString();
		this.macAddress = in.readString();
		this.customUserAgent = in.readString();
		this.autoLogin = in.readInt();
		this.usePhoneMode = in.readInt();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.userId);
		out.writeString(this.password);
		out.writeString(this.credentialUserId);
		out.writeString(this.macAddress);
		out.writeString(this.customUserAgent);
		out.writeInt(this.autoLogin);
		out.writeInt(this.usePhoneMode);
	}

}
