/*
 * Stand-in for com.alibaba.a.d_2, the obfuscated name of fastjson's JSONException
 * (com.alibaba:fastjson 1.2.83); the parse calls of a_2 and e throw it in place of the real one.
 */
package com.alibaba.a;

import com.alibaba.fastjson.JSONException;

public class d_2 extends JSONException {

    d_2(JSONException cause) {
        super(cause.getMessage(), cause);
    }
}
