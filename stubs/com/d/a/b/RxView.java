// Stand-in for RxBinding 1's RxView under its real class name in the obfuscated package (com.d.a.b.RxView); it is
// com.d.a.b.a_2.
package com.d.a.b;

public final class RxView extends a_2 {

    private RxView() {
    }
}
