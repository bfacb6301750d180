/*
 * Reflection helpers: a test for public, non-synthetic members, a way to open public members of
 * package-private classes, and primitive/wrapper class maps built once at class load.
 */
package com.e.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

class ReflectionUtils {

    private static final Class<?>[] PRIMITIVE_TYPES = { byte.class, short.class, char.class, int.class, long.class, float.class, double.class };
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER = new HashMap<>();
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;       

    static boolean isPublicMember(Member member) {
        return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    static boolean makeAccessible(AccessibleObject object) {
        // Returns true only when this call turned accessibility on; the null, already-accessible,
        // non-matching and SecurityException cases all return false.
        if (object == null || object.isAccessible())
            return false;
        // The cast assumes a Member such as a Field, Method or Constructor; any other
        // AccessibleObject throws ClassCastException.
        final Member member = (Member) object;
        // A public member declared in a package-private class still fails reflective access from
        // outside its package, so only that case is opened.
        if (!object.isAccessible() && 
            Modifier.isPublic(member.getModifiers()) && 
            isPackagePrivate(member.getDeclaringClass().getModifiers())) {
            try {
                object.setAccessible(true);
                return true;
            }
            catch (SecurityException e) {}
        }
        return false;
    }

    private static boolean isPackagePrivate(int modifiers) {
        return !Modifier.isPublic(modifiers) 
            && !Modifier.isPrivate(modifiers)
            && !Modifier.isProtected(modifiers);
    }

    static {
        // PRIMITIVE_TO_WRAPPER already exists here, because its initializer comes earlier in the
        // text and so runs before this block.
        PRIMITIVE_TO_WRAPPER.put(boolean.class, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(byte.class, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(char.class, Character.class);
        PRIMITIVE_TO_WRAPPER.put(short.class, Short.class);
        PRIMITIVE_TO_WRAPPER.put(int.class, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(long.class, Long.class);
        PRIMITIVE_TO_WRAPPER.put(double.class, Double.class);
        PRIMITIVE_TO_WRAPPER.put(float.class, Float.class);
        PRIMITIVE_TO_WRAPPER.put(void.class, void.class);

        WRAPPER_TO_PRIMITIVE = new HashMap<>();
        for (Class<?> primitive : PRIMITIVE_TO_WRAPPER.keySet()) {
            Class<?> wrapper = PRIMITIVE_TO_WRAPPER.get(primitive);
            // void maps to itself and is skipped, so the reverse map holds eight entries, such as
            // Integer.class to int.class.
            if (!primitive.equals(wrapper)) {
                WRAPPER_TO_PRIMITIVE.put(wrapper, primitive);
            }
        }
    }
}
