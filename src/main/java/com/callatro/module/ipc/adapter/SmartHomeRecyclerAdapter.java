/*
 * Shows smart-home devices, each row carrying the device name and an icon picked from the device's
 * type code. Types 1 to 7 each map to an icon. Unlike the add list, types 5 and 6 get different
 * icons here.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.module.ipc.R;

import java.util.List;

public class SmartHomeRecyclerAdapter extends
        BaseQuickAdapter<SmartHomeDevice, BaseViewHolder> {

    public SmartHomeRecyclerAdapter(@Nullable List<SmartHomeDevice> data) {
        super(R.layout.smart_home_device_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SmartHomeDevice item) {
        bindDevice(helper, item);
    }

    protected void bindDevice(BaseViewHolder helper, SmartHomeDevice device) {
        // The name is set before the switch, so every row gets it whatever its type.
        helper.setText(R.id.tv_smart_home_name, device.getName());

        switch (device.getType()) {
            case 1:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.common_ic_smart_home_contact_switch_sensor);
                break;
            case 2:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.common_ic_smart_home_montion_sensor);
                break;
            case 3:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.common_ic_smart_home_smoke_sensor);
                break;
            case 4:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.common_ic_smart_home_gas_sensor);
                break;
            case 5:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.common_ic_smart_home_call);
                break;
            case 6:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.common_ic_smart_home_door_bell);
                break;
            case 7:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.common_ic_smart_home_water_sensor);
                break;
            // Unknown types leave the icon view as inflated, or as last bound if the holder was
            // recycled.
            default:
                break;
        }
    }

}
