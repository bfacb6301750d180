package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.IpcResources;
import com.callatro.module.ipc.bean.SmartLockGuest;

import java.util.List;

public class SmartLockGuestListAdapter extends BaseQuickAdapter<SmartLockGuest, BaseViewHolder> {

    public SmartLockGuestListAdapter(@Nullable List<SmartLockGuest> data) {
        super(IpcResources.Layout.smart_lock_guest_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartLockGuest item) {
        bindGuest(helper, item);
    }

    protected void bindGuest(BaseViewHolder helper, SmartLockGuest item) {
        // The guest label runs straight into the uid with no separator between them.
        helper.setText(IpcResources.Id.smart_lock_item_name_tv, AppContext.getAppContext().getString(IpcResources.Str.smart_lock_guest_user) + item.getUid());
    }
}
