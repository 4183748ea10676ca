/*
 * Holds one tone's settings (type, name, label, gain, volume, mode, priority and four flag values)
 * and passes them between Android components as a Parcelable. writeToParcel and readFromParcel
 * move fourteen fields in one fixed order, and clone gives an independent copy. vibrate and
 * vibrationPattern take part in neither parcel method nor in copyFrom.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * トーンの設定内容
 */
public class ToneSetting implements Parcelable, Cloneable {
    /**
     * トーン種別
     */
    public transient int type = 0;
    /**
     * トーン名
     */
    public transient String name = "";
    /**
     * 有効・無効
     */
    public transient int enabled = 1;
    /**
     * 画面表示ラベル
     */
    public transient String label = "";
    /**
     * ゲイン
     */
    public transient int gain = 1;
    /**
     * 音量
     */
    public transient int volume = 1;
    /**
     * タグ
     */
    public transient String tag = "";
    /**
     * モード
     */
    public transient int mode = 1;
    /**
     * Free-form text that is parcelled between mode and priority.
     */
    public transient String extra = "";
    /**
     * Priority
     */
    public transient int priority = 1;
    /**
     * flagA to flagD are copied and parcelled after priority; nothing in this class reads their
     * values.
     */
    public transient int flagA = 0;
    public transient int flagB = 0;
    public transient int flagC = 0;
    public transient int flagD = 0;
    // Set and read by the call engine (TelephoneCallController)
    public transient int vibrate = 0;
    /**
     * Like vibrate, this field is left out of copyFrom and the parcel. An instance rebuilt through
     * CREATOR has it at 0, while clone still copies it through super.clone.
     */
    public transient int vibrationPattern = 0;

    /**
     * 各フィールドの値をコピーする。
     * @param rhs コピー元のインスタンス
     */
    private void copyFrom(ToneSetting rhs) {
        this.type = rhs.type;
        this.name = rhs.name;
        this.enabled = rhs.enabled;
        this.label = rhs.label;
        this.gain = rhs.gain;
        this.volume = rhs.volume;
        this.tag = rhs.tag;
        this.mode = rhs.mode;
        this.extra = rhs.extra;
        this.priority = rhs.priority;
        this.flagA = rhs.flagA;
        this.flagB = rhs.flagB;
        this.flagC = rhs.flagC;
        this.flagD = rhs.flagD;
    }

    /**
     * Parcel からデシリアライズするためのロジック処理
     * @param source Parcel
     * @return デシリアライズ後の ToneSettingオブジェクト
     */
    private ToneSetting readFromParcel(Parcel source) {
        // Must read in writeToParcel's order: type, name, enabled, label, gain, volume, tag, mode,
        // extra, priority, then flagA to flagD.
        this.type = source.readInt();
        this.name = source.readString();
        this.enabled = source.readInt();
        this.label = source.readString();
        this.gain = source.readInt();
        this.volume = source.readInt();
        this.tag = source.readString();
        this.mode = source.readInt();
        this.extra = source.readString();
        this.priority = source.readInt();
        this.flagA = source.readInt();
        this.flagB = source.readInt();
        this.flagC = source.readInt();
        this.flagD = source.readInt();
        return this;
    }

    /**
     * 各フィールドをコピーしたクローンを返す。
     * @return コピー後の ToneSettingオブジェクト
     */
    @Override
    protected ToneSetting clone() throws CloneNotSupportedException {
        // super.clone's shallow copy already carries every field, including vibrate and
        // vibrationPattern. copyFrom then reassigns the other fourteen. With only ints and
        // immutable Strings, the clone shares nothing mutable with the original.
        ToneSetting res = (ToneSetting) super.clone();
        res.copyFrom(this);
        return res;
    }

    /**
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel へ各フィールドの値をシリアライズで出力する。
     * @param dst Parcel
     * @param flags フラグ
     * @see android.os.Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeInt(this.type);
        dst.writeString(this.name);
        dst.writeInt(this.enabled);
        dst.writeString(this.label);
        dst.writeInt(this.gain);
        dst.writeInt(this.volume);
        dst.writeString(this.tag);
        dst.writeInt(this.mode);
        dst.writeString(this.extra);
        dst.writeInt(this.priority);
        dst.writeInt(this.flagA);
        dst.writeInt(this.flagB);
        dst.writeInt(this.flagC);
        dst.writeInt(this.flagD);
    }

    public static final Creator<ToneSetting> CREATOR = new Creator<ToneSetting>() {

        /**
         * Parcel から ToneSetting オブジェクトを生成する。
         * @param source Parcel
         * @return デシリアライズ後の ToneSettingオブジェクト
         */
        @Override
        public ToneSetting createFromParcel(Parcel source) {
            // Starts from the field defaults and replaces the fourteen parcelled fields, leaving
            // vibrate and vibrationPattern at 0.
            return new ToneSetting().readFromParcel(source);
        }

        /**
         * ToneSetting 配列オブジェクトを返す。
         * @param size 要素数
         * @return ToneSetting 配列
         */
        @Override
        public ToneSetting[] newArray(int size) {
            return new ToneSetting[size];
        }

    };
}
