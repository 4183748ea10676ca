/*
 * Holds one instant message history row, copied from an ImHistory by copyFrom, plus the UI flags
 * checked and showDate. writeToParcel writes the id, number, message, time text and three ints.
 * CREATOR.createFromParcel returns null, so a parcel can be written from this class but not read
 * back into an instance.
 */
package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImHistoryEntry implements Parcelable {

	public ImHistoryEntry() {
	}

	/**
	 * Each instance builds its own formatter, unlike the shared static one in CallLogEntry; this
	 * pattern keeps milliseconds.
	 */
	private DateFormat dateFormat
		= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());

	private String formatDate(Date date) {
		return dateFormat.format(date);
	}

	public static final Parcelable.Creator<ImHistoryEntry> CREATOR
		= new Parcelable.Creator<ImHistoryEntry>() {
		public ImHistoryEntry createFromParcel(Parcel in) {
			// Reading from a parcel is not supported
			return null;
		}

		public ImHistoryEntry[] newArray(int size) {
			return new ImHistoryEntry[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Resets checked and showDate to false every time it copies.
	 */
	public void copyFrom(ImHistory imHistory) {
		// Field names differ from the source: message takes imHistory.name, caller takes kind,
		// sendResult takes direction and protect takes status.
		historyId = imHistory.id;
		phoneNumber = imHistory.number;
		message = imHistory.name;
		sentAt = imHistory.time;
		caller = imHistory.kind;
		sendResult = imHistory.direction;
		protect = imHistory.status;
		checked = false;
		showDate = false;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(historyId);
		dest.writeString(phoneNumber);
		dest.writeString(message);
		// A null sentAt is written as a null string instead of being formatted.
		dest.writeString(sentAt == null ? null : formatDate(sentAt));
		dest.writeInt(caller);
		dest.writeInt(sendResult);
		dest.writeInt(protect);
	}

	public transient int historyId = 0;
	public transient String phoneNumber = "";
	public transient String message = "";
	public transient Date sentAt = null;
	public transient int caller = 1;
	public transient int sendResult = 2;
	public transient int protect = 0;
	/**
	 * checked and showDate are not transient, but writeToParcel skips them too.
	 */
	public boolean checked = false;
	public boolean showDate = false;
}
