package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo2 implements Parcelable, Cloneable {

    public transient int        userId      = 0;

    public transient String     name        = "";
    public transient String     email       = "";
    public transient String     phone       = "";

    private void copyFrom(UserInfo2 record) {
        this.userId         = record.userId;
        this.name           = record.name;
        this.email          = record.email;
        this.phone          = record.phone;
    }

    private UserInfo2 readFromParcel(Parcel source) {

        this.userId            = source.readInt();
        this.name               = source.readString();
        this.email              = source.readString();
        this.phone              = source.readString();
        return this;
    }

    public static final Parcelable.Creator<UserInfo2>
            CREATOR    =
            new Parcelable.Creator<UserInfo2>() {

                @Override
                public UserInfo2 createFromParcel(Parcel source) {
                    return new UserInfo2().readFromParcel(source);
                }

                @Override
                public UserInfo2[] newArray(int size) {
                    return new UserInfo2[size];
                }
            };

    @Override
    protected UserInfo2 clone() throws CloneNotSupportedException {

        UserInfo2 inst = (UserInfo2) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
    }

}
