/*
 * Holds an account, a numeric code and state, and server, token and realm strings, and moves them
 * between components as a Parcelable, with clone for a separate holder. The parcel layout is
 * String, int, int, String, String, String, and both writeToParcel and readFromParcel follow it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationInfo implements Parcelable, Cloneable {

    /**
     * account, server, token and realm have no initializer, so they start as null. Parcel carries
     * null strings, so they stay null through a round trip until set.
     */
    public transient String account;
    /**
     * code and state both start at 0, and no range is enforced.
     */
    public transient int    code     = 0;
    public transient int    state    = 0;
    public transient String server;
    public transient String token;
    public transient String realm;

    /**
     * Assigns all six fields. The strings are shared by reference, which cannot cause a change
     * through either holder because String is immutable.
     */
    private void copyFrom(RegistrationInfo info) {
        this.account  = info.account;
        this.code     = info.code;
        this.state    = info.state;
        this.server   = info.server;
        this.token    = info.token;
        this.realm    = info.realm;
    }

    /**
     * Because strings and ints are interleaved, reordering these reads would read string data as
     * ints, so this must stay in step with writeToParcel.
     */
    private RegistrationInfo readFromParcel(Parcel source) {

        this.account  = source.readString();
        this.code     = source.readInt();
        this.state    = source.readInt();
        this.server   = source.readString();
        this.token    = source.readString();
        this.realm    = source.readString();

        return this;
    }

    public static final Parcelable.Creator<RegistrationInfo>
            CREATOR    =
            new Parcelable.Creator<RegistrationInfo>() {

                @Override
                public RegistrationInfo createFromParcel(Parcel source) {
                    return new RegistrationInfo().readFromParcel(source);
                }

                @Override
                public RegistrationInfo[] newArray(int size) {
                    return new RegistrationInfo[size];
                }
            };

    @Override
    protected RegistrationInfo clone() throws CloneNotSupportedException {

        RegistrationInfo inst = (RegistrationInfo) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.account);
        dest.writeInt(this.code);
        dest.writeInt(this.state);
        dest.writeString(this.server);
        dest.writeString(this.token);
        dest.writeString(this.realm);
    }
}
