// Stand-in for RxJava 1's rx.subjects.PublishSubject under its obfuscated name b.h.b_2; a real PublishSubject does
// the work.
package b.h;

import rx.subjects.PublishSubject;

public final class b_2<T> extends d<T, T> {
    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        super(subject::unsafeSubscribe);
        this.subject = subject;
    }

    /** create */
    public static <T> b_2<T> j() {
        return new b_2<>(PublishSubject.create());
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        subject.onError(error);
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }
}
