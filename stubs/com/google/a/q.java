/*
 * Stand-in for com.google.a.q, the obfuscated name of Gson's JsonParser (gson 2.8.5), which is final:
 * a(text) hands on to parse.
 */
package com.google.a;

import com.google.gson.JsonParser;

public class q {

    public l a(String json) {
        return new l(new JsonParser().parse(json));
    }
}
