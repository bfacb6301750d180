// Stand-in for RxLifecycle 1's FragmentEvent under its real class name in the obfuscated package
// (com.j.a.a.FragmentEvent): the constants of com.j.a.a.b_2 under that name.
package com.j.a.a;

public final class FragmentEvent {
    public static final b_2 DESTROY_VIEW = b_2.DESTROY_VIEW;

    private FragmentEvent() {
    }
}
