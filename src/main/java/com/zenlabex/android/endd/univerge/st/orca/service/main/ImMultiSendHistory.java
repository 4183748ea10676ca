/*
 * Holds one multi-recipient IM send record (a count, the recipient ID array, the body text and the
 * send time) and carries it across an Android Parcel or duplicates it with clone(). writeToParcel
 * and readFromParcel must list the same four values in the same order. The send time crosses as
 * text: formatDate turns it into a string, and parseDate turns it back using the same per-instance
 * pattern.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * IM一斉送信履歴
 * 
 * 
 */
public class ImMultiSendHistory implements Parcelable, Cloneable {

    /** 件数 */
    public transient int count = 0;

    /** 送信先IDリスト */
    public transient String[] addresses = null;

    /** メッセージ本文 */
    public transient String body = "";

    /** 送信日時 */
    public transient Date sentDate = null;

    /** 日付フォーマット */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);

    /**
     * クローン処理
     * @throws CloneNotSupportedException
     */
    @Override
    protected ImMultiSendHistory clone() throws CloneNotSupportedException {
        // super.clone() copies every field shallowly, dateFormat included, and copyFrom assigns
        // the same references again. The clone therefore shares the source's addresses array and
        // Date object, so changing an array element through one is seen by the other.
        ImMultiSendHistory clone = (ImMultiSendHistory) super.clone();
        clone.copyFrom(this);
        return clone;
    }

    /**
     * オブジェクトの複写
     * @param other コピー対象
     */
    private void copyFrom(ImMultiSendHistory other) {
        count = other.count;
        addresses = other.addresses;
        body = other.body;
        sentDate = other.sentDate;
    }

    // ///////////////////////
    // Parcelable Interfaces
    // ///////////////////////

    /** Parcelable Interface CREATOR */
    public static final Parcelable.Creator<ImMultiSendHistory> CREATOR =
        new Parcelable.Creator<ImMultiSendHistory>() {
            /**
             * クラス生成
             * @param in Parcel
             * @return コンテンツ
             */
            public ImMultiSendHistory createFromParcel(Parcel in) {
                return new ImMultiSendHistory().readFromParcel(in);
            }

            /**
             * 
             * @param size 配列サイズ
             * @return コンテンツ
             */
            public ImMultiSendHistory[] newArray(int size) {
                return new ImMultiSendHistory[size];
            }
        };

    /**
     * 日付文字列の生成
     * @param value
     * @return
     */
    private String formatDate(Date value) {
        // A missing send time becomes a null string, which writeString carries as null and
        // parseDate turns back into a null Date.
        if (value == null) {
            return null;
        }
        // The pattern keeps milliseconds and uses the fixed MainControllerInfo.defaultLocale, so
        // parseDate can read the text back with the same pattern.
        return dateFormat.format(value);
    }

    /** Parcelable Interface method */
    public int describeContents() {
        return 0;
    }

    /** Parcelable Interface method */
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(count);
        out.writeStringArray(addresses);
        out.writeString(body);
        out.writeString(formatDate(sentDate));
    }

    /**
     * 読み出し
     * CREATORより呼び出し
     * @param in
     */
    private ImMultiSendHistory readFromParcel(Parcel in) {

        count = in.readInt();
        // createStringArray returns null where a null array was written, so a null addresses value
        // survives the round trip.
        addresses = in.createStringArray();
        body = in.readString();
        sentDate = parseDate(in.readString());
        return this;
    }

    private Date parseDate(String value) {
        Date result = null;
        if (value == null) {
            return result;
        }
        try {
            // On ParseException the stack trace is printed and null is returned, so a malformed
            // string gives a null sentDate instead of an exception.
            result = dateFormat.parse(value);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
