/*
 * Lists language names as text rows with a select icon, taking each row's selected flag from a
 * SparseBooleanArray that the caller owns and updates.
 */
package com.callatro.module.user.adapter;

import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.d.a.b.a_2;
import com.callatro.module.user.R;

import java.util.List;

public class MultiLanguageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private SparseBooleanArray selectedStates;

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertItem(helper, item);
    }

    public MultiLanguageAdapter(List<String> datas, SparseBooleanArray selectedStates) {
        super(R.layout.common_tv_iv_item, datas);
        this.selectedStates = selectedStates;
    }

    protected void convertItem(BaseViewHolder helper, String item) {
        helper.setText(R.id.motion_item_text, item);
        ImageView ivMotionSelect = helper.getView(R.id.motion_item_select);

        // Looks up by adapter position. A position with no entry reads as false, so rows stay
        // unselected unless the caller sets them.
        boolean itemSelected = selectedStates.get(helper.getAdapterPosition());
        a_2.g(ivMotionSelect).call(itemSelected);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
