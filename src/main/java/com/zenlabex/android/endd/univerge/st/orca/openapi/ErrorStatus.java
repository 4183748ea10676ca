/*
 * Carries one int error code across processes as a Parcelable. It defaults to 1 and is parcelled
 * as a single int.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorStatus implements Parcelable {

    transient public int errorCode=1 ;

    public ErrorStatus(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt( this.errorCode );

    }

    private ErrorStatus(Parcel in) {

        // Mirrors writeToParcel: the single int holds the whole payload.
        errorCode = in.readInt();

    }

    public static final Parcelable.Creator<ErrorStatus> CREATOR =
            new Parcelable.Creator<ErrorStatus>() {
                public ErrorStatus createFromParcel(Parcel in) {
                    return new ErrorStatus(in);
                }

                public ErrorStatus[] newArray(int size) {
                    return new ErrorStatus[size];
                }
            };


}
