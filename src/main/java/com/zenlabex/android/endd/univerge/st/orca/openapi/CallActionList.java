/*
 * Wraps a list of CallAction so that it can be passed as one Parcelable. writeTypedList writes the
 * list, and the private constructor reads it back into a new list through CallAction.CREATOR.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CallActionList implements Parcelable {

    /**
     * transient affects only Java serialization; the list is parcelled explicitly in
     * writeToParcel.
     */
    transient public List<CallAction> actions;

    public CallActionList() {
        actions = new ArrayList<CallAction>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList( this.actions );

    }

    private CallActionList(Parcel in) {

        actions = new ArrayList<CallAction>();
        // Reading fills the fresh list through CallAction.CREATOR, the counterpart of
        // writeTypedList above.
        in.readTypedList( this.actions, CallAction.CREATOR );

    }

    public static final Parcelable.Creator<CallActionList> CREATOR =
            new Parcelable.Creator<CallActionList>() {
                public CallActionList createFromParcel(Parcel in) {
                    return new CallActionList(in);
                }

                public CallActionList[] newArray(int size) {
                    return new CallActionList[size];
                }
            };
}
