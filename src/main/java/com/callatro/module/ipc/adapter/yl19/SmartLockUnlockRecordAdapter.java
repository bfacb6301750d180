/*
 * Renders locally read unlock records as two HTML-formatted lines. The first fills the first-hint
 * template with the lock user's name and an unlock type label looked up by index. The second fills
 * the second-hint template with the current camera's name and the unlock time. bindRecord reads
 * resources and the current camera from AppContext on every bind, so a current camera must be set
 * before the list is shown.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.module.ipc.R;

import java.util.List;

/**
 * description: 智能开锁记录
 */
public class SmartLockUnlockRecordAdapter extends BaseQuickAdapter<YL19UnlockRecord, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, YL19UnlockRecord item) {
        bindRecord(helper, item);
    }

    public SmartLockUnlockRecordAdapter(@Nullable List<YL19UnlockRecord> data) {
        super(R.layout.camera_lock_unlock_record_item, data);
    }

    protected void bindRecord(BaseViewHolder myHolder, final YL19UnlockRecord item){
        String[] unlockTypes = AppContext.getAppContext().getResources().getStringArray(R.array.ble_lock_unlockType);
        int ndex = item.getUnlockType();
        // Unlock type 3 blanks the user name before formatting, and the blank is written into the
        // item itself.
        switch (ndex){
            case 3:
                item.setLockUserName("");
                break;
        }
        String firstString = AppContext.getAppContext().getResources().getString(R.string.ble_lock_unlock_record_first_hint);
        // An index past the label array leaves the raw template unformatted.
        if (ndex < unlockTypes.length){
            firstString = String.format(firstString, item.getLockUserName(), unlockTypes[ndex]);
        }
        String secondString =AppContext.getAppContext().getResources().getString(R.string.ble_lock_unlock_record_second_hint);
        String deviceName = AppContext.getInstance().getCurrentCamera().getName();
        // A zero time is treated as missing and shown with the time-error string instead.
        if (item.getUnlockTime() != 0) {
            // The stored time is in seconds, and multiplying by 1000L in long arithmetic gives
            // milliseconds: 90 becomes 90000.
            secondString = String.format(secondString, deviceName, TimeUtils.formatMillis(item.getUnlockTime() * 1000L));
        }else{
            secondString = String.format(secondString, deviceName, AppContext.getAppContext().getResources().getString(R.string.ble_lock_get_time_error));
        }
        myHolder.setText(R.id.unlock_record_item_first_tv, StringUtils.fromHtml(firstString));
        myHolder.setText(R.id.unlock_record_item_second_tv, StringUtils.fromHtml(secondString));
    }
}
