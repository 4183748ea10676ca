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

	public transient int planId;
	public transient int ruleId;
	public transient String ruleName;
	public transient int editable;
	public transient String pattern;
	public transient int enable;
	public transient String prefixAdd;
	public transient String prefixDel;
	// Set and read by the call engine (TelephoneCallController)
	public transient int matchMode;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public DialPlanRule() {
		planId = 0;
		ruleId = 0;
		ruleName = "";
		// A rule the user makes is editable, as a plan is (DialPlan); preset rules are loaded with 0.
		editable = 1;
		pattern = "";
		prefixAdd = "";
		prefixDel = "";
		enable = 1;
	}

	private void copyFrom(DialPlanRule from) {
		planId = from.planId;
		ruleId = from.ruleId;
		ruleName = from.ruleName;
		editable = from.editable;
		pattern = from.pattern;
		// Strings are shared rather than copied, which is enough because Java strings cannot
		// change.
		enable = from.enable;
		prefixAdd = from.prefixAdd;
		prefixDel = from.prefixDel;
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private DialPlanRule readFromParcel(Parcel in) {
		planId = in.readInt();
		ruleId = in.readInt();
		ruleName = in.readString();
		editable = in.readInt();
		pattern = in.readString();
		// enable sits between pattern and prefixAdd in the stream, not in the order the fields
		// are declared, and writeToParcel must keep the same order.
		enable = in.readInt();
		prefixAdd = in.readString();
		prefixDel = in.readString();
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
		dest.writeInt(planId);
		dest.writeInt(ruleId);
		dest.writeString(ruleName);
		dest.writeInt(editable);
		dest.writeString(pattern);
		dest.writeInt(enable);
		dest.writeString(prefixAdd);
		dest.writeString(prefixDel);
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
