/*
 * Carries one instant-message history entry across processes as a Parcelable, writing its fields
 * in a fixed order that readFromParcel mirrors. The time travels as formatted text, and a missing
 * time is written as an empty string.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImHistory implements Parcelable {

	public transient int id;
	public transient String number;
	public transient String name;
	public transient int kind;
	public transient Date time;
	public transient int direction;
	public transient int status;
	public transient int flags;

	public static final Parcelable.Creator<ImHistory> CREATOR =
			new Parcelable.Creator<ImHistory>() {
				@Override
				public ImHistory createFromParcel(Parcel source) {
					return new ImHistory().readFromParcel(source);
				}

				@Override
				public ImHistory[] newArray(int size) {
					return new ImHistory[size];
				}
			};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(number);
		dest.writeString(name);
		dest.writeInt(kind);
		dest.writeString(formatDate(time));
		dest.writeInt(direction);
		dest.writeInt(status);
		// this.flags is needed because the parameter named flags shadows the field.
		dest.writeInt(this.flags);
	}

	private ImHistory readFromParcel(Parcel src) {
		id = src.readInt();
		number = src.readString();
		name = src.readString();
		kind = src.readInt();
		time = parseDate(src.readString());
		direction = src.readInt();
		status = src.readInt();
		flags = src.readInt();
		return this;
	}

	// Dates are carried through the parcel as formatted strings.
	private DateFormat dateFormat;

	private Date parseDate(String dateString) {
		Date date = null;
		try {
			// An empty string, which is what formatDate writes for a null time, fails to parse.
			// The exception is logged and the entry comes back with a null time.
			date = dateFormat.parse(dateString);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return date;
	}

	private String formatDate(Date date) {
		return date == null ? "" : dateFormat.format(date);
	}

	public ImHistory() {
		number = "";
		name = "";
		// These defaults, kind 1 and direction 2, apply only to objects built directly;
		// createFromParcel overwrites every field.
		kind = 1;
		time = null;
		direction = 2;
		status = 0;
		flags = 0;

		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);
	}

}
