/*
 * Stand-in for com.google.a.i, the obfuscated name of Gson's JsonArray (gson 2.8.5). JsonArray is final,
 * so this wraps one; a(text)=add, and it iterates its elements as l.
 */
package com.google.a;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;

public class i implements Iterable<l> {
    private final JsonArray array;

    public i() {
        this(new JsonArray());
    }

    i(JsonArray array) {
        this.array = array;
    }

    public void a(String string) {
        array.add(string);
    }

    @Override
    public Iterator<l> iterator() {
        final Iterator<JsonElement> elements = array.iterator();
        return new Iterator<l>() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public l next() {
                return new l(elements.next());
            }
        };
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
