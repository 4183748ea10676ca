/*
 * Bundles connection details (version, type, host, user id, token, URL and port) into a Parcelable
 * that can also be cloned. The parcel layout follows the declaration order: two leading ints, then
 * four strings, then the port int. readFromParcel reads them back in that sequence, and clone
 * copies all seven fields through copyFrom.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerInfo
        implements Parcelable, Cloneable {
    public transient int version = 1;
    public transient int type = 0;
    public transient String host = "";
    public transient String userId = "";
    public transient String token = "";
    public transient String url = "";
    public transient int port = 0;

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        public ServerInfo createFromParcel(Parcel param1Parcel) {
            return (new ServerInfo()).readFromParcel(param1Parcel);
        }

        public ServerInfo[] newArray(int param1Int) {
            return new ServerInfo[param1Int];
        }
    };

    /**
     * Strings are immutable, so sharing them through copyFrom still lets the clone's fields be
     * reassigned without touching the original.
     */
    protected ServerInfo clone() throws CloneNotSupportedException { ServerInfo serverInfo = (ServerInfo)super.clone();
        serverInfo.copyFrom(this);
        return serverInfo;
    }

    private void copyFrom(ServerInfo paramServerInfo) {
        this.version = paramServerInfo.version;
        this.type = paramServerInfo.type;
        this.host = paramServerInfo.host;
        this.userId = paramServerInfo.userId;
        this.token = paramServerInfo.token;
        this.url = paramServerInfo.url;
        this.port = paramServerInfo.port;
    }

    public int describeContents() { return 0; }

    /**
     * A field added or removed here must be added or removed in writeToParcel too. Otherwise every
     * later value lands in the wrong field.
     */
    private ServerInfo readFromParcel(Parcel paramParcel) {
        this.version = paramParcel.readInt();
        this.type = paramParcel.readInt();
        this.host = paramParcel.readString();
        this.userId = paramParcel.readString();
        this.token = paramParcel.readString();
        this.url = paramParcel.readString();
        this.port = paramParcel.readInt();
        return this;
    }

    /**
     * The empty-string defaults travel as empty strings, and a string set to null travels as null.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.version);
        paramParcel.writeInt(this.type);
        paramParcel.writeString(this.host);
        paramParcel.writeString(this.userId);
        paramParcel.writeString(this.token);
        paramParcel.writeString(this.url);
        paramParcel.writeInt(this.port);
    }
}
