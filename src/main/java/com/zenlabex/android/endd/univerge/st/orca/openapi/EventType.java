/*
 * Lists the event types and parcels each by its constant name, written with name() and read back
 * with valueOf. An unknown name makes valueOf throw IllegalArgumentException, and Event relies on
 * VoiceMailStatus matching on both sides.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public enum EventType implements Parcelable {

    InitializeStatus,
    CallStatus,
    LoginStatus,
    DeviceStatus,
    InstantMessageStatus,
    ErrorStatus,
    VoiceMailStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( this.name() );
    }

    public static final Parcelable.Creator<EventType> CREATOR =
            new Parcelable.Creator<EventType>() {
                public EventType createFromParcel(Parcel in) {
                    return EventType.valueOf(in.readString());
                }

                public EventType[] newArray(int size) {
                    return new EventType[size];
                }
            };

}
