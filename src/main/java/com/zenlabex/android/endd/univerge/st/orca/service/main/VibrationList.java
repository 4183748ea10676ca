/*
 * Pairs an integer id with a name and passes the pair between processes as a Parcelable.
 * writeToParcel writes the int and then the string, and CREATOR's fresh instance reads them back
 * in that order; clone returns a field-for-field copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class VibrationList implements Parcelable, Cloneable
{
    public transient int vibrationId = 0;
    public transient String vibrationName = "";
    public static final Parcelable.Creator<VibrationList> CREATOR = new Parcelable.Creator<VibrationList>() {

        @Override
        public VibrationList createFromParcel(Parcel parcel) {
            return (new VibrationList()).readFromParcel(parcel);
        }

        @Override
        public VibrationList[] newArray(int size) {
            return new VibrationList[size];
        }
    };

    private void copyFrom(VibrationList other) {
        this.vibrationId = other.vibrationId;
        this.vibrationName = other.vibrationName;
    }

    /**
     * The order has to match writeToParcel: calling readString before readInt would take the id as
     * the start of the name and corrupt both values.
     */
    private VibrationList readFromParcel(Parcel parcel) {
        this.vibrationId = parcel.readInt();
        this.vibrationName = parcel.readString();
        return this;
    }

    @Override
    protected VibrationList clone() throws CloneNotSupportedException {
        VibrationList list = (VibrationList)super.clone();
        list.copyFrom(this);
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.vibrationId);
        parcel.writeString(this.vibrationName);
    }
}
