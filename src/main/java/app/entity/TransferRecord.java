/*
 * Holds one record that the constructor fills from eight values. enabled is the only field it does
 * not set; it starts false and changes through setEnabled.
 */
package app.entity;

import java.util.Date;

public class TransferRecord {

	public TransferRecord(
		int kind, String sender, Date date, String summary,
		int count, String displayName, int photoId, int priority) {

		this.kind = kind;
		this.sender = sender;
		this.date = date;
		this.summary = summary;
		this.count = count;
		this.displayName = displayName;
		this.photoId = photoId;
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
