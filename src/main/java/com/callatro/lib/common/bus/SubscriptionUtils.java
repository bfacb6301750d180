package com.callatro.lib.common.bus;

import b.l;

/**
 * 订阅取消
 */

public class SubscriptionUtils {
  /**
   * Accepts null, and does nothing once already unsubscribed.
   */
  public static void unsubscribeIfActive(l subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }
}
