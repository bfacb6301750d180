/*
 * Stand-in for com.alibaba.a.a_2, the obfuscated name of fastjson's JSON facade (com.alibaba:fastjson 1.2.83).
 * b(text) hands on to parseObject and a(object) to toJSONString; a parse error is thrown as d_2.
 */
package com.alibaba.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public abstract class a_2 extends JSON {

    public static e b(String text) {
        try {
            return e.of(JSON.parseObject(text));
        } catch (JSONException ex) {
            throw new d_2(ex);
        }
    }

    public static String a(Object object) {
        return JSON.toJSONString(object);
    }
}
