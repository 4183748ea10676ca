/*
 * Carries a flat set of 25 configuration values across Android process or component boundaries as
 * a Parcelable, and can also duplicate itself through clone. writeToParcel emits every field in a
 * fixed sequence, and CREATOR rebuilds a fresh instance by reading that same sequence back. Any
 * field added, removed or reordered must change writeToParcel and readFromParcel together, and
 * copyFrom as well.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigData2 implements Parcelable, Cloneable {
	/**
	 * The transient modifier only affects java.io serialization; these fields are still written
	 * and read through the Parcel methods below.
	 */
	public transient String 	title		= "";

	public transient int 		mode		= 1;
	public transient int 		delay		= 340;
	public transient int 		interval	= 1000;
	public transient String 	host		= "";
	public transient String 	path		= "";
	public transient int		sourceId	= -1;
	public transient int		targetId	= -1;
	public transient int		groupId		= -1;
	public transient int		flags		= 0;

	public transient String 	user		= "";
	public transient String 	password	= "";
	public transient int		level		= 0;

	public transient String 	url			= "";
	public transient String 	referrer	= "";
	public transient int		kind		= 0;
	public transient String 	key			= "";
	public transient String 	value		= "";

	public transient int		count		= 0;
	public transient int		offset		= 0;
	public transient int		limit		= 0;
	public transient int 		step		= 1;

	public transient int		state		= 0;
	public transient int		pageSize	= 10;

	public transient int		version		= 2;

	/**
	 * Starts from a default-constructed instance and overwrites every field from the parcel, so
	 * the field defaults above never survive unmarshalling.
	 */
	public static final Parcelable.Creator<ConfigData2> CREATOR = new Parcelable.Creator<ConfigData2>() {
		public ConfigData2 createFromParcel(Parcel source) {
			return new ConfigData2().readFromParcel(source);
		}
		public ConfigData2[] newArray(int size) {
			return new ConfigData2[size];
		}
	};

	/**
	 * Assigns all 25 fields one by one; the strings are shared references rather than copies,
	 * which is harmless because String is immutable.
	 */
	private void copyFrom(ConfigData2 configData) {
		title		= configData.title;
		mode		= configData.mode;
		delay		= configData.delay;
		interval	= configData.interval;
		host		= configData.host;
		path		= configData.path;
		sourceId	= configData.sourceId;
		targetId	= configData.targetId;
		groupId		= configData.groupId;
		flags		= configData.flags;
		user		= configData.user;
		password	= configData.password;
		level		= configData.level;
		url			= configData.url;
		referrer	= configData.referrer;
		kind		= configData.kind;
		key			= configData.key;
		value		= configData.value;
		count		= configData.count;
		offset		= configData.offset;
		limit		= configData.limit;
		step		= configData.step;
		state		= configData.state;
		pageSize	= configData.pageSize;
		version		= configData.version;
	}

	/**
	 * Must read in exactly the order writeToParcel writes; a single swapped int or string shifts
	 * every later field. A string written as null comes back as null, not as the "" default.
	 */
	private ConfigData2 readFromParcel(Parcel source) {
		title		= source.readString();
		mode		= source.readInt();
		delay		= source.readInt();
		interval	= source.readInt();
		host		= source.readString();
		path		= source.readString();
		sourceId	= source.readInt();
		targetId	= source.readInt();
		groupId		= source.readInt();
		flags		= source.readInt();
		user		= source.readString();
		password	= source.readString();
		level		= source.readInt();
		url			= source.readString();
		referrer	= source.readString();
		kind		= source.readInt();
		key			= source.readString();
		value		= source.readString();
		count		= source.readInt();
		offset		= source.readInt();
		limit		= source.readInt();
		step		= source.readInt();
		state		= source.readInt();
		pageSize	= source.readInt();
		version		= source.readInt();

		return this;
	}

	/**
	 * super.clone produces a field-wise copy, and copyFrom then reassigns the same values from
	 * this.
	 */
	@Override
	protected ConfigData2 clone() throws CloneNotSupportedException {
		ConfigData2 configData = (ConfigData2) super.clone();
		configData.copyFrom(this);

		return configData;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored; the output is the same whatever context writes the object.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(title);
		dest.writeInt(mode);
		dest.writeInt(delay);
		dest.writeInt(interval);
		dest.writeString(host);
		dest.writeString(path);
		dest.writeInt(sourceId);
		dest.writeInt(targetId);
		dest.writeInt(groupId);
		dest.writeInt(flags);
		dest.writeString(user);
		dest.writeString(password);
		dest.writeInt(level);
		dest.writeString(url);
		dest.writeString(referrer);
		dest.writeInt(kind);
		dest.writeString(key);
		dest.writeString(value);
		dest.writeInt(count);
		dest.writeInt(offset);
		dest.writeInt(limit);
		dest.writeInt(step);
		dest.writeInt(state);
		dest.writeInt(pageSize);
		dest.writeInt(version);
	}
}
