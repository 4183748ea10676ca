/*
 * Carries one string array and two int arrays of eight slots each across an Android Parcel.
 * writeToParcel writes the three arrays in a fixed order. CREATOR builds a fresh instance, and its
 * readFields reads the arrays back in that same order into the instance's own preallocated arrays.
 * clone gives the copy its own arrays, then copyFields copies the values element by element
 * wherever both sides hold eight-slot arrays.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データ転送用　テキスト配列・整数値配列×2クラス
 */
public class ArrayParcel implements android.os.Parcelable, Cloneable {
    // 公開フィールド
    public transient String[] textArray = new String[8];     // 文字列配列
    /**
     * transient only keeps these fields out of Java serialization; the Parcel methods below write
     * them explicitly.
     */
    public transient int[] intArray1 = new int[8];     // 整数値配列 #1
    public transient int[] intArray2 = new int[8];     // 整数値配列 #2

    /**
     * コンストラクタ:フィールド値初期化を実行する
     */
    public ArrayParcel() {
        // データ初期化
        for (int i=0; i<this.textArray.length; i++) {
            // Every slot starts filled: empty strings, zeros in intArray1 and ones in intArray2,
            // so a new instance holds no null elements.
            this.textArray[i] = "";
            this.intArray1[i] = 0;
            this.intArray2[i] = 1;
        }
    }

    /**
     * フィールドコピー
     * @param aData コピー元オブジェクト
     */
    private void copyFields(ArrayParcel aData) {
        // 要素数8の配列同士の場合のみ、要素ごとにコピーする
        if (this.textArray != null
                && aData.textArray != null
                && this.textArray.length == 8
                && aData.textArray.length == 8) {
            for (int i =  0; i < aData.textArray.length; i++) {
                textArray[i] = aData.textArray[i];
            }
        }
        // Each array is checked on its own; if either side is null or not eight long, that array
        // is left untouched while the others may still be copied.
        if (this.intArray1 != null
                && aData.intArray1 != null
                && this.intArray1.length == 8
                && aData.intArray1.length == 8) {
            for (int i =  0; i < aData.intArray1.length; i++) {
                intArray1[i] = aData.intArray1[i];
            }
        }
        if (this.intArray2 != null
                && aData.intArray2 != null
                && this.intArray2.length == 8
                && aData.intArray2.length == 8) {
            for (int i =  0; i < aData.intArray2.length; i++) {
                intArray2[i] = aData.intArray2[i];
            }
        }
    }

    /**
     * データ読込
     * @param in 読込元データ
     * @return 読込データ
     */
    private ArrayParcel readFields(Parcel in) {
        // Androidデータ転送I/Fの仕様によるため、読込順にフィールドコード行を構成する
        in.readStringArray(this.textArray);
        // Reading with an existing array fills it in place, so each written array must have the
        // same length as the receiving one, eight as built by the constructor.
        in.readIntArray(this.intArray1);
        in.readIntArray(this.intArray2);
        return this;
    }
    public static final Parcelable.Creator<ArrayParcel> CREATOR = new Parcelable.Creator<ArrayParcel>() {
        /**
         * 構築処理
         * @param in データ
         * @return 自クラスインスタンス
         */
        public ArrayParcel createFromParcel(Parcel in) {
            // フィールドデータ読込
            return (new ArrayParcel()).readFields(in);
        }

        public ArrayParcel[] newArray(int size) {
            return new ArrayParcel[size];
        }
    };
    @Override
    protected ArrayParcel clone() throws CloneNotSupportedException {
        // 浅いコピーを実行する
        ArrayParcel thisClone = (ArrayParcel)super.clone();
        // Cloning each array gives the copy its own storage, so later element writes on one object
        // don't show in the other; a null array stays null.
        thisClone.textArray = (this.textArray == null) ? null : this.textArray.clone();
        thisClone.intArray1 = (this.intArray1 == null) ? null : this.intArray1.clone();
        thisClone.intArray2 = (this.intArray2 == null) ? null : this.intArray2.clone();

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
    public void writeToParcel(Parcel dest, int flags) {
        // 配列型構造の場合には、構造ごとそのまま書き出す
        dest.writeStringArray(this.textArray);
        dest.writeIntArray(this.intArray1);
        dest.writeIntArray(this.intArray2);
    }
}
