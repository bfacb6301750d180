/*
 * Lists lock users, with each row showing a role icon, the numeric user ID and the user name.
 * convert passes every row to bindUser.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.module.ipc.R;

import java.util.List;

public class SmartLockUserListAdapter extends BaseQuickAdapter<YL19LockUserItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, YL19LockUserItem item) {
        bindUser(helper, item);
    }

    public SmartLockUserListAdapter(@Nullable List<YL19LockUserItem> data) {
        super(R.layout.camera_lock_smart_lock_user_item, data);
    }

    protected void bindUser(BaseViewHolder myHolder, final YL19LockUserItem item){
        // Type 0 gets the admin icon and type 1 the user icon. Any other type leaves the icon view
        // untouched.
        if (item.getUserType() == 0){
            myHolder.setImageResource(R.id.smart_lock_item_iv, R.drawable.common_ic_admin);
        }else if (item.getUserType() == 1){
            myHolder.setImageResource(R.id.smart_lock_item_iv, R.drawable.common_ic_user);
        }
        // The ID goes through String.valueOf because setText with an int argument is taken as a
        // string resource ID.
        myHolder.setText(R.id.smart_lock_item_id_tv, String.valueOf(item.getUser_id()));
        myHolder.setText(R.id.smart_lock_item_name_tv, item.getLockUserName());
    }
}
