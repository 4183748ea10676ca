/*
 * Maps text through CharConverter.convert one char at a time, logging and swallowing any
 * exception.
 */
package app.contact;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import text.CharConverter;

/**
 * 文字列を一文字ずつ変換するユーティリティクラスです。
 *
 */
public final class Transliterator {

    private static iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    public static String transliterate(String before){
        StringBuilder allResult = new StringBuilder();
        // On an exception the converted prefix is returned; a null input fails at length() and
        // gives an empty string.
        try {
            for(int i = 0; i < before.length(); i++) {
                allResult.append(CharConverter.convert(before.charAt(i)));
            }
        } catch (Exception e) {
            logger.e(e);
        }
        return allResult.toString();
    }

    public static String transliterateChar(char before){
        try {
            return CharConverter.convert(before);
        } catch (Exception e) {
            logger.e(e);
        }
        // Null signals that the conversion threw.
        return null;
    }
}
