/*
 * Subscriber base that ignores completion and logs errors, so subclasses only supply the remaining
 * callbacks.
 */
package com.callatro.lib.common.bus;

import b.k;

public abstract class SimpleSubscriber<T> extends k<T> {
  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {

    // If logging itself throws, the original error's stack trace is printed instead.
    try {
      com.f.a.f.a(e, "SimpleSubscriber--onError ----------------------------------------");
    } catch (Exception e1) {
      e.printStackTrace();
    }

  }
}
