/*
 * Holds a tone id and loop mode behind the Parcelable and Cloneable interfaces. writeToParcel
 * writes nothing and readFromParcel reads nothing, so an instance passed through a Parcel comes
 * back with both fields at 0.
 */
package audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * トーン情報クラス
 * 
 *
 */
public class ToneInfoBase implements Parcelable, Cloneable {

	/** トーンID */
	public transient int tone;
	/** ループモード */
	public transient int loop;

	/**
	 * コンストラクタ
	 */
	public ToneInfoBase() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void copyFrom(ToneInfoBase src) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	private ToneInfoBase readFromParcel(Parcel src) {
		return this;
	}

	public static final Creator<ToneInfoBase> CREATOR = new Creator<ToneInfoBase>() {
		@Override
		public ToneInfoBase createFromParcel(Parcel source) {
			return new ToneInfoBase().readFromParcel(source);
		}

		@Override
		public ToneInfoBase[] newArray(int size) {
			return new ToneInfoBase[size];
		}
	};

	@Override
	protected ToneInfoBase clone() throws CloneNotSupportedException {
		// Object.clone copies both fields, and the empty copyFrom adds nothing.
		ToneInfoBase result = (ToneInfoBase) ToneInfoBase.super.clone();
		ToneInfoBase tmp = result;
		tmp.copyFrom(this);
		return result;
	}
}
