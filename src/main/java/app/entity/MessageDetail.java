package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageDetail implements Parcelable, Cloneable {

	public MessageDetail() {
	}

	public static final Parcelable.Creator<MessageDetail> CREATOR
		= new Parcelable.Creator<MessageDetail>() {
		public MessageDetail createFromParcel(Parcel in) {
			return new MessageDetail().readFromParcel(in);
		}

		public MessageDetail[] newArray(int size) {
			return new MessageDetail[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Mirrors writeToParcel field by field; booleans are read back as ints, where 1 means true.
	 */
	private MessageDetail readFromParcel(Parcel in) {
		type = in.readInt();
		timestamp = in.readLong();
		title = in.readString();
		subtitle = in.readString();
		url = in.readString();
		path = in.readString();
		author = in.readString();
		description = in.readString();
		category = in.readString();
		tag = in.readString();
		pinned = in.readInt() == 1;
		hidden = in.readInt() == 1;
		cached = in.readInt() == 1;
		extraData = in.readString();
		locked = in.readInt() == 1;
		archived = in.readInt() == 1;
		favorite = in.readInt() == 1;
		starred = in.readInt() == 1;
		shared = in.readInt() == 1;
		// token is written and read like the other strings, so it goes into every parcel.
		token = in.readString();
		visible = in.readInt() == 1;

		return this;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeLong(timestamp);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(url);
		dest.writeString(path);
		dest.writeString(author);
		dest.writeString(description);
		dest.writeString(category);
		dest.writeString(tag);
		dest.writeInt(pinned ? 1 : 0);
		dest.writeInt(hidden ? 1 : 0);
		dest.writeInt(cached ? 1 : 0);
		dest.writeString(extraData);
		dest.writeInt(locked ? 1 : 0);
		dest.writeInt(archived ? 1 : 0);
		dest.writeInt(favorite ? 1 : 0);
		dest.writeInt(starred ? 1 : 0);
		dest.writeInt(shared ? 1 : 0);
		dest.writeString(token);
		dest.writeInt(visible ? 1 : 0);
	}

	/**
	 * Copies the fields of another MessageDetail into this one.
	 *
	 * @param other A non-null instance of MessageDetail
	 */
	private void copyFrom(MessageDetail other) {
		type = other.type;
		timestamp = other.timestamp;
		title = other.title;
		subtitle = other.subtitle;
		url = other.url;
		path = other.path;
		author = other.author;
		description = other.description;
		category = other.category;
		tag = other.tag;
		cached = other.cached;
		pinned = other.pinned;
		hidden = other.hidden;
		extraData = other.extraData;
		locked = other.locked;
		archived = other.archived;
		favorite = other.favorite;
		starred = other.starred;
		shared = other.shared;
		token = other.token;
		visible = other.visible;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Makes a shallow copy of this object.
	 *
	 * @return A non-null instance of MessageDetail
	 * @throws CloneNotSupportedException
	 */
	public MessageDetail clone() throws CloneNotSupportedException {
		MessageDetail clone = (MessageDetail) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * type starts at -1 and visible starts at true; a parcel round trip keeps both values.
	 * fileName is never parcelled.
	 */
	public int type = -1;
	public long timestamp;
	public String title;
	public String subtitle;
	public String url;
	public String path;
	public String author;
	public String description;
	public String category;
	public String tag;
	public boolean pinned;
	public boolean hidden;
	public boolean cached;
	public String extraData;
	public boolean locked = false;
	public boolean archived = false;
	public boolean favorite = false;
	public boolean starred = false;
	public boolean shared = false;
	public String token = null;
	public boolean visible = true;
	public String fileName;
}
