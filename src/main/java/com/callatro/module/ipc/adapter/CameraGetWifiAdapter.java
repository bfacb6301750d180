package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiInfo;
import com.callatro.module.ipc.IpcResources;
import com.f.a.f;

import java.util.List;

/**
 * Shows the Wi-Fi networks reported by the camera, with a lock icon for each.
 */
public class CameraGetWifiAdapter extends BaseQuickAdapter {

    /**
     * A getPwd() value of 0 marks an open network, shown unlocked. Any other value shows the lock.
     */
    private int noPasswordFlag = 0;

    public CameraGetWifiAdapter(@Nullable List data) {
        super(IpcResources.Layout.item_current_device_wifi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindWifiInfo(helper, (SMsgAVIoctrlWifiInfo) item);
    }

    protected void bindWifiInfo(BaseViewHolder helper, SMsgAVIoctrlWifiInfo item) {
        // A null item leaves the row unbound. Any exception while binding is logged and swallowed,
        // so one bad entry does not stop the list.
        if (item != null) {
            try {
                helper.setText(IpcResources.Id.tv_wifi_name, item.getSsid());

                if (item.getPwd() == noPasswordFlag) {
                    helper.setImageResource(IpcResources.Id.iv_wifi_icon, IpcResources.Drawable2.ic_wifi_unlock);
                } else {
                    helper.setImageResource(IpcResources.Id.iv_wifi_icon, IpcResources.Drawable2.ic_wifi_lock);
                }
            } catch (Exception e) {
                f.a("CameraGetWifiAdapter-->convert-->" + e.toString());
            }
        }
    }
}
