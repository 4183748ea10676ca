/*
 * Carries five strings followed by two ints across an Android Parcel. writeToParcel writes
 * textValue1 to textValue5 and then intValue1 and intValue2, and readFields, through CREATOR,
 * reads them in that order. clone and copyFields give an equal copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　String-Intペアクラス
 *
 */
public class StringIntPairParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド 文字列5項目、整数値2項目
    public transient String textValue1 = ""; // String項目 #1
    /**
     * Strings start empty and ints at 0; a read can leave a string null if the sender's was null.
     */
    public transient String textValue2 = ""; // String項目 #2
    public transient String textValue3 = ""; // String項目 #3
    public transient String textValue4 = ""; // String項目 #4
    public transient String textValue5 = ""; // String項目 #5
    public transient int intValue1 = 0; // int項目 #1
    public transient int intValue2 = 0; // int項目 #2

    /**
     * フィールドコピー
     *
     * @param aData
     *  コピー元オブジェクト
     */
    private void copyFields(StringIntPairParcel aData) {
        // Copies all seven fields; strings are immutable, so sharing references is enough.
        this.textValue1 = aData.textValue1;
        this.textValue2 = aData.textValue2;
        this.textValue3 = aData.textValue3;
        this.textValue4 = aData.textValue4;
        this.textValue5 = aData.textValue5;
        this.intValue1 = aData.intValue1;
        this.intValue2 = aData.intValue2;
    }

    /**
     * データ読込
     *
     * @param in
     *  読込元データ
     * @return 読込データ
     */
    private StringIntPairParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、フィールドコード行を読込順に構成する
        this.textValue1 = in.readString();
        this.textValue2 = in.readString();
        this.textValue3 = in.readString();
        this.textValue4 = in.readString();
        this.textValue5 = in.readString();
        // The ints come only after all five strings, so intValue1 is the first int in the stream
        // after the fifth string.
        this.intValue1 = in.readInt();
        this.intValue2 = in.readInt();

        return this;
    }

    public static final Parcelable.Creator<StringIntPairParcel> CREATOR = new Parcelable.Creator<StringIntPairParcel>() {
        public StringIntPairParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new StringIntPairParcel()).readFields(in);
        }

        public StringIntPairParcel[] newArray(int size) {
            return new StringIntPairParcel[size];
        }
    };

    /**
     * super.clone already copies every field; copyFields assigns the same values again.
     */
    @Override
    protected StringIntPairParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        StringIntPairParcel thisClone = (StringIntPairParcel)super.clone();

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
        dest.writeString(this.textValue1);
        dest.writeString(this.textValue2);
        dest.writeString(this.textValue3);
        dest.writeString(this.textValue4);
        dest.writeString(this.textValue5);
        // Ints are written after the strings, mirroring readFields; reordering only one side would
        // misread every later field.
        dest.writeInt(this.intValue1);
        dest.writeInt(this.intValue2);
    }
}
