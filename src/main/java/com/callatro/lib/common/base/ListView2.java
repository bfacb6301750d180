/*
 * View contract for screens that load and show a list, fed by a presenter of type T.
 */
package com.callatro.lib.common.base;

import java.util.List;

public interface ListView2<T> extends PresenterBinder<T> {
    void showLoading();
    void hideLoading();
    void showList(List<?> list);
    void showError();
    void refreshData();
}
