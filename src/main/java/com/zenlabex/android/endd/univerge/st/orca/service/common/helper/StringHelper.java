/*
 * Groups stateless text helpers used across the app. They test and default strings, parse integers
 * leniently, and sort characters by kind and normalize them for contact search. They also read the
 * default locale's language, recognize dial strings and special group-call caller names, and
 * unwrap URL and XML values. Others measure IM text against IM_MESSAGE_MAX and convert objects to
 * and from JSON. The only shared state is one Gson instance, used by both JSON methods, so no call
 * order is needed. Most methods turn null input into a neutral result instead of throwing.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Static string helpers shared by the screens, the contact lists and the service.
 */
public final class StringHelper {

    /** Longest IM text, as counted by getMessageLength. */
    public static final int IM_MESSAGE_MAX = 500;

    /**
     * Gson instances are thread-safe, so this single instance serves every caller.
     */
    private static final Gson gson = new Gson();

    private StringHelper() {
    }

    /** True when the text is neither null nor empty. */
    public static boolean isNotNullAndNone(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** Null becomes "", any other text is returned as it is. */
    public static String nullToString(String text) {
        return text == null ? "" : text;
    }

    /** The integer the text holds (surrounding blanks allowed); 0 when it holds none. */
    public static int stringToInt(String text) {
        try {
            // A null text throws NullPointerException and bad or overflowing digits throw
            // NumberFormatException; both are RuntimeExceptions and become 0. For example " 42 "
            // gives 42, while "4x" and "99999999999" give 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Kind of a first letter, as the contact lists group them: 1 kana, 2 Latin letter, 3 digit,
     * 4 letter of another script, 5 kanji, 0 anything else.
     */
    public static int getCharacterType(char c) {
        // The tests run in a fixed order. Kana wins first, then any digit (full-width '１'
        // included) is 3 before script is checked, then HAN. Only the remaining letters split into
        // Latin, such as 'A' or full-width 'Ａ', giving 2, versus others such as 'α', giving 4.
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) {
            return 1;
        } else if (Character.isDigit(c)) {
            return 3;
        } else if (script == Character.UnicodeScript.HAN) {
            return 5;
        } else if (Character.isLetter(c)) {
            return script == Character.UnicodeScript.LATIN ? 2 : 4;
        }
        return 0;
    }

    public static boolean isKanji(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * Form used to search and index names: full-width letters and digits become half-width,
     * half-width kana full-width, and katakana hiragana; letter case is kept. Null stays null.
     */
    public static String normalizeString(String text) {
        if (text == null) {
            return null;
        }
        // NFKC turns full-width 'Ａ' into 'A' and half-width kana into full-width kana, and it can
        // change the length. That is why the loop reads sb.length() on every pass rather than the
        // input length.
        StringBuilder sb = new StringBuilder(Normalizer.normalize(text, Normalizer.Form.NFKC));
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            // Katakana U+30A1..U+30F6 sit exactly 0x60 above their hiragana, so 'カ' (U+30AB)
            // becomes 'か' (U+304B). Characters outside this range, such as the long mark 'ー', are
            // kept.
            if (c >= '\u30A1' && c <= '\u30F6') {
                sb.setCharAt(i, (char) (c - 0x60));
            }
        }
        return sb.toString();
    }

    public static boolean isJapan() {
        // The default locale is read on every call, so a language change takes effect at once.
        return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChina() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static boolean isArabic() {
        return "ar".equals(Locale.getDefault().getLanguage());
    }

    /** True when the text holds a right-to-left letter (Arabic, Hebrew ...). */
    public static boolean isRtlString(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only strong right-to-left classes count. Hebrew letters are RIGHT_TO_LEFT and Arabic
            // letters RIGHT_TO_LEFT_ARABIC, but Arabic-Indic digits are ARABIC_NUMBER, so a text
            // of only those digits gives false, as does an empty text.
            byte d = Character.getDirectionality(text.charAt(i));
            if (d == Character.DIRECTIONALITY_RIGHT_TO_LEFT || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
        }
        return false;
    }

    /** Caller number of a group call answered by the operator. */
    public static boolean isGroupCallOperator(String number) {
        // equalsIgnoreCase is false for null, so a null number never matches; the same holds for
        // the anonymous check.
        return "Operator".equalsIgnoreCase(number);
    }

    /** Caller number of a group call from a withheld number. */
    public static boolean isGroupCallAnonymous(String number) {
        return "Anonymous".equalsIgnoreCase(number);
    }

    /** True for a number made only of dial characters: digits, + * # and the separators - ( ) . and space. */
    public static boolean isTelephoneNumberFormat(String number) {
        // The whole string must match and hold at least one digit. So "+81 (3) 1234-5678" passes,
        // while "", "---" and "12a" fail.
        return number != null && number.matches("[0-9+*#()\\-. ]*[0-9][0-9+*#()\\-. ]*");
    }

    /** Length of an IM text in characters (a surrogate pair counts once). */
    public static int getMessageLength(String message) {
        // codePointCount makes an emoji stored as two chars count 1 toward IM_MESSAGE_MAX.
        return message == null ? 0 : message.codePointCount(0, message.length());
    }

    /** The URL of an X-URL-Info value: blanks, quotes and angle brackets around it removed. */
    public static String normalizeURL(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        // The loop peels nested wrappers, so ' "<abc>" ' becomes "<abc>" and then abc. The length
        // check keeps a lone quote, which both starts and ends with '"', from reaching
        // substring(1, 0).
        while (s.length() >= 2 && ((s.startsWith("<") && s.endsWith(">")) || (s.startsWith("\"") && s.endsWith("\"")))) {
            s = s.substring(1, s.length() - 1).trim();
        }
        return s;
    }

    /** XML text read from a QR code, without a byte order mark and surrounding blanks. */
    public static String changeXmlToString(String xml) {
        if (xml == null) {
            return null;
        }
        // The BOM is removed before trim because trim only strips characters up to U+0020, so it
        // would leave U+FEFF in place.
        return (xml.startsWith("\uFEFF") ? xml.substring(1) : xml).trim();
    }

    /** The object the JSON text describes; null when the text is null or not JSON of that class. */
    public static <T> T changeJsonStrToClass(String json, Class<T> cls) {
        try {
            // Malformed JSON or a type mismatch raises JsonSyntaxException, a subclass of
            // JsonParseException, and so yields null.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String changeClassToJsonStr(Object value) {
        // Gson writes a null value as the text "null".
        return gson.toJson(value);
    }
}
