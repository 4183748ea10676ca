package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 着信音情報
 * 
 * 
 */
public class RingtoneInfo implements Parcelable, Cloneable {

	// 着信音情報

	/** 着信音選択ID */
	public transient int ringtoneId = 1;

	/** 着信音のタイトル */
	public transient String ringtoneTitle = "";

	/** 着信音の種類 */
	public transient int ringtoneType = 1;

	/** 音量 */
	public transient int volume = 0;

	/** バイブレーション設定 */
	public transient int vibrate = 1;

	/** 着信音のUri */
	public transient String ringtoneUri = "";

	/** 着信音の鳴動時間 */
	public transient int ringDuration = 1;

	/** 着信音の繰り返し設定 */
	public transient int ringLoop = 1;

	/** 着信音のファイルパス */
	public transient String ringtonePath = "";
	// Set and read by the call engine (TelephoneCallController)

	/**
	 * クローン処理
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected RingtoneInfo clone() throws CloneNotSupportedException {
		// super.clone() already copies all nine fields shallowly, so copyFrom reassigns the same
		// values.
		RingtoneInfo clone = (RingtoneInfo) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * オブジェクトの複写
	 * @param other コピー対象
	 */
	private void copyFrom(RingtoneInfo other) {
		ringtoneId = other.ringtoneId;
		ringtoneTitle = other.ringtoneTitle;
		ringtoneType = other.ringtoneType;
		volume = other.volume;
		vibrate = other.vibrate;
		ringtoneUri = other.ringtoneUri;
		ringDuration = other.ringDuration;
		ringLoop = other.ringLoop;
		ringtonePath = other.ringtonePath;
	}

	// ///////////////////////
	// Parcelable Interfaces
	// ///////////////////////

	/** Parcelable Interface CREATOR */
	public static final Parcelable.Creator<RingtoneInfo> CREATOR = new Parcelable.Creator<RingtoneInfo>() {
		/**
		 * クラス生成
		 * @param in Parcel
		 * @return コンテンツ
		 */
		public RingtoneInfo createFromParcel(Parcel in) {
			// The fields come back in the order writeToParcel wrote them; adding a field means
			// adding it to both methods in the same position.
			return new RingtoneInfo().readFromParcel(in);
		}

		/**
		 * 
		 * @param size 配列サイズ
		 * @return コンテンツ
		 */
		public RingtoneInfo[] newArray(int size) {
			return new RingtoneInfo[size];
		}
	};

	/** Parcelable Interface method */
	public int describeContents() {
		return 0;
	}

	/** Parcelable Interface method */
	public void writeToParcel(Parcel out, int flag) {

		// Order on the wire: id, title, type, volume, vibrate, uri, duration, loop, path.
		out.writeInt(ringtoneId);
		out.writeString(ringtoneTitle);
		out.writeInt(ringtoneType);
		out.writeInt(volume);
		out.writeInt(vibrate);
		out.writeString(ringtoneUri);
		out.writeInt(ringDuration);
		out.writeInt(ringLoop);
		out.writeString(ringtonePath);
	}

	/**
	 * 読み出し
	 * CREATORより呼び出し
	 * @param in
	 */
	private RingtoneInfo readFromParcel(Parcel in) {

		// Reads mirror the write order; string fields may come back null if null was written.
		ringtoneId = in.readInt();
		ringtoneTitle = in.readString();
		ringtoneType = in.readInt();
		volume = in.readInt();
		vibrate = in.readInt();
		ringtoneUri = in.readString();
		ringDuration = in.readInt();
		ringLoop = in.readInt();
		ringtonePath = in.readString();
		return this;
	}
}
