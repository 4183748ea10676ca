/*
 * Describes a dial plan by id, name, editable and type values plus a list of DialPlanRule entries.
 * Parcelling carries only the four scalar fields and leaves the rule list out, so a plan read from
 * a Parcel has a null rule list while a newly constructed one has an empty list. clone deep-copies
 * the rules through copyFrom.
 */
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

	public transient int planId;
	public transient String planName;
	public transient int editable;
	public transient int type;
	/**
	 * Package-private and not written to the Parcel, so only clone carries it between instances.
	 */
	ArrayList<DialPlanRule> rules;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public DialPlan() {
		planId = 0;
		planName = "";
		editable = 1;
		type = 1;
		rules = new ArrayList<DialPlanRule>();
	}

	private void copyFrom(DialPlan from) {
		planId = from.planId;
		planName = from.planName;
		editable = from.editable;
		type = from.type;
		if (from.rules == null) {
			rules = null;
			return;
		}
		rules = new ArrayList<DialPlanRule>();
		rules.clear();
		// Each rule is cloned so that edits to the copy do not reach the source. If a clone
		// throws, the error is logged and the list holds only the rules copied before it.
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
		planId = in.readInt();
		planName = in.readString();
		editable = in.readInt();
		type = in.readInt();
		// The rules are not part of the stream, so they are set to null rather than kept from the
		// constructor.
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
		dest.writeInt(planId);
		dest.writeString(planName);
		dest.writeInt(editable);
		dest.writeInt(type);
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
