/*
 * Unsubscribes only a non-null, still-active subscription, so callers may pass null or an already
 * finished one.
 */
package com.callatro.lib.common.bus;

import rx.Subscription;

/**
 * 订阅取消
 */

public class SubscriptionUtils {
  public static void unsubscribeIfActive(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }
}
