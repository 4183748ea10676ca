/*
 * Carries seven strings across an Android Parcel: writeToParcel writes textValue1 to textValue7 in
 * order, and readFields, through CREATOR, reads them back in the same order. It also travels
 * nested inside ParcelRecord through writeParcelable. clone and copyFields give an equal copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　String7項目クラス
 */

public class SevenStringParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド、文字列7つ
    public transient String textValue1 = ""; // String項目 #1
    /**
     * All seven start empty; after a read, any of them can be null if the sender's was.
     */
    public transient String textValue2 = ""; // String項目 #2
    public transient String textValue3 = ""; // String項目 #3
    public transient String textValue4 = ""; // String項目 #4
    public transient String textValue5 = ""; // String項目 #5
    public transient String textValue6 = ""; // String項目 #6
    public transient String textValue7 = ""; // String項目 #7

    /**
     * フィールドコピー
     * @param aData
     * コピー元オブジェクト
     */
    private void copyFields(SevenStringParcel aData) {
        // Copies references only, which is enough since strings are immutable.
        this.textValue1 = aData.textValue1;
        this.textValue2 = aData.textValue2;
        this.textValue3 = aData.textValue3;
        this.textValue4 = aData.textValue4;
        this.textValue5 = aData.textValue5;
        this.textValue6 = aData.textValue6;
        this.textValue7 = aData.textValue7;
    }

    /**
     * データ読込
     * @param in
     * 読込元データ
     * @return 読込データ
     */
    private SevenStringParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、フィールドコード行を読込順に構成する
        this.textValue1 = in.readString();
        // Each read takes the next string in the stream, so textValue2 gets the second string
        // written.
        this.textValue2 = in.readString();
        this.textValue3 = in.readString();
        this.textValue4 = in.readString();
        this.textValue5 = in.readString();
        this.textValue6 = in.readString();
        // The seventh and last read, pairing with the last write in writeToParcel.
        this.textValue7 = in.readString();

        return this;
    }
    public static final Parcelable.Creator<SevenStringParcel> CREATOR = new Parcelable.Creator<SevenStringParcel>() {
        public SevenStringParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new SevenStringParcel()).readFields(in);
        }

        public SevenStringParcel[] newArray(int size) {
            return new SevenStringParcel[size];
        }
    };
    /**
     * super.clone already copies the seven references; copyFields assigns them again.
     */
    @Override
    protected SevenStringParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        SevenStringParcel thisClone = (SevenStringParcel)super.clone();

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
        // The order here must match readFields; when nested, ParcelRecord's readParcelable relies
        // on it too.
        dest.writeString(this.textValue2);
        dest.writeString(this.textValue3);
        dest.writeString(this.textValue4);
        dest.writeString(this.textValue5);
        dest.writeString(this.textValue6);
        dest.writeString(this.textValue7);
    }
}
