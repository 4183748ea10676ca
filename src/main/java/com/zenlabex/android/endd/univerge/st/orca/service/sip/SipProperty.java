/*
 * A String-to-String map that can travel inside an Android Parcel. writeToParcel writes the whole
 * map with writeMap, and CREATOR rebuilds it by reading the entries back into a new, empty
 * instance.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SipProperty extends HashMap<String, String> implements Parcelable, Cloneable {

    private static final long serialVersionUID = 1L;


    public SipProperty() {
    }

    /**
     * The method returns this so CREATOR can chain it onto the constructor. A null parcel leaves
     * the map empty.
     */
    private SipProperty readFromParcel(Parcel aParcel) {
        if (aParcel != null) {
            aParcel.readMap(this, SipProperty.class.getClassLoader());
        }
        return this;
    }
    
    public static final Parcelable.Creator<SipProperty> CREATOR =
            new Parcelable.Creator<SipProperty>() {

                public SipProperty createFromParcel(Parcel aParcel) {
                    return new SipProperty().readFromParcel(aParcel);
                }

                public SipProperty[] newArray(int size) {
                    return new SipProperty[size];
                }

            };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this);
    }

    /**
     * Unlike readFromParcel, this constructor does not check for a null parcel.
     */
    SipProperty(Parcel in) {
        in.readMap(this, SipProperty.class.getClassLoader());
    }

}
