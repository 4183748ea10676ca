/*
 * Describes a component to start as package and class names, an action, launch flags and optional
 * key–value extras, and carries it through a Parcel or clone. In the Parcel the extras follow as a
 * count and then that many HoldToneThread entries, read back through HoldToneThread.fromParcel.
 * fromParcel and readFromParcel read the same layout: the first into a new instance for callers
 * such as CallEvent3, the second for CREATOR.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 *  Class name and package name pair
 *  Notify class and extra information specification
 */
public class NamePair implements Parcelable, Cloneable {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public transient String packageName;
	public transient String className;
	public transient String action;						// Action specification
	public transient int flags;							// Startup mode information
	public transient HoldToneThread[] extras;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public NamePair() {
		packageName = "";
		className = "";
		action = Intent.ACTION_VIEW;
		flags = Intent.FLAG_ACTIVITY_NEW_TASK;
		extras = null;
	}

	private void copyFrom(NamePair from) {
		packageName = from.packageName;
		className = from.className;
		action = from.action;
		flags = from.flags;
		// An empty extras array becomes null in the copy, matching how an empty array is
		// parcelled. If an element's clone throws, the error is logged and the copy keeps the
		// elements filled so far, with the rest null.
		if (from.extras != null && from.extras.length > 0) {
			try {
				extras = new HoldToneThread[from.extras.length];
				for (int i = 0; i < from.extras.length; i++) {
					extras[i] = from.extras[i].clone();
				}
			} catch (Exception e) {
				iMeRuLogger.getLogger("MainController").e("ActivityIntentExtraSetting clone error", e);
			}
		} else {
			extras = null;
		}
	}

	// ------------------------------------------------------------
	// Implement Parcelable
	// ------------------------------------------------------------

	private NamePair readFromParcel(Parcel in) {
		packageName = in.readString();
		className = in.readString();
		action = in.readString();
		flags = in.readInt();
		int n = in.readInt();
		// A count of 0 or less reads no extras and leaves extras as the constructor set it, null.
		if (n > 0) {
			try {
				extras = new HoldToneThread[n];
				for (int i = 0; i < n; i++) {
					extras[i] = HoldToneThread.fromParcel(in);
				}
			} catch (Exception e) {
				iMeRuLogger.getLogger("MainController").e("ActivityIntentExtraSetting readFromParcel2 error", e);
			}
		}
		return this;
	}

	public static NamePair fromParcel(Parcel in) {
		NamePair info = new NamePair();
		info.packageName = in.readString();
		info.className = in.readString();
		info.action = in.readString();
		info.flags = in.readInt();
		int n = in.readInt();
		if (n > 0) {
			try {
				info.extras = new HoldToneThread[n];
				for (int i = 0; i < n; i++) {
					info.extras[i] = HoldToneThread.fromParcel(in);
				}
			} catch (Exception e) {
				iMeRuLogger.getLogger("MainController").e("ActivityIntentExtraSetting readFromParcel2 error", e);
			}
		}
		return info;
	}

	@Override
	protected NamePair clone() throws CloneNotSupportedException {
		NamePair c = (NamePair) super.clone();
		c.copyFrom(this);
		return c;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(className);
		dest.writeString(action);
		// this.flags is the launch-flags field; the parameter flags, which shadows it, holds the
		// Parcel write flags passed on to each extra.
		dest.writeInt(this.flags);
		// Example: two extras write 2, then the key and value of the first and of the second; null
		// or empty extras write 0 only.
		if (extras != null && extras.length > 0) {
			dest.writeInt(extras.length);
			for (HoldToneThread i : extras) {
				i.writeToParcel(dest, flags);
			}
		} else {
			dest.writeInt(0);
		}
	}

	public static final Creator<NamePair> CREATOR = new Creator<NamePair>() {
		public NamePair createFromParcel(Parcel in) {
			return new NamePair().readFromParcel(in);
		}

		public NamePair[] newArray(int size) {
			return new NamePair[size];
		}
	};

}
