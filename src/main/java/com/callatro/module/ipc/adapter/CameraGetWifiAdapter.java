/*
 * Lists the Wi-Fi networks reported by a camera, one SMsgAVIoctrlWifiInfo per row, showing the
 * SSID and a lock or unlock icon.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiInfo;
import com.callatro.module.ipc.R;
import com.f.a.f;

import java.util.List;

public class CameraGetWifiAdapter extends BaseQuickAdapter {

    /**
     * A pwd value equal to this flag (0) marks an open network and gets the unlock icon. Any other
     * value gets the lock icon.
     */
    private int noPasswordFlag = 0;

    public CameraGetWifiAdapter(@Nullable List data) {
        super(R.layout.item_current_device_wifi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindWifiInfo(helper, (SMsgAVIoctrlWifiInfo) item);
    }

    protected void bindWifiInfo(BaseViewHolder helper, SMsgAVIoctrlWifiInfo item) {
        // Null items are skipped. An exception while binding is caught, so the row can be left
        // with the SSID set and the old icon.
        if (item != null) {
            try {
                helper.setText(R.id.tv_wifi_name, item.getSsid());

                if (item.getPwd() == noPasswordFlag) {
                    helper.setImageResource(R.id.iv_wifi_icon, R.drawable.ic_wifi_unlock);
                } else {
                    helper.setImageResource(R.id.iv_wifi_icon, R.drawable.ic_wifi_lock);
                }
            } catch (Exception e) {
                f.a("CameraGetWifiAdapter-->convert-->" + e.toString());
            }
        }
    }
}
