/*
 * Stand-in for com.google.a.c.TypeToken, Gson's TypeToken (gson 2.8.5) under its real class name in the
 * obfuscated package; its callers use the obfuscated b() of a_2.
 */
package com.google.a.c;

public class TypeToken<T> extends a_2<T> {

    protected TypeToken() {
    }
}
