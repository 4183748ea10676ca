/*
 * Lists the kinds of device events and parcels each by its constant name: writeToParcel writes
 * name() and CREATOR reads it back through valueOf. An unknown name makes valueOf throw
 * IllegalArgumentException, so renaming a constant breaks parcels written with the old name.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public enum DeviceEventType implements Parcelable {

   	None,
    UpdateMicMute,
    UpdateDeviceChange,
    UpdateBluetoothConnect,
    UpdateTestRingtone,
    UpdateTestVibrate,
    UpdateTestLamp,
    UpdateTestHoldTone;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( this.name() );
    }

    public static final Parcelable.Creator<DeviceEventType> CREATOR =
            new Parcelable.Creator<DeviceEventType>() {
                public DeviceEventType createFromParcel(Parcel in) {
                    return DeviceEventType.valueOf(in.readString());
                }

                public DeviceEventType[] newArray(int size) {
                    return new DeviceEventType[size];
                }

            };

}
