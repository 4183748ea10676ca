/*
 * Lists the actions that can be taken on a call and parcels each by its constant name:
 * writeToParcel writes name() and CREATOR reads it back through valueOf. An unknown name makes
 * valueOf throw IllegalArgumentException, so renaming a constant breaks parcels written with the
 * old name.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public enum CallAction implements Parcelable {

    DialCall,
    HangupCall,
    AnswerCall,
    RejectCall,
    HoldCall,
    UnholdCall,
    ConsultationCall,
    CompleteTransfer,
    CancelTransfer,
    SetupTransfer,
    DialDigits,
    SendDigit ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString( this.name() );

    }

    public static final Parcelable.Creator<CallAction> CREATOR =
            new Parcelable.Creator<CallAction>() {

                public CallAction createFromParcel(Parcel in) {
                    return CallAction.valueOf(in.readString());
                }

                public CallAction[] newArray(int size) {
                    return new CallAction[size];
                }

            };

}
