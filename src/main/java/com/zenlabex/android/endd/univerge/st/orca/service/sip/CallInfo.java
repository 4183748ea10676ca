/*
 * Carries the details of one call and moves them across components as a Parcelable. These include
 * the number, credentials, domain, display name, diversion, custom header values, call identifiers
 * and state flags. writeToParcel and readFromParcel handle the same fields in the same fixed
 * order, and that order is all that ties the two ends together. The URL field is private and
 * passes through StringHelper.normalizeURL both when it is set and when it is read.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

public class CallInfo implements Parcelable, Cloneable {


    /**
     * transient affects only Java serialization, not the Parcel format, so all these fields still
     * travel in the parcel.
     */
    public transient String number = null;
    public transient String password= null;
    public transient String domain= null;
    public transient String displayName = null;
    public transient String diversion = null;
    public transient String XRingerInfo = null;
    public transient String XToneInfo = null;
    private transient String XURLInfo = null;
    /**
     * Starts as an empty string, unlike the name and credential fields, which start as null.
     */
    public transient String callID = "";
    public transient String conferencePartnerCallID = "";
    public transient int sphere_call_id = 0;
    public transient long o_sess_version = -1;

    public transient boolean isEarly = false;
    public transient boolean isVideo = false;
    public transient boolean isEncodingUtf8Base64 = false;
    public transient int  disconnectType = 0;


    public static final Parcelable.Creator<CallInfo> CREATOR = new Parcelable.Creator<CallInfo>() {
        @Override
        public CallInfo createFromParcel(Parcel in) {
            // Unparcelling fills a default-constructed instance in place and returns that
            // instance.
            return new CallInfo().readFromParcel(in);
        }

        @Override
        public CallInfo[] newArray(int size) {
            return new CallInfo[size];
        }
    };

    private CallInfo readFromParcel(Parcel in)
    {
        // The read order must match writeToParcel exactly; adding, removing or moving a field on
        // one side shifts every later read.
        callID = in.readString();
        conferencePartnerCallID = in.readString();
        sphere_call_id = in.readInt();
        number = in.readString();
        displayName = in.readString();
        diversion = in.readString();
        domain = in.readString();
        password = in.readString();
        XRingerInfo = in.readString();
        XToneInfo = in.readString();
        XURLInfo = in.readString();
        o_sess_version = in.readLong();

        // Booleans travel as ints, and any value other than 1 reads back as false.
        isEarly = (in.readInt() == 1) ? true : false;
        isVideo = (in.readInt() == 1) ? true : false;
        isEncodingUtf8Base64 = (in.readInt() == 1) ? true : false;
        disconnectType = in.readInt();

        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(callID);
        dest.writeString(conferencePartnerCallID);
        dest.writeInt(sphere_call_id);
        dest.writeString(number);
        dest.writeString(displayName);
        dest.writeString(diversion);
        dest.writeString(domain);
        dest.writeString(password);
        dest.writeString(XRingerInfo);
        dest.writeString(XToneInfo);
        dest.writeString(XURLInfo);
        dest.writeLong(o_sess_version);

        dest.writeInt(isEarly ? 1 : 0);
        dest.writeInt(isVideo ? 1 : 0);
        dest.writeInt(isEncodingUtf8Base64 ? 1 : 0);
        dest.writeInt(disconnectType);
    }

    @Override
    public int describeContents()
    {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }
    
    public String getCallID()
    {
    	return callID;
    }
    public String getDisplayName()
    {
    	return displayName;
    }
    
    public String getDiversion()
    {
    	return diversion;
    }
    
    public String getDomain()
    {
    	return domain;
    }
    
    public String getNumber()
    {
    	return number;
    }
    
    public String getPassword()
    {
    	return password;
    }
    
    public String getURL()
    {
    	// Normalizing on read also covers a value that arrived through the parcel, since
    	// readFromParcel stores it unchanged.
    	return StringHelper.normalizeURL(XURLInfo);
    }
    
    public String getXRingerInfo()
    {
    	return XRingerInfo;
    }
        
    public String getXToneInfo()
    {
    	return XToneInfo;
    }
    
    public void setCallID(String input)
    {
    	callID = input;
    }
    
    public void setDisplayName(String input)
    {
    	displayName = input;
    }
    
    public void setDiversion(String input)
    {
    	diversion = input;
    }
    
    public void setDomain(String input)
    {
    	domain = input;
    }
    
    public void setNumber(String input)
    {
    	number = input;
    }
    
    public void setPassword(String input)
    {
    	password = input;
    }
    
    public void setURL(String input)
    {
    	// The value is stored already normalized, so getURL normalizes it a second time.
    	XURLInfo = StringHelper.normalizeURL(input);
    }
    
    public void setXRingerInfo(String input)
    {
    	XRingerInfo = input;
    }
        
    public void setXToneInfo(String input)
    {
    	XToneInfo = input;
    }
}
