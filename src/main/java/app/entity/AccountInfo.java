/*
 * Holds one account's id, type, name, access code and enabled flag and carries them across an
 * Android Parcel. writeToParcel and readFromParcel use the same field order: two ints, two
 * strings, then enabled as an int. A change to one of them must be mirrored in the other.
 */
package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

public final class AccountInfo implements Parcelable {

	/**
	 * Builds the instance with the default constructor, so accountId is -1 only until
	 * readFromParcel overwrites it from the parcel.
	 */
	public static final Parcelable.Creator<AccountInfo> CREATOR
		= new Parcelable.Creator<AccountInfo>() {
		public AccountInfo createFromParcel(Parcel in) {
			return new AccountInfo().readFromParcel(in);
		}

		public AccountInfo[] newArray(int size) {
			return new AccountInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	private AccountInfo readFromParcel(Parcel in) {
		accountId = in.readInt();
		accountType = in.readInt();
		name = in.readString();
		accessCode = in.readString();
		// Only 1 reads as true; writeToParcel writes 1 or 0, so any other int would read back as
		// false.
		enabled = in.readInt() == 1;

		return this;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(accountId);
		dest.writeInt(accountType);
		dest.writeString(name);
		dest.writeString(accessCode);
		dest.writeInt(enabled ? 1 : 0);
	}

	public String getName() {
		return name;
	}

	/**
	 * Null is turned into a string by StringHelper.nullToString. setAccessCode stores its value
	 * unchanged, so accessCode can still be null.
	 */
	public void setName(String name) {
		this.name = StringHelper.nullToString(name);
	}

	public void setAccountType(int type) {
		this.accountType = type;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int accountId = -1;
	public int accountType;
	public String name;
	public String accessCode;
	public boolean enabled = false;
}
