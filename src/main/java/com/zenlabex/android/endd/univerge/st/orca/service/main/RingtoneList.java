package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 着信音リスト情報
 * 
 * 
 */
public class RingtoneList implements Parcelable, Cloneable {

	/** リスト件数 */
	public transient int listSize = 0;

	/** 着信音名前 */
	public transient String listName = "";

	/**
	 * クローン処理
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected RingtoneList clone() throws CloneNotSupportedException {
		// super.clone() already copies both fields, so copyFrom has no further effect.
		RingtoneList clone = (RingtoneList) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * オブジェクトの複写
	 * @param other コピー対象
	 */
	private void copyFrom(RingtoneList other) {
		listSize = other.listSize;
		listName = other.listName;
	}

	// ///////////////////////
	// Parcelable Interfaces
	// ///////////////////////

	/** Parcelable Interface CREATOR */
	public static final Parcelable.Creator<RingtoneList> CREATOR = new Parcelable.Creator<RingtoneList>() {
		/**
		 * クラス生成
		 * @param in Parcel
		 * @return コンテンツ
		 */
		public RingtoneList createFromParcel(Parcel in) {
			// Reads listSize then listName, matching the write order.
			return new RingtoneList().readFromParcel(in);
		}

		/**
		 * 
		 * @param size 配列サイズ
		 * @return コンテンツ
		 */
		public RingtoneList[] newArray(int size) {
			return new RingtoneList[size];
		}
	};

	/** Parcelable Interface method */
	public int describeContents() {
		return 0;
	}

	/** Parcelable Interface method */
	public void writeToParcel(Parcel out, int flag) {

		out.writeInt(listSize);
		out.writeString(listName);
	}

	/**
	 * 読み出し
	 * CREATORより呼び出し
	 * @param in
	 */
	private RingtoneList readFromParcel(Parcel in) {

		// listSize is whatever was sent; nothing checks it against listName.
		listSize = in.readInt();
		listName = in.readString();
		return this;
	}
}
