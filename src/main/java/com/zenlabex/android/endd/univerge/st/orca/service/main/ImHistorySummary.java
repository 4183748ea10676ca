/*
 * Carries per-contact message-history counters and the latest message across processes as a
 * Parcelable. writeToParcel and readFromParcel walk the thirteen fields in one fixed order. The
 * last time travels as formatted text, and a null time is written as null and read back as null.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImHistorySummary implements Parcelable {

	public transient String contact;
	public transient int count;
	public transient String lastMessage;
	public transient int kind;
	public transient Date lastTime;
	public transient int unreadCount;
	public transient int sentCount;
	public transient int receivedCount;
	public transient int missedCount;
	public transient int incomingCount;
	public transient int outgoingCount;
	public transient int failedCount;
	public transient int pendingCount;

	public static final Parcelable.Creator<ImHistorySummary> CREATOR =
			new Parcelable.Creator<ImHistorySummary>() {
				@Override
				public ImHistorySummary createFromParcel(Parcel source) {
					return new ImHistorySummary().readFromParcel(source);
				}

				@Override
				public ImHistorySummary[] newArray(int size) {
					return new ImHistorySummary[size];
				}
			};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags parameter is ignored, so the layout is the same for every call. Moving any counter
	 * changes which value each later read picks up; for example, swapping the sent and received
	 * writes would swap those two counts on the receiving side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contact);
		dest.writeInt(count);
		dest.writeString(lastMessage);
		dest.writeInt(kind);
		dest.writeString(formatDate(lastTime));
		dest.writeInt(unreadCount);
		dest.writeInt(sentCount);
		dest.writeInt(receivedCount);
		dest.writeInt(missedCount);
		dest.writeInt(incomingCount);
		dest.writeInt(outgoingCount);
		dest.writeInt(failedCount);
		dest.writeInt(pendingCount);
	}

	private ImHistorySummary readFromParcel(Parcel src) {
		contact = src.readString();
		count = src.readInt();
		lastMessage = src.readString();
		kind = src.readInt();
		lastTime = parseDate(src.readString());
		unreadCount = src.readInt();
		sentCount = src.readInt();
		receivedCount = src.readInt();
		missedCount = src.readInt();
		incomingCount = src.readInt();
		outgoingCount = src.readInt();
		failedCount = src.readInt();
		pendingCount = src.readInt();
		return this;
	}

	// Dates are carried through the parcel as formatted strings.
	private DateFormat dateFormat;

	private Date parseDate(String dateString) {
		// A null string returns null at once, matching the null that formatDate writes for a
		// missing time.
		if (dateString == null) {
			return null;
		}
		Date date = null;
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return date;
	}

	private String formatDate(Date date) {
		return date == null ? null : dateFormat.format(date);
	}

	/**
	 * These starting values, including an unreadCount of 2, last only until the fields are
	 * assigned or the object is filled from a parcel.
	 */
	public ImHistorySummary() {
		contact = "";
		count = 0;
		lastMessage = "";
		kind = 1;
		lastTime = null;
		unreadCount = 2;
		sentCount = 0;
		receivedCount = 0;
		missedCount = 0;
		incomingCount = 0;
		outgoingCount = 0;
		failedCount = 0;
		pendingCount = 0;
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);
	}

}
