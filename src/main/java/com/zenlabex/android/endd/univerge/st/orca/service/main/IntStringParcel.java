/*
 * Carries one int and one string across an Android Parcel, with the int written and read first and
 * the string second; clone gives an equal copy that shares the same string.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　Int-Stringクラス
 */
public class IntStringParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド
    public transient int intValue = 0;
    /**
     * Starts empty, but readFields can set it to null when the sender's field was null.
     */
    public transient String textValue = "";

    /**
     * フィールドコピー
     * @param aData コピー元オブジェクト
     */
    private void copyFields(IntStringParcel aData) {
        this.intValue = aData.intValue;
        // Strings are immutable, so sharing the reference is enough for an independent copy.
        this.textValue = aData.textValue;
    }

    /**
     * データ読込
     * @param in 読込元データ
     * @return 読込データ
     */
    private IntStringParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、読込順にフィールドコード行を構成する
        this.intValue = in.readInt();
        this.textValue = in.readString();

        return this;
    }

    public static final Parcelable.Creator<IntStringParcel> CREATOR = new Parcelable.Creator<IntStringParcel>() {
        public IntStringParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new IntStringParcel()).readFields(in);
        }

        public IntStringParcel[] newArray(int size) {
            return new IntStringParcel[size];
        }
    };

    @Override
    protected IntStringParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        IntStringParcel thisClone = (IntStringParcel)super.clone();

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
        dest.writeInt(this.intValue);
        // writeString accepts null and writes a null marker that readString turns back into null.
        dest.writeString(this.textValue);
    }
}
