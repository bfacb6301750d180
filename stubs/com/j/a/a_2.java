// Stand-in for RxLifecycle 1's com.trello.rxlifecycle.LifecycleProvider under its obfuscated name com.j.a.a_2, whose
// bindUntilEvent is named a. It takes the obfuscated event enums, so it cannot extend the real interface (whose
// event types are the real enums); the activity and fragment stand-ins in com.j.a.b.a hand on to the real ones.
package com.j.a;

import com.trello.rxlifecycle.LifecycleTransformer;

public interface a_2<E> {
    <T> LifecycleTransformer<T> a(E event);
}
