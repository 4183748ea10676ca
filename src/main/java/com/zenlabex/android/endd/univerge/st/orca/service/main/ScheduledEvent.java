/*
 * Represents an event with an id, title, note, priority and optional date, and moves it through a
 * Parcel with the date as formatted text. The constructor creates the formatter that formatDate
 * uses on the write side and parseDate uses on the read side. clone duplicates the fields through
 * copyFrom.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduledEvent
        implements Parcelable, Cloneable {
    public transient int id = 0;
    public transient String title = "";
    public transient String note = "";
    /**
     * Newly constructed events start with priority 2. Unparcelling overwrites it with the sender's
     * value.
     */
    public transient int priority = 2;
    public transient Date date;

    public static final Creator<ScheduledEvent> CREATOR = new Creator<ScheduledEvent>() {
        public ScheduledEvent createFromParcel(Parcel param1Parcel) {
            return (new ScheduledEvent()).readFromParcel(param1Parcel);
        }
        public ScheduledEvent[] newArray(int param1Int) {
            return new ScheduledEvent[param1Int];
        }
    };


    private DateFormat dateFormat;


    /**
     * The date starts null and is set only by callers, clone or readFromParcel. The formatter must
     * exist before either parcel method runs, which is why it is created here.
     */
    public ScheduledEvent() {
        this.date = null;
        this.dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);
    }


    protected ScheduledEvent clone() throws CloneNotSupportedException {
        ScheduledEvent scheduledEvent = (ScheduledEvent)super.clone();
        scheduledEvent.copyFrom(this);
        return scheduledEvent;
    }

    /**
     * The title, note and date are shared by reference with the source. The dateFormat reference
     * has already come across from super.clone.
     */
    private void copyFrom(ScheduledEvent paramScheduledEvent) {
        this.id = paramScheduledEvent.id;
        this.note = paramScheduledEvent.note;
        this.title = paramScheduledEvent.title;
        this.date = paramScheduledEvent.date;
        this.priority = paramScheduledEvent.priority;
    }

    public int describeContents() {
        return 0;
    }

    private String formatDate(Date paramDate) {
        if (paramDate == null)
            return null;
        return this.dateFormat.format(paramDate);
    }

    /**
     * The note is read before the title, matching writeToParcel. Reordering only one side would
     * swap the two strings without any error.
     */
    private ScheduledEvent readFromParcel(Parcel paramParcel) {
        this.id = paramParcel.readInt();
        this.note = paramParcel.readString();
        this.title = paramParcel.readString();
        this.date = parseDate(paramParcel.readString());
        this.priority = paramParcel.readInt();
        return this;
    }

    /**
     * Null text gives a null date. Text that cannot be parsed logs the ParseException and also
     * gives null, rather than failing the read.
     */
    private Date parseDate(String paramString) {
        Date date = null;
        if (paramString == null)
            return date;
        try {
            date = this.dateFormat.parse(paramString);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        return date;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.id);
        paramParcel.writeString(this.note);
        paramParcel.writeString(this.title);
        paramParcel.writeString(formatDate(this.date));
        paramParcel.writeInt(this.priority);
    }


}
