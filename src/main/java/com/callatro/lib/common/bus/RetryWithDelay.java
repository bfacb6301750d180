package com.callatro.lib.common.bus;

import b.e_2;

import java.util.concurrent.TimeUnit;

// 出错后按固定延时重试，超过最大次数后把错误传递下去
public class RetryWithDelay implements rx.functions.Func1<rx.Observable<? extends Throwable>, rx.Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    /**
     * retryCount belongs to the instance and is never reset, so one instance allows maxRetries
     * retries over its whole life. Use a new instance for each chain.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int delayMillis) {

        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public rx.Observable<?> call(rx.Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new b.c.e<Throwable, e_2<?>>() {
                    @Override
                    public e_2<?> call(Throwable throwable) {
                        // when an error occurs, we want to retry X times every Y milliseconds
                        if ((++retryCount) <= maxRetries) {
                            com.f.a.f.a((Object) ("get error, it will try after " + delayMillis + " millisecond, retry count " + retryCount));

                            // when this Observable calls onNext, the original
                            // Observable will be retry the subscription.
                            // If the Observable calls onError, the original Observable
                            // will not be retry the subscription
                            // If the Observable calls onCompleted, the original will
                            // not be retry the subscription.
                            return e_2.a(delayMillis, TimeUnit.MILLISECONDS);

                        }

                        // Max retries hit. Just pass the error along.
                        return e_2.a(throwable);
                    }
                });
    }
}
