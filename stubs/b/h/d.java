// Stand-in for RxJava 1's rx.subjects.Subject under its obfuscated name b.h.d: a b.e_2 that is also an Observer.
package b.h;

import b.e_2;

public abstract class d<T, R> extends e_2<R> implements rx.Observer<T> {

    protected d(OnSubscribe<R> onSubscribe) {
        super(onSubscribe);
    }
}
