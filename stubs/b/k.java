// Stand-in for RxJava 1's rx.Subscriber under its obfuscated name b.k; io.reactivex:rxjava 1.3.8 does the work.
package b;

public abstract class k<T> extends rx.Subscriber<T> {

    protected k() {
    }

    protected k(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
