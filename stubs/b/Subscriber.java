// Stand-in for RxJava 1's rx.Subscriber under its real class name in the obfuscated package (b.Subscriber); it is
// b.k under another name.
package b;

public abstract class Subscriber<T> extends k<T> {

    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }

    /** Hands a real subscriber to code written against the obfuscated Subscriber types; it shares its subscriptions. */
    @SuppressWarnings("unchecked")
    static <T> Subscriber<T> of(rx.Subscriber<? super T> actual) {
        if (actual instanceof Subscriber) {
            return (Subscriber<T>) actual;
        }
        return new Subscriber<T>(actual) {
            @Override
            public void onNext(T value) {
                actual.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                actual.onError(error);
            }

            @Override
            public void onCompleted() {
                actual.onCompleted();
            }
        };
    }
}
