/*
 * Carries a single int initialization result across Binder. writeToParcel writes only that int and
 * the private Parcel constructor reads it back. CREATOR is the entry point Parcel readers use to
 * rebuild an instance, so result is the only value that crosses the parcel.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  初期化情報
 */
public class InitializeInfo implements Parcelable {
	/**
	 * 初期化結果
	 */
	public transient int result;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
    }

    public InitializeInfo() {

    }

    private InitializeInfo(Parcel in) {
        this.result = in.readInt();
    }

    public static final Creator<InitializeInfo> CREATOR = new Creator<InitializeInfo>() {
        @Override
        public InitializeInfo createFromParcel(Parcel source) {
            return new InitializeInfo(source);
        }

        @Override
        public InitializeInfo[] newArray(int size) {
            return new InitializeInfo[size];
        }
    };
}
