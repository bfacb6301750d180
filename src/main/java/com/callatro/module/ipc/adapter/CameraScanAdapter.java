/*
 * Lists cameras found by a scan, showing a masked ID, the IP address, the hardware version and a
 * head or no-head label chosen by ptz == 1.
 */
package com.callatro.module.ipc.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.CameraScan;

import java.util.List;

public class CameraScanAdapter extends BaseQuickAdapter {

    public CameraScanAdapter(List data) {
        super(R.layout.camera_scan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindScan(helper, (CameraScan) item);
    }

    protected void bindScan(BaseViewHolder helper, CameraScan item) {
        String uuid16 = item.getUuid();
        String uuid4;

        // Rows with an empty uuid are left unbound. Otherwise the uuid must have at least four
        // characters: the first four are kept and twelve x's appended, so "ABCD5678" shows as
        // "ID:ABCDxxxxxxxxxxxx".
        if (!TextUtils.isEmpty(uuid16)) {
            uuid4 = uuid16.substring(0, 4) + "xxxxxxxxxxxx";
            helper.setText(R.id.camera_uuid_4, "ID:" + uuid4);
            helper.setText(R.id.camera_ip_addr, AppContext.getAppContext().getString(R.string.IP_add) + ":" + item.getIp());
            helper.setText(R.id.camera_hw_info, AppContext.getAppContext().getString
                    (R.string.hw_ver) + ":" + item.getHw());
            helper.setText(R.id.camera_ptz, item.getPtz() == 1 ? mContext.getString(R
                    .string.head_device) : mContext.getString(R.string.no_head_device));
        }
    }
}
