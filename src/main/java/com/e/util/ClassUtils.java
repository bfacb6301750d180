/*
 * Static helpers that collect every interface a class implements, including inherited and
 * super-interfaces, plus null-safe string and exception checks.
 */
package com.e.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

class ClassUtils {

    static final Object [] EMPTY_OBJECTS = new Object[0];
    static final Class<?>[] EMPTY_CLASSES = new Class[0];

    public static List<Class<?>> getAllInterfaces(Class<?> cls) {
        if (cls == null) {
            return null;
        }

        final LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<Class<?>>();
        collectInterfaces(cls, interfacesFound);

        return new ArrayList<Class<?>>(interfacesFound);
    }

    private static void collectInterfaces(Class<?> cls, HashSet<Class<?>> interfacesFound) {
        while (cls != null) {
            final Class<?>[] interfaces = cls.getInterfaces();

            for (final Class<?> i : interfaces) {
                // add returns false for an interface already seen, so each interface is expanded
                // only once.
                if (interfacesFound.add(i)) {
                    collectInterfaces(i, interfacesFound);
                }
            }

            cls = cls.getSuperclass();
        }
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static void printStackTrace(Throwable throwable){
        if (throwable != null){
            throwable.printStackTrace();
        }
    }
}
