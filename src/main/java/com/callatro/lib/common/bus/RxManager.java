/*
 * Per-owner wrapper around RxBus. on and onWithLifecycle each take one bus observable per tag,
 * subscribe the handler to it, and keep both the observable in subscriptions and the subscription
 * in compositeSubscription. clear undoes both: it unsubscribes every handler and unregisters every
 * observable from the shared bus, so an owner must call it when done or its subjects stay on the
 * bus.
 */
package com.callatro.lib.common.bus;

import b.e_2;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:RxBus订阅管理
 */
public class RxManager {
  public RxBus rxBus = RxBus.getInstance();
  /**
   * Keyed by tag, so a manager holds at most one handler per tag; a second call with the same tag
   * is ignored and the first handler stays.
   */
  private Map<String, e_2<?>> subscriptions = new HashMap<>();
  private b.i.b_2 compositeSubscription = new b.i.b_2();

  // RxBus注入,接收消息
  public <T> void on(String tag, rx.functions.Action1<T> next) {
    if (!subscriptions.containsKey(tag)) {
      e_2<T> observable = rxBus.observe(tag);
      subscriptions.put(tag, observable);
      // Errors reaching this subscription are printed and logged together with the tag instead of
      // being rethrown.
      b.l subscription = observable.a(b.a.b.a_2.a()).a(next, new b.c.b_2<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          throwable.printStackTrace();
          com.f.a.f.a(throwable, "RxManager on ----------------------------------------: " + tag);
        }
      });
      compositeSubscription.a(subscription);
    }
  }

  // RxBus注入,接收消息
  public <T> void onWithLifecycle(String tag, rx.functions.Action1<T> next, com.j.a.a_2 lifecycle) {
    if (!subscriptions.containsKey(tag)) {
      e_2<T> observable = rxBus.observe(tag);
      subscriptions.put(tag, observable);
      // Without a recognised lifecycle type the plain observable is kept; with one, the branches
      // rebuild it using the provider's result for DESTROY or DESTROY_VIEW.
      e_2<T> subscription = observable.a(b.a.b.a_2.a());
      if (lifecycle instanceof com.j.a.b.a.a_2) {
        com.j.a.b.a.a_2 lifecycleProvider = (com.j.a.b.a.a_2) lifecycle;
        subscription = observable.a(b.a.b.a_2.a()).a(lifecycleProvider.a(com.j.a.a.a_2.DESTROY));
      } else if (lifecycle instanceof com.j.a.b.a.b_2) {
        com.j.a.b.a.b_2 viewLifecycleProvider = (com.j.a.b.a.b_2) lifecycle;
        subscription = observable.a(b.a.b.a_2.a()).a(viewLifecycleProvider.a(com.j.a.a.b_2.DESTROY_VIEW));
      }
      compositeSubscription.a(subscription.a(next, new b.c.b_2<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          throwable.printStackTrace();
          com.f.a.f.a(throwable, "RxManager on ----------------------------------------");
        }
      }));
    }
  }

  //RxBus注入,取消订阅，防止内存泄漏
  public void clear() {
    compositeSubscription.unsubscribe();
    // Remove unManaged RxBus observables
    for (Map.Entry<String, e_2<?>> entry : subscriptions.entrySet()) {
      rxBus.unregister(entry.getKey(), entry.getValue());
    }
  }
}
