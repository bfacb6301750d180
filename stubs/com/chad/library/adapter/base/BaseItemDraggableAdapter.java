// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseItemDraggableAdapter), which is
// not served by Maven Central. The app never switches dragging or swiping on, so this is a plain BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
