/*
 * Stand-in for com.google.a.f, the obfuscated name of Gson (com.google.code.gson:gson 2.8.5). Gson is
 * final, so this wraps one. Members: a(object)=toJson, a(json,class)=fromJson, a(object,type)=toJsonTree.
 */
package com.google.a;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class f {
    private final Gson gson = new Gson();

    public String a(Object src) {
        return gson.toJson(src);
    }

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T a(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public l a(Object src, Type typeOfSrc) {
        return new l(gson.toJsonTree(src, typeOfSrc));
    }
}
