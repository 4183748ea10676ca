/*
 * Carries one int and three strings across an Android Parcel in the fixed order int, text 1, 2, 3,
 * which writeToParcel and readFields share; CREATOR builds the receiving copy and clone gives an
 * equal one.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　Int-String3項目ペアクラス
 */
public class IntThreeStringParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド　整数値、3項目文字列
    public transient int intValue = 1;
    /**
     * intValue starts at 1 and the three strings start empty; a read can leave any string null if
     * the sender's was null.
     */
    public transient String textValue1 = ""; // String #1
    public transient String textValue2 = ""; // String #2
    public transient String textValue3 = ""; // String #3

    /**
     * フィールドコピー
     * @param aData コピー元オブジェクト
     */
    private void copyFields(IntThreeStringParcel aData) {
        this.intValue = aData.intValue;
        this.textValue1 = aData.textValue1;
        this.textValue2 = aData.textValue2;
        this.textValue3 = aData.textValue3;
    }

    /**
     * データ読込
     * @param in 読込元データ
     * @return 読込データ
     */
    private IntThreeStringParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、読込順にフィールドコードを構成する
        this.intValue = in.readInt();
        // The strings follow the int in the stream, so reading a string before the int would
        // misplace every field.
        this.textValue1 = in.readString();
        this.textValue2 = in.readString();
        this.textValue3 = in.readString();
        return this;
    }
    public static final Parcelable.Creator<IntThreeStringParcel> CREATOR = new Parcelable.Creator<IntThreeStringParcel>() {
        public IntThreeStringParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new IntThreeStringParcel()).readFields(in);
        }

        public IntThreeStringParcel[] newArray(int size) {
            return new IntThreeStringParcel[size];
        }
    };
    /**
     * super.clone copies the int and the three string references; copyFields assigns the same
     * values again, and sharing immutable strings keeps the copy independent.
     */
    @Override
    protected IntThreeStringParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        IntThreeStringParcel thisClone = (IntThreeStringParcel)super.clone();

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
        dest.writeString(this.textValue1);
        dest.writeString(this.textValue2);
        dest.writeString(this.textValue3);
    }
}
