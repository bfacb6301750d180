// Stand-in for RxJava 1's rx.subscriptions.CompositeSubscription under its obfuscated name b.i.b_2; the real class
// is final, so this one holds one and hands on to it.
package b.i;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class b_2 implements Subscription {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** add */
    public void a(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
