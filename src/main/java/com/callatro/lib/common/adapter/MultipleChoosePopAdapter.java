/*
 * Binds MultipleChooseItem entries into rows of common_tv_iv_item. Each row shows the item name in
 * a text view and passes the item's selected flag to the row's select image view, and subclasses
 * can override bindItem to change how a row is filled.
 */
package com.callatro.lib.common.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.R;
import com.callatro.lib.common.bean.MultipleChooseItem;

import java.util.List;

public class MultipleChoosePopAdapter extends BaseQuickAdapter {
    public MultipleChoosePopAdapter(List data) {
        super(R.layout.common_tv_iv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter's list is untyped, so every element must be a MultipleChooseItem or this
        // cast throws a ClassCastException.
        MultipleChooseItem dataItem = (MultipleChooseItem) item;
        bindItem(helper, dataItem);
    }

    protected void bindItem(BaseViewHolder helper, MultipleChooseItem item) {

        helper.setText(R.id.motion_item_text, item.getItemName());

        com.d.a.b.a_2.g((ImageView) helper.getView(R.id.motion_item_select)).call(item.isSelect());
    }
}
