package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.IpcResources;
import com.callatro.module.ipc.bean.yl19lock.LockMainFunctionBean;

import java.util.List;

public class LockMainFunctionAdapter extends BaseQuickAdapter<LockMainFunctionBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, LockMainFunctionBean item) {
        bindFunction(helper, item);
    }

    public LockMainFunctionAdapter(@Nullable List<LockMainFunctionBean> data) {
        super(IpcResources.Layout.camera_lock_item_unlock_fun, data);
    }

    /**
     * Each tile takes its label text and its icon drawable resource id straight from the bean,
     * with no fallback when either is missing.
     */
    protected void bindFunction(BaseViewHolder myHolder, final LockMainFunctionBean item){
        myHolder.setText(IpcResources.Id.tv_item_unlock, item.getContextText());
        myHolder.setImageResource(IpcResources.Id.iv_item_unlock, item.getDrawableResId());
    }

}
