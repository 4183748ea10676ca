package com.gs.phone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the GS desk-phone SDK's dialing info (the device firmware is not here): the number
 * the phone's own dialer hands to the app with CUSTOM_DIAL / CUSTOM_CALL.
 */
public class DialingInfo implements Parcelable {

    private String originNumber;

    public DialingInfo(String originNumber) {
        this.originNumber = originNumber;
    }

    public String getOriginNumber() {
        return originNumber;
    }

    public static final Creator<DialingInfo> CREATOR = new Creator<DialingInfo>() {
        public DialingInfo createFromParcel(Parcel in) {
            return new DialingInfo(in.readString());
        }

        public DialingInfo[] newArray(int size) {
            return new DialingInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(originNumber);
    }
}
