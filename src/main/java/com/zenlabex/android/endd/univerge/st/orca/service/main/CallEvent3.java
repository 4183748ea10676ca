/*
 * Holds a mode, a sub-mode, eight optional NamePair settings and three optional screen pairs, and
 * moves them between processes as a Parcel or copies them by clone. Each optional pair travels as
 * an int marker: 1 followed by the pair's fields, or 0 alone, so null survives the round trip.
 * writeSetting produces this form and readSetting consumes it. clone starts from Object.clone and
 * then deep-copies the eight settings through copyFrom.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 *  Call event notification setting 3
 */
public class CallEvent3 implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient int mode;
	public transient int subMode;
	public transient NamePair setting1;
	public transient NamePair setting2;
	public transient NamePair setting3;
	public transient NamePair setting4;
	public transient NamePair setting5;
	public transient NamePair setting6;
	public transient NamePair setting7;
	public transient NamePair setting8;
	// Screens the service opens (read by NotificationsManager and the call engine)
	public transient NamePair callActivity;
	public transient NamePair incomingCallActivity;
	public transient NamePair splashActivity;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public CallEvent3() {
		// mode and subMode default to 1; the three screen pairs are not assigned here and so start
		// null.
		mode = 1;
		subMode = 1;
		setting1 = null;
		setting2 = null;
		setting3 = null;
		setting4 = null;
		setting5 = null;
		setting6 = null;
		setting7 = null;
		setting8 = null;
	}

	/**
	 * Each setting is cloned only when present; a null setting stays null in the copy, since all
	 * settings start out null.
	 */
	private void copyFrom(CallEvent3 from) {
		// The three screen pairs are not copied here, so a clone shares those NamePair objects
		// with its source through super.clone(). If a setting's clone throws, the exception is
		// logged and the later settings keep the references super.clone() gave them.
		try {
			mode = from.mode;
			subMode = from.subMode;
			setting1 = from.setting1 == null ? null : from.setting1.clone();
			setting2 = from.setting2 == null ? null : from.setting2.clone();
			setting3 = from.setting3 == null ? null : from.setting3.clone();
			setting4 = from.setting4 == null ? null : from.setting4.clone();
			setting5 = from.setting5 == null ? null : from.setting5.clone();
			setting6 = from.setting6 == null ? null : from.setting6.clone();
			setting7 = from.setting7 == null ? null : from.setting7.clone();
			setting8 = from.setting8 == null ? null : from.setting8.clone();
		} catch (CloneNotSupportedException e) {
			iMeRuLogger.getLogger("MainController").e("ActivityIntentSetting clone error", e);
		}
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private NamePair readSetting(Parcel in) {
		// Reads the marker written by writeSetting: 1 means a NamePair follows, and any other
		// value means null with nothing more read for this slot.
		if (in.readInt() == 1) {
			return NamePair.fromParcel(in);
		} else {
			return null;
		}
	}

	/**
	 * Fills this instance and returns it, so CREATOR can build and read in one expression.
	 */
	private CallEvent3 readFromParcel(Parcel in) {
		mode = in.readInt();
		subMode = in.readInt();
		setting1 = readSetting(in);
		setting2 = readSetting(in);
		setting3 = readSetting(in);
		setting4 = readSetting(in);
		setting5 = readSetting(in);
		setting6 = readSetting(in);
		setting7 = readSetting(in);
		setting8 = readSetting(in);
		callActivity = readSetting(in);
		incomingCallActivity = readSetting(in);
		splashActivity = readSetting(in);
		return this;
	}

	@Override
	protected CallEvent3 clone() throws CloneNotSupportedException {
		CallEvent3 c = (CallEvent3) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void writeSetting(Parcel dest, int flags, NamePair info) {
		// Example: a null setting adds one int 0; a present one adds 1, then packageName,
		// className, action, flags and the extras count with each extra.
		if (info != null) {
			dest.writeInt(1);
			info.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The eight settings and the three screens must be written in the same order readFromParcel
		// reads them.
		dest.writeInt(mode);
		dest.writeInt(subMode);
		writeSetting(dest, flags, setting1);
		writeSetting(dest, flags, setting2);
		writeSetting(dest, flags, setting3);
		writeSetting(dest, flags, setting4);
		writeSetting(dest, flags, setting5);
		writeSetting(dest, flags, setting6);
		writeSetting(dest, flags, setting7);
		writeSetting(dest, flags, setting8);
		writeSetting(dest, flags, callActivity);
		writeSetting(dest, flags, incomingCallActivity);
		writeSetting(dest, flags, splashActivity);
	}

	public static final Creator<CallEvent3> CREATOR = new Creator<CallEvent3>() {
		public CallEvent3 createFromParcel(Parcel in) {
			return new CallEvent3().readFromParcel(in);
		}

		public CallEvent3[] newArray(int size) {
			return new CallEvent3[size];
		}
	};

}
