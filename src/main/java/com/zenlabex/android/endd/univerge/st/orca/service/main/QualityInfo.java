/*
 * Holds a set of numeric media settings and carries them across a Parcel and through clone(): four
 * int arrays, a profile string, size, frame rate and bitrate values, four flags, six ratios and
 * six audio bitrates. writeToParcel and readFromParcel handle the fields in one fixed order: the
 * four arrays, the string, sixteen ints, six doubles, then six more ints. Any change to one method
 * must be made to the other. clone() gives non-empty arrays fresh copies and assigns every other
 * field directly.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class QualityInfo implements Parcelable, Cloneable {
	public static final Parcelable.Creator<QualityInfo> CREATOR = new Parcelable.Creator<QualityInfo>(){
		public QualityInfo createFromParcel(Parcel in) { return new QualityInfo().readFromParcel(in);}
		public QualityInfo[] newArray(int size) {return new QualityInfo[size];}
	};

	// fields
	public transient int[] intArray1;
	public transient int[] intArray2;
	public transient int[] intArray3;
	public transient int[] intArray4;
	public transient String profileLevel = "42800C";
	public transient int frameMode = 1;
	public transient int sliceCount = 1;
	public transient int refFrames = 1;
	public transient int startOffset = 0;
	public transient int width = 320;
	public transient int height = 240;
	public transient int fps = 15;
	public transient int bitrateKbps = 384;
	public transient int keyInterval = 1;
	public transient int gopSize = 1;
	public transient int flagA = 0;
	public transient int flagB = 0;
	public transient int flagC = 0;
	public transient int flagD = 0;
	public transient int delay = 30;
	public transient int enabled = 1;
	public transient double ratioA = 0.05;
	public transient double ratioB = 0.05;
	public transient double ratioC = 0.001;
	public transient double ratioD = 0.05;
	public transient double ratioE = 0.05;
	public transient double ratioF = 0.001;
	public transient int audioBitrateA = 192;
	public transient int audioBitrateB = 192;
	public transient int audioBitrateC = 160;
	public transient int audioBitrateD = 192;
	public transient int audioBitrateE = 192;
	public transient int audioBitrateF = 160;

	private void copyFrom(QualityInfo other)
	{
		// Only a non-null, non-empty source array gets a fresh copy. Otherwise the clone keeps the
		// reference super.clone() gave it, so a zero-length array stays shared and null stays
		// null. Example: intArray1 = {5, 6, 7} becomes a new three-element array with the same
		// values.
		if(other.intArray1 != null && other.intArray1.length > 0)
		{
			this.intArray1 = new int[other.intArray1.length];
			System.arraycopy(other.intArray1, 0, this.intArray1, 0, other.intArray1.length);
		}
		if(other.intArray2 != null && other.intArray2.length > 0)
		{
			this.intArray2 = new int[other.intArray2.length];
			System.arraycopy(other.intArray2, 0, this.intArray2, 0, other.intArray2.length);
		}
		if(other.intArray3 != null && other.intArray3.length > 0)
		{
			this.intArray3 = new int[other.intArray3.length];
			System.arraycopy(other.intArray3, 0, this.intArray3, 0, other.intArray3.length);
		}
		if(other.intArray4 != null && other.intArray4.length > 0)
		{
			this.intArray4 = new int[other.intArray4.length];
			System.arraycopy(other.intArray4, 0, this.intArray4, 0, other.intArray4.length);
		}
		// profileLevel is shared by reference, which is enough because String is immutable.
		this.profileLevel = other.profileLevel;
		this.frameMode = other.frameMode;
		this.sliceCount = other.sliceCount;
		this.refFrames = other.refFrames;
		this.startOffset = other.startOffset;
		this.width = other.width;
		this.height = other.height;
		this.fps = other.fps;
		this.bitrateKbps = other.bitrateKbps;
		this.keyInterval = other.keyInterval;
		this.gopSize = other.gopSize;
		this.flagA = other.flagA;
		this.flagB = other.flagB;
		this.flagC = other.flagC;
		this.flagD = other.flagD;
		this.delay = other.delay;
		this.enabled = other.enabled;
		this.ratioA = other.ratioA;
		this.ratioB = other.ratioB;
		this.ratioC = other.ratioC;
		this.ratioD = other.ratioD;
		this.ratioE = other.ratioE;
		this.ratioF = other.ratioF;
		this.audioBitrateA = other.audioBitrateA;
		this.audioBitrateB = other.audioBitrateB;
		this.audioBitrateC = other.audioBitrateC;
		this.audioBitrateD = other.audioBitrateD;
		this.audioBitrateE = other.audioBitrateE;
		this.audioBitrateF = other.audioBitrateF;
	}

	private QualityInfo readFromParcel(Parcel in)
	{
		// Reads must follow writeToParcel exactly; a skipped or reordered read shifts every later
		// value. createIntArray returns null where writeIntArray was given null, so the null
		// arrays of a fresh object survive the round trip.
		this.intArray1 = in.createIntArray();
		this.intArray2 = in.createIntArray();
		this.intArray3 = in.createIntArray();
		this.intArray4 = in.createIntArray();
		this.profileLevel = in.readString();
		this.frameMode = in.readInt();
		this.sliceCount = in.readInt();
		this.refFrames = in.readInt();
		this.startOffset = in.readInt();
		this.width = in.readInt();
		this.height = in.readInt();
		this.fps = in.readInt();
		this.bitrateKbps = in.readInt();
		this.keyInterval = in.readInt();
		this.gopSize = in.readInt();
		this.flagA = in.readInt();
		this.flagB = in.readInt();
		this.flagC = in.readInt();
		this.flagD = in.readInt();
		this.delay = in.readInt();
		this.enabled = in.readInt();
		// Six doubles follow the sixteen ints, matching the writeDouble calls in writeToParcel;
		// reading one of them with readInt would misalign everything after it.
		this.ratioA = in.readDouble();
		this.ratioB = in.readDouble();
		this.ratioC = in.readDouble();
		this.ratioD = in.readDouble();
		this.ratioE = in.readDouble();
		this.ratioF = in.readDouble();
		this.audioBitrateA = in.readInt();
		this.audioBitrateB = in.readInt();
		this.audioBitrateC = in.readInt();
		this.audioBitrateD = in.readInt();
		this.audioBitrateE = in.readInt();
		this.audioBitrateF = in.readInt();
		return this;
	}

	@Override
	protected QualityInfo clone() throws CloneNotSupportedException
	{
		QualityInfo clone = (QualityInfo)super.clone();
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
		// writeIntArray accepts null, so the arrays can be written before they are ever set.
		dest.writeIntArray(intArray1);
		dest.writeIntArray(intArray2);
		dest.writeIntArray(intArray3);
		dest.writeIntArray(intArray4);
		dest.writeString(profileLevel);
		dest.writeInt(frameMode);
		dest.writeInt(sliceCount);
		dest.writeInt(refFrames);
		dest.writeInt(startOffset);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(fps);
		dest.writeInt(bitrateKbps);
		dest.writeInt(keyInterval);
		dest.writeInt(gopSize);
		dest.writeInt(flagA);
		dest.writeInt(flagB);
		dest.writeInt(flagC);
		dest.writeInt(flagD);
		dest.writeInt(delay);
		dest.writeInt(enabled);
		dest.writeDouble(ratioA);
		dest.writeDouble(ratioB);
		dest.writeDouble(ratioC);
		dest.writeDouble(ratioD);
		dest.writeDouble(ratioE);
		dest.writeDouble(ratioF);
		dest.writeInt(audioBitrateA);
		dest.writeInt(audioBitrateB);
		dest.writeInt(audioBitrateC);
		dest.writeInt(audioBitrateD);
		dest.writeInt(audioBitrateE);
		dest.writeInt(audioBitrateF);
	}


}
