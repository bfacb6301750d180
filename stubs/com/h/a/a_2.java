// Stand-in for RxPermissions' Permission (not served by any registry) under its obfuscated name com.h.a.a_2:
// a = the permission's name, b = granted, c = whether a rationale should be shown.
package com.h.a;

public final class a_2 {
    public final String a;
    public final boolean b;
    public final boolean c;

    a_2(String name, boolean granted, boolean shouldShowRationale) {
        a = name;
        b = granted;
        c = shouldShowRationale;
    }
}
