/*
 * Holds one multi-recipient message, filled from an ImMultiSendHistory by copyFrom and moved
 * across a Parcel. It keeps an id, recipient and attachment string arrays, a body and a send date.
 * The date travels as millisecond-precision text through a formatter owned by each instance. sent
 * and failed are local status flags; they are not parcelled and start false after
 * createFromParcel.
 */
package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.main.ImMultiSendHistory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MultiSendEntry implements Parcelable {

	public MultiSendEntry() {
	}

	private DateFormat dateFormat
		= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());

	private String formatDate(Date date) {
		return dateFormat.format(date);
	}

	/**
	 * Null text gives null without parsing. Text that does not match the pattern also gives null
	 * after its stack trace is printed.
	 */
	private Date parseDate(String string) {
		Date date = null;

		try {
			date = string == null ? null : dateFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Keeps the write order: id, recipients, body, date text, attachments. Either string array
	 * can come back null if it was written as null.
	 */
	private MultiSendEntry readFromParcel(Parcel in) {
		id = in.readInt();
		recipients = in.createStringArray();
		body = in.readString();
		// parseDate is called even when the string read is null and returns null for it.
		sentDate = parseDate(in.readString());
		attachments = in.createStringArray();

		return this;
	}

	public static final Parcelable.Creator<MultiSendEntry> CREATOR
		= new Parcelable.Creator<MultiSendEntry>() {
		public MultiSendEntry createFromParcel(Parcel in) {
			return new MultiSendEntry().readFromParcel(in);
		}

		public MultiSendEntry[] newArray(int size) {
			return new MultiSendEntry[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public boolean isFailed() {
		return failed;
	}

	public boolean isSent() {
		return sent;
	}

	/**
	 * Stores both arrays by reference, so later changes to them show through here; the id comes
	 * from multiSendHistory.count, and sent and failed are reset.
	 */
	public void copyFrom(ImMultiSendHistory multiSendHistory, String[] attachments) {
		this.id = multiSendHistory.count;
		this.recipients = multiSendHistory.addresses;
		this.body = multiSendHistory.body;
		this.sentDate = multiSendHistory.sentDate;
		this.sent = false;
		this.failed = false;
		this.attachments = attachments;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeStringArray(recipients);
		dest.writeString(body);
		// A null sentDate is written as a null string.
		dest.writeString(sentDate == null ? null : formatDate(sentDate));
		dest.writeStringArray(attachments);
	}

	public transient int id = 0;
	public transient String[] recipients = null;
	public transient String body = "";
	public transient Date sentDate = null;
	private boolean sent = false;
	private boolean failed = false;
	public transient String[] attachments = null;
}
