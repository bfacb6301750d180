/*
 * Lets a view receive its presenter; BaseFragment calls attachPresenter from onCreate.
 */
package com.callatro.lib.common.base;

public interface PresenterBinder<T> {
    void attachPresenter(T presenter);
}
