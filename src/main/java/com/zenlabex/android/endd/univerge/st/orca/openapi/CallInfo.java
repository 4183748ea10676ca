/*
 * Carries one call's data between processes as a Parcelable: id, party, start and connect times,
 * allowed actions, label, state, flags and direction. writeToParcel and the private constructor
 * handle the fields in the same fixed order, so adding or moving a field means changing both
 * alike. The nested party and action list travel as Parcelables and may be null.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public class CallInfo implements Parcelable {

    /**
     * transient affects only Java serialization; every field here is parcelled explicitly in
     * writeToParcel.
     */
    transient public int callId=0 ;
    transient public CallParty party = null;
    transient public long startTime=0 ;
    transient public long connectTime=0 ;
    transient public CallActionList callActions = null ;
    transient public String label = null ;
    transient public int state=1 ;
    transient public int flags ;
    transient public int direction ;

    public CallInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here must match the private constructor field for field, or every later value
        // would be read into the wrong field.
        dest.writeInt(callId);
        dest.writeParcelable(party, flags);
        dest.writeLong( this.startTime );
        dest.writeLong( this.connectTime);
        dest.writeParcelable(callActions, flags);
        dest.writeString(this.label);
        dest.writeInt( this.state );
        dest.writeInt( this.flags );
        dest.writeInt(this.direction);

    }

    private CallInfo(Parcel in) {

        callId = in.readInt();
        // The CallParty class loader lets readParcelable find the nested CREATOR; a null written
        // above comes back as null.
        party = in.readParcelable( CallParty.class.getClassLoader() );
        startTime = in.readLong();
        connectTime = in.readLong();
        callActions = in.readParcelable( CallActionList.class.getClassLoader() );
        label = in.readString();
        state = in.readInt();
        flags = in.readInt();
        direction = in.readInt();

    }

    public static final Parcelable.Creator<CallInfo> CREATOR =
            new Parcelable.Creator<CallInfo>() {
                public CallInfo createFromParcel(Parcel in) {
                    return new CallInfo(in);
                }

                public CallInfo[] newArray(int size) {
                    return new CallInfo[size];
                }
            };


}
