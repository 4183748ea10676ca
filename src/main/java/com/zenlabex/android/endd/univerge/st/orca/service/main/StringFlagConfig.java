/*
 * Pairs an int code and a label with an enabled flag and moves them between components as a
 * Parcelable, written as an int, a String and an int that stands for the flag. clone gives a
 * separate copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class StringFlagConfig implements Parcelable, Cloneable {

    /**
     * code starts at -1, label empty and enabled false until they are set or read from a parcel.
     */
    public transient int     code          = -1;
    public transient String  label         = "";
    public transient boolean enabled       = false;

    private void copyFrom(StringFlagConfig symbol) {
        this.code       = symbol.code;
        this.label      = symbol.label;
        this.enabled    = symbol.enabled;
    }

    private StringFlagConfig readFromParcel(Parcel source) {

        this.code       = source.readInt();
        this.label      = source.readString();
        // The comparison gives true only for 1, and a parcel written by writeToParcel holds 1 or
        // 0.
        this.enabled    = (source.readInt() == 1);

        return this;
    }

    public static final Parcelable.Creator<StringFlagConfig>
            CREATOR    =
            new Parcelable.Creator<StringFlagConfig>() {

                @Override
                public StringFlagConfig createFromParcel(Parcel source) {
                    return new StringFlagConfig().readFromParcel(source);
                }

                @Override
                public StringFlagConfig[] newArray(int size) {
                    return new StringFlagConfig[size];
                }
            };

    @Override
    protected StringFlagConfig clone() throws CloneNotSupportedException {

        // The fields are one int, one immutable String and one boolean, so the copy shares no
        // state with the original that either could change.
        StringFlagConfig inst = (StringFlagConfig) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.code);
        dest.writeString(this.label);
        dest.writeInt(this.enabled ? 1 : 0);
    }

}
