/*
 * Stand-in for com.google.a.Gson, Gson (com.google.code.gson:gson 2.8.5) under its real class name in the
 * obfuscated package; its callers use the obfuscated members of f.
 */
package com.google.a;

public class Gson extends f {
}
