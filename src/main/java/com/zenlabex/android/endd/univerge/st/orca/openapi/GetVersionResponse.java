/*
 * Carries the two strings returned by the version query, version and buildNumber, across a Binder
 * boundary. writeToParcel writes version and then buildNumber, and the private Parcel constructor
 * reads them back in that same order. A reordering on one side must therefore be matched on the
 * other.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * バージョン情報取得APIのレスポンスデータ
 */
public class GetVersionResponse implements Parcelable {
	/**
	 * バージョン情報
	 */
	public transient String version = null;

	/**
	 * ファームウェアバージョン
	 */
	public transient String buildNumber = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.buildNumber);
    }

    public GetVersionResponse() {

    }

    private GetVersionResponse(Parcel in) {
        this.version = in.readString();
        this.buildNumber = in.readString();
    }

    /**
     * Parcel readers use this to rebuild instances. Either string comes back null if null was
     * written.
     */
    public static final Creator<GetVersionResponse> CREATOR = new Creator<GetVersionResponse>() {
        @Override
        public GetVersionResponse createFromParcel(Parcel source) {
            return new GetVersionResponse(source);
        }

        @Override
        public GetVersionResponse[] newArray(int size) {
            return new GetVersionResponse[size];
        }
    };

}
