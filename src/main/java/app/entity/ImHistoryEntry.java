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
	 * A separate formatter per instance, kept unsynchronized, so one entry must not be formatted
	 * from two threads at once.
	 */
	private DateFormat dateFormat
		= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());

	private String formatDate(Date date) {
		return dateFormat.format(date);
	}

	public static final Parcelable.Creator<ImHistoryEntry> CREATOR
		= new Parcelable.Creator<ImHistoryEntry>() {
		// Always returns null, so an entry written to a parcel cannot be rebuilt from it.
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

	public boolean isRead() {
		return read;
	}

	/**
	 * Resets read and notified to false every time it copies.
	 */
	public void copyFrom(ImHistory imHistory) {
		count = imHistory.id;
		sender = imHistory.number;
		message = imHistory.name;
		sentAt = imHistory.time;
		kind = imHistory.kind;
		direction = imHistory.direction;
		state = imHistory.status;
		read = false;
		notified = false;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeString(sender);
		dest.writeString(message);
		// The time is written as text with millisecond precision, for example "2020/01/02
		// 03:04:05.678".
		dest.writeString(sentAt == null ? null : formatDate(sentAt));
		dest.writeInt(kind);
		dest.writeInt(direction);
		dest.writeInt(state);
	}

	public transient int count = 0;
	public transient String sender = "";
	public transient String message = "";
	public transient Date sentAt = null;
	public transient int kind = 1;
	public transient int direction = 2;
	public transient int state = 0;
	/**
	 * read and notified are not transient, but writeToParcel skips them too.
	 */
	public boolean read = false;
	public boolean notified = false;
}
