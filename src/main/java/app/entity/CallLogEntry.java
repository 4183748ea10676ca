/*
 * Holds one call history row for display, filled from a CallHistory by copyFrom, and moves it
 * across a Parcel. The date travels as text through one static formatter that every instance
 * shares, so formatDate and parseDate lock on it. selected and deleted are local flags that are
 * never parcelled and read back false.
 */
package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallLogEntry implements Parcelable {
	public CallLogEntry() {
	}

	/**
	 * The pattern keeps only whole seconds: a time of 10:15:30.750 is written as 10:15:30 and
	 * parses back as 10:15:30.000, so milliseconds are lost in a round trip.
	 */
	private static final DateFormat dateFormat
		= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

	private static String formatDate(Date date) {
		synchronized (dateFormat) {
			return dateFormat.format(date);
		}
	}

	/**
	 * Returns null when the text does not match the pattern; the stack trace is printed and no
	 * exception reaches the caller.
	 */
	private static Date parseDate(String string) {
		Date date = null;

		try {
			synchronized (dateFormat) {
				date = dateFormat.parse(string);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	private CallLogEntry readFromParcel(Parcel in) {
		historyId = in.readInt();
		caller = in.readInt();
		name = in.readString();
		phoneNumber = in.readString();
		xRingerInfo = in.readString();
		nurseCallMessage = in.readString();
		nurseCallColor = in.readInt();
		String dateString = in.readString();
		// A null string stays null and never goes through parseDate.
		date = dateString != null ? parseDate(dateString) : null;
		duration = in.readLong();
		isAnswer = in.readInt();
		dropType = in.readInt();
		count = in.readInt();
		displayName = in.readString();

		return this;
	}

	public static final Parcelable.Creator<CallLogEntry> CREATOR
		= new Parcelable.Creator<CallLogEntry>() {
		public CallLogEntry createFromParcel(Parcel in) {
			return new CallLogEntry().readFromParcel(in);
		}

		public CallLogEntry[] newArray(int size) {
			return new CallLogEntry[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Never returns null: a missing or unparseable date yields a new Date holding the current time
	 * at each call, so two calls can differ.
	 */
	public Date getDate() {
		if (date != null)
			return date;
		else
			return new Date();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Clears the selected and deleted flags; name, nurseCallMessage, nurseCallColor and count keep their
	 * previous values.
	 */
	public void copyFrom(CallHistory callHistory) {
		historyId = callHistory.type;
		caller = callHistory.direction;
		phoneNumber = callHistory.contactName;
		displayName = callHistory.address;
		xRingerInfo = callHistory.label;
		date = callHistory.startTime;
		duration = callHistory.durationMs;
		isAnswer = callHistory.reason;
		dropType = callHistory.cause;
		selected = false;
		deleted = false;
	}

	/**
	 * Field order must match readFromParcel exactly; selected and deleted are not written.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(historyId);
		dest.writeInt(caller);
		dest.writeString(name);
		dest.writeString(phoneNumber);
		dest.writeString(xRingerInfo);
		dest.writeString(nurseCallMessage);
		dest.writeInt(nurseCallColor);
		// A null date is written as null and is not replaced by the current time here the way
		// getDate does.
		dest.writeString(date != null ? formatDate(date) : null);
		dest.writeLong(duration);
		dest.writeInt(isAnswer);
		dest.writeInt(dropType);
		dest.writeInt(count);
		dest.writeString(displayName);
	}

	public int historyId;
	public int caller;
	public String name;
	public String phoneNumber;
	public String xRingerInfo;
	public String nurseCallMessage;
	public int nurseCallColor;
	private Date date;
	public long duration;
	public int isAnswer;
	public int dropType;
	public int count;
	public String displayName;
	private boolean selected = false;
	private boolean deleted = false;
}
