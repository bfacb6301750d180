// Stand-in for RxBinding 1's RxView under its other obfuscated spelling com.d.a.b.a; it is com.d.a.b.a_2.
package com.d.a.b;

public final class a extends a_2 {

    private a() {
    }
}
