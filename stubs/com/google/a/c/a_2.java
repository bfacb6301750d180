/*
 * Stand-in for com.google.a.c.a_2, the obfuscated name of Gson's TypeToken (gson 2.8.5): a real TypeToken
 * whose b() is getType().
 */
package com.google.a.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class a_2<T> extends TypeToken<T> {

    protected a_2() {
    }

    public Type b() {
        return getType();
    }
}
