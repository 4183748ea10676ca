/*
 * Holds eight integer settings, mode through timeoutSeconds, and moves them between components as
 * a Parcelable, with clone for a separate copy. Because every field is an int, reordering
 * readFromParcel or writeToParcel would not fail. Values would instead land in the wrong fields
 * without any error, so both sequences and copyFrom must list the fields identically.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class TimingConfig implements Parcelable, Cloneable {

    /**
     * Defaults are 0 for mode, flag, offset and retries; 1 for level, count and interval; and 30
     * for timeoutSeconds.
     */
    public transient int mode         = 0;
    public transient int level        = 1;
    public transient int flag         = 0;
    public transient int count        = 1;
    public transient int interval     = 1;
    public transient int offset       = 0;
    public transient int retries      = 0;

    /**
     * timeoutSeconds comes last in every sequence, so a new field must be appended after it in all
     * three methods.
     */
    public transient int timeoutSeconds = 30;

    private void copyFrom(TimingConfig config) {
        this.mode           = config.mode;
        this.level          = config.level;
        this.flag           = config.flag;
        this.count          = config.count;
        this.interval       = config.interval;
        this.offset         = config.offset;
        this.retries        = config.retries;
        this.timeoutSeconds = config.timeoutSeconds;
    }

    /**
     * Reads exactly eight ints, the same number writeToParcel writes.
     */
    private TimingConfig readFromParcel(Parcel source) {

        this.mode         = source.readInt();
        this.level        = source.readInt();
        this.flag         = source.readInt();
        this.count        = source.readInt();
        this.interval     = source.readInt();
        this.offset       = source.readInt();
        this.retries      = source.readInt();
        this.timeoutSeconds = source.readInt();

        return this;
    }

    public static final Parcelable.Creator<TimingConfig>
            CREATOR    =
            new Parcelable.Creator<TimingConfig>() {

                @Override
                public TimingConfig createFromParcel(Parcel source) {
                    return new TimingConfig().readFromParcel(source);
                }

                @Override
                public TimingConfig[] newArray(int size) {
                    return new TimingConfig[size];
                }
            };

    @Override
    protected TimingConfig clone() throws CloneNotSupportedException {

        // With only int fields, super.clone alone yields a fully independent copy, and copyFrom
        // assigns the same values again.
        TimingConfig inst = (TimingConfig) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.mode);
        dest.writeInt(this.level);
        dest.writeInt(this.flag);
        dest.writeInt(this.count);
        dest.writeInt(this.interval);
        dest.writeInt(this.offset);
        dest.writeInt(this.retries);
        dest.writeInt(this.timeoutSeconds);

    }

}
