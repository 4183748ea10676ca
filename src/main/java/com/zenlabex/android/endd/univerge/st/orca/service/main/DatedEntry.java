/*
 * Carries a code, name, date, kind and status as a Parcelable, and sends the Date as text. The
 * text uses a pattern with millisecond precision and the default locale from MainControllerInfo.
 * writeToParcel turns the date into a string through formatDate, and readFromParcel turns it back
 * through parseDate, so both directions depend on the same pattern.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatedEntry implements Parcelable {

    public transient int  code = 0x00000000;

    public transient String name = "";
    public transient Date   date   = null;

    public transient int   kind   = 0x00000000;
    public transient int   status = 0x00000000;

    /**
     * Each instance has its own formatter, so entries never share parser state. This field is not
     * parceled and is rebuilt for every new instance.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);

    private String formatDate(Date date) {
        // A null date is written as an empty string rather than as null.
        return date == null ? "" : dateFormat.format(date);
    }

    private DatedEntry readFromParcel(Parcel source) {

        this.code   = source.readInt();
        this.name   = source.readString();
        // The SSS in the pattern keeps milliseconds, so the full Date value survives the round
        // trip.
        this.date   = parseDate(source.readString());
        this.kind   = source.readInt();
        this.status = source.readInt();

        return this;
    }

    /**
     * An empty or malformed string raises ParseException, which is printed and turned into null. A
     * null date written by formatDate therefore comes back as null.
     */
    private Date parseDate(String value) {

        Date date = null;

        try {
            date = dateFormat.parse(value);

        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        return date;
    }

    public static final Parcelable.Creator<DatedEntry>
            CREATOR    =
            new Parcelable.Creator<DatedEntry>() {

                @Override
                public DatedEntry createFromParcel(Parcel source) {
                    return new DatedEntry().readFromParcel(source);
                }

                @Override
                public DatedEntry[] newArray(int size) {
                    return new DatedEntry[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeString(this.formatDate(this.date));
        dest.writeInt(this.kind);
        dest.writeInt(this.status);
    }

}
