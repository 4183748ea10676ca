/*
 * Pairs a DeviceEventType with an int value, defaulting to None and -1. The type is parcelled as a
 * nested Parcelable, followed by the value, and the private constructor reads them back in the
 * same order.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStatus implements Parcelable {

    transient public DeviceEventType eventType=DeviceEventType.None ;
    transient public int value=-1 ;

    public DeviceStatus(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeParcelable stores the class name before the enum's own name string, which is why
        // the reader passes a class loader.
        dest.writeParcelable( this.eventType, flags );
        dest.writeInt( this.value );

    }

    private DeviceStatus(Parcel in) {

        // If a null type was written, this reads back null rather than None.
        eventType = in.readParcelable( DeviceEventType.class.getClassLoader() );
        value = in.readInt();

    }

    public static final Parcelable.Creator<DeviceStatus> CREATOR =
            new Parcelable.Creator<DeviceStatus>() {
                public DeviceStatus createFromParcel(Parcel in) {
                    return new DeviceStatus(in);
                }

                public DeviceStatus[] newArray(int size) {
                    return new DeviceStatus[size];
                }
            };


}
