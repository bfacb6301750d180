/*
 * Lists smart-lock guest users, titling each row with a localized guest-user label followed by the
 * guest's uid.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.SmartLockGuest;

import java.util.List;

public class SmartLockGuestListAdapter extends BaseQuickAdapter<SmartLockGuest, BaseViewHolder> {

    public SmartLockGuestListAdapter(@Nullable List<SmartLockGuest> data) {
        super(R.layout.smart_lock_guest_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartLockGuest item) {
        bindGuest(helper, item);
    }

    protected void bindGuest(BaseViewHolder helper, SmartLockGuest item) {
        // No separator is inserted, so any spacing must come from the string resource; for
        // example, a label "Guest" with uid 3 gives "Guest3".
        helper.setText(R.id.smart_lock_item_name_tv, AppContext.getAppContext().getString(R.string.smart_lock_guest_user) + item.getUid());
    }
}
