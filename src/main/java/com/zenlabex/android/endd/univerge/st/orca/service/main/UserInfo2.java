/*
 * Holds an int type and three message strings and passes them between components as a Parcelable,
 * with clone for a separate copy. writeToParcel writes the int first and then the strings in
 * numeric order, and readFromParcel reads them back in that same order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo2 implements Parcelable, Cloneable {

    /**
     * type starts at 0 and the three messages start empty, so an unfilled instance can be parceled
     * without nulls.
     */
    public transient int        type      = 0;

    public transient String     message1        = "";
    public transient String     message2       = "";
    public transient String     message3       = "";

    private void copyFrom(UserInfo2 record) {
        this.type         = record.type;
        this.message1           = record.message1;
        this.message2          = record.message2;
        this.message3          = record.message3;
    }

    private UserInfo2 readFromParcel(Parcel source) {

        // If this order differed from writeToParcel, the messages would be swapped without any
        // error, since all three are strings.
        this.type            = source.readInt();
        this.message1               = source.readString();
        this.message2              = source.readString();
        this.message3              = source.readString();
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

        // After cloning, the strings are shared by reference, and being immutable they cannot
        // change under either copy.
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
        dest.writeInt(this.type);
        dest.writeString(this.message1);
        dest.writeString(this.message2);
        dest.writeString(this.message3);
    }

}
