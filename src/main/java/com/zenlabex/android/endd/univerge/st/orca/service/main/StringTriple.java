/*
 * Holds three strings that can be cloned or parcelled, written and read in first, second, third
 * order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class StringTriple
        implements Parcelable, Cloneable {
    /**
     * The defaults are empty strings, but unparcelling sets a field to null whenever the sender
     * wrote null.
     */
    public transient String first = "";
    public transient String second = "";
    public transient String third = "";
    public static final Creator<StringTriple> CREATOR = new Creator<StringTriple>() {
        public StringTriple createFromParcel(Parcel param1Parcel) { return (new StringTriple()).readFromParcel(param1Parcel);
        }
        public StringTriple[] newArray(int param1Int) { return new StringTriple[param1Int]; }
    };

    public int describeContents() { return 0; }

    /**
     * Strings are immutable, so sharing them via copyFrom gives a clone whose fields can be
     * reassigned without affecting the original.
     */
    protected StringTriple clone() throws CloneNotSupportedException { StringTriple stringTriple = (StringTriple)super.clone();
        stringTriple.copyFrom(this);
        return stringTriple;
    }

    private void copyFrom(StringTriple paramStringTriple) {
        this.first = paramStringTriple.first;
        this.second = paramStringTriple.second;
        this.third = paramStringTriple.third;
    }

    /**
     * Returns this so the CREATOR can create and fill an instance in one expression. The parcel
     * must hold three strings written in the same order.
     */
    private StringTriple readFromParcel(Parcel paramParcel) {
        this.first = paramParcel.readString();
        this.second = paramParcel.readString();
        this.third = paramParcel.readString();
        return this;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.first);
        paramParcel.writeString(this.second);
        paramParcel.writeString(this.third);
    }




}
