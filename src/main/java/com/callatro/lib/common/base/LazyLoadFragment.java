/*
 * Defers loading until the fragment is both visible and past onActivityCreated. Each of those two
 * events records its flag and calls lazyFetchData, so whichever arrives last triggers fetchData.
 * Subclasses implement fetchData and can force a reload with prepareFetchData(true).
 */
package com.callatro.lib.common.base;

import android.os.Bundle;

/**
 * 类描述：懒加载Fragment
 */
public abstract class LazyLoadFragment<T extends Presenter> extends BaseFragment<T> {
    protected boolean viewInitiated;
    protected boolean visibleToUser;
    protected boolean dataInitiated;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewInitiated = true;
        lazyFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        com.f.a.f.a("fetchData setUserVisibleHint ---> " + isVisibleToUser);
        lazyFetchData();
    }

    public boolean lazyFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        com.f.a.f.a("fetchData isVisibleToUser ---> " + visibleToUser);
        com.f.a.f.a("fetchData isViewInitiated ---> " + viewInitiated);
        com.f.a.f.a("fetchData isDataInitiated ---> " + dataInitiated);
        // This class never sets dataInitiated, so unless a subclass sets it, every later visible
        // hint fetches again; forceUpdate bypasses the flag. For example, if the hint comes first
        // it returns false, and onActivityCreated then fetches.
        if (visibleToUser && viewInitiated && (!dataInitiated || forceUpdate)) {
            com.f.a.f.a("LazyLoadFragment prepareFetchData fetchData");
            fetchData();
            return true;
        }
        return false;
    }
    public abstract void fetchData();
}
