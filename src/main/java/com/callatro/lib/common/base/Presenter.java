/*
 * Two-hook presenter contract; BaseFragment and LazyLoadFragment require their type parameter T to
 * implement it.
 */
package com.callatro.lib.common.base;

public interface Presenter {
    void start();

    void destroy();
}
