/*
 * Carries one call record between processes as a Parcelable. writeToParcel flattens the fields in
 * a fixed order, and CREATOR builds a fresh object that reads them back in that same order. Start
 * and end times travel as text made and parsed by a per-instance SimpleDateFormat, and a null date
 * stays null on both sides.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallHistory implements Parcelable {

    public transient int type;
    public transient String number;
    public transient String contactName;
    public transient String address;
    public transient String label;
    public transient int direction;
    public transient int status;
    public transient int reason;
    public transient int cause;
    public transient int result;
    public transient Date startTime;
    public transient Date endTime;
    public transient long durationMs;
    public transient int sequence;
    /**
     * Starts at 1 for objects built directly; after unparceling it holds whatever the sender
     * wrote.
     */
    public transient int version = 1;

    /**
     * Each object built here gets its date formatter from the constructor before readFromParcel
     * runs, and parseDate needs that formatter.
     */
    public static final Parcelable.Creator<CallHistory> CREATOR = new Parcelable.Creator<CallHistory>() {
        @Override
        public CallHistory createFromParcel(Parcel source) {
            return new CallHistory().readFromParcel(source);
        }

        @Override
        public CallHistory[] newArray(int size) {
            return new CallHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match readFromParcel field for field. Inserting or moving one write
     * shifts every later read, so for example an extra int after type would make number read the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(number);
        dest.writeString(contactName);
        dest.writeString(address);
        dest.writeString(label);
        dest.writeInt(direction);
        dest.writeInt(status);
        dest.writeInt(reason);
        dest.writeInt(cause);
        dest.writeInt(result);
        dest.writeString(formatDate(startTime));
        dest.writeString(formatDate(endTime));
        dest.writeLong(durationMs);
        dest.writeInt(sequence);
        dest.writeInt(version);
    }

    private CallHistory readFromParcel(Parcel src) {
        type = src.readInt();
        number = src.readString();
        contactName = src.readString();
        address = src.readString();
        label = src.readString();
        direction = src.readInt();
        status = src.readInt();
        reason = src.readInt();
        cause = src.readInt();
        result = src.readInt();
        startTime = parseDate(src.readString());
        endTime = parseDate(src.readString());
        durationMs = src.readLong();
        sequence = src.readInt();
        version = src.readInt();
        // Returning this lets CREATOR build and fill an object in one expression.
        return this;
    }

    // Dates are carried through the parcel as formatted strings.
    private DateFormat dateFormat;

    private Date parseDate(String dateString) {
        Date date = null;
        try {
            // A null string, which is what formatDate writes for a null date, maps straight back
            // to null without touching the formatter.
            date = dateString == null ? null : dateFormat.parse(dateString);
        } catch (ParseException ex) {
            // Text that does not match the pattern is logged and yields a null date rather than an
            // exception.
            ex.printStackTrace();
        }
        return date;
    }

    private String formatDate(Date date) {
        return date == null ? null : dateFormat.format(date);
    }

    public CallHistory() {
        // The SSS field keeps milliseconds across the parcel. The formatter uses the JVM default
        // time zone, so both ends need the same zone for the times to match.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);
    }

}
