/*
 * Carries the outcome of starting a session, a started flag and a sessionId, across Binder. The
 * flag travels as a one-element boolean array and the ID as a string. The private Parcel
 * constructor reads them back in that order.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * セッション開始APIのレスポンスデータ
 */
public class StartSessionResponse implements Parcelable {
	/**
	 * セッション開始結果
	 * true:開始成功 false:開始失敗
	 */
	public transient boolean started = false;

	/**
	 * セッションID。
	 */
	public transient String sessionId = null;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{this.started});
        dest.writeString(this.sessionId);
    }

    public StartSessionResponse() {

    }

    private StartSessionResponse(Parcel in) {
        // The array must have length 1 to match what writeToParcel wrote, since readBooleanArray
        // rejects a length mismatch.
        boolean[] tmpStarted = new boolean[1];
        in.readBooleanArray(tmpStarted);
        this.started = tmpStarted[0];
        this.sessionId = in.readString();
    }

    public static final Creator<StartSessionResponse> CREATOR = new Creator<StartSessionResponse>() {
        @Override
        public StartSessionResponse createFromParcel(Parcel source) {
            return new StartSessionResponse(source);
        }

        @Override
        public StartSessionResponse[] newArray(int size) {
            return new StartSessionResponse[size];
        }
    };

}
