/*
 * Stand-in for com.alibaba.a.JSON, fastjson's JSON facade (com.alibaba:fastjson 1.2.83) under its real
 * class name in the obfuscated package; its callers use the obfuscated members of a_2.
 */
package com.alibaba.a;

public abstract class JSON extends a_2 {
}
