package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileSettings implements Parcelable, Cloneable {

    public transient String title       = "";
    public transient String subtitle    = "";
    public transient String icon        = "";
    public transient String color       = "";
    public transient String sound       = "";
    public transient String ringtone    = "";
    public transient boolean  enabled   = false;

    private void copyFrom(ProfileSettings data) {
        this.title      = data.title;
        this.subtitle   = data.subtitle;
        this.icon       = data.icon;
        this.color      = data.color;
        this.sound      = data.sound;
        this.ringtone   = data.ringtone;
        this.enabled    = data.enabled;
    }

    private ProfileSettings readFromParcel(Parcel source) {

        this.title      = source.readString();
        this.subtitle = source.readString();
        this.icon = source.readString();
        this.color = source.readString();
        this.sound = source.readString();
        this.ringtone = source.readString();
        this.enabled    = (source.readInt() == 1) ? true : false;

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

        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeString(this.sound);
        dest.writeString(this.ringtone);
        dest.writeInt(this.enabled ? 1 : 0);

    }

}
