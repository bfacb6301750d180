/*
 * Stand-in for com.alibaba.a.b_2, the obfuscated name of fastjson's JSONArray (com.alibaba:fastjson 1.2.83).
 * It is a real JSONArray; one read from a JSONObject is wrapped around the same list.
 * Members: b=parseArray, a(index)=getJSONObject, b(index)=getString.
 */
package com.alibaba.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class b_2 extends JSONArray {

    public b_2() {
    }

    b_2(List<Object> list) {
        super(list);
    }

    static b_2 of(JSONArray array) {
        if (array == null || array instanceof b_2) {
            return (b_2) array;
        }
        return new b_2(array);
    }

    public static <T> List<T> b(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public e a(int index) {
        return e.of(getJSONObject(index));
    }

    public <T> List<T> a(Class<T> clazz) {
        return toJavaList(clazz);
    }

    public String b(int index) {
        return getString(index);
    }
}
