// Stand-in for RxJava 1's rx.Observable under its obfuscated name b.e_2; io.reactivex:rxjava 1.3.8 does the work.
// Each one-letter member calls the real operator of that name (noted on it) and wraps the result as b.Observable,
// the same class under its real name, so that a result fits wherever either spelling is expected.
package b;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class e_2<T> extends rx.Observable<T> {

    protected e_2(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Wraps a real Observable (such as one that Retrofit returns) so that the obfuscated members can be called on it. */
    @SuppressWarnings("unchecked")
    public static <T> Observable<T> wrap(rx.Observable<T> source) {
        if (source instanceof Observable) {
            return (Observable<T>) source;
        }
        return new Observable<T>(source::unsafeSubscribe);
    }

    /** just */
    public static <T> Observable<T> a(T value) {
        return wrap(rx.Observable.just(value));
    }

    /** from */
    public static <T> Observable<T> a(Iterable<? extends T> items) {
        return wrap(rx.Observable.from(items));
    }

    /** error */
    public static <T> Observable<T> a(Throwable error) {
        return wrap(rx.Observable.<T>error(error));
    }

    /** create */
    public static <T> Observable<T> a(a_2<T> onSubscribe) {
        return new Observable<T>(subscriber -> onSubscribe.call(Subscriber.of(subscriber)));
    }

    /** unsafeCreate */
    public static <T> Observable<T> b(a_2<T> onSubscribe) {
        return a(onSubscribe);
    }

    /** timer */
    public static Observable<Long> a(long delay, TimeUnit unit) {
        return wrap(rx.Observable.timer(delay, unit));
    }

    /** interval */
    public static Observable<Long> a(long period, TimeUnit unit, Scheduler scheduler) {
        return wrap(rx.Observable.interval(period, unit, scheduler));
    }

    /** timer */
    public static Observable<Long> b(long delay, TimeUnit unit, Scheduler scheduler) {
        return wrap(rx.Observable.timer(delay, unit, scheduler));
    }

    /** interval */
    public static Observable<Long> a(long initialDelay, long period, TimeUnit unit) {
        return wrap(rx.Observable.interval(initialDelay, period, unit));
    }

    /** interval */
    public static Observable.Ticks a(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        return new Observable.Ticks(rx.Observable.interval(initialDelay, period, unit, scheduler));
    }

    /** observeOn */
    public Observable<T> a(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** subscribeOn */
    public Observable<T> b(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** unsubscribeOn */
    public Observable<T> c(Scheduler scheduler) {
        return wrap(unsubscribeOn(scheduler));
    }

    /** compose */
    public <R> Observable<R> a(Transformer<? super T, ? extends R> transformer) {
        return wrap(compose(transformer));
    }

    /** concatMap */
    public <R> Observable<R> a(Func1<? super T, ? extends rx.Observable<? extends R>> func) {
        return wrap(concatMap(func));
    }

    /**
     * filter. It takes its one predicate as varargs only so that an implicitly typed lambda such as
     * {@code v -> onClick(v)}, which fits both Action1 and Func1, resolves to subscribe, b(Action1), instead of being
     * ambiguous; a predicate given as a Func1 still comes here.
     */
    @SafeVarargs
    public final Observable<T> b(Func1<? super T, Boolean>... predicate) {
        return wrap(filter(predicate[0]));
    }

    /** flatMap */
    public <R> Observable<R> c(Func1<? super T, ? extends rx.Observable<? extends R>> func) {
        return wrap(flatMap(func));
    }

    /** map */
    public <R> Observable<R> d(Func1<? super T, ? extends R> func) {
        return wrap(map(func));
    }

    /** onErrorReturn */
    public Observable<T> e(Func1<? super Throwable, ? extends T> resumeFunction) {
        return wrap(onErrorReturn(resumeFunction));
    }

    /** retryWhen */
    public Observable<T> f(Func1<? super rx.Observable<? extends Throwable>, ? extends rx.Observable<?>> notificationHandler) {
        return wrap(retryWhen(notificationHandler));
    }

    /** debounce */
    public Observable<T> b(long timeout, TimeUnit unit) {
        return wrap(debounce(timeout, unit));
    }

    /** delay */
    public Observable<T> c(long delay, TimeUnit unit) {
        return wrap(delay(delay, unit));
    }

    /** throttleFirst */
    public Observable<T> d(long windowDuration, TimeUnit unit) {
        return wrap(throttleFirst(windowDuration, unit));
    }

    /** doOnSubscribe */
    public Observable<T> b(Action0 onSubscribe) {
        return wrap(doOnSubscribe(onSubscribe));
    }

    /** onBackpressureBuffer */
    public Observable<T> g() {
        return wrap(onBackpressureBuffer());
    }

    /** subscribe */
    public Subscription i() {
        return new Subscribed(subscribe());
    }

    /** subscribe */
    public Subscription b(Action1<? super T> onNext) {
        return new Subscribed(subscribe(onNext));
    }

    /** subscribe */
    public Subscription a(Action1<? super T> onNext, Action1<Throwable> onError) {
        return new Subscribed(subscribe(onNext, onError));
    }

    /** subscribe */
    public Subscription a(Action1<? super T> onNext, Action1<Throwable> onError, Action0 onCompleted) {
        return new Subscribed(subscribe(onNext, onError, onCompleted));
    }

    /** subscribe */
    public Subscription b(rx.Subscriber<? super T> subscriber) {
        return new Subscribed(subscribe(subscriber));
    }

    /** Observable.OnSubscribe under its obfuscated name: its call takes the Subscriber as b.k. */
    public abstract static class a_2<T> implements Action1<k<? super T>> {
    }

    /** Observable.Transformer under its obfuscated name: its call takes and returns b.e_2. */
    public interface c<T, R> extends Transformer<T, R> {
        e_2<R> call(e_2<T> source);

        @Override
        default rx.Observable<R> call(rx.Observable<T> source) {
            return call(wrap(source));
        }
    }

    /** The Subscription that subscribe returns, under the names that the code gives it. */
    private static final class Subscribed implements Subscription {
        private final rx.Subscription subscription;

        Subscribed(rx.Subscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public void unsubscribe() {
            subscription.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscription.isUnsubscribed();
        }
    }
}
