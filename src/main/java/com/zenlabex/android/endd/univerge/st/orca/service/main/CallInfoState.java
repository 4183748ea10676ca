/*
 * Carries three int settings across processes as a Parcel of three ints and copies them by clone.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CallInfo State
 */
public class CallInfoState implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient int notification;
	public transient int toastLevel;
	public transient int enableCommunicationStateDisplay;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public CallInfoState() {
		// notification and toastLevel start at 1, not 0.
		notification = 1;
		toastLevel = 1;
		enableCommunicationStateDisplay = 0;
	}

	/**
	 * super.clone() already copies these ints and copyFrom sets the same values again, so any new
	 * field must be handled here as well as in both parcel methods to stay in step.
	 */
	private void copyFrom(CallInfoState from) {
		notification = from.notification;
		toastLevel = from.toastLevel;
		enableCommunicationStateDisplay = from.enableCommunicationStateDisplay;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private CallInfoState readFromParcel(Parcel in) {
		// Reads the three ints in the order writeToParcel writes them and returns this, so CREATOR
		// can chain it on a new instance.
		notification = in.readInt();
		toastLevel = in.readInt();
		enableCommunicationStateDisplay = in.readInt();
		return this;
	}

	@Override
	protected CallInfoState clone() throws CloneNotSupportedException {
		CallInfoState c = (CallInfoState) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel: notification, toastLevel, enableCommunicationStateDisplay.
		dest.writeInt(notification);
		dest.writeInt(toastLevel);
		dest.writeInt(this.enableCommunicationStateDisplay);
	}

	public static final Creator<CallInfoState> CREATOR = new Creator<CallInfoState>() {
		public CallInfoState createFromParcel(Parcel in) {
			// A new instance is created first, so its constructor defaults are overwritten by
			// every value read.
			return new CallInfoState().readFromParcel(in);
		}

		public CallInfoState[] newArray(int size) {
			return new CallInfoState[size];
		}
	};

}
