/*
 * Carries the handset's reported state and settings between processes as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an instance through the
 * private Parcel constructor, which reads them back in that same order. Fields that nobody sets
 * keep their zero, false or empty-string defaults.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PHS状態構造体: what the PHS handset reports (levels, firmware, OS boxes, alarm) and the settings
 * sent to it. PhsManager fills the fields of each response it receives; the others keep their
 * defaults.
 */
public class PhsStatus implements Parcelable {

	// アンテナレベル
	public int antennaLevel = 0;
	// 電池レベル
	public int batteryLevel = 0;
	// 位置登録状態
	public int location = 0;
	// 回線品質アラーム
	public int alerm = 0;
	// 操作ロック
	public boolean consoleLock = false;
	// スリープモード
	public int sleepMode = 0;
	// スリープ時間
	public int sleepTime = 0;
	// Bluetoothクラス
	public int bluetoothClass = 0;
	// ファームウェアバージョン
	public String fwVersion = "";
	// 機種名
	public String modelName = "";
	// 選択中のOS番号
	public int os = 0;
	// OS1～3のPS番号
	public String os1psNumber = "";
	public String os2psNumber = "";
	public String os3psNumber = "";
	// テストモード
	public boolean testMode = false;

	public PhsStatus() {
	}

	// ここから下はParcelable実装。

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order must match the parcel constructor.
		out.writeInt(antennaLevel);
		out.writeInt(batteryLevel);
		out.writeInt(location);
		out.writeInt(alerm);
		// Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
		// value as true.
		out.writeInt(consoleLock ? 1 : 0);
		out.writeInt(sleepMode);
		out.writeInt(sleepTime);
		out.writeInt(bluetoothClass);
		// writeString accepts null and readString gives it back, so a field set to null comes back
		// null rather than empty.
		out.writeString(fwVersion);
		out.writeString(modelName);
		out.writeInt(os);
		out.writeString(os1psNumber);
		out.writeString(os2psNumber);
		out.writeString(os3psNumber);
		out.writeInt(testMode ? 1 : 0);
	}

	private PhsStatus(Parcel in) {
		antennaLevel = in.readInt();
		batteryLevel = in.readInt();
		location = in.readInt();
		alerm = in.readInt();
		consoleLock = in.readInt() != 0;
		sleepMode = in.readInt();
		sleepTime = in.readInt();
		bluetoothClass = in.readInt();
		fwVersion = in.readString();
		modelName = in.readString();
		os = in.readInt();
		os1psNumber = in.readString();
		os2psNumber = in.readString();
		os3psNumber = in.readString();
		testMode = in.readInt() != 0;
	}

	/**
	 * Android finds this creator by its field name CREATOR; newArray only allocates the array and
	 * leaves every slot null.
	 */
	public static final Parcelable.Creator<PhsStatus> CREATOR = new Parcelable.Creator<PhsStatus>() {
		@Override
		public PhsStatus createFromParcel(Parcel source) {
			return new PhsStatus(source);
		}

		@Override
		public PhsStatus[] newArray(int size) {
			return new PhsStatus[size];
		}
	};
}
