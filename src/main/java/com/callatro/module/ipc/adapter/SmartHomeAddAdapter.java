/*
 * Lists device kinds that can be added to a smart home, binding each integer type code to an icon
 * and a label resource. Codes 1 to 7 are handled, and 5 and 6 share the door bell icon and door
 * bell button label. Any other code sets nothing, so the row keeps whatever its views already
 * hold.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.R;

import java.util.List;

/**
 * 智能家居添加设备adapter
 */

public class SmartHomeAddAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Each list entry is a device type code rather than a device object.
     */
    public SmartHomeAddAdapter(@Nullable List<Integer> data) {
        super(R.layout.smart_home_add_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        bindAddItem(helper, item);
    }

    protected void bindAddItem(BaseViewHolder helper, Integer type) {
        // Switching on the Integer unboxes it, so a null entry throws NullPointerException.
        switch (type) {
            case 1:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.common_ic_smart_home_contact_switch_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_contact_switch_sensor);
                break;
            case 2:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.common_ic_smart_home_montion_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_montion_sensor);
                break;
            case 3:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.common_ic_smart_home_smoke_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_smoke_sensor);
                break;
            case 4:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.common_ic_smart_home_gas_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_gas_sensor);
                break;

            // Case 5 falls through to case 6, so both codes bind identical content.
            case 5:
            case 6:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.common_ic_smart_home_door_bell);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_door_bell_button);
                break;
            case 7:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.common_ic_smart_home_water_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_water_sensor);
                break;
            // Unknown codes set neither image nor text, which in a recycled holder leaves the
            // previous row's content.
            default:
                break;
        }
    }
}
