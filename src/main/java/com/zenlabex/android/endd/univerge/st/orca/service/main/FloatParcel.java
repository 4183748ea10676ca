/*
 * Moves thirty float values across an Android Parcel as a flat, fixed-order record. writeToParcel
 * writes value1 through value30 in ascending order, and readFields, reached through CREATOR, reads
 * them back in that same order, so the two lists must change together. clone and copyFields give a
 * field-by-field copy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　Float配列クラス
 */
public class FloatParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド 30個
    public transient float value1 = 0;
    /**
     * All thirty fields start at 0; transient only affects Java serialization, not the Parcel
     * path.
     */
    public transient float value2 = 0;
    public transient float value3 = 0;
    public transient float value4 = 0;
    public transient float value5 = 0;
    public transient float value6 = 0;
    public transient float value7 = 0;
    public transient float value8 = 0;
    public transient float value9 = 0;
    public transient float value10 = 0;
    public transient float value11 = 0;
    public transient float value12 = 0;
    public transient float value13 = 0;
    public transient float value14 = 0;
    public transient float value15 = 0;
    public transient float value16 = 0;
    public transient float value17 = 0;
    public transient float value18 = 0;
    public transient float value19 = 0;
    public transient float value20 = 0;
    public transient float value21 = 0;
    public transient float value22 = 0;
    public transient float value23 = 0;
    public transient float value24 = 0;
    public transient float value25 = 0;
    public transient float value26 = 0;
    public transient float value27 = 0;
    public transient float value28 = 0;
    public transient float value29 = 0;
    public transient float value30 = 0;

    /**
     * フィールドコピー
     * @param aData コピー元オブジェクト
     */
    private void copyFields(FloatParcel aData) {
        // Assigns each of the thirty fields from the source; a field added to the class but not
        // listed here keeps its old value in the copy.
        this.value1 = aData.value1;
        this.value2 = aData.value2;
        this.value3 = aData.value3;
        this.value4 = aData.value4;
        this.value5 = aData.value5;
        this.value6 = aData.value6;
        this.value7 = aData.value7;
        this.value8 = aData.value8;
        this.value9 = aData.value9;
        this.value10 = aData.value10;
        this.value11 = aData.value11;
        this.value12 = aData.value12;
        this.value13 = aData.value13;
        this.value14 = aData.value14;
        this.value15 = aData.value15;
        this.value16 = aData.value16;
        this.value17 = aData.value17;
        this.value18 = aData.value18;
        this.value19 = aData.value19;
        this.value20 = aData.value20;
        this.value21 = aData.value21;
        this.value22 = aData.value22;
        this.value23 = aData.value23;
        this.value24 = aData.value24;
        this.value25 = aData.value25;
        this.value26 = aData.value26;
        this.value27 = aData.value27;
        this.value28 = aData.value28;
        this.value29 = aData.value29;
        this.value30 = aData.value30;
    }

    /**
     * データ読込
     * @param in 読込元データ
     * @return 読込データ
     */
    private FloatParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、読込順にフィールドを出力する
        this.value1 = in.readFloat();
        // Each readFloat consumes the next four bytes of the parcel, so value2 gets the second
        // float written; reading one more or one fewer than writeToParcel writes shifts every
        // later value.
        this.value2 = in.readFloat();
        this.value3 = in.readFloat();
        this.value4 = in.readFloat();
        this.value5 = in.readFloat();
        this.value6 = in.readFloat();
        this.value7 = in.readFloat();
        this.value8 = in.readFloat();
        this.value9 = in.readFloat();
        this.value10 = in.readFloat();
        this.value11 = in.readFloat();
        this.value12 = in.readFloat();
        this.value13 = in.readFloat();
        this.value14 = in.readFloat();
        this.value15 = in.readFloat();
        this.value16 = in.readFloat();
        this.value17 = in.readFloat();
        this.value18 = in.readFloat();
        this.value19 = in.readFloat();
        this.value20 = in.readFloat();
        this.value21 = in.readFloat();
        this.value22 = in.readFloat();
        this.value23 = in.readFloat();
        this.value24 = in.readFloat();
        this.value25 = in.readFloat();
        this.value26 = in.readFloat();
        this.value27 = in.readFloat();
        this.value28 = in.readFloat();
        this.value29 = in.readFloat();
        // value30 reads the thirtieth and last float, which starts 116 bytes after the first at
        // four bytes each.
        this.value30 = in.readFloat();

        // Returning this lets createFromParcel build and fill the object in one expression.
        return this;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a FloatParcel on the receiving side.
     */
    public static final Parcelable.Creator<FloatParcel> CREATOR = new Parcelable.Creator<FloatParcel>() {
        public FloatParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new FloatParcel()).readFields(in);
        }

        // Returns a new array of the requested size with every slot null.
        public FloatParcel[] newArray(int size) {
            return new FloatParcel[size];
        }
    };

    /**
     * super.clone already copies all thirty primitive fields, so copyFields assigns the same
     * values again; the clone ends equal to this object and shares nothing with it.
     */
    @Override
    protected FloatParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        FloatParcel thisClone = (FloatParcel)super.clone();

        // フィールドコピー
        thisClone.copyFields(this);
        // クローン返却
        return thisClone;
    }

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirty floats in the order readFields reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Androidデータ転送I/Fの仕様によるため、順番にフィールドを出力する
        dest.writeFloat(this.value1);
        // Any insert here must be mirrored at the same position in readFields, or the receiver
        // misreads all later values.
        dest.writeFloat(this.value2);
        dest.writeFloat(this.value3);
        dest.writeFloat(this.value4);
        dest.writeFloat(this.value5);
        dest.writeFloat(this.value6);
        dest.writeFloat(this.value7);
        dest.writeFloat(this.value8);
        dest.writeFloat(this.value9);
        dest.writeFloat(this.value10);
        dest.writeFloat(this.value11);
        dest.writeFloat(this.value12);
        dest.writeFloat(this.value13);
        dest.writeFloat(this.value14);
        dest.writeFloat(this.value15);
        dest.writeFloat(this.value16);
        dest.writeFloat(this.value17);
        dest.writeFloat(this.value18);
        dest.writeFloat(this.value19);
        dest.writeFloat(this.value20);
        dest.writeFloat(this.value21);
        dest.writeFloat(this.value22);
        dest.writeFloat(this.value23);
        dest.writeFloat(this.value24);
        dest.writeFloat(this.value25);
        dest.writeFloat(this.value26);
        dest.writeFloat(this.value27);
        dest.writeFloat(this.value28);
        dest.writeFloat(this.value29);
        // value30 is written last, matching the last read in readFields.
        dest.writeFloat(this.value30);
    }
}
