/*
 * Carries one lamp entry, an integer lamp state and a station name, between components through an
 * Android Parcel, and can be duplicated with clone(). writeToParcel and readFromParcel must keep
 * the int-then-string order, because the parcel has no tags.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 着信リスト情報
 * 
 * 
 */
public class IncomingLampList implements Parcelable, Cloneable {

    /** アイテム情報（点灯状態） */
    public transient int lampState = 0;

    /** 局名 */
    public transient String lampName = "";

    /**
     * クローン処理
     * @throws CloneNotSupportedException
     */
    @Override
    protected IncomingLampList clone() throws CloneNotSupportedException {
        // The clone shares the lampName String with the source. Strings cannot change, so later
        // assignments to either object's fields stay independent.
        IncomingLampList clone = (IncomingLampList) super.clone();
        clone.copyFrom(this);
        return clone;
    }

    /**
     * オブジェクトの複写
     * @param other コピー対象
     */
    private void copyFrom(IncomingLampList other) {
        lampState = other.lampState;
        lampName = other.lampName;
    }

    // ///////////////////////
    // Parcelable Interfaces
    // ///////////////////////

    /** Parcelable Interface CREATOR */
    public static final Parcelable.Creator<IncomingLampList> CREATOR =
        new Parcelable.Creator<IncomingLampList>() {
            /**
             * クラス生成
             * @param in Parcel
             * @return コンテンツ
             */
            public IncomingLampList createFromParcel(Parcel in) {
                // A fresh instance starts with state 0 and an empty name, but readFromParcel
                // overwrites both, so those defaults never show after unparcelling.
                return new IncomingLampList().readFromParcel(in);
            }

            /**
             * 
             * @param size 配列サイズ
             * @return コンテンツ
             */
            public IncomingLampList[] newArray(int size) {
                return new IncomingLampList[size];
            }
        };

    /** Parcelable Interface method */
    public int describeContents() {
        return 0;
    }

    /** Parcelable Interface method */
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(lampState);
        // A null lampName is written as null and read back as null, not as the empty default.
        out.writeString(lampName);
    }

    /**
     * 読み出し
     * CREATORより呼び出し
     * @param in
     */
    private IncomingLampList readFromParcel(Parcel in) {

        lampState = in.readInt();
        lampName = in.readString();
        return this;
    }
}
