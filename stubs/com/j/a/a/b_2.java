// Stand-in for RxLifecycle 1's com.trello.rxlifecycle.android.FragmentEvent under its obfuscated name com.j.a.a.b_2
// (the events that the code names); each maps to the real event of the same name.
package com.j.a.a;

public enum b_2 {
    DESTROY_VIEW
}
