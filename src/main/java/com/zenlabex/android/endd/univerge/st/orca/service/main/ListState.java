/*
 * Parcelable, cloneable holder of a version number and two string lists. The lists travel through
 * writeStringList and createStringArrayList, so a null list is written as a -1 length and comes
 * back as null, while an empty list comes back empty.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListState
		implements Parcelable, Cloneable {

	public transient int version;
	public transient List<String> names;
	public transient List<String> tags;

	@Override
	protected ListState clone() throws CloneNotSupportedException {
		ListState other = (ListState) super.clone();
		other.copyFrom(this);
		return other;
	}

	private void copyFrom(ListState other) {
		this.version = other.version;
		// Non-empty lists are copied into new ArrayLists; a null or empty list keeps the reference
		// that super.clone copied, so the clone shares that list object with the original.
		if (null != other.names) {
			if (0 < other.names.size()) {
				this.names = new ArrayList<String>();
				this.names.clear();
				this.names.addAll(other.names);
			}
		}
		if (null != other.tags) {
			if (0 < other.tags.size()) {
				this.tags = new ArrayList<String>();
				this.tags.clear();
				this.tags.addAll(other.tags);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ListState> CREATOR = new Creator<ListState>() {

		@Override
		public ListState createFromParcel(Parcel in) {
			return new ListState().readFromParcel(in);
		}

		@Override
		public ListState[] newArray(int size) {
			return new ListState[size];
		}

	};

	private ListState readFromParcel(Parcel in) {
		this.version = in.readInt();
		this.names = in.createStringArrayList();
		this.tags = in.createStringArrayList();
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.version);
		out.writeStringList(this.names);
		out.writeStringList(this.tags);
	}

}
