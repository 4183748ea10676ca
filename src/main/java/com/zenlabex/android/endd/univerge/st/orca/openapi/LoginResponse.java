/*
 * Carries a login result, the loggedIn flag and an errorCode, across Binder. The flag is written
 * as a one-element boolean array followed by the int, and the private Parcel constructor reads
 * them back in the same order.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ログインAPIのレスポンスデータ
 */
public class LoginResponse implements Parcelable {
	/**
	 * ログイン結果
	 * false 未ログイン true: ログイン済み
	 */
	public transient boolean loggedIn = false;

	/**
	 * エラーコード
	 */
	public transient int errorCode = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{this.loggedIn});
        dest.writeInt(this.errorCode);
    }

    public LoginResponse() {

    }

    private LoginResponse(Parcel in) {
        // readBooleanArray fills a caller-supplied array and throws if the parcelled length
        // differs from it. The size here must stay 1 to match writeToParcel.
        boolean[] tmpLoggedIn = new boolean[1];
        in.readBooleanArray(tmpLoggedIn);
        this.loggedIn = tmpLoggedIn[0];
        this.errorCode = in.readInt();
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
