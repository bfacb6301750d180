// Stand-in for RxJava 1's rx.Observable under its real class name in the obfuscated package (b.Observable); it is
// b.e_2 under another name, and every member of b.e_2 returns this class so that results fit both spellings.
package b;

public class Observable<T> extends e_2<T> {

    Observable(rx.Observable.OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Observable.OnSubscribe under its real name: its call takes the Subscriber under its real name, b.Subscriber. */
    public abstract static class OnSubscribe<T> extends a_2<T> {
        public abstract void call(Subscriber<? super T> subscriber);

        @Override
        public void call(k<? super T> subscriber) {
            call(Subscriber.of(subscriber));
        }
    }

    /**
     * What interval with a scheduler returns, the one stream that the code calls take (a(int)) on. take lives only
     * here: on b.e_2 and b.Observable an instance a(int) would capture the static just calls e_2.a(1) and Observable.a(0).
     */
    public static final class Ticks extends Observable<Long> {

        Ticks(rx.Observable<Long> source) {
            super(source::unsafeSubscribe);
        }

        /** take */
        public Observable<Long> a(int count) {
            return wrap(take(count));
        }
    }
}
