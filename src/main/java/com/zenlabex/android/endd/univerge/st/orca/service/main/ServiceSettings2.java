/*
 * Holds 44 flat ringer, sound, popup-layout, fade, animation and flag settings and moves them
 * between processes as a Parcelable. Fields are written and read by position, with no tags or
 * version, so writeToParcel and readFromParcel must list them in identical order and type. clone
 * copies every field through copyFrom. Any new field has to be added to copyFrom, writeToParcel
 * and readFromParcel at the same position. The transient modifier only excludes the fields from
 * Java serialization; parceling ignores it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceSettings2 implements Parcelable, Cloneable {

	/**
	 * These initial values are the defaults for objects created with new. The CREATOR path
	 * overwrites every one of them from the parcel.
	 */
	public transient int ringerMode = 1;
	public transient int ringerVolume = 3;
	public transient int vibrateMode = 0;
	public transient int ringerDelay = 1;
	public transient int ringerRepeat = 0;
	public transient int screenOn = 1;
	public transient int displayTimeout = 200;
	public transient int soundEnabled = 1;
	public transient int soundType = 0;
	public transient int soundVolume = 1;
	public transient int toneDuration = 5;
	
	/**
	 * Popup layout group. Its only float, popupScale, must be written and read with the float
	 * methods.
	 */
	public transient int offsetX = -2;
	public transient int offsetY = -1;
	public transient int popupWidth = 300;
	public transient int popupHeight = 800;
	public transient int popupMarginX = 20;
	public transient int popupMarginY = 130;
	public transient int popupPadding = 30;
	public transient int popupAlpha = 2;
	public transient float popupScale = 0.7f;

	/**
	 * Font, fade and animation group, which contains the two float fields fadeRate and fadeFactor.
	 */
	public transient int fontSize = 2;
	public transient int fontStyle = 0;
	public transient float fadeRate = 0.01f;
	public transient int fadeSteps = 4;
	public transient int fadeDelay = 25;
	public transient float fadeFactor = 0.7f;
	public transient int animationDuration = 40;
	public transient int animationRepeat = 2;
	public transient int animationType = 2;

	/**
	 * Fifteen int flags. flagG, flagI and flagJ are the only ones with nonzero defaults (1, 100
	 * and 20).
	 */
	public transient int flagA = 0;
	public transient int flagB = 0;
	public transient int flagC = 0;
	public transient int flagD = 0;
	public transient int flagE = 0;
	public transient int flagF = 0;
	public transient int flagG = 1;
	public transient int flagH = 0;
	public transient int flagI = 100;
	public transient int flagJ = 20;
	public transient int flagK = 0;
	public transient int flagL = 0;
	public transient int flagM = 0;
	public transient int flagN = 0;
	public transient int flagO = 0;
	
	/**
	 * Copies all 44 fields from the given instance, in the same grouping as the parcel order.
	 */
	private void copyFrom(ServiceSettings2 dest) {
		
		this.ringerMode = dest.ringerMode;
		this.ringerVolume = dest.ringerVolume;
		this.vibrateMode = dest.vibrateMode;
		this.ringerDelay = dest.ringerDelay;
		this.ringerRepeat = dest.ringerRepeat;
		this.screenOn = dest.screenOn;
		this.displayTimeout = dest.displayTimeout;
		this.soundEnabled = dest.soundEnabled;
		this.soundType = dest.soundType;
		this.soundVolume = dest.soundVolume;
		this.toneDuration = dest.toneDuration;
		
		this.offsetX = dest.offsetX;
		this.offsetY = dest.offsetY;
		this.popupWidth = dest.popupWidth;
		this.popupHeight = dest.popupHeight;
		this.popupMarginX = dest.popupMarginX;
		this.popupMarginY = dest.popupMarginY;
		this.popupPadding = dest.popupPadding;
		this.popupAlpha = dest.popupAlpha;
		this.popupScale = dest.popupScale;

		this.fontSize = dest.fontSize;
		this.fontStyle = dest.fontStyle;
		this.fadeRate = dest.fadeRate;
		this.fadeSteps = dest.fadeSteps;
		this.fadeDelay = dest.fadeDelay;
		this.fadeFactor = dest.fadeFactor;
		this.animationDuration = dest.animationDuration;
		this.animationRepeat = dest.animationRepeat;
		this.animationType = dest.animationType;

		this.flagA = dest.flagA;
		this.flagB = dest.flagB;
		this.flagC = dest.flagC;
		this.flagD = dest.flagD;
		this.flagE = dest.flagE;
		this.flagF = dest.flagF;
		this.flagG = dest.flagG;
		this.flagH = dest.flagH;
		this.flagI = dest.flagI;
		this.flagJ = dest.flagJ;
		this.flagK = dest.flagK;
		this.flagL = dest.flagL;
		this.flagM = dest.flagM;
		this.flagN = dest.flagN;
		this.flagO = dest.flagO;

	}

	/**
	 * The clone gets its field values from this instance through copyFrom.
	 */
	@Override
	protected ServiceSettings2 clone() throws CloneNotSupportedException {
		ServiceSettings2 clone = (ServiceSettings2)super.clone();
		clone.copyFrom(this);
		return clone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The write order below is the wire format: 11 ringer and sound ints, then the popup
		// group, then the font and animation group, then the flags.
		dest.writeInt(this.ringerMode);
		dest.writeInt(this.ringerVolume);
		dest.writeInt(this.vibrateMode);
		dest.writeInt(this.ringerDelay);
		dest.writeInt(this.ringerRepeat);
		dest.writeInt(this.screenOn);
		dest.writeInt(this.displayTimeout);
		dest.writeInt(this.soundEnabled);
		dest.writeInt(this.soundType);
		dest.writeInt(this.soundVolume);
		dest.writeInt(this.toneDuration);
		
		dest.writeInt(this.offsetX);
		dest.writeInt(this.offsetY);
		dest.writeInt(this.popupWidth);
		dest.writeInt(this.popupHeight);
		dest.writeInt(this.popupMarginX);
		dest.writeInt(this.popupMarginY);
		dest.writeInt(this.popupPadding);
		dest.writeInt(this.popupAlpha);
		// popupScale goes out as a 4-byte float between int fields; reading it with readInt would
		// garble it and every later field.
		dest.writeFloat(this.popupScale);

		dest.writeInt(this.fontSize);
		dest.writeInt(this.fontStyle);
		// fadeRate and fadeFactor are floats in the middle of this group and need matching
		// readFloat calls.
		dest.writeFloat(this.fadeRate);
		dest.writeInt(this.fadeSteps);
		dest.writeInt(this.fadeDelay);
		dest.writeFloat(this.fadeFactor);
		dest.writeInt(this.animationDuration);
		dest.writeInt(this.animationRepeat);
		dest.writeInt(this.animationType);

		// The 15 flags are written last, from flagA to flagO.
		dest.writeInt(this.flagA);
		dest.writeInt(this.flagB);
		dest.writeInt(this.flagC);
		dest.writeInt(this.flagD);
		dest.writeInt(this.flagE);
		dest.writeInt(this.flagF);
		dest.writeInt(this.flagG);
		dest.writeInt(this.flagH);
		dest.writeInt(this.flagI);
		dest.writeInt(this.flagJ);
		dest.writeInt(this.flagK);
		dest.writeInt(this.flagL);
		dest.writeInt(this.flagM);
		dest.writeInt(this.flagN);
		dest.writeInt(this.flagO);
		
	}

	/**
	 * Reads the fields back in exactly the write order. A parcel written with a different field
	 * list would shift every later value.
	 */
	private ServiceSettings2 readFromParcel(Parcel src) {
		
		this.ringerMode = src.readInt();
		this.ringerVolume = src.readInt();
		this.vibrateMode = src.readInt();
		this.ringerDelay = src.readInt();
		this.ringerRepeat = src.readInt();
		this.screenOn = src.readInt();
		this.displayTimeout = src.readInt();
		this.soundEnabled = src.readInt();
		this.soundType = src.readInt();
		this.soundVolume = src.readInt();
		this.toneDuration = src.readInt();
		
		this.offsetX = src.readInt();
		this.offsetY = src.readInt();
		this.popupWidth = src.readInt();
		this.popupHeight = src.readInt();
		this.popupMarginX = src.readInt();
		this.popupMarginY = src.readInt();
		this.popupPadding = src.readInt();
		this.popupAlpha = src.readInt();
		// Float reads here and at fadeRate and fadeFactor mirror the writeFloat positions.
		this.popupScale = src.readFloat();
		
		this.fontSize = src.readInt();
		this.fontStyle = src.readInt();
		this.fadeRate = src.readFloat();
		this.fadeSteps = src.readInt();
		this.fadeDelay = src.readInt();
		this.fadeFactor = src.readFloat();
		this.animationDuration = src.readInt();
		this.animationRepeat = src.readInt();
		this.animationType = src.readInt();

		// The flags are read last, from flagA to flagO, matching writeToParcel.
		this.flagA = src.readInt();
		this.flagB = src.readInt();
		this.flagC = src.readInt();
		this.flagD = src.readInt();
		this.flagE = src.readInt();
		this.flagF = src.readInt();
		this.flagG = src.readInt();
		this.flagH = src.readInt();
		this.flagI = src.readInt();
		this.flagJ = src.readInt();
		this.flagK = src.readInt();
		this.flagL = src.readInt();
		this.flagM = src.readInt();
		this.flagN = src.readInt();
		this.flagO = src.readInt();
	
		// Returning this lets createFromParcel build and fill an instance in one expression.
		return this;
	}
	
	
    /**
     * Required by the Parcelable contract: it rebuilds an instance from a parcel and allocates
     * arrays for unparceling.
     */
    public static final Parcelable.Creator<ServiceSettings2> CREATOR = new Parcelable.Creator<ServiceSettings2>() {
		@Override
		public ServiceSettings2 createFromParcel(Parcel source) {
			ServiceSettings2 value = new ServiceSettings2();
			return value.readFromParcel(source);
		}

		@Override
		public ServiceSettings2[] newArray(int size) {
			return new ServiceSettings2[size];
		}
    };

}
