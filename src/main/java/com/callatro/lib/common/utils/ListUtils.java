/*
 * Null-safe emptiness checks: a null collection or map counts as empty, so callers need no
 * separate null test.
 */
package com.callatro.lib.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections and maps.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Gives exactly the result of isEmpty(Collection).
     */
    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }
}
