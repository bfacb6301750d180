package com.callatro.lib.common.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid that measures to the full height of all its rows, so it can sit inside a
 * scrolling parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
