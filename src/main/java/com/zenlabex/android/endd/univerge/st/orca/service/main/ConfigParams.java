/*
 * Holds fourteen integer settings with preset defaults and passes them between Android components
 * as a Parcelable. It also supports cloning. writeToParcel writes each field as one int in a fixed
 * sequence. The CREATOR rebuilds an object by running readFromParcel over that same sequence, so
 * the two lists must stay in identical order. clone copies the fields through copyFrom.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigParams
        implements Parcelable, Cloneable {
    /**
     * The transient modifier only affects Java object serialization. The parcel methods below read
     * and write these fields explicitly, so every field still crosses process boundaries. The
     * defaults apply only to objects built with new, because unparcelling overwrites all fourteen.
     */
    public transient int timeoutDays = 31;
    public transient int mode = 0;
    public transient int revision = 1;
    public transient int offset = 0;
    public transient int retryCount = 0;
    public transient int pollSeconds = 30;
    public transient int timeoutSeconds = 60;
    public transient int delaySeconds = 10;
    public transient int enabledFlag = 1;
    public transient int pageMode = 1;
    public transient int limit = 5;
    public transient int skipCount = 0;
    public transient int errorCode = 0;
    public transient int flagEnabled = 1;

    /**
     * Android looks up this static CREATOR to unparcel the type. It starts from a default instance
     * and lets readFromParcel replace every field.
     */
    public static final Creator<ConfigParams> CREATOR = new Creator<ConfigParams>() {
        public ConfigParams createFromParcel(Parcel param1Parcel) {  return (new ConfigParams()).readFromParcel(param1Parcel); }
        public ConfigParams[] newArray(int param1Int) {return new ConfigParams[param1Int];   }
    };


    /**
     * The class implements Cloneable, so Object.clone copies the int fields and will not throw
     * CloneNotSupportedException here. copyFrom then assigns each field again from this object.
     */
    protected ConfigParams clone() throws CloneNotSupportedException {
        ConfigParams configParams = (ConfigParams)super.clone();
        configParams.copyFrom(this);
        return configParams;
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * A new field also needs matching lines in readFromParcel and writeToParcel. Otherwise an
     * unparcelled copy keeps that field's default value.
     */
    private void copyFrom(ConfigParams paramConfigParams) {
        this.timeoutDays = paramConfigParams.timeoutDays;
        this.mode = paramConfigParams.mode;
        this.revision = paramConfigParams.revision;
        this.offset = paramConfigParams.offset;
        this.retryCount = paramConfigParams.retryCount;
        this.pollSeconds = paramConfigParams.pollSeconds;
        this.timeoutSeconds = paramConfigParams.timeoutSeconds;
        this.delaySeconds = paramConfigParams.delaySeconds;
        this.enabledFlag = paramConfigParams.enabledFlag;
        this.pageMode = paramConfigParams.pageMode;
        this.limit = paramConfigParams.limit;
        this.skipCount = paramConfigParams.skipCount;
        this.errorCode = paramConfigParams.errorCode;
        this.flagEnabled = paramConfigParams.flagEnabled;
    }

    /**
     * Reads the fourteen ints in exactly the order writeToParcel wrote them. It returns this so
     * the CREATOR can build and fill an instance in one expression.
     */
    private ConfigParams readFromParcel(Parcel paramParcel) {
        this.timeoutDays = paramParcel.readInt();
        this.mode = paramParcel.readInt();
        this.revision = paramParcel.readInt();
        this.offset = paramParcel.readInt();
        this.retryCount = paramParcel.readInt();
        this.pollSeconds = paramParcel.readInt();
        this.timeoutSeconds = paramParcel.readInt();
        this.delaySeconds = paramParcel.readInt();
        this.enabledFlag = paramParcel.readInt();
        this.pageMode = paramParcel.readInt();
        this.limit = paramParcel.readInt();
        this.skipCount = paramParcel.readInt();
        this.errorCode = paramParcel.readInt();
        this.flagEnabled = paramParcel.readInt();
        return this;
    }

    /**
     * The flags argument is not used. The write order here defines the layout that readFromParcel
     * must mirror: for example, mode is the second int and flagEnabled the fourteenth.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.timeoutDays);
        paramParcel.writeInt(this.mode);
        paramParcel.writeInt(this.revision);
        paramParcel.writeInt(this.offset);
        paramParcel.writeInt(this.retryCount);
        paramParcel.writeInt(this.pollSeconds);
        paramParcel.writeInt(this.timeoutSeconds);
        paramParcel.writeInt(this.delaySeconds);
        paramParcel.writeInt(this.enabledFlag);
        paramParcel.writeInt(this.pageMode);
        paramParcel.writeInt(this.limit);
        paramParcel.writeInt(this.skipCount);
        paramParcel.writeInt(this.errorCode);
        paramParcel.writeInt(this.flagEnabled);
    }




}
