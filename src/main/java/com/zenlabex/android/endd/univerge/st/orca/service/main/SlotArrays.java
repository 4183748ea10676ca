/*
 * Keeps a count plus three parallel eight-slot arrays of names, values and flags, and sends them
 * through a Parcel or clones them. The constructor fills every slot with an empty name, value zero
 * and flag one. writeToParcel writes the count and the three arrays. readFromParcel fills the
 * existing arrays in place, so both sides rely on the arrays staying eight long.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class SlotArrays
        implements Parcelable, Cloneable {

    /**
     * The count is stored and parcelled separately. No method here ties it to how many slots hold
     * data.
     */
    public transient int count = 0;
    public transient String[] names = new String[8];
    public transient int[] values = new int[8];
    public transient int[] flags = new int[8];


    public static final Creator<SlotArrays> CREATOR = new Creator<SlotArrays>() {
        public SlotArrays createFromParcel(Parcel param1Parcel) { return (new SlotArrays()).readFromParcel(param1Parcel); }
        public SlotArrays[] newArray(int param1Int) {  return new SlotArrays[param1Int]; }
    };

    public SlotArrays() {

        for (int i = 0; i < 8; i++) {
            this.names[i] = "";
            this.values[i] = 0;
            this.flags[i] = 1;
        }
    }


    /**
     * super.clone would leave the copy pointing at this object's arrays, so each array is cloned
     * first to give the copy its own storage. copyFrom then writes the elements into those new
     * arrays.
     */
    protected SlotArrays clone() throws CloneNotSupportedException {
        SlotArrays slotArrays = (SlotArrays)super.clone();
        slotArrays.names = this.names == null ? null : this.names.clone();
        slotArrays.values = this.values == null ? null : this.values.clone();
        slotArrays.flags = this.flags == null ? null : this.flags.clone();
        slotArrays.copyFrom(this);
        return slotArrays;
    }

    /**
     * The count is always copied. Each array is copied only when both sides are non-null and
     * exactly eight long; otherwise that array in this object is left as it was.
     */
    private void copyFrom(SlotArrays paramSlotArrays) {
        this.count = paramSlotArrays.count;
        if (this.names != null && paramSlotArrays.names != null && this.names.length == 8 && paramSlotArrays.names.length == 8) {
            for (int i = 0; i < paramSlotArrays.names.length; i++) {
                this.names[i] = paramSlotArrays.names[i];
            }
        }

        if (this.values != null && paramSlotArrays.values != null && this.values.length == 8 && paramSlotArrays.values.length == 8) {
            for (int i = 0; i < paramSlotArrays.values.length; i++) {
                this.values[i] = paramSlotArrays.values[i];
            }
        }

        if (this.flags != null && paramSlotArrays.flags != null && this.flags.length == 8 && paramSlotArrays.flags.length == 8) {
            for (int i = 0; i < paramSlotArrays.flags.length; i++) {
                this.flags[i] = paramSlotArrays.flags[i];
            }
        }

    }

    public int describeContents() { return 0; }

    /**
     * readStringArray and readIntArray write into the arrays the constructor already allocated.
     * Parcel rejects an incoming array whose length differs from the existing one, so a sender
     * with arrays other than eight long makes this read fail.
     */
    private SlotArrays readFromParcel(Parcel paramParcel) {
        this.count = paramParcel.readInt();
        paramParcel.readStringArray(this.names);
        paramParcel.readIntArray(this.values);
        paramParcel.readIntArray(this.flags);
        return this;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.count);
        paramParcel.writeStringArray(this.names);
        paramParcel.writeIntArray(this.values);
        paramParcel.writeIntArray(this.flags);
    }



}
