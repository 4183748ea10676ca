/*
 * Holds a priority, title, description and location for transfer between components as a
 * Parcelable, with clone for a separate copy. The parcel layout is int, String, String, String,
 * and writeToParcel and readFromParcel share it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleEntry implements Parcelable, Cloneable {

    /**
     * 0xffffffff is -1 as a Java int.
     */
    public transient int identifier = 0xffffffff;
    public transient int priority   = 0xffffffff;
    /**
     * The strings default to empty, not null.
     */
    public transient String title   = "";
    public transient String description   = "";
    public transient String location   = "";

    private void copyFrom(ScheduleEntry info) {

        this.priority   = info.priority;
        this.title      = info.title;
        this.description     = info.description;
        this.location        = info.location;
    }

    /**
     * Starts with priority, and this sequence must stay identical to writeToParcel.
     */
    private ScheduleEntry readFromParcel(Parcel source) {

        this.priority   = source.readInt();
        this.title      = source.readString();
        this.description     = source.readString();
        this.location        = source.readString();

        return this;
    }

    public static final Parcelable.Creator<ScheduleEntry>
            CREATOR    =
            new Parcelable.Creator<ScheduleEntry>() {

                @Override
                public ScheduleEntry createFromParcel(Parcel source) {
                    return new ScheduleEntry().readFromParcel(source);
                }

                @Override
                public ScheduleEntry[] newArray(int size) {
                    return new ScheduleEntry[size];
                }
            };

    @Override
    protected ScheduleEntry clone() throws CloneNotSupportedException {

        // super.clone copies every field, including identifier, and copyFrom then assigns priority
        // and the three strings again.
        ScheduleEntry inst = (ScheduleEntry) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.priority);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.location);
    }
}
