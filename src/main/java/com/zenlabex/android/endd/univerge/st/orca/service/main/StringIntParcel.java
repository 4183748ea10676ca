/*
 * Carries one string then one int across an Android Parcel, with writeToParcel and readFields
 * sharing that order; clone gives an equal copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　String-Intペアクラス
 */
public class StringIntParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド 文字列項目、整数値
    public transient String textValue = ""; // String項目 #1
    /**
     * textValue starts empty and intValue at 0; a read can set textValue to null.
     */
    public transient int intValue = 0; // int項目 #2

    /**
     * フィールドコピー
     * @param aData
     * コピー元オブジェクト
     */
    private void copyFields(StringIntParcel aData) {
        this.textValue = aData.textValue;
        this.intValue = aData.intValue;
    }

    /**
     * データ読込
     * @param in
     * 読込元データ
     * @return 読込データ
     */
    private StringIntParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、フィールドコード行を読込順に構成する
        this.textValue = in.readString();
        // The int follows the string in the stream, matching writeToParcel.
        this.intValue = in.readInt();

        return this;
    }
    public static final Parcelable.Creator<StringIntParcel> CREATOR = new Parcelable.Creator<StringIntParcel>() {
        public StringIntParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new StringIntParcel()).readFields(in);
        }

        public StringIntParcel[] newArray(int size) {
            return new StringIntParcel[size];
        }
    };
    /**
     * super.clone already copies both fields; copyFields assigns them again, and the shared string
     * is immutable.
     */
    @Override
    protected StringIntParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        StringIntParcel thisClone = (StringIntParcel)super.clone();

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
        dest.writeString(this.textValue);
        // Written second, after the string, so readFields must read the string first.
        dest.writeInt(this.intValue);
    }
}
