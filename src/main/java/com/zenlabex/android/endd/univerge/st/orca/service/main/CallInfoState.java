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

	public transient int state;
	public transient int subState;
	public transient int flags;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public CallInfoState() {
		// state and subState start at 1, not 0.
		state = 1;
		subState = 1;
		flags = 0;
	}

	private void copyFrom(CallInfoState from) {
		state = from.state;
		subState = from.subState;
		flags = from.flags;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private CallInfoState readFromParcel(Parcel in) {
		state = in.readInt();
		subState = in.readInt();
		flags = in.readInt();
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

	/**
	 * The parameter flags hides the field, so this.flags is needed to write the stored value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel: state, subState, flags.
		dest.writeInt(state);
		dest.writeInt(subState);
		dest.writeInt(this.flags);
	}

	public static final Creator<CallInfoState> CREATOR = new Creator<CallInfoState>() {
		public CallInfoState createFromParcel(Parcel in) {
			return new CallInfoState().readFromParcel(in);
		}

		public CallInfoState[] newArray(int size) {
			return new CallInfoState[size];
		}
	};

}
