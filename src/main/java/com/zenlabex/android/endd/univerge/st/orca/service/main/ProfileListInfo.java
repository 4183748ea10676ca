package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * プロファイルリスト情報
 * 
 * 
 */
public class ProfileListInfo implements Parcelable, Cloneable {

	/** アイテム情報（ID） */
	public transient int profileId = 0;

	/** アイテム情報（名前） */
	public transient String profileName = "";

	/** アイテム情報（種別） */
	public transient int profileType = 0;

	/** アイテム情報（詳細情報） */
	public transient String profileDetail = "";

	/**
	 * クローン処理
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected ProfileListInfo clone() throws CloneNotSupportedException {
		// super.clone() already copies all four fields shallowly, so copyFrom only repeats it.
		ProfileListInfo clone = (ProfileListInfo) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * オブジェクトの複写
	 * @param other コピー対象
	 */
	private void copyFrom(ProfileListInfo other) {
		profileId = other.profileId;
		profileName = other.profileName;
		profileType = other.profileType;
		profileDetail = other.profileDetail;
	}

	// ///////////////////////
	// Parcelable Interfaces
	// ///////////////////////

	/** Parcelable Interface CREATOR */
	public static final Parcelable.Creator<ProfileListInfo> CREATOR = new Parcelable.Creator<ProfileListInfo>() {
		/**
		 * クラス生成
		 * @param in Parcel
		 * @return コンテンツ
		 */
		public ProfileListInfo createFromParcel(Parcel in) {
			// Read order is int, string, int, string, matching writeToParcel; swapping any pair
			// misaligns the parcel.
			return new ProfileListInfo().readFromParcel(in);
		}

		/**
		 * 
		 * @param size 配列サイズ
		 * @return コンテンツ
		 */
		public ProfileListInfo[] newArray(int size) {
			return new ProfileListInfo[size];
		}
	};

	/** Parcelable Interface method */
	public int describeContents() {
		return 0;
	}

	/** Parcelable Interface method */
	public void writeToParcel(Parcel out, int flag) {
		out.writeInt(profileId);
		out.writeString(profileName);
		out.writeInt(profileType);
		out.writeString(profileDetail);
	}

	/**
	 * 読み出し
	 * CREATORより呼び出し
	 * @param in
	 */
	private ProfileListInfo readFromParcel(Parcel in) {

		// Must stay in step with writeToParcel: id, name, type, detail.
		profileId = in.readInt();
		profileName = in.readString();
		profileType = in.readInt();
		profileDetail = in.readString();
		return this;
	}
}
