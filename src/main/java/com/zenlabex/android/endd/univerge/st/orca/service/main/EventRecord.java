/*
 * Holds a title, message, timestamp and level and sends them through a Parcel, with the timestamp
 * encoded as a formatted string. writeToParcel emits the title, the message, the timestamp text
 * and the level, and readFromParcel consumes them in that order. clone copies the same four fields
 * through copyFrom.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventRecord
        implements Parcelable, Cloneable {
    public transient Date timestamp = null;
    public transient int level = 0;

    /**
     * Each record builds its own formatter with the shared pattern and
     * MainControllerInfo.defaultLocale. The formatter is never written to the parcel. A clone gets
     * the same formatter object by way of super.clone.
     */
    private DateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);

    public static final Creator<EventRecord> CREATOR = new Creator<EventRecord>() {
        public EventRecord createFromParcel(Parcel param1Parcel) {
            return (new EventRecord()).readFromParcel(param1Parcel);
        }
        public EventRecord[] newArray(int param1Int) { return new EventRecord[param1Int]; }
    };

    public transient String title = "";
    public transient String message = "";


    public EventRecord() {}


    /**
     * copyFrom assigns references, so the clone and the original point at the same Date object. A
     * change made to that Date through one is visible through the other.
     */
    protected EventRecord clone() throws CloneNotSupportedException {
        EventRecord eventRecord = (EventRecord)super.clone();
        eventRecord.copyFrom(this);
        return eventRecord;
    }

    private void copyFrom(EventRecord paramEventRecord){
        this.title = paramEventRecord.title;
        this.message = paramEventRecord.message;
        this.timestamp = paramEventRecord.timestamp;
        this.level = paramEventRecord.level;
    }

    public int describeContents() { return 0; }

    /**
     * Callers must pass a non-null date. writeToParcel tests the timestamp before calling this.
     */
    private String formatDate(Date paramDate) { return this.dateFormat.format(paramDate); }

    private EventRecord readFromParcel(Parcel paramParcel) {
        this.title = paramParcel.readString();
        this.message = paramParcel.readString();
        this.timestamp = parseDate(paramParcel.readString());
        this.level = paramParcel.readInt();
        return this;
    }

    /**
     * Null input returns null at once. Text that fails to parse prints the stack trace and also
     * returns null, so the record is still rebuilt, just without a timestamp.
     */
    private Date parseDate(String paramString) {
        Date date = null;
        if (paramString == null)
            return null;
        try {
            date = this.dateFormat.parse(paramString);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        return date;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.title);
        paramParcel.writeString(this.message);
        paramParcel.writeString(this.timestamp == null ? null : formatDate(this.timestamp));
        paramParcel.writeInt(this.level);
    }
}
