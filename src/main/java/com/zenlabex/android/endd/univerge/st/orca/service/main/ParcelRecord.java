/*
 * Carries a small record of two strings, an int, a boolean and a nested SevenStringParcel across
 * an Android Parcel. writeToParcel writes the fields in order, with the boolean as 1 or 0 and the
 * nested object through writeParcelable, and readFields mirrors that order. clone shares the
 * nested object with the source.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用レコード相当クラス
 */
public class ParcelRecord implements android.os.Parcelable, Cloneable {
    // 公開フィールド
    public transient String textValue1 = "";      // テキスト #1
    public transient int    intValue = -100;      // 整数値
    public transient String textValue2 = "";     // テキスト #2
    public transient boolean  flag = false;                 // フラグ
    /**
     * Starts null; writeParcelable and readParcelable carry a null through, so it can also arrive
     * null.
     */
    public transient SevenStringParcel nestedParcel = null; // ネスト構造
    
    /**
     * フィールドコピー
     * @param aData コピー元オブジェクト
     */
    private void copyFields(ParcelRecord aData) {
        // 浅いコピーをそのまま実行する
        this.textValue1 = aData.textValue1;
        this.intValue = aData.intValue;
        this.textValue2 = aData.textValue2;
        this.flag = aData.flag;
        // ネストフィールド
        this.nestedParcel = aData.nestedParcel;
    }

    /**
     * データ読込
     * @param in 読込データ
     * @return 読込データ
     */

    private ParcelRecord readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、読込順にフィールドコード行を構成する
        this.textValue1  = in.readString();
        this.intValue  = in.readInt();
        this.textValue2 = in.readString();
        // Only a stored 1 becomes true; for example, 0 or 2 reads as false.
        this.flag  = (in.readInt() == 1);
        // The class loader of SevenStringParcel is used to find the class named in the stream and
        // its CREATOR.
        this.nestedParcel = in.readParcelable(SevenStringParcel.class.getClassLoader());

        return this;
    }
    public static  final Parcelable.Creator<ParcelRecord> CREATOR
                                = new Parcelable.Creator<ParcelRecord>() {
        public ParcelRecord createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new ParcelRecord()).readFields(in);
        }
        public ParcelRecord[] newArray(int size) {
            return new ParcelRecord[size];
        }
    };
    /**
     * The clone gets the same nestedParcel reference, so changing that nested object's fields
     * shows through both records.
     */
    @Override
    protected  ParcelRecord clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        ParcelRecord thisClone = (ParcelRecord)super.clone();
        // フィールドコピー
        thisClone.copyFields(this);
        // クローン返却
        return thisClone;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public  void  writeToParcel(Parcel dest, int flags)  {
        // Androidデータ転送I/Fの仕様によるため、順番にフィールドを出力する
        dest.writeString(this.textValue1);
        dest.writeInt(this.intValue);
        dest.writeString(this.textValue2);
        dest.writeInt(this.flag ? 1 : 0);
        dest.writeParcelable(this.nestedParcel, 0);
    }
}
