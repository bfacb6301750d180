/*
 * Sorts File objects by last-modified time, newest first. Non-File arguments fail on the cast.
 */
package com.callatro.module.user.util;

import java.io.File;
import java.util.Comparator;

/**
 * 根据文件修改时间来降序排列
 */
public class FileModifiedComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareLastModified((File) o1, (File) o2);
    }

    public int compareLastModified(File f1, File f2) {
        // The difference is a long, and its sign picks the result. For example, 5000 and 3000 give
        // 2000, which maps to -1, so the newer f1 sorts first.
        long result = f1.lastModified() - f2.lastModified();
        if (result == 0){
            return 0;
        } else if (result < 0){
            return 1;
        } else {
            return -1;
        }
    }
}
