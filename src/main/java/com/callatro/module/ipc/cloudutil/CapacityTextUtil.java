/*
 * Builds a one-line capacity label from the device's total and available ROM sizes reported by
 * DeviceUtil, each value preceded by its localized label.
 */
package com.callatro.module.ipc.cloudutil;

import android.content.Context;

import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.ipc.R;

/**
 * 云存储剩余容量动态创建字符串，有可用容量和总容量两个动态值
 */
public class CapacityTextUtil {

    public static String formatCapacityText(Context context) {
        final StringBuilder descBuilder = new StringBuilder();
        // Each label and its value are joined by a backspace character, and the two pairs are
        // separated by a comma.
        descBuilder.append(context.getString(R.string.cloud_storage_total_capacity))
                .append("\b")
                .append(DeviceUtil.getTotalRomSize(context))
                .append(",")
                .append(context.getString(R.string.cloud_storage_avaiable_capacity))
                .append("\b")
                .append(DeviceUtil.getAvailableRomSize(context));
        return descBuilder.toString();

    }
}
