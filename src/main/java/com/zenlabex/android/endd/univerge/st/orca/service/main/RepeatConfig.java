/*
 * Carries a mode and a count as a Parcelable, written and read as two ints in that order, and
 * clone gives a separate copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class RepeatConfig implements Parcelable, Cloneable {

    /**
     * mode defaults to 0 and count to 1. These defaults only matter for instances not filled from
     * a parcel, since readFromParcel overwrites both.
     */
    public transient int mode         = 0;
    public transient int count        = 1;

    private void copyFrom(RepeatConfig config) {
        this.mode    = config.mode;
        this.count   = config.count;
    }

    private RepeatConfig readFromParcel(Parcel source) {

        this.mode    = source.readInt();
        this.count   = source.readInt();
        return this;
    }

    public static final Parcelable.Creator<RepeatConfig>
            CREATOR    =
            new Parcelable.Creator<RepeatConfig>() {

                @Override
                public RepeatConfig createFromParcel(Parcel source) {
                    return new RepeatConfig().readFromParcel(source);
                }

                @Override
                public RepeatConfig[] newArray(int size) {
                    return new RepeatConfig[size];
                }
            };

    @Override
    protected RepeatConfig clone() throws CloneNotSupportedException {

        // Both fields are primitives, so the clone is fully independent after super.clone, and
        // copyFrom assigns the same two values again.
        RepeatConfig inst = (RepeatConfig) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // mode must stay before count to match readFromParcel.
        dest.writeInt(this.mode);
        dest.writeInt(this.count);
    }

}
