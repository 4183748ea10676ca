/*
 * Describes one message or call entry, with its profile, timestamp, display details, linked party
 * and a set of flags, and moves it across a Parcel. readFromParcel and writeToParcel share one
 * fixed order. It starts with profileId and timestamp, then eight strings, then mixes booleans
 * written as 1 or 0 with xRingerInfo and token. Both methods must change together. clone builds a
 * shallow copy through super.clone and copyFrom, so references such as strings are shared with the
 * original.
 */
package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageDetail implements Parcelable, Cloneable {

	public MessageDetail() {
	}

	public static final Parcelable.Creator<MessageDetail> CREATOR
		= new Parcelable.Creator<MessageDetail>() {
		// Starts from the default constructor, but readFromParcel overwrites every parcelled
		// field, including profileId and visible.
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

	private MessageDetail readFromParcel(Parcel in) {
		profileId = in.readInt();
		timestamp = in.readLong();
		displayName = in.readString();
		photoUri = in.readString();
		url = in.readString();
		callId = in.readString();
		linkedCallId = in.readString();
		linkedUrl = in.readString();
		linkedDisplayName = in.readString();
		linkedPhotoUri = in.readString();
		// Each boolean reads true only for 1, which is what writeToParcel writes for true.
		incoming = in.readInt() == 1;
		hidden = in.readInt() == 1;
		conference = in.readInt() == 1;
		xRingerInfo = in.readString();
		locked = in.readInt() == 1;
		groupCall = in.readInt() == 1;
		selected = in.readInt() == 1;
		groupLocked = in.readInt() == 1;
		shared = in.readInt() == 1;
		token = in.readString();
		visible = in.readInt() == 1;

		return this;
	}

	/**
	 * selected is written too, so a receiver sees the sender's selection state.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(profileId);
		dest.writeLong(timestamp);
		dest.writeString(displayName);
		dest.writeString(photoUri);
		dest.writeString(url);
		dest.writeString(callId);
		dest.writeString(linkedCallId);
		dest.writeString(linkedUrl);
		dest.writeString(linkedDisplayName);
		dest.writeString(linkedPhotoUri);
		dest.writeInt(incoming ? 1 : 0);
		dest.writeInt(hidden ? 1 : 0);
		dest.writeInt(conference ? 1 : 0);
		dest.writeString(xRingerInfo);
		dest.writeInt(locked ? 1 : 0);
		dest.writeInt(groupCall ? 1 : 0);
		dest.writeInt(selected ? 1 : 0);
		dest.writeInt(groupLocked ? 1 : 0);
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
		// Assigns every parcelled field but not callKey; clone gets callKey from super.clone,
		// which has already copied it.
		profileId = other.profileId;
		timestamp = other.timestamp;
		displayName = other.displayName;
		photoUri = other.photoUri;
		url = other.url;
		callId = other.callId;
		linkedCallId = other.linkedCallId;
		linkedUrl = other.linkedUrl;
		linkedDisplayName = other.linkedDisplayName;
		linkedPhotoUri = other.linkedPhotoUri;
		conference = other.conference;
		incoming = other.incoming;
		hidden = other.hidden;
		xRingerInfo = other.xRingerInfo;
		locked = other.locked;
		groupCall = other.groupCall;
		selected = other.selected;
		groupLocked = other.groupLocked;
		shared = other.shared;
		token = other.token;
		visible = other.visible;
	}

	public String getDisplayName() {
		return displayName;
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
		// Object.clone copies every field, callKey included, and copyFrom then assigns the same
		// values again from this instance; referenced objects are shared, not duplicated.
		MessageDetail clone = (MessageDetail) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * profileId starts at -1 and visible starts at true; a parcel round trip keeps both values.
	 * callKey is never parcelled.
	 */
	public int profileId = -1;
	public long timestamp;
	public String displayName;
	public String photoUri;
	public String url;
	public String callId;
	public String linkedCallId;
	public String linkedUrl;
	public String linkedDisplayName;
	public String linkedPhotoUri;
	public boolean incoming;
	public boolean hidden;
	public boolean conference;
	public String xRingerInfo;
	public boolean locked = false;
	public boolean groupCall = false;
	public boolean selected = false;
	public boolean groupLocked = false;
	public boolean shared = false;
	public String token = null;
	/**
	 * visible starts true, while the other flags with initializers start false.
	 */
	public boolean visible = true;
	public String callKey;
}
