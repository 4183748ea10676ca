/*
 * Converts a single char through pinyin4j with one shared output format, which the static block
 * configures before any call can use it.
 */
package text;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Reading of one character for sorting and searching contact names: a Chinese character gives
 * its first pinyin reading in capitals without tone (for example "ZHANG"), any other character
 * itself.
 */
public final class CharConverter {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V the letter ü is written as v, so the reading stays in ASCII.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private CharConverter() {
    }

    public static String convert(char c) throws BadHanyuPinyinOutputFormatCombination {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        // A character with several readings gives only the first one. A null or empty result, as
        // for Latin letters or digits, gives back the character itself.
        return readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
    }
}
