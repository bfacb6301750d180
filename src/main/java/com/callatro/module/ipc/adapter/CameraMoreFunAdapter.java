/*
 * Renders a grid of "more functions" entries from integer codes, giving each row an icon selector
 * and a label for its code. Codes 1, 3, 4 and 5 are mapped. Any other code leaves the icon and
 * text as the layout or an earlier bind set them. The locale is read once when the adapter is
 * created, and it shrinks the label for languages other than Chinese or English.
 */
package com.callatro.module.ipc.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.ipc.R;

import java.util.List;

public class CameraMoreFunAdapter extends BaseQuickAdapter {
    /**
     * Read once at construction, so a locale change later is not seen by this adapter instance.
     */
    private final String language = DeviceUtil.getLocaleLanguage();

    public CameraMoreFunAdapter(@Nullable List data) {
        super(R.layout.camera_more_fun_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDeviceItem(helper, (Integer) item);
    }

    protected void bindDeviceItem(BaseViewHolder helper, Integer item) {
        if (language != null) {
            // The check uses contains rather than equals, so a tag such as "zh_CN" also counts as
            // Chinese. The size set here is never reset, so it stays for every row bound in such a
            // locale.
            if (!language.contains("zh") && !language.contains("en")) {
                TextView textView = helper.getView(R.id.tv_more_fun_connect_dev_name);
                textView.setTextSize(11);
            }
        }
        switch (item) {
            case 1:
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.common_remote_control_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.camera_play_remote_control_1);
                break;
            case 3:
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.common_smart_lock_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.smart_lock_main);
                break;
            case 4:
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.common_humiture_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.smart_home_humiture);
                break;
            case 5:
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.common_smart_home_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.smart_home_smart_home_equipment);
                break;
            default:
                break;
        }
    }
}
