/*
 * Answers a status query with a connected flag and a list of Event. It parcels them as a
 * one-element boolean array followed by a typed list, and the private constructor reads them back
 * in that order.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GetStatusResponse implements Parcelable {

    transient public boolean connected = false;

    transient public List<Event> events;

    public GetStatusResponse() {
        events = new ArrayList<Event>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The flag is written as an array of length 1, so the reader must size its array to match
        // before calling readBooleanArray.
        dest.writeBooleanArray( new boolean[] {this.connected} );
        dest.writeTypedList( this.events );

    }

    private GetStatusResponse(Parcel in) {

        boolean[] bools = new boolean[1];
        in.readBooleanArray(bools);
        connected = bools[0];
        events = new ArrayList<Event>();
        // Each Event is rebuilt through Event.CREATOR, so the voice-mail rule that depends on the
        // type applies to every element.
        in.readTypedList(this.events, Event.CREATOR );

    }

    public static final Parcelable.Creator<GetStatusResponse> CREATOR =
            new Parcelable.Creator<GetStatusResponse>() {
                public GetStatusResponse createFromParcel(Parcel in) {
                    return new GetStatusResponse(in);
                }

                public GetStatusResponse[] newArray(int size) {
                    return new GetStatusResponse[size];
                }
            };



}
