package com.ralvalor.groupoperate.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of group names for search: the full spelling (qp) and the initials (jp). Characters
 * without a reading are kept as they are.
 */
public class HanziToPinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** "技术群" gives "jishuqun". */
    public static String getFullSpell(String text) {
        return spell(text, false);
    }

    /** "技术群" gives "jsq". */
    public static String getSimplicitySpell(String text) {
        return spell(text, true);
    }

    private static String spell(String text, boolean initials) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings == null || readings.length == 0) {
                result.append(c);
            } else {
                result.append(initials ? readings[0].substring(0, 1) : readings[0]);
            }
        }
        return result.toString();
    }
}
