/*
 * Holds a profile's id, name, network, priority and push flag and carries them across a Parcel.
 * readFields reads in the same order that writeToParcel writes: an int, two strings, an int, then
 * usePush as 1 or 0.
 */
package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

public final class ContactGroup implements Parcelable {

	public static final Parcelable.Creator<ContactGroup> CREATOR
		= new Parcelable.Creator<ContactGroup>() {
		// readFields fills an instance made by the default constructor, so every field comes from
		// the parcel.
		public ContactGroup createFromParcel(Parcel in) {
			return new ContactGroup().readFields(in);
		}

		public ContactGroup[] newArray(int size) {
			return new ContactGroup[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	private ContactGroup readFields(Parcel in) {
		profileId = in.readInt();
		profileName = in.readString();
		network = in.readString();
		priority = in.readInt();
		// Only 1 reads as true, matching the 1 or 0 that writeToParcel writes for usePush.
		usePush = in.readInt() == 1;

		return this;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(profileId);
		dest.writeString(profileName);
		dest.writeString(network);
		dest.writeInt(priority);
		dest.writeInt(usePush ? 1 : 0);
	}

	/**
	 * A null network is stored through StringHelper.nullToString rather than kept as null.
	 */
	public void setNetwork(String network) {
		this.network = StringHelper.nullToString(network);
	}

	public boolean isUsePush() {
		return usePush;
	}

	public void setUsePush(boolean usePush) {
		this.usePush = usePush;
	}

	public int profileId;
	public String profileName;
	public String network;
	public int priority;
	public boolean usePush;
}
