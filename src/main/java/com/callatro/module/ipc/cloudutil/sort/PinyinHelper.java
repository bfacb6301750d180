package com.callatro.module.ipc.cloudutil.sort;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (pinyin4j) so names can be sorted and grouped by letter.
 */
public class PinyinHelper {

    private static final PinyinHelper INSTANCE = new PinyinHelper();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /**
     * text with each Chinese character replaced by its (first) pinyin in lower case, without
     * tones; other characters stay as they are. "格力" gives "geli", "LG" stays "LG". A null text
     * gives "".
     */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (spellings != null && spellings.length > 0) {
                sb.append(spellings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
