/*
 * Holds the feature switches granted by an activation key and carries them between Android
 * components as a Parcelable. parseSettings fills the fields: it stores the decrypted key text in
 * activationInfo, reads each switch from a fixed character position of a bit string, derives push
 * and adSettings from other switches, and applies a default override. writeToParcel and
 * readFromParcel must use the same field order, which puts reservation4 and sxgp last. clone
 * returns a separate instance with every field copied.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * アクティベーション情報による機能設定
 */
public class ReservationSettings implements Parcelable, Cloneable {
    /**
     * アクティベーション情報
     */
    public transient String activationKey = "";
    /**
     * 復号したアクティベーション情報
     */
    public transient String activationInfo = "";
    /**
     * 予約1
     */
    public transient int reservation1 = 0;
    /**
     * 予約2
     */
    public transient int reservation2 = 0;
    /**
     * 予約3
     */
    public transient int reservation3 = 0;
    /**
     * 予約4
     */
    public transient int reservation4 = 0;
    /**
     * IEM4000機能
     */
    public transient int iem4000 = 0;
    /**
     * OPUS機能
     */
    public transient int opus = 0;
    /**
     * Video機能
     */
    public transient int video = 0;
    /**
     * DECT機能
     */
    public transient int dect = 0;
    /**
     * PHS機能
     */
    public transient int phs = 0;
    /**
     * SIP機能
     */
    public transient int sip = 0;
    /**
     * IM機能
     */
    public transient int im = 0;
    /**
     * InUC機能
     */
    public transient int inUc = 0;
    /**
     * NC機能
     */
    public transient int nc = 0;
    /**
     * 3C機能
     */
    public transient int threeC = 0;
    /**
     * SipAtNet
     */
    public transient int sipAtNet = 0;
    /**
     * Push機能
     */
    public transient int push = 0;
    /**
     * AdSettings機能
     */
    public transient int adSettings = 0;
    /**
     * AspireUA機能
     */
    public transient int aspireUa = 0;
    /**
     * sXGP機能
     */
    public transient int sxgp=0;

    /**
     * 各フィールドの値をコピーする。
     * @param rhs コピー元のインスタンス
     */
    private void copyFrom(ReservationSettings rhs) {
        // The order here need not match the parcel order, but every field is assigned. A new field
        // must be added here, in both parcel methods and, if it comes from the key, in
        // parseSettings.
        this.activationKey  = rhs.activationKey;
        this.activationInfo = rhs.activationInfo;
        this.reservation1   = rhs.reservation1;
        this.reservation2   = rhs.reservation2;
        this.reservation3   = rhs.reservation3;
        this.iem4000         = rhs.iem4000;
        this.opus           = rhs.opus;
        this.video          = rhs.video;
        this.dect           = rhs.dect;
        this.phs            = rhs.phs;
        this.sip            = rhs.sip;
        this.im             = rhs.im;
        this.inUc           = rhs.inUc;
        this.nc             = rhs.nc;
        this.threeC         = rhs.threeC;
        this.sipAtNet       = rhs.sipAtNet;
        this.push           = rhs.push;
        this.adSettings     = rhs.adSettings;
        this.aspireUa       = rhs.aspireUa;
        this.reservation4   = rhs.reservation4;
        this.sxgp           = rhs.sxgp;
    }

    /**
     * Parcel からデシリアライズするためのロジック処理
     * @param source Parcel
     * @return デシリアライズ後の ReservationSettingsオブジェクト
     */
    private ReservationSettings readFromParcel(Parcel source) {
        // Reads in exactly the order writeToParcel writes: two strings, then nineteen ints. Any
        // mismatch would shift every later field.
        this.activationKey  = source.readString();
        this.activationInfo = source.readString();
        this.reservation1   = source.readInt();
        this.reservation2   = source.readInt();
        this.reservation3   = source.readInt();
        this.iem4000        = source.readInt();
        this.opus           = source.readInt();
        this.video          = source.readInt();
        this.dect           = source.readInt();
        this.phs            = source.readInt();
        this.sip            = source.readInt();
        this.im             = source.readInt();
        this.inUc           = source.readInt();
        this.nc             = source.readInt();
        this.threeC         = source.readInt();
        this.sipAtNet       = source.readInt();
        this.push           = source.readInt();
        this.adSettings     = source.readInt();
        this.aspireUa       = source.readInt();
        this.reservation4   = source.readInt();
        this.sxgp           = source.readInt();
        return this;
    }

    /**
     * 各フィールドをコピーしたクローンを返す。
     * @return コピー後の ReservationSettings オブジェクト
     */
    @Override
    protected ReservationSettings clone() throws CloneNotSupportedException {
        // super.clone already copies each field, and copyFrom then assigns the same values again.
        // Since every field is an int or an immutable String, the copy shares nothing mutable with
        // the original.
        ReservationSettings res = (ReservationSettings) super.clone();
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
     * アクティベーション情報のビット文字列を設定群にパースする。
     */
    public void parseSettings(String activationKey) {
        // アクティベーション情報
        String actInfo = new ActivationCodec().decryptActivationKey(this.activationKey);
        // The decrypted text comes from the activationKey field, not the parameter, so that field
        // must be set before this call. The value is either the raw decrypted text or
        // ACTIVATION_INVALID, never null.
        this.activationInfo  = actInfo;

        // 各項目ごと取得
        this.reservation1   = Integer.parseInt(activationKey.substring(4, 5));
        // The parameter is read one character per switch, each parsed as a decimal digit. The
        // highest index read is 27, so it must be at least 28 characters long, the length
        // parseActivationInfo returns. A shorter string or a non-digit character throws an
        // unchecked exception out of this method after activationInfo and the earlier fields are
        // already updated.
        this.reservation2   = Integer.parseInt(activationKey.substring(5, 6));
        this.reservation3   = Integer.parseInt(activationKey.substring(6, 7));
        this.reservation4   = Integer.parseInt(activationKey.substring(8, 9));
        this.opus           = Integer.parseInt(activationKey.substring(18, 19));
        this.video          = Integer.parseInt(activationKey.substring(19, 20));
        // iEM4000
        int iem4kDff = Integer.parseInt(activationKey.substring(17, 18));
        int iem4kRsv = Integer.parseInt(activationKey.substring(9, 10));
        // iem4000 becomes 1 if index 17 or index 9 holds 1; otherwise it keeps the value it had
        // before this call.
        if(1 == iem4kDff) {
            this.iem4000 = 1;
        } else if(1 == iem4kRsv) {
            this.iem4000 = 1;
        }
        this.dect   = Integer.parseInt(activationKey.substring(21, 22));
        this.phs    = Integer.parseInt(activationKey.substring(26, 27));
        this.sip    = Integer.parseInt(activationKey.substring(27, 28));
        this.im     = Integer.parseInt(activationKey.substring(15, 16));
        this.inUc   = Integer.parseInt(activationKey.substring(24, 25));
        this.nc     = Integer.parseInt(activationKey.substring(16, 17));
        this.sipAtNet  = Integer.parseInt(activationKey.substring(22, 23));
        this.threeC = Integer.parseInt(activationKey.substring(23, 24));
        // sxgp comes from index 1. Indexes 0, 2, 3, 7, 10 to 14 and 25 are not read.
        this.sxgp = Integer.parseInt(activationKey.substring(1, 2));
        // 拡張機能
        if(dect == 0 && phs == 0 && im == 0 && reservation4 == 0) {
            // push is derived, not read: it is 1 only when dect, phs, im and reservation4 are all
            // 0. For example, a 1 at index 21 (dect) gives push 0.
            this.push = 1;
        }
        else {
            this.push = 0;
        }
        // adSettings is 1 only when both sip (index 27) and reservation2 (index 5) are non-zero.
        if(sip != 0 && reservation2 != 0) {
            this.adSettings = 1;
        }
        else {
            this.adSettings = 0;
        }
        this.aspireUa = Integer.parseInt(activationKey.substring(20, 21));

        // When the decrypted text equals either fixed value, the bit-derived aspireUa and push are
        // overridden to 0 and 1. This test is made on the decrypted text, not on the bit string
        // passed in.
        if(activationInfo.equals("FFFFFFF") || activationInfo.equals("0FFFFFF")) {
           // デフォルト設定時
           this.aspireUa = 0;
           this.push = 1;
        }

        // ログ出力
        iMeRuLogger logger = iMeRuLogger.getLogger("MainController_Setting");
        // Logging happens after every field is set, so it shows the final values, including the
        // override above.
        logger.t("###################################################");
        logger.t("reservation1 [" + ((1 == reservation1) ? "Enable" : "Disable") +"]");
        logger.t("reservation2 [" + ((1 == reservation2) ? "Enable" : "Disable") +"]");
        logger.t("reservation3 [" + ((1 == reservation3) ? "Enable" : "Disable") +"]");
        logger.t("IEM4000      [" + ((1 == iem4000      ) ? "Enable" : "Disable") +"]");
        logger.t("OPUS         [" + ((1 == opus        ) ? "Enable" : "Disable") +"]");
        logger.t("Video        [" + ((1 == video       ) ? "Enable" : "Disable") +"]");
        logger.t("DECT         [" + ((1 == dect        ) ? "Enable" : "Disable") +"]");
        logger.t("PHS          [" + ((1 == phs         ) ? "Enable" : "Disable") +"]");
        logger.t("SIP          [" + ((1 == sip         ) ? "Enable" : "Disable") +"]");
        logger.t("IM           [" + ((1 == im          ) ? "Enable" : "Disable") +"]");
        logger.t("InUC         [" + ((1 == inUc        ) ? "Enable" : "Disable") +"]");
        logger.t("NC           [" + ((1 == nc          ) ? "Enable" : "Disable") +"]");
        logger.t("3C           [" + ((1 == threeC      ) ? "Enable" : "Disable") +"]");
        logger.t("SIP@Net      [" + ((1 == sipAtNet   ) ? "Enable" : "Disable") +"]");
        logger.t("Push         [" + ((1 == push        ) ? "Enable" : "Disable") +"]");
        logger.t("AdSettings   [" + ((1 == adSettings  ) ? "Enable" : "Disable") +"]");
        logger.t("AspireUA     [" + ((1 == aspireUa    ) ? "Enable" : "Disable") +"]");
        logger.t("sXGP         [" + ((1 == sxgp    ) ? "Enable" : "Disable") +"]");
    }

    /**
     * Parcel へ各フィールドの値をシリアライズで出力する。
     * @param dst Parcel
     * @param flags フラグ
     * @see android.os.Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // The order must mirror readFromParcel exactly.
        dst.writeString(activationKey);
        dst.writeString(activationInfo);
        dst.writeInt(reservation1);
        dst.writeInt(reservation2);
        dst.writeInt(reservation3);
        dst.writeInt(iem4000);
        dst.writeInt(opus);
        dst.writeInt(video);
        dst.writeInt(dect);
        dst.writeInt(phs);
        dst.writeInt(sip);
        dst.writeInt(im);
        dst.writeInt(inUc);
        dst.writeInt(nc);
        dst.writeInt(threeC);
        dst.writeInt(sipAtNet);
        dst.writeInt(push);
        dst.writeInt(adSettings);
        dst.writeInt(aspireUa);
        dst.writeInt(reservation4);
        dst.writeInt(sxgp);
    }

    public static final Parcelable.Creator<ReservationSettings> CREATOR = new Parcelable.Creator<ReservationSettings>() {

        /**
         * Parcel から ReservationSettings オブジェクトを生成する。
         * @param source Parcel
         * @return デシリアライズ後の ReservationSettingsオブジェクト
         */
        @Override
        public ReservationSettings createFromParcel(Parcel source) {
            // A default instance is built and then overwritten field by field from the parcel, so
            // the field defaults only matter for instances created directly.
            return new ReservationSettings().readFromParcel(source);
        }

        /**
         * ReservationSettings 配列オブジェクトを返す。
         * @param size 要素数
         * @return ReservationSettings 配列
         */
        @Override
        public ReservationSettings[] newArray(int size) {
            return new ReservationSettings[size];
        }

    };
}
