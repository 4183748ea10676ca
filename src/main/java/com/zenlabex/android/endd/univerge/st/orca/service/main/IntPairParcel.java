/*
 * Carries two ints across an Android Parcel, value1 then value2, with CREATOR reading them back in
 * that order and clone giving an equal copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　Int-Intペアクラス
 */
public class IntPairParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド 整数値ペア
    public transient int value1 = 0;
    /**
     * Both values start at 0 until set or read.
     */
    public transient int value2 = 0;

    /**
     * フィールドコピー
     * @param aData コピー元オブジェクト
     */
    private void copyFields(IntPairParcel aData) {
        this.value1 = aData.value1;
        this.value2 = aData.value2;
    }

    /**
     * データ読込
     * @param in 読込元データ
     * @return 読込データ
     */
    private IntPairParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、フィールドコード行を読込順に構成する
        this.value1 = in.readInt();
        // value2 is the second int read; swapping these reads against writeToParcel would exchange
        // the two values.
        this.value2 = in.readInt();
        return this;
    }
    public static final Parcelable.Creator<IntPairParcel> CREATOR = new Parcelable.Creator<IntPairParcel>() {
        public IntPairParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new IntPairParcel()).readFields(in);
        }

        public IntPairParcel[] newArray(int size) {
            return new IntPairParcel[size];
        }
    };
    /**
     * super.clone already copies both ints; copyFields assigns them again.
     */
    @Override
    protected IntPairParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        IntPairParcel thisClone = (IntPairParcel)super.clone();

        // フィールドコピー
        thisClone.copyFields(this);
        // クローン返却
        return thisClone;
    }
    @Override
    public int describeContents() {
        // 0: no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Androidデータ転送I/Fの仕様によるため、順番にフィールドを出力する
        dest.writeInt(this.value1);
        // Written after value1 to match the read order.
        dest.writeInt(this.value2);
    }
    
}
