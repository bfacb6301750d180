/*
 * Stand-in for com.f.a.Logger, the orhanobut Logger (com.orhanobut:logger 2.2.0) under its real class
 * name in the obfuscated package. Its callers use the obfuscated members of com.f.a.f (inherited) and
 * the real d(Object) and e(..); all hand on to the real Logger.
 */
package com.f.a;

public class Logger extends f {

    public static void d(Object object) {
        com.orhanobut.logger.Logger.d(object);
    }

    public static void e(String message, Object... args) {
        com.orhanobut.logger.Logger.e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        com.orhanobut.logger.Logger.e(throwable, message, args);
    }
}
