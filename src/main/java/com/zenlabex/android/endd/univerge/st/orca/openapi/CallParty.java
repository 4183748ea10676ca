/*
 * Holds a call party's number and display name and parcels them as two strings in that order.
 * Either one may be null, and writeString and readString carry the null through.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public class CallParty implements Parcelable {

    transient public String number=null ;
    transient public String displayName=null ;

    public CallParty(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString( this.number );
        dest.writeString( this.displayName );

    }

    private CallParty(Parcel in) {

        // Reads in the same order that writeToParcel writes: number first, then displayName.
        number = in.readString();
        displayName = in.readString();

    }

    public static final Parcelable.Creator<CallParty> CREATOR =
            new Parcelable.Creator<CallParty>() {
                public CallParty createFromParcel(Parcel in) {
                    return new CallParty(in);
                }

                public CallParty[] newArray(int size) {
                    return new CallParty[size];
                }
            };
}
