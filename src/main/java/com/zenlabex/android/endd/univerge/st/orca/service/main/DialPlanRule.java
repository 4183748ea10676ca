package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Dial plan rule
 */
public class DialPlanRule implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient int ruleType;
	public transient int digitCount;
	public transient String pattern;
	public transient int matchType;
	public transient String replacement;
	public transient int priority;
	public transient String prefix;
	public transient String suffix;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public DialPlanRule() {
		ruleType = 0;
		digitCount = 0;
		pattern = "";
		matchType = 0;
		replacement = "";
		prefix = "";
		suffix = "";
		// Priority starts at 1 while every other number starts at 0.
		priority = 1;
	}

	private void copyFrom(DialPlanRule from) {
		ruleType = from.ruleType;
		digitCount = from.digitCount;
		pattern = from.pattern;
		matchType = from.matchType;
		replacement = from.replacement;
		// Strings are shared rather than copied, which is enough because Java strings cannot
		// change.
		priority = from.priority;
		prefix = from.prefix;
		suffix = from.suffix;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private DialPlanRule readFromParcel(Parcel in) {
		ruleType = in.readInt();
		digitCount = in.readInt();
		pattern = in.readString();
		matchType = in.readInt();
		replacement = in.readString();
		// Priority sits between replacement and prefix in the stream, not in the order the fields
		// are declared, and writeToParcel must keep the same order.
		priority = in.readInt();
		prefix = in.readString();
		suffix = in.readString();
		return this;
	}

	@Override
	protected DialPlanRule clone() throws CloneNotSupportedException {
		DialPlanRule c = (DialPlanRule) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match readFromParcel exactly, mixing ints and strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ruleType);
		dest.writeInt(digitCount);
		dest.writeString(pattern);
		dest.writeInt(matchType);
		dest.writeString(replacement);
		dest.writeInt(priority);
		dest.writeString(prefix);
		dest.writeString(suffix);
	}

	public static final Creator<DialPlanRule> CREATOR = new Creator<DialPlanRule>() {
		public DialPlanRule createFromParcel(Parcel in) {
			return new DialPlanRule().readFromParcel(in);
		}

		public DialPlanRule[] newArray(int size) {
			return new DialPlanRule[size];
		}
	};

}
