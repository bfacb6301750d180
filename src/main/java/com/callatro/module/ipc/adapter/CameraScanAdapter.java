package com.callatro.module.ipc.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.IpcResources;
import com.callatro.module.ipc.bean.CameraScan;

import java.util.List;

/**
 * Rows for CameraScan results showing ID, IP, hardware version and head support.
 */
public class CameraScanAdapter extends BaseQuickAdapter {

    public CameraScanAdapter(List data) {
        super(IpcResources.Layout.camera_scan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindScan(helper, (CameraScan) item);
    }

    protected void bindScan(BaseViewHolder helper, CameraScan item) {
        String uuid16 = item.getUuid();
        String uuid4;

        // A null or empty uuid leaves the whole row unbound. Otherwise only the first 4 characters
        // are shown, followed by 12 x's, e.g. "AB12CD…" becomes "AB12xxxxxxxxxxxx". A uuid shorter
        // than 4 characters throws.
        if (!TextUtils.isEmpty(uuid16)) {
            uuid4 = uuid16.substring(0, 4) + "xxxxxxxxxxxx";
            helper.setText(IpcResources.Id.camera_uuid_4, "ID:" + uuid4);
            helper.setText(IpcResources.Id.camera_ip_addr, AppContext.getAppContext().getString(IpcResources.Str.IP_add) + ":" + item.getIp());
            helper.setText(IpcResources.Id.camera_hw_info, AppContext.getAppContext().getString
                    (IpcResources.Str.hw_ver) + ":" + item.getHw());
            // A ptz value of 1 shows the head device label, and any other value shows the no-head
            // label.
            helper.setText(IpcResources.Id.camera_ptz, item.getPtz() == 1 ? mContext.getString(IpcResources
                    .Str.head_device) : mContext.getString(IpcResources.Str.no_head_device));
        }
    }
}
