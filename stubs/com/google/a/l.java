/*
 * Stand-in for com.google.a.l, the obfuscated name of Gson's JsonElement (gson 2.8.5), wrapping one.
 * Members: l=getAsJsonArray, h=isJsonObject, k=getAsJsonObject, b=getAsString.
 */
package com.google.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class l {
    private final JsonElement element;

    l(JsonElement element) {
        this.element = element;
    }

    public i l() {
        return new i(element.getAsJsonArray());
    }

    public boolean h() {
        return element.isJsonObject();
    }

    public JsonObject k() {
        return element.getAsJsonObject();
    }

    public String b() {
        return element.getAsString();
    }
}
