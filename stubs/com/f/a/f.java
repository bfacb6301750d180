/*
 * Stand-in for com.f.a.f, the obfuscated name of the orhanobut Logger facade
 * (com.orhanobut.logger.Logger, com.orhanobut:logger 2.2.0). Every member hands on to the real Logger.
 * The one-letter names follow the real declaration order per parameter list: a=d, b=e, c=i, d=v, f=wtf.
 */
package com.f.a;

import com.orhanobut.logger.Logger;

public class f {

    public static void a(Object object) {
        Logger.d(object);
    }

    /**
     * The code calls a(String) both as d(message) and as t(tag) followed by a chained call, and the
     * two can't be told apart here: the text is logged and a printer tagged with it is returned.
     */
    public static Printer a(String message) {
        Logger.d(message);
        return new Printer(message);
    }

    public static void a(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void a(Throwable throwable, String message, Object... args) {
        Logger.e(throwable, message, args);
    }

    public static void b(String message, Object... args) {
        Logger.e(message, args);
    }

    public static void c(String message, Object... args) {
        Logger.i(message, args);
    }

    public static void d(String message, Object... args) {
        Logger.v(message, args);
    }

    public static void f(String message, Object... args) {
        Logger.wtf(message, args);
    }

    /**
     * The obfuscated Printer that a(tag) returns. Its names follow the real Printer's order:
     * a=d, b=e, d=i, e=v, f=wtf. Each call logs under the tag.
     */
    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void a(Object object) {
            Logger.t(tag).d(object);
        }

        public void a(String message, Object... args) {
            Logger.t(tag).d(message, args);
        }

        /** One text after the tag: logs it and, like the tag call, gives a printer under it. */
        public Printer a(String message) {
            Logger.t(tag).d(message);
            return new Printer(message);
        }

        public void a(Throwable throwable, String message, Object... args) {
            Logger.t(tag).e(throwable, message, args);
        }

        public void b(String message, Object... args) {
            Logger.t(tag).e(message, args);
        }

        public void d(String message, Object... args) {
            Logger.t(tag).i(message, args);
        }

        public void e(String message, Object... args) {
            Logger.t(tag).v(message, args);
        }

        public void f(String message, Object... args) {
            Logger.t(tag).wtf(message, args);
        }
    }
}
