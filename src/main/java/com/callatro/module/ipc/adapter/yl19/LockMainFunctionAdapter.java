/*
 * Renders lock function entries. convert delegates each row to bindFunction, which sets the row's
 * caption and icon from the bean's text and drawable resource ID.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.yl19lock.LockMainFunctionBean;

import java.util.List;

public class LockMainFunctionAdapter extends BaseQuickAdapter<LockMainFunctionBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, LockMainFunctionBean item) {
        bindFunction(helper, item);
    }

    public LockMainFunctionAdapter(@Nullable List<LockMainFunctionBean> data) {
        super(R.layout.camera_lock_item_unlock_fun, data);
    }

    protected void bindFunction(BaseViewHolder myHolder, final LockMainFunctionBean item){
        myHolder.setText(R.id.tv_item_unlock, item.getContextText());
        // getDrawableResId must return a real drawable resource ID, since setImageResource loads
        // it directly.
        myHolder.setImageResource(R.id.iv_item_unlock, item.getDrawableResId());
    }

}
