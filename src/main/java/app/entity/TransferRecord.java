package app.entity;

import java.util.Date;

/**
 * Plain value holder with no parcel support; enabled starts false and is set only by setEnabled.
 */
public class TransferRecord {

	public TransferRecord(
		int number, String title, Date date, String summary,
		int level, String path, int size, int priority) {

		this.kind = number;
		this.sender = title;
		this.date = date;
		this.summary = summary;
		this.count = level;
		// The path parameter is stored in the displayName field.
		this.displayName = path;
		this.photoId = size;
		this.priority = priority;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public transient int kind;
	public transient String sender;
	public transient Date date;
	public transient String summary;
	public transient int count;
	public transient String displayName;
	public transient int photoId;
	public transient int priority;
	public boolean enabled = false;
}
