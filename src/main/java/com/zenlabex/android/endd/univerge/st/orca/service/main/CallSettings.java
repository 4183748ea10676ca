package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *  Destination information
 */
public class CallSettings implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient List<String> includedNumbers;
	public transient String label;
	public transient List<String> excludedNumbers;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public CallSettings() {
		includedNumbers = null;
		label = "";
		excludedNumbers = null;
	}

	private void copyFrom(CallSettings from) {
		// A null source list leaves this copy's list as it was and does not copy it; an empty
		// source list is copied as a new empty list.
		if (from.includedNumbers != null) {
			includedNumbers = new ArrayList<String>();
			includedNumbers.clear();
			includedNumbers.addAll(from.includedNumbers);
		}
		label = from.label;
		if (from.excludedNumbers != null) {
			excludedNumbers = new ArrayList<String>();
			excludedNumbers.clear();
			excludedNumbers.addAll(from.excludedNumbers);
		}
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private CallSettings readFromParcel(Parcel in) {
		// The lists start out null, so create them from the parcel
		includedNumbers = in.createStringArrayList();
		label = in.readString();
		excludedNumbers = in.createStringArrayList();
		return this;
	}

	@Override
	protected CallSettings clone() throws CloneNotSupportedException {
		CallSettings c = (CallSettings) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeStringList and createStringArrayList carry a null list as null, so null survives
		// the trip.
		dest.writeStringList(includedNumbers);
		dest.writeString(label);
		dest.writeStringList(excludedNumbers);
	}

	public static final Creator<CallSettings> CREATOR = new Creator<CallSettings>() {
		public CallSettings createFromParcel(Parcel in) {
			return new CallSettings().readFromParcel(in);
		}

		public CallSettings[] newArray(int size) {
			return new CallSettings[size];
		}
	};

}
