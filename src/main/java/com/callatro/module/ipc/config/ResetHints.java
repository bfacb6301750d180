/*
 * Holds a shared pending reset tip string, which starts empty. It also holds fixed, ordered arrays
 * of drawable IDs for the reset, battery reset and waterproof reset picture sequences.
 */
package com.callatro.module.ipc.config;

import com.callatro.module.ipc.R;

public class ResetHints {

    private static String pendingTip = "";


    public static String getPendingTip() {
        return pendingTip;
    }
    public static void setPendingTip(String pendingTip) {
        ResetHints.pendingTip = pendingTip;
    }

    /**
     * 重置流程图片ID序列（按步骤顺序）
     */
    private static final Integer[] resetStepIds = new Integer[] {
            R.drawable.camera_reset_1,
            R.drawable.camera_reset_2,
            R.drawable.camera_reset_3 };
    /**
     * The getters return the arrays themselves, not copies, so a caller that writes into one
     * changes it for every later caller.
     */
    public static Integer[] getBatteryResetIds() {
        return batteryResetIds;
    }

    /**
     * 电池重置图片ID序列
     */
    private static final Integer[] batteryResetIds = new Integer[] {
            R.drawable.first_charge,
            R.drawable.camera_battery_reset };

    public static Integer[] getResetStepIds() {
        return resetStepIds;
    }

    /**
     * 防水重置图片ID序列
     */
    private static final Integer[] waterproofResetIds = new Integer[] {
            R.drawable.first_charge,
            R.drawable.camera_waterproof_reset };

    public static Integer[] getWaterproofResetIds() {
        return waterproofResetIds;
    }

    /**
     * ratio has no initializer, so it reads 0.0f until some code assigns it.
     */
    public static float ratio;

}
