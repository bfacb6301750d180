/*
 * Lists smart locks held as IpcLock records, binding only each lock's name into the row layout.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.module.ipc.R;

import java.util.List;

public class SmartLockListAdapter extends BaseQuickAdapter<IpcLock, BaseViewHolder> {

    public SmartLockListAdapter(@Nullable List<IpcLock> data) {
        super(R.layout.smart_lock_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IpcLock item) {
        bindLock(helper, item);
    }

    protected void bindLock(BaseViewHolder helper, IpcLock item) {
        helper.setText(R.id.smart_lock_item_name_tv, item.getName());
    }
}
