/*
 * Groups an account id, port, mode, name, path and status for transfer through a Parcel, without
 * clone support. The fields start at Java defaults, zero or null, until they are set or
 * unparcelled.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileRecord
        implements Parcelable {
    public transient int status;
    public transient String name;
    public transient String path;
    public transient int port;
    public transient int accountId;
    public transient int mode;
    public static final Creator<ProfileRecord> CREATOR = new Creator<ProfileRecord>() {
        public ProfileRecord createFromParcel(Parcel param1Parcel) {
           return (new ProfileRecord()).readFromParcel(param1Parcel);
        }

        public ProfileRecord[] newArray(int param1Int) {
           return new ProfileRecord[param1Int];
        }
    };

    public ProfileRecord() {}

    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is accountId, port, mode, name, path, status, which differs from the
     * declaration order. writeToParcel uses the same sequence, and the two methods must change
     * together.
     */
    private ProfileRecord readFromParcel(Parcel paramParcel) {
        this.accountId = paramParcel.readInt();
        this.port = paramParcel.readInt();
        this.mode = paramParcel.readInt();
        this.name = paramParcel.readString();
        this.path = paramParcel.readString();
        this.status = paramParcel.readInt();
        return this;
    }

    /**
     * A null name or path is written as null and comes back null on the reading side.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.accountId);
        paramParcel.writeInt(this.port);
        paramParcel.writeInt(this.mode);
        paramParcel.writeString(this.name);
        paramParcel.writeString(this.path);
        paramParcel.writeInt(this.status);
    }
}
