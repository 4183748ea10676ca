/*
 * Holds a result code, a message, three counts, two names and an id array, and carries them across
 * a Parcel and through clone(). writeToParcel and readFromParcel must keep the same order, because
 * a Parcel stores no field names. CREATOR starts from a new object and overwrites every field, so
 * the initializers only matter for objects created directly with new.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ImportResult implements Parcelable, Cloneable {
	public static final Parcelable.Creator<ImportResult> CREATOR = new Parcelable.Creator<ImportResult>(){
		public ImportResult createFromParcel(Parcel in) { return new ImportResult().readFromParcel(in);}
		public ImportResult[] newArray(int size) {return new ImportResult[size];}
	};

	// fields
	public transient int resultCode = 0;
	public transient String message = "";
	public transient int importedCount = 0;
	public transient String sourceName = "";
	public transient String targetName = "";
	public transient int skippedCount = 0;
	public transient int errorCount = 0;
	public transient int[] ids = null;

	private void copyFrom(ImportResult other)
	{
		this.resultCode = other.resultCode;
		this.message = other.message;
		this.importedCount = other.importedCount;
		this.sourceName = other.sourceName;
		this.targetName = other.targetName;
		this.skippedCount = other.skippedCount;
		this.errorCount = other.errorCount;
		// ids is shared, not copied: a clone and its source see the same int array, so changing an
		// element in one shows in the other.
		this.ids = other.ids;
	}

	private ImportResult readFromParcel(Parcel in)
	{
		this.resultCode = in.readInt();
		this.message = in.readString();
		this.importedCount = in.readInt();
		this.sourceName = in.readString();
		this.targetName = in.readString();
		this.skippedCount = in.readInt();
		this.errorCount = in.readInt();
		// A null ids written by writeIntArray comes back as null from createIntArray, so a null
		// array survives the round trip.
		this.ids = in.createIntArray();
		return this;
	}

	@Override
	protected ImportResult clone() throws CloneNotSupportedException
	{
		ImportResult clone = (ImportResult)super.clone();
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
		dest.writeInt(resultCode);
		dest.writeString(message);
		dest.writeInt(importedCount);
		dest.writeString(sourceName);
		dest.writeString(targetName);
		dest.writeInt(skippedCount);
		dest.writeInt(errorCount);
		dest.writeIntArray(ids);
	}


}
