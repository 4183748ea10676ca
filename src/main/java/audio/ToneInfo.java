/*
 * Holds one tone request (tone id, loop, gain, a non-zero wave flag that turns on file playback,
 * and a file path) as read by AudioController.startPlayTone, and carries it through an Android
 * Parcel. The fields are transient, which affects only Java serialization, not Parcel.
 */
package audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * トーン情報クラス
 * 
 *
 */
public class ToneInfo implements Parcelable, Cloneable {

	/** トーンID */
	public transient int tone = 0;
	/** ループモード */
	public transient int loop = 0;
	/** ゲイン */
	public transient int gain = 0;
	/** waveファイル使用 */
	public transient int wave = 0;
	/** waveファイルパス */
	public transient String wavFilePath = "";

	/**
	 * コンストラクタ
	 */
	public ToneInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String toString() {
		StringBuilder r = new StringBuilder();

		r.append("ToneInfo(");
		r.append(Integer.toString(tone));
		r.append(", ");
		r.append(Integer.toString(loop));
		r.append(", ");
		r.append(Integer.toString(gain));
		r.append(", ");
		r.append(Integer.toString(wave));
		r.append(", ");
		// A null path is shown as "(null)" instead of throwing.
		r.append((wavFilePath != null ? wavFilePath : "(null)"));
		r.append(")");
		return r.toString();
	}

	private void copyFrom(ToneInfo src) {
		tone = src.tone;
		loop = src.loop;
		gain = src.gain;
		wave = src.wave;
		wavFilePath = src.wavFilePath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel exactly: four ints, then the string.
		dest.writeInt(tone);
		dest.writeInt(loop);
		dest.writeInt(gain);
		dest.writeInt(wave);
		dest.writeString(wavFilePath);
	}

	/**
	 * Parcelから読み込む
	 */
	private ToneInfo readFromParcel(Parcel src) {
		this.tone = src.readInt();
		this.loop = src.readInt();
		this.gain = src.readInt();
		this.wave = src.readInt();
		this.wavFilePath = src.readString();
		return this;
	}

	public static final Creator<ToneInfo> CREATOR = new Creator<ToneInfo>() {
		@Override
		public ToneInfo createFromParcel(Parcel source) {
			// A fresh object is built with default values and then filled in the same order used
			// by writeToParcel.
			return new ToneInfo().readFromParcel(source);
		}

		@Override
		public ToneInfo[] newArray(int size) {
			return new ToneInfo[size];
		}
	};

	@Override
	protected ToneInfo clone() throws CloneNotSupportedException {
		// super.clone already copies every field. copyFrom then assigns the same values again, so
		// the clone shares the path String.
		ToneInfo result = (ToneInfo) ToneInfo.super.clone();
		ToneInfo tmp = result;
		tmp.copyFrom(this);
		return result;
	}
}
