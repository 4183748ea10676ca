package app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

public final class ContactGroup implements Parcelable {

	public static final Parcelable.Creator<ContactGroup> CREATOR
		= new Parcelable.Creator<ContactGroup>() {
		public ContactGroup createFromParcel(Parcel in) {
			return new ContactGroup().readFields(in);
		}

		public ContactGroup[] newArray(int size) {
			return new ContactGroup[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to one method must be
	 * mirrored in the other or later fields are read misaligned.
	 */
	private ContactGroup readFields(Parcel in) {
		groupId = in.readInt();
		groupName = in.readString();
		memo = in.readString();
		sortOrder = in.readInt();
		// The flag travels as an int, 1 for true and 0 for false.
		selected = in.readInt() == 1;

		return this;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(groupId);
		dest.writeString(groupName);
		dest.writeString(memo);
		dest.writeInt(sortOrder);
		dest.writeInt(selected ? 1 : 0);
	}

	/**
	 * A null memo is stored through StringHelper.nullToString rather than kept as null.
	 */
	public void setMemo(String memo) {
		this.memo = StringHelper.nullToString(memo);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int groupId;
	public String groupName;
	public String memo;
	public int sortOrder;
	public boolean selected;
}
