// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity), which is
// not served by Maven Central: an item that names the row type BaseMultiItemQuickAdapter inflates for it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
