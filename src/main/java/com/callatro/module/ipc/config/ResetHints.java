package com.callatro.module.ipc.config;

import com.callatro.module.ipc.IpcResources;

public class ResetHints {

    /**
     * Starts as "" rather than null, so readers get an empty tip before any set.
     */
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
            IpcResources.Drawable2.camera_reset_1,
            IpcResources.Drawable2.camera_reset_2,
            IpcResources.Drawable2.camera_reset_3 };
    public static Integer[] getBatteryResetIds() {
        return batteryResetIds;
    }

    /**
     * 电池重置图片ID序列
     */
    private static final Integer[] batteryResetIds = new Integer[] {
            IpcResources.Drawable2.first_charge,
            IpcResources.Drawable2.camera_battery_reset };

    public static Integer[] getResetStepIds() {
        return resetStepIds;
    }

    /**
     * 防水重置图片ID序列
     */
    private static final Integer[] waterproofResetIds = new Integer[] {
            IpcResources.Drawable2.first_charge,
            IpcResources.Drawable2.camera_waterproof_reset };

    public static Integer[] getWaterproofResetIds() {
        return waterproofResetIds;
    }

    /**
     * Stays 0f until something assigns it.
     */
    public static float ratio;

}
