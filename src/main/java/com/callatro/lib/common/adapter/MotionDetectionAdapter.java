/*
 * Shows a list of strings, each with a check image whose state comes from a SparseBooleanArray
 * that the caller owns and keys by adapter position.
 */
package com.callatro.lib.common.adapter;

import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.d.a.b.a_2;
import com.callatro.lib.common.R;

import java.util.List;

public class MotionDetectionAdapter extends BaseQuickAdapter {

    private SparseBooleanArray selectedStates;

    public MotionDetectionAdapter(List<String> data, SparseBooleanArray states) {
        super(R.layout.common_tv_iv_item, data);
        this.selectedStates = states;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMotionItem(helper, (String) item);
    }

    protected void bindMotionItem(BaseViewHolder helper, String str) {
        helper.setText(R.id.motion_item_text, str);
        ImageView checkImage = helper.getView(R.id.motion_item_select);
        // SparseBooleanArray returns false for any position it holds no entry for. Edits the
        // caller makes to the shared array show once the row is rebound.
        boolean selected = selectedStates.get(helper.getAdapterPosition());
        a_2.g(checkImage).call(selected);
    }
}
