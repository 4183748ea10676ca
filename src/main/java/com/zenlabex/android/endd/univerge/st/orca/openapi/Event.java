/*
 * Bundles one event for transfer as a Parcelable: a type, one sub-record per kind of status, each
 * filled with defaults, and a flags int. writeToParcel and the private constructor go through the
 * same order. The voice-mail count is written and read only when type is VoiceMailStatus, so the
 * writer and the reader make the same choice from the type value.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;

public class Event implements Parcelable {

    transient public EventType type = null;
    transient public InitializeInfo initializeInfo = new InitializeInfo();
    transient public CallInfo callInfo = new CallInfo();
    transient public LoginStatus loginStatus = new LoginStatus();
    transient public DeviceStatus deviceStatus = new DeviceStatus();
    transient public ErrorStatus errorStatus = new ErrorStatus();
    transient public int flags = 0;
    /**
     * Field initializers run before the private constructor body, so an event of any other type
     * read from a parcel keeps the MainControllerInfo.FlagValues.counter value from that moment.
     */
    transient public int voiceMailStatus = MainControllerInfo.FlagValues.counter;

    public Event() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.initializeInfo, flags);
        dest.writeParcelable(this.callInfo, flags);
        dest.writeParcelable(this.loginStatus, flags);
        dest.writeParcelable(this.deviceStatus, flags);
        dest.writeParcelable(this.errorStatus, flags);
        dest.writeInt(this.flags);
        
        // The extra int comes last, so for every other type the parcel ends after flags.
        if(type == EventType.VoiceMailStatus){
            dest.writeInt(this.voiceMailStatus);
        }
        
    }

    private Event(Parcel in) {

        // type is read first because the voice-mail branch at the end depends on it; a null type
        // comes back null and skips that branch.
        type = in.readParcelable(EventType.class.getClassLoader());
        initializeInfo = in.readParcelable(InitializeInfo.class.getClassLoader());
        callInfo = in.readParcelable(CallInfo.class.getClassLoader());
        loginStatus = in.readParcelable(LoginStatus.class.getClassLoader());
        deviceStatus = in.readParcelable(DeviceStatus.class.getClassLoader());
        errorStatus = in.readParcelable(ErrorStatus.class.getClassLoader());
        flags = in.readInt();
        
        if(type == EventType.VoiceMailStatus){
            voiceMailStatus = in.readInt();
        }

    }

    public static final Parcelable.Creator<Event> CREATOR =
            new Parcelable.Creator<Event>() {
                public Event createFromParcel(Parcel in) {
                    return new Event(in);
                }

                public Event[] newArray(int size) {
                    return new Event[size];
                }
            };

}
