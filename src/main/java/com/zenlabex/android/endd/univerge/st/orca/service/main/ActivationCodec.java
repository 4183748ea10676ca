/*
 * Turns a hex-encoded activation key into activation data by decrypting it with Blowfish in ECB
 * mode with PKCS5 padding, using a key built from a fixed string. parseActivationInfo reduces the
 * first seven decrypted characters to a 28-character string of binary digits. decryptActivationKey
 * returns the decrypted text as it is. Both methods return ACTIVATION_INVALID for null or empty
 * input and for any failure while decoding, decrypting or parsing. isActivationInvalid treats that
 * marker and null alike, and hexToBytes and padLeft are private helpers for the decoding steps.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * アクティベーションキーの解読を行うクラス
 */

public class ActivationCodec {

    // ロガー
    static iMeRuLogger log = iMeRuLogger.getLogger("MainController");

    /**
     * 16進数表現のバイナリ文字列をバイナリ化する。
     * @param hexStr 16進数表現のバイナリ文字列
     * @return バイナリ
     */
    private static byte[] hexToBytes(String hexStr) {
        // Each output byte takes two hex digits, so an odd-length input drops its last character;
        // for example "0A1F" gives two bytes, 10 and 31, and "ABC" gives one byte.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt yields 0 to 255 for two hex digits and the cast wraps values above 127, so
            // "FF" becomes -1; a non-hex pair throws NumberFormatException, which both callers
            // catch in their generic Exception branch.
            bytes[i] = (byte) Integer.parseInt(hexStr.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * アクティベーションの無効／未取得時の共通判定
     * @param activationData アクティベーション情報
     * @return 無効または未取得なら true
     */
    public static boolean isActivationInvalid(String activationData){
        // Null is handled the same way as the ACTIVATION_INVALID marker that both decoding methods
        // return on any failure.
        if (null==activationData
                || "ACTIVATION_INVALID".equals(activationData)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 指定したバイト長になるよう、先頭に指定文字を付けた文字列を作成する。
     */
    private static String padLeft(final String src, final int len, final char ch) {
        // Padding is counted in bytes of the platform default charset, not in characters. When src
        // is already len bytes or longer, diff is zero or negative, so nothing is added and src
        // comes back unchanged, never truncated. Example: "101" with len 8 gives "00000101".
        final int diff = len - src.getBytes().length;
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < diff; i++) {
          sb.append(ch);
        }
        return sb.append(src).toString();
    }

    /**
     * アクティベーションキーから許可情報を取り出す。
     * @param key ActivationKey
     * @return アクティベーション情報(2進表現)
     *
     */
    public String parseActivationInfo(final String key) {

        log.t("getActivationInfo() Start [" + key + "]");

        // Stays as the failure marker unless every step below succeeds, so callers can test the
        // result with isActivationInvalid.
        String activationInfo = "ACTIVATION_INVALID";


        if (key == null || key.isEmpty()) {

            log.e("Activation key is invalid. [" + key + "]");

        } else {
            try {

                final byte[] BLOWFISH_KEY = "ffffffffffff".getBytes();

                SecretKeySpec skeySpec = new SecretKeySpec(BLOWFISH_KEY, "Blowfish");

                Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
                // ECB mode takes no IV, so the parameter spec is null.
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, (AlgorithmParameterSpec) null);

                // doFinal removes the PKCS5 padding. Input whose byte count is not a multiple of
                // the 8-byte Blowfish block, or whose padding does not check out, ends in the
                // matching catch below and leaves the failure marker.
                byte[] cipherText = cipher.doFinal(hexToBytes(key));
                // The plain text is read with the platform default charset and must begin with
                // seven hex digits for the parsing below.
                String activationInfo16 = new String(cipherText);

                // Characters 0-1, 2-5 and 6 are read as hex fields of at most 8, 16 and 4 bits.
                // Plain text shorter than seven characters, or with a non-hex digit there, throws,
                // and the method returns the failure marker.
                int rsv0 = Integer.parseInt(activationInfo16.substring(0, 2), 16);
                int rsv1 = Integer.parseInt(activationInfo16.substring(2, 6), 16);
                int rsv2 = Integer.parseInt(activationInfo16.substring(6, 7), 16);
                // Each field is zero-padded to its full width so that bit positions stay fixed.
                // Plain text starting "0A00FF3" gives "00001010" + "0000000011111111" + "0011", a
                // 28-character result.
                final String binary = padLeft(Integer.toBinaryString(rsv0), 8, '0')
                                + padLeft(Integer.toBinaryString(rsv1), 16, '0')
                                + padLeft(Integer.toBinaryString(rsv2), 4, '0');

                log.t("getActivationInfo() 16進     [" + activationInfo16 + "]");
                log.t("getActivationInfo()  2進     [" + binary + "]");

                //返す
                activationInfo = binary;

            } catch (NoSuchAlgorithmException e) {
                log.e("NoSuchAlgorithmException error", e);
            } catch (NoSuchPaddingException e) {
                log.e("NoSuchPaddingException error", e);
            } catch (InvalidKeyException e) {
                log.e("InvalidKeyException error", e);
            } catch (IllegalBlockSizeException e) {
                log.e("IllegalBlockSizeException error", e);
            } catch (BadPaddingException e) {
                log.e("BadPaddingException error", e);
            } catch (InvalidAlgorithmParameterException e) {
                log.e("InvalidAlgorithmParameterException error", e);
            } catch (Exception e) {
                log.e("error", e);
            }
        }
        return activationInfo;
    }


    /**
     * アクティベーションキーを復号する。
     * @param key ActivationKey
     * @return 復号したアクティベーション情報
     *
     */
    public String decryptActivationKey(final String key) {

        log.t("getActivationInfo() Start [" + key + "]");

        String activationInfo = "ACTIVATION_INVALID";


        if (key == null || key.isEmpty()) {

            log.e("Activation key is invalid. [" + key + "]");

        } else {
            try {

                final byte[] BLOWFISH_KEY = "ffffffffffff".getBytes();

                SecretKeySpec skeySpec = new SecretKeySpec(BLOWFISH_KEY, "Blowfish");

                Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, (AlgorithmParameterSpec) null);

                byte[] cipherText = cipher.doFinal(hexToBytes(key));
                // Unlike parseActivationInfo, this method returns the whole decrypted text without
                // checking its length or content.
                String activationInfo16 = new String(cipherText);

                //解析しない
                final String bits = activationInfo16;

                log.t("getActivationInfo() 16進     [" + activationInfo16 + "]");

                //返す
                activationInfo = bits;

            } catch (NoSuchAlgorithmException e) {
                log.e("NoSuchAlgorithmException error", e);
            } catch (NoSuchPaddingException e) {
                log.e("NoSuchPaddingException error", e);
            } catch (InvalidKeyException e) {
                log.e("InvalidKeyException error", e);
            } catch (IllegalBlockSizeException e) {
                log.e("IllegalBlockSizeException error", e);
            } catch (BadPaddingException e) {
                log.e("BadPaddingException error", e);
            } catch (InvalidAlgorithmParameterException e) {
                log.e("InvalidAlgorithmParameterException error", e);
            } catch (Exception e) {
                log.e("error", e);
            }
        }
        return activationInfo;
    }
}
