/*
 * Carries an hour range, a label and an optional date across a Parcel, storing the date as text.
 * writeToParcel turns the date into a string with the instance's SimpleDateFormat, and
 * readFromParcel parses it back with the same pattern. A null date therefore travels as a null
 * string and returns as null.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountedEvent implements Parcelable {
    public transient int startHour = 0;
    public transient int endHour = 0;

    public transient String label = "";
    public transient Date date = null;

    /**
     * This field is not transient, yet it is never parcelled. Each instance builds its own
     * formatter in MainControllerInfo.defaultLocale. The pattern includes milliseconds, so
     * sub-second precision is kept in the text.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS",
            MainControllerInfo.defaultLocale);

    public static final Creator<CountedEvent> CREATOR = new Creator<CountedEvent>() {
        public CountedEvent createFromParcel(Parcel param1Parcel) {
            return (new CountedEvent()).readFromParcel(param1Parcel);
        }
        public CountedEvent[] newArray(int param1Int) {
            return new CountedEvent[param1Int];
        }
    };

    public CountedEvent() {}


    public int describeContents() { return 0; }

    private String formatDate(Date paramDate) {
        return paramDate == null ? null : this.dateFormat.format(paramDate);
    }

    /**
     * The reads mirror writeToParcel's order. label comes back null if the writer sent a null
     * string, replacing the empty-string default.
     */
    private CountedEvent readFromParcel(Parcel paramParcel) {
       this.startHour = paramParcel.readInt();
       this.endHour = paramParcel.readInt();
       this.label = paramParcel.readString();
       this.date = parseDate(paramParcel.readString());
       return this;
    }

    /**
     * A string that does not match the pattern prints the ParseException and yields null instead
     * of throwing, so a bad date does not abort unparcelling.
     */
    private Date parseDate(String paramString) {
        Date date = null;
        try {
            date = paramString == null ? null : this.dateFormat.parse(paramString);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        return date;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.startHour);
        paramParcel.writeInt(this.endHour);
        paramParcel.writeString(this.label);
        paramParcel.writeString(this.formatDate(this.date));
    }

}
