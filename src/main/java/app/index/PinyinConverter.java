/*
 * Turns text into toneless lower-case pinyin, one character at a time, through one shared instance
 * and one output format. For example, "中国A" gives "zhongguoA", and null gives "".
 */
package app.index;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in toneless lower-case pinyin (the first reading of each), for sorting
 * and indexing by letter; other characters are kept as they are.
 */
public final class PinyinConverter {
    private static final PinyinConverter INSTANCE = new PinyinConverter();
    /**
     * Set once in the constructor and then only read, so every convert call uses the same
     * lower-case, toneless format.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    public String convert(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // A character with several readings yields several strings, and only the first is
                // kept. A non-Chinese character yields null, and a format error leaves readings
                // null, so in both cases the character itself is appended.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
