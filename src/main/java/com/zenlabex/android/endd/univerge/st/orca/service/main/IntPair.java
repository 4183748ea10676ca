/*
 * Wraps two ints that can be parcelled and cloned, writing first then second and reading them back
 * in the same order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class IntPair
        implements Parcelable, Cloneable {
    public transient int first = 0;
    public transient int second = 0;

    public static final Creator<IntPair> CREATOR = new Creator<IntPair>() {
        public IntPair createFromParcel(Parcel param1Parcel) {
            return (new IntPair()).readFromParcel(param1Parcel);
        }
        public IntPair[] newArray(int param1Int) {
            return new IntPair[param1Int];
        }
    };

    public int describeContents() { return 0; }

    /**
     * Both fields are primitives, so the clone shares nothing with the original.
     */
    protected IntPair clone() throws CloneNotSupportedException {
        IntPair intPair = (IntPair)super.clone();
        intPair.copyFrom(this);
        return intPair;
    }

    private void copyFrom(IntPair paramIntPair) {
        this.first = paramIntPair.first;
        this.second = paramIntPair.second;
    }

    /**
     * Must consume exactly the two ints that writeToParcel wrote, first before second; reversing
     * either side swaps the values.
     */
    private IntPair readFromParcel(Parcel paramParcel) {
        this.first = paramParcel.readInt();
        this.second = paramParcel.readInt();
        return this;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.first);
        paramParcel.writeInt(this.second);
    }
}
