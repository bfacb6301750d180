/*
 * Factories for observable transformers; each call returns a new one that applies three scheduler
 * calls in the same order. ioTransformer and mainTransformer use the same two schedulers with
 * their roles swapped. schedulerTransformer uses the caller's scheduler for the first two calls
 * and ends with the same scheduler as ioTransformer.
 */
package com.callatro.lib.common.bus;

import b.e_2;
import b.h_2;

/**
 * 线程调度转换器
 */

public class RxSchedulers {

  public static <T> e_2.c<T, T> ioTransformer() {
    return new e_2.c<T, T>() {
      @Override
      public e_2<T> call(e_2<T> tRxObservable) {
        return tRxObservable.b(b.g.a_2.d()).c(b.g.a_2.d()).a(b.a.b.a_2.a());
      }
    };
  }

  public static <T> e_2.c<T, T> mainTransformer() {
    return new e_2.c<T, T>() {
      @Override
      public e_2<T> call(e_2<T> tRxObservable) {
        return tRxObservable.b(b.a.b.a_2.a())
                .c(b.a.b.a_2.a()).a(b.g.a_2.d());
      }
    };
  }

  public static <T> e_2.c<T, T> schedulerTransformer(final h_2 scheduler) {
    return new e_2.c<T, T>() {
      @Override
      public e_2<T> call(e_2<T> tRxObservable) {
        return tRxObservable.b(scheduler)
                .c(scheduler)
                .a(b.a.b.a_2.a());
      }
    };
  }
}
