/*
 * Carries a connection type, host, path, token and timeout between components as a Parcelable, and
 * clone gives a separate holder. writeToParcel and readFromParcel must list the five fields in the
 * same order: an int, three Strings, then an int.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionConfig implements Parcelable, Cloneable {

    public transient int type = 0x00000001;
    /**
     * host, path and token default to null. Parcel writes and reads null strings, so a null comes
     * back as null after a round trip.
     */
    public transient String host = null;
    public transient String path = null;
    public transient String token = null;
    /**
     * The default of 300 is passed through unchanged, and no unit or range is enforced in this
     * class.
     */
    public transient int timeout = 300;

    private void copyFrom(ConnectionConfig info) {

        type  = info.type;
        host  = info.host;
        path  = info.path;
        token = info.token;
        timeout = info.timeout;
    }

    /**
     * Returns this so CREATOR can build and fill an instance in one expression; the read order
     * must match writeToParcel.
     */
    private ConnectionConfig readFromParcel(Parcel in) {

        type  = in.readInt();
        host  = in.readString();
        path  = in.readString();
        token = in.readString();
        timeout = in.readInt();
        return this;
    }

    public static final Parcelable.Creator<ConnectionConfig> CREATOR    = new Parcelable.Creator<ConnectionConfig>() {

                @Override
                public ConnectionConfig createFromParcel(Parcel source) {
                    return new ConnectionConfig().readFromParcel(source);
                }

                @Override
                public ConnectionConfig[] newArray(int size) {
                    return new ConnectionConfig[size];
                }
            };

    @Override
    protected ConnectionConfig clone() throws CloneNotSupportedException {

        ConnectionConfig inst = (ConnectionConfig) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.type);
        dest.writeString(this.host);
        dest.writeString(this.path);
        dest.writeString(this.token);
        dest.writeInt(this.timeout);
    }

}
