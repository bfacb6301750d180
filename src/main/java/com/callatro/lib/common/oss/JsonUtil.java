/*
 * Package-private helpers that convert objects to and from JSON, using a new Gson instance on each
 * call.
 */
package com.callatro.lib.common.oss;

import com.google.gson.Gson;

final class JsonUtil {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }
}
