/*
 * Holds the numeric and text settings of one shortcut and carries them across a Parcel.
 * writeToParcel and readFromParcel handle the same ten fields in the same order, and clone gives a
 * field-by-field copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortcutSettings implements Parcelable, Cloneable {

	/**
	 * transient affects only Java serialization, while Parcel transfer is spelled out in
	 * writeToParcel. New instances start with shortcutName 2, accessCode 1 and priority 1, and
	 * createFromParcel overwrites all of these.
	 */
	public transient int shortcutId      = 0;
	public transient int shortcutName    = 2;
	public transient int accessCode      = 1;
	public transient int type            = 0;
	public transient int priority        = 1;
	public transient int primaryFlags    = 0;
	public transient int secondaryFlags  = 0;
	public transient int tertiaryFlags   = 0;
	public transient String extraText    = "";
	public transient int extraValue      = 0;
	// Set and read by the call engine (TelephoneCallController)
	public transient int forceContactRewrite = 0;


	/**
	 * Copies the ten parceled fields and leaves forceContactRewrite as super.clone set it.
	 */
	private void copyFrom(ShortcutSettings es)
	{
		this.shortcutId     = es.shortcutId;
		this.shortcutName   = es.shortcutName;
		this.accessCode     = es.accessCode;
		this.type           = es.type;
		this.priority       = es.priority;
		this.primaryFlags   = es.primaryFlags;
		this.secondaryFlags = es.secondaryFlags;
		this.tertiaryFlags  = es.tertiaryFlags;
		this.extraText      = es.extraText;
		this.extraValue     = es.extraValue;		
	}
	
	
	/**
	 * Reads in exactly the order writeToParcel writes; reordering either side would shift every
	 * later value into the wrong field.
	 */
	private ShortcutSettings readFromParcel(Parcel in)
	{
		this.shortcutId     = in.readInt();
		this.shortcutName   = in.readInt();
		this.accessCode     = in.readInt();
		this.type           = in.readInt();
		this.priority       = in.readInt();
		this.primaryFlags   = in.readInt();
		this.secondaryFlags = in.readInt();
		this.tertiaryFlags  = in.readInt();
		this.extraText      = in.readString();
		this.extraValue     = in.readInt();
		
		return this;
	}
	

	@Override
	protected ShortcutSettings clone() throws CloneNotSupportedException
	{
		// super.clone already copies every field shallowly, including forceContactRewrite, and
		// copyFrom then assigns the same values again.
		ShortcutSettings clone = (ShortcutSettings) super.clone();
		clone.copyFrom(this);
		return clone;
	}
	
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.shortcutId);
		dest.writeInt(this.shortcutName);
		dest.writeInt(this.accessCode);
		dest.writeInt(this.type);
		dest.writeInt(this.priority);
		dest.writeInt(this.primaryFlags);
		dest.writeInt(this.secondaryFlags);
		dest.writeInt(this.tertiaryFlags);
		// forceContactRewrite is not written, so an object read back from the Parcel has it at 0.
		dest.writeString(this.extraText);
		dest.writeInt(this.extraValue);
	}


	public static final Parcelable.Creator<ShortcutSettings> CREATOR = new Parcelable.Creator<ShortcutSettings>()
	{
		@Override
		public ShortcutSettings createFromParcel(Parcel in) {
			ShortcutSettings ss = new ShortcutSettings();
			return ss.readFromParcel(in);
		}

		@Override
		public ShortcutSettings[] newArray(int size) {
			return new ShortcutSettings[size];
		}
	};
}
