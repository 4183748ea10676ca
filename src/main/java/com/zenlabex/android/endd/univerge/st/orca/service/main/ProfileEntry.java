/*
 * Parcelable, cloneable record of an int type and two strings, name and uri, both starting as
 * empty strings. Fields travel as int, string, string in the same order on write and read.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileEntry
		implements Parcelable, Cloneable {

	public transient int type = 0;
	public transient String name = "";
	public transient String uri = "";

	@Override
	protected ProfileEntry clone() throws CloneNotSupportedException {
		ProfileEntry other = (ProfileEntry) super.clone();
		other.copyFrom(this);
		return other;
	}

	private void copyFrom(ProfileEntry other) {
		this.type = other.type;
		// Strings are immutable, so copying the references still gives an independent clone.
		this.name = other.name;
		this.uri = other.uri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ProfileEntry> CREATOR = new Creator<ProfileEntry>() {

		@Override
		public ProfileEntry createFromParcel(Parcel in) {
			return new ProfileEntry().readFromParcel(in);
		}

		@Override
		public ProfileEntry[] newArray(int size) {
			return new ProfileEntry[size];
		}

	};

	private ProfileEntry readFromParcel(Parcel in) {
		this.type = in.readInt();
		// readString returns null when a null string was written, so name and uri may be null
		// after unparceling.
		this.name = in.readString();
		this.uri = in.readString();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.type);
		out.writeString(this.name);
		out.writeString(this.uri);
	}

}
