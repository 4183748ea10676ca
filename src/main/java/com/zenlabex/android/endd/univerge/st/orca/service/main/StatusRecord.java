/*
 * Holds a code, message, enabled flag and detail for transfer as a Parcelable, with clone for a
 * separate copy. In the parcel the boolean is stored as an int between the two strings.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusRecord implements Parcelable, Cloneable {

    /**
     * code starts as -1 (0xffffffff), message and detail start empty, and enabled starts false.
     */
    public transient int code = 0xffffffff;
    public transient String message = "";
    public transient boolean enabled = false;
    public transient String detail = "";

    private void copyFrom(StatusRecord record) {
        this.code       = record.code;
        this.message    = record.message;
        this.enabled    = record.enabled;
        this.detail     = record.detail;
    }

    private StatusRecord readFromParcel(Parcel source) {

        this.code       = source.readInt();
        this.message    = source.readString();
        // Only 1 reads back as true. writeToParcel writes 1 or 0, so the flag is kept through a
        // round trip.
        this.enabled    = (source.readInt() == 1) ? true : false;
        this.detail     = source.readString();

        return this;
    }

    public static final Parcelable.Creator<StatusRecord>
            CREATOR    =
            new Parcelable.Creator<StatusRecord>() {

                @Override
                public StatusRecord createFromParcel(Parcel source) {
                    return new StatusRecord().readFromParcel(source);
                }

                @Override
                public StatusRecord[] newArray(int size) {
                    return new StatusRecord[size];
                }
            };

    @Override
    protected StatusRecord clone() throws CloneNotSupportedException {

        StatusRecord inst = (StatusRecord) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The layout is int, String, int, String, and readFromParcel expects that exact sequence.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeString(this.detail);
    }

}
