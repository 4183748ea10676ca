/*
 * Holds six text fields and a chatting flag and passes them between components as a Parcelable,
 * and clone gives a separate holder with the same values. The boolean travels as an int, 1 for
 * true and 0 for false, because the write and read paths encode it that way.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileSettings implements Parcelable, Cloneable {

    /**
     * All strings default to empty rather than null, so a freshly built instance can be written
     * and read back without any null values.
     */
    public transient String title       = "";
    public transient String from    = "";
    public transient String icon        = "";
    public transient String color       = "";
    public transient String message       = "";
    public transient String chatIndex    = "";
    public transient boolean  chatting   = false;

    /**
     * Assigns all seven fields from data. The strings are shared by reference and cannot be
     * changed through either copy.
     */
    private void copyFrom(ProfileSettings data) {
        this.title      = data.title;
        this.from   = data.from;
        this.icon       = data.icon;
        this.color      = data.color;
        this.message      = data.message;
        this.chatIndex   = data.chatIndex;
        this.chatting    = data.chatting;
    }

    private ProfileSettings readFromParcel(Parcel source) {

        this.title      = source.readString();
        this.from = source.readString();
        this.icon = source.readString();
        this.color = source.readString();
        this.message = source.readString();
        this.chatIndex = source.readString();
        // Only the value 1 reads as true, so any other int, such as 0 or 2, gives false.
        this.chatting    = (source.readInt() == 1) ? true : false;

        return this;
    }

    public static final Parcelable.Creator<ProfileSettings>
            CREATOR    =
            new Parcelable.Creator<ProfileSettings>() {

                @Override
                public ProfileSettings createFromParcel(Parcel source) {
                    return new ProfileSettings().readFromParcel(source);
                }

                @Override
                public ProfileSettings[] newArray(int size) {
                    return new ProfileSettings[size];
                }
            };

    @Override
    protected ProfileSettings clone() throws CloneNotSupportedException {

        ProfileSettings inst = (ProfileSettings) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes six strings and then one int. readFromParcel relies on this exact order, with
        // from second and chatIndex sixth.
        dest.writeString(this.title);
        dest.writeString(this.from);
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeString(this.message);
        dest.writeString(this.chatIndex);
        dest.writeInt(this.chatting ? 1 : 0);

    }

}
