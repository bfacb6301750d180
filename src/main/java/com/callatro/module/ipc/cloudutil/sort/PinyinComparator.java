package com.callatro.module.ipc.cloudutil.sort;

import com.callatro.module.ipc.bean.IrBrand;

import java.util.Comparator;

/**
 * Orders brands for the lettered brand list: common brands ("@") first, then "A" to "Z", then
 * "#"; within a letter by the pinyin of the name.
 */
public class PinyinComparator implements Comparator<IrBrand> {

    @Override
    public int compare(IrBrand o1, IrBrand o2) {
        int rank = Integer.compare(rank(o1.getSortLetters()), rank(o2.getSortLetters()));
        if (rank != 0) {
            return rank;
        }
        int letters = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (letters != 0) {
            return letters;
        }
        PinyinHelper pinyin = PinyinHelper.getInstance();
        return pinyin.getPinyin(o1.getName()).compareToIgnoreCase(pinyin.getPinyin(o2.getName()));
    }

    private static int rank(String sortLetters) {
        if ("@".equals(sortLetters)) {
            return 0;
        }
        return "#".equals(sortLetters) ? 2 : 1;
    }
}
