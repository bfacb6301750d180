// Stand-in for RxLifecycle 1's ActivityEvent under its real class name in the obfuscated package
// (com.j.a.a.ActivityEvent): the constants of com.j.a.a.a_2 under that name.
package com.j.a.a;

public final class ActivityEvent {
    public static final a_2 DESTROY = a_2.DESTROY;

    private ActivityEvent() {
    }
}
