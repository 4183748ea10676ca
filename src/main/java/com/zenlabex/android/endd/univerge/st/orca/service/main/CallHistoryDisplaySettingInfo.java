package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile's call history display settings (通話履歴): whether the server and the local call history are
 * shown (1 = used), and the server call history and its transfer setting.
 */
public class CallHistoryDisplaySettingInfo implements Parcelable {
    public int useServerCallHistory = 0;
    public int useLocalCallHistory = 0;
    public String serverCallHistory = "";
    public String serverCallHistoryTransfer = "";

    public static final Creator<CallHistoryDisplaySettingInfo> CREATOR = new Creator<CallHistoryDisplaySettingInfo>() {
        public CallHistoryDisplaySettingInfo createFromParcel(Parcel in) {
            CallHistoryDisplaySettingInfo info = new CallHistoryDisplaySettingInfo();
            info.useServerCallHistory = in.readInt();
            info.useLocalCallHistory = in.readInt();
            info.serverCallHistory = in.readString();
            info.serverCallHistoryTransfer = in.readString();
            return info;
        }

        public CallHistoryDisplaySettingInfo[] newArray(int size) {
            return new CallHistoryDisplaySettingInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(useServerCallHistory);
        out.writeInt(useLocalCallHistory);
        out.writeString(serverCallHistory);
        out.writeString(serverCallHistoryTransfer);
    }
}
