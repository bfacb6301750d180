/*
 * Stand-in for com.alibaba.a.e, the obfuscated name of fastjson's JSONObject (com.alibaba:fastjson 1.2.83).
 * It is a real JSONObject; a parsed one is wrapped around the same map. Members: b=parseObject,
 * a(text,class)=parseObject, a(key,value)=put, d=getJSONObject, e=getJSONArray, f=getInteger, g=getIntValue,
 * h=getString.
 */
package com.alibaba.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e extends JSONObject {

    public e() {
    }

    e(Map<String, Object> map) {
        super(map);
    }

    static e of(JSONObject object) {
        if (object == null || object instanceof e) {
            return (e) object;
        }
        return new e(object.getInnerMap());
    }

    public static e b(String text) {
        try {
            return of(JSON.parseObject(text));
        } catch (JSONException ex) {
            throw new d_2(ex);
        }
    }

    public static <T> T a(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public Object a(String key, Object value) {
        return put(key, value);
    }

    public e d(String key) {
        return of(getJSONObject(key));
    }

    public b_2 e(String key) {
        return b_2.of(getJSONArray(key));
    }

    public Integer f(String key) {
        return getInteger(key);
    }

    public int g(String key) {
        return getIntValue(key);
    }

    public String h(String key) {
        return getString(key);
    }
}
