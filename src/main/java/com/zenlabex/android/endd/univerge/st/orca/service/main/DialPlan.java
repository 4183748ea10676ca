package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;

/**
 *  Dial plan
 */
public class DialPlan implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient int mode;
	public transient String prefix;
	public transient int minLength;
	public transient int maxLength;
	/**
	 * Copied by clone but never written to or read from a parcel, so a parcelled copy arrives with
	 * rules set to null.
	 */
	ArrayList<DialPlanRule> rules;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public DialPlan() {
		mode = 0;
		prefix = "";
		minLength = 1;
		maxLength = 1;
		rules = new ArrayList<DialPlanRule>();
	}

	private void copyFrom(DialPlan from) {
		mode = from.mode;
		prefix = from.prefix;
		minLength = from.minLength;
		maxLength = from.maxLength;
		// A fresh list keeps the clone from sharing the source list, and each rule is cloned so
		// edits to one copy never reach the other.
		rules = new ArrayList<DialPlanRule>();
		rules.clear();
		try {
			for (int i = 0; i < from.rules.size(); i++) {
				rules.add(from.rules.get(i).clone());
			}
		} catch (CloneNotSupportedException e) {
			iMeRuLogger.getLogger("MainController").e("DialPlanRuleInfo clone error", e);
		}
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private DialPlan readFromParcel(Parcel in) {
		mode = in.readInt();
		prefix = in.readString();
		minLength = in.readInt();
		maxLength = in.readInt();
		// Rules do not travel in the parcel, so a received plan has no rule list and callers must
		// check for null.
		rules = null;
		return this;
	}

	@Override
	protected DialPlan clone() throws CloneNotSupportedException {
		DialPlan c = (DialPlan) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match readFromParcel exactly; rules are not written.
		dest.writeInt(mode);
		dest.writeString(prefix);
		dest.writeInt(minLength);
		dest.writeInt(maxLength);
	}

	public static final Creator<DialPlan> CREATOR = new Creator<DialPlan>() {
		public DialPlan createFromParcel(Parcel in) {
			return new DialPlan().readFromParcel(in);
		}

		public DialPlan[] newArray(int size) {
			return new DialPlan[size];
		}
	};
}
