// Stand-in for the Umeng share SDK's obfuscated Config class (com.umeng.socialize.c.a_2), which is not served by
// Maven Central: its static flag a is the SDK's debug switch.
package com.umeng.socialize.c;

public class a_2 {
    public static boolean a = false;
}
