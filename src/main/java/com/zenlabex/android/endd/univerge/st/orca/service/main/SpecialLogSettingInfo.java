package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Special log output settings
 */
public class SpecialLogSettingInfo implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient boolean enabled;
	public transient boolean verbose;
	public transient boolean debug;
	public transient boolean info;
	public transient boolean warning;
	public transient boolean error;
	public transient boolean trace;
	public transient boolean fatal;
	public transient boolean logToFile;
	public transient boolean logToConsole;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public SpecialLogSettingInfo() {
		enabled = false;
		verbose = false;
		debug = false;
		info = false;
		warning = false;
		error = false;
		trace = false;
		fatal = false;
		logToFile = false;
		logToConsole = false;
	}

	/**
	 * Sets every flag back to the same all-false state the constructor sets.
	 */
	public void reset() {
		enabled = false;
		verbose = false;
		debug = false;
		info = false;
		warning = false;
		error = false;
		trace = false;
		fatal = false;
		logToFile = false;
		logToConsole = false;
	}

	private void copyFrom(SpecialLogSettingInfo from) {
		enabled = from.enabled;
		verbose = from.verbose;
		debug = from.debug;
		info = from.info;
		warning = from.warning;
		error = from.error;
		trace = from.trace;
		fatal = from.fatal;
		logToFile = from.logToFile;
		logToConsole = from.logToConsole;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private SpecialLogSettingInfo readFromParcel(Parcel in) {
		// Each flag travels as an int, and only exactly 1 reads back as true, so any other value
		// reads as false.
		enabled = (in.readInt() == 1);
		verbose = (in.readInt() == 1);
		debug = (in.readInt() == 1);
		info = (in.readInt() == 1);
		warning = (in.readInt() == 1);
		error = (in.readInt() == 1);
		trace = (in.readInt() == 1);
		fatal = (in.readInt() == 1);
		logToFile = (in.readInt() == 1);
		logToConsole = (in.readInt() == 1);
		return this;
	}

	@Override
	protected SpecialLogSettingInfo clone() throws CloneNotSupportedException {
		SpecialLogSettingInfo c = (SpecialLogSettingInfo) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one int per flag; the order must match readFromParcel field by field, or flags
		// land on the wrong names.
		dest.writeInt(enabled ? 1 : 0);
		dest.writeInt(verbose ? 1 : 0);
		dest.writeInt(debug ? 1 : 0);
		dest.writeInt(info ? 1 : 0);
		dest.writeInt(warning ? 1 : 0);
		dest.writeInt(error ? 1 : 0);
		dest.writeInt(trace ? 1 : 0);
		dest.writeInt(fatal ? 1 : 0);
		dest.writeInt(logToFile ? 1 : 0);
		dest.writeInt(logToConsole ? 1 : 0);
	}

	public static final Creator<SpecialLogSettingInfo> CREATOR = new Creator<SpecialLogSettingInfo>() {
		public SpecialLogSettingInfo createFromParcel(Parcel in) {
			return new SpecialLogSettingInfo().readFromParcel(in);
		}

		public SpecialLogSettingInfo[] newArray(int size) {
			return new SpecialLogSettingInfo[size];
		}
	};

}
