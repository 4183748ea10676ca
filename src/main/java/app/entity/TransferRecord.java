package app.entity;

import java.util.Date;

/**
 * Plain value holder with no parcel support; enabled starts false and is set only by setEnabled.
 */
public class TransferRecord {

	public TransferRecord(
		int number, String title, Date date, String summary,
		int level, String path, int size, int priority) {

		this.number = number;
		this.title = title;
		this.date = date;
		this.summary = summary;
		this.level = level;
		// The path parameter is stored in the location field.
		this.location = path;
		this.size = size;
		this.priority = priority;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public transient int number;
	public transient String title;
	public transient Date date;
	public transient String summary;
	public transient int level;
	public transient String location;
	public transient int size;
	public transient int priority;
	public boolean enabled = false;
}
