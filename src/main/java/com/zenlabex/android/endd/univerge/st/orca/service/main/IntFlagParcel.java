/*
 * Sends four ints and one boolean across an Android Parcel, writing and reading them in the same
 * fixed order with the boolean carried as an int. clone and copyFields give a field-by-field copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class IntFlagParcel  implements android.os.Parcelable, Cloneable {

    // 公開フィールド
    public transient int value1  = 1;     // 整数値 #1
    /**
     * Defaults differ per field: value1 is 1, value2 and value3 are 0, value4 is -1 and flag is
     * true.
     */
    public transient int value2  = 0;     // 整数値 #2
    public transient int value3  = 0;     // 整数値 #3
    public transient int value4  = -1;     // 整数値 #4
    public transient boolean flag  = true;     // フラグ

    /**
     * フィールドコピー
     * @param aData コピー元オブジェクト
     */
    private void copyFields(IntFlagParcel aData) {
        this.value1 = aData.value1;
        this.value2 = aData.value2;
        this.value3 = aData.value3;
        this.value4 = aData.value4;
        this.flag = aData.flag;
    }

    /**
     * データ読込
     * @param in 読込元データ
     * @return 読込データ
     */
    private IntFlagParcel readFields(Parcel in) {

        // Androidデータ転送I/Fの仕様によるため、読込順にフィールドを出力する
        this.value1 = in.readInt();
        this.value2 = in.readInt();
        this.value3 = in.readInt();
        this.value4 = in.readInt();
        // Only a stored 1 reads back as true; 0 or any other int gives false.
        this.flag = (in.readInt() == 1);

        return this;
    }


    public static final Parcelable.Creator<IntFlagParcel> CREATOR = new Parcelable.Creator<IntFlagParcel>() {
        public IntFlagParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new IntFlagParcel()).readFields(in);
        }

        public IntFlagParcel[] newArray(int size) {
            return new IntFlagParcel[size];
        }
    };

    /**
     * super.clone copies all five fields, so copyFields reassigns the same values.
     */
    @Override
    protected IntFlagParcel clone() throws CloneNotSupportedException {

        // 浅いコピーを実行する
        IntFlagParcel thisClone = (IntFlagParcel)super.clone();

        // フィールドコピー
        thisClone.copyFields(this);

        // クローン返却
        return thisClone;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Androidデータ転送I/Fの仕様によるため、順番にフィールドを出力する
        dest.writeInt(this.value1);
        dest.writeInt(this.value2);
        dest.writeInt(this.value3);
        dest.writeInt(this.value4);
        // The boolean becomes 1 or 0 so readFields can decode it with an int read; for example,
        // flag false writes 0 and reads back as false.
        dest.writeInt(this.flag ? 1 : 0);
    }

}
