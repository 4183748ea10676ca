package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通話状態情報
 * 
 * 
 */
public class TalkState implements Parcelable, Cloneable {

	/** 開始時間 (msec) */
	public transient long startMsec = 0;

	/** 接続確定時間 (msec) */
	public transient long connectMsec = 0;

	/** 終了時間 (msec) */
	public transient long endMsec = 0;

	/** 一時停止時間 (msec) */
	public transient long pauseMsec = 0;

	/** トークモード */
	public transient int talkMode = 0;

	/** ラベル表示文字列 */
	public transient String talkLabel = "";

	/** 音量 */
	public transient int volumeLevel = 0;

	/** マイクレベル */
	public transient int micLevel = 0;

	/** 経過時間 (msec) */
	public transient long elapsedMsec = 0;

	/** タイムアウト設定 */
	public transient long timeoutMsec = 300;
	// Set and read by the call engine (TelephoneCallController)
	public transient int callState = 0;
	public transient long callStartTime = 0L;
	public transient long talkStartTime = 0L;
	public transient int talkParam1 = 0;
	public transient int talkParam2 = 0;
	public transient long callElapsed = 0L;
	public transient long talkElapsed = 0L;

	/**
	 * クローン処理
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected TalkState clone() throws CloneNotSupportedException {
		// super.clone() already copies every field shallowly; copyFrom repeats that.
		TalkState clone = (TalkState) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * オブジェクトの複写
	 * @param other コピー対象
	 */
	private void copyFrom(TalkState other) {
		startMsec = other.startMsec;
		connectMsec = other.connectMsec;
		endMsec = other.endMsec;
		pauseMsec = other.pauseMsec;
		talkMode = other.talkMode;
		talkLabel = other.talkLabel;
		volumeLevel = other.volumeLevel;
		micLevel = other.micLevel;
		elapsedMsec = other.elapsedMsec;
		timeoutMsec = other.timeoutMsec;
	}

	// ///////////////////////
	// Parcelable Interfaces
	// ///////////////////////

	/** Parcelable Interface CREATOR */
	public static final Parcelable.Creator<TalkState> CREATOR = new Parcelable.Creator<TalkState>() {
		/**
		 * クラス生成
		 * @param in Parcel
		 * @return コンテンツ
		 */
		public TalkState createFromParcel(Parcel in) {
			// The parcel layout mixes longs and ints; reads must use the same width and order as
			// the writes.
			return new TalkState().readFromParcel(in);
		}

		/**
		 * 
		 * @param size 配列サイズ
		 * @return コンテンツ
		 */
		public TalkState[] newArray(int size) {
			return new TalkState[size];
		}
	};

	/** Parcelable Interface method */
	public int describeContents() {
		return 0;
	}

	/** Parcelable Interface method */
	public void writeToParcel(Parcel out, int flag) {
		// Wire order: four longs, talkMode, talkLabel, two ints, then two longs.
		out.writeLong(startMsec);
		out.writeLong(connectMsec);
		out.writeLong(endMsec);
		out.writeLong(pauseMsec);
		out.writeInt(talkMode);
		out.writeString(talkLabel);
		out.writeInt(volumeLevel);
		out.writeInt(micLevel);
		out.writeLong(elapsedMsec);
		out.writeLong(timeoutMsec);
	}

	/**
	 * 読み出し
	 * CREATORより呼び出し
	 * @param in
	 */
	private TalkState readFromParcel(Parcel in) {
		// Reading an int where a long was written would shift every later field, so the types here
		// must match writeToParcel exactly.
		startMsec = in.readLong();
		connectMsec = in.readLong();
		endMsec = in.readLong();
		pauseMsec = in.readLong();
		talkMode = in.readInt();
		talkLabel = in.readString();
		volumeLevel = in.readInt();
		micLevel = in.readInt();
		elapsedMsec = in.readLong();
		timeoutMsec = in.readLong();
		return this;
	}
}
