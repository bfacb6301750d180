// Stand-in for RxDownload 1's helper zlc.season.rxdownload.function.e: a(subscription) ends a subscription that is
// still active; null is allowed.
package zlc.season.rxdownload.function;

import rx.Subscription;

public final class e {

    private e() {
    }

    public static void a(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
