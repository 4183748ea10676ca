/*
 * Lets these settings pass between Android components through a Parcel. writeToParcel writes the
 * two int flags, then the two strings, and CREATOR reads them back in that same order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile's address book display settings (アドレス帳): whether the server and the local address book are
 * shown (1 = used), and the server address book and its transfer setting.
 */
public class AddressbookSettingInfo implements Parcelable {
    public int useServerAddressbook = 0;
    public int useLocalAddressbook = 0;
    public String serverAddressbook = "";
    public String serverAddressbookTransfer = "";

    public static final Creator<AddressbookSettingInfo> CREATOR = new Creator<AddressbookSettingInfo>() {
        public AddressbookSettingInfo createFromParcel(Parcel in) {
            // Reads must mirror writeToParcel field for field; a new field has to go at the same
            // position in both.
            AddressbookSettingInfo info = new AddressbookSettingInfo();
            info.useServerAddressbook = in.readInt();
            info.useLocalAddressbook = in.readInt();
            // readString returns null when null was written, so the "" defaults may not hold after
            // a round trip.
            info.serverAddressbook = in.readString();
            info.serverAddressbookTransfer = in.readString();
            return info;
        }

        public AddressbookSettingInfo[] newArray(int size) {
            return new AddressbookSettingInfo[size];
        }
    };

    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(useServerAddressbook);
        out.writeInt(useLocalAddressbook);
        out.writeString(serverAddressbook);
        out.writeString(serverAddressbookTransfer);
    }
}
