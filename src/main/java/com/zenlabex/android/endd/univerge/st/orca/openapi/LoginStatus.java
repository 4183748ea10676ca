/*
 * Carries login state, meaning status, errorCode and message, across Binder. writeToParcel writes
 * the two ints and then the string, and the private Parcel constructor reads them back in exactly
 * that order. The defaults of 0, -1 and an empty message apply only to instances built with the
 * public constructor.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ログイン状態データ
 */
public class LoginStatus implements Parcelable {
	/**
	 * ログイン時のログイン状態
	 */
	public transient int status = 0;

	/**
	 * ログイン時のエラーコード
	 */
	public transient int errorCode = -1;

	/**
	 * ログイン時のエラーメッセージ
	 */
	public transient String message = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.errorCode);
        dest.writeString(this.message);
    }

    public LoginStatus() {

    }

    private LoginStatus(Parcel in) {
        this.status = in.readInt();
        this.errorCode = in.readInt();
        // message comes back null if null was written.
        this.message = in.readString();
    }

    public static final Creator<LoginStatus> CREATOR = new Creator<LoginStatus>() {
        @Override
        public LoginStatus createFromParcel(Parcel source) {
            return new LoginStatus(source);
        }

        @Override
        public LoginStatus[] newArray(int size) {
            return new LoginStatus[size];
        }
    };
}
