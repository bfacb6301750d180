/*
 * Static helpers for cloud-storage plan screens. They turn epoch-second timestamps and day counts
 * into date ranges, remaining-time texts and ratios, and test for expiry. They also refresh the
 * current camera's status, build a placeholder download record and scale sales figures. Most use
 * the app context for localized templates, and the time math works in whole seconds from
 * System.currentTimeMillis()/1000.
 */
package com.callatro.module.ipc.cloudutil;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.bean.DownloadRecordBean;
import com.f.a.f;

import zlc.season.rxdownload.b.e;

public class CloudStorageUtil {

    /**
     * startSeconds is in epoch seconds, and the end is validDays whole days later: start 0 with 30
     * days ends at 2,592,000 s. Both values are multiplied by 1000 for TimeUtils.
     */
    public static String formatValidPeriod(long startSeconds, int validDays) {
        final String startTime = TimeUtils.format(startSeconds * 1000, "yyyy/MM/dd");
        final String endTime = TimeUtils.format((startSeconds + validDays * 24 * 3600) * 1000, "yyyy/MM/dd");
        return String.format(AppContext.getAppContext().getString(R.string.cloud_storage_valid_period), startTime + "-" + endTime);
    }

    public static String formatDateRange(long startDate, int validPeriod) {
        final StringBuilder dateBuilder = new StringBuilder()
            // Start Date
            .append(TimeUtils.format(startDate * 1000, "yyyy/MM/dd"))
            .append("-")
            // End Date
            .append(TimeUtils.format((startDate + validPeriod * 24 * 3600) * 1000, "yyyy/MM/dd"));
        // This check comes after the string is built: a zero start with a zero period returns an
        // empty string instead of two epoch dates.
        if (startDate == 0 && validPeriod == 0) {
            return "";
        }
        return dateBuilder.toString();
    }

    public static String formatServiceDesc(int serviceTime, int videoSize) {
        final StringBuilder timeDescBuilder = new StringBuilder();
        // Any serviceTime at or above IpcConfig.sessionTimeoutSec is shown with the forever text;
        // smaller values read as number, unit and description, followed by the video size and its
        // label.
        if (serviceTime >= IpcConfig.sessionTimeoutSec) {
            timeDescBuilder.append(AppContext.getAppContext().getString(R.string.cloud_storage_service_valid_forever));
        } else {
            timeDescBuilder.append(serviceTime).append(" ").append(AppContext.getAppContext().getString(R.string.cloud_service_time_unit)).append(" ")
                    .append(AppContext.getAppContext().getString(R.string.cloud_storage_service_time_desc));
        }
        final String desc = AppContext.getAppContext().getString(R.string.cloud_storage_service);
        return String.format(desc, timeDescBuilder.append(", ").append(videoSize).append(" ").toString() + AppContext.getAppContext().getString(R.string.cloud_storage_video_time));
    }

    /**
     * Gives the hours shown for a plan's last day. It is 24 while now is before expire; otherwise
     * it is 24 minus the whole hours since expire, or 23 within the first hour. For example, 5 h
     * past gives 19, and beyond 24 h the value reaches zero or below.
     */
    public static String getRemainingHours(long expire) {
        int resultHour = 24;
        long result = System.currentTimeMillis() / 1000;
        if (result >= expire) {
            long midTime = (System.currentTimeMillis() / 1000 - expire);
            int pastHour = (int) (midTime / 3600);
            resultHour = pastHour <= 0 ? 23 : 24 - pastHour;
            f.a((Object) ("CloudStorageUtil--midTime=" + midTime + ",pasthour=" + pastHour));
        }
        return String.valueOf(resultHour);
    }
    /**
     * Before expire, days is used unchanged. After it, day is whole days past and hour the
     * leftover hours, 0 to 23, so hour != 24 always holds. Zero days past subtracts one day.
     * Otherwise day is subtracted; if exactly one day remains the text becomes hours left, and if
     * not, a non-zero hour removes one more day. Example: days 7 at 3 d 5 h past gives 7-3-1 = 3
     * days, while days 4 at the same gap leaves 1 and shows 24-5 = 19 hours.
     */
    public static String getExpireText(long expire, int days) {
        String text = null;
        int resultHour = 24;
        long result = System.currentTimeMillis() / 1000;
        if (result > expire) {
            long midTime = (System.currentTimeMillis() / 1000 - expire);
            int day = (int) (midTime / (24 * 3600));
            int hour = (int) ((midTime % (24 * 3600)) / 3600);
            if (day <= 0) {
                days -= 1;
            } else {
                days -= day;
                if (days == 1) {
                    resultHour = hour <= 0 ? 23 : 24 - hour;
                    text = String.valueOf(resultHour);
                } else if (hour > 0 && hour != 24) {
                    days -= 1;
                }

            }
            f.a((Object) ("CloudStorageUtil--midTime=" + midTime + ",day=" + day + " hour = " + hour));
        }
        return resultHour > 0 && text != null
            ? String.format(AppContext.getAppContext().getString(R.string.cloud_storage_from_expires_hour), String.valueOf(resultHour))  :
            days > 0
            ? String.format(AppContext.getAppContext().getString(R.string.cloud_storage_from_expires), String.valueOf(days)) :
            AppContext.getAppContext().getString(R.string.cloud_storage_service_expired);
    }

    /**
     * 计算到期的天数或者小时
     *
     * @param expire 到期时间戳
     * @param days   套餐过期的天数
     */
    public static double getExpireRatio(long expire, int days) {
        String text = null;
        int resultHour = 24;
        long result = System.currentTimeMillis() / 1000;
        if (result > expire) {
            long midTime = (System.currentTimeMillis() / 1000 - expire);
            int day = (int) (midTime / (24 * 3600));
            int hour = (int) ((midTime % (24 * 3600)) / 3600);
            if (day <= 0) {
                days -= 1;
            } else {
                days -= day;
                if (days == 1) {
                    resultHour = hour <= 0 ? 23 : 24 - hour;
                    text = String.valueOf(resultHour);
                } else if (hour > 0 && hour != 24) {
                    days -= 1;
                }

            }
        }
        // Uses the same arithmetic as getExpireText, but returns the hours divided by 100 on the
        // final day (19 h gives 0.19), or else the remaining days, never below 0.
        return resultHour > 0 && text != null ? resultHour / 100.0f : days > 0 ? days : 0;
    }


    /**
     * 判断一个套餐是否过期
     *
     * @param expire 过期时间戳
     * @param days   套餐有效天数
     */
    public static boolean isExpired(long expire, int days) {
        // A plan counts as expired once now is at least days whole days past expire: expire 1000
        // with days 1 turns true at 87,400. At or before expire the result is always false.
        if ((System.currentTimeMillis() / 1000) > expire) {
            long midTime = (System.currentTimeMillis() / 1000 - (expire + days * 24 * 3600));
            f.a((Object) ("CloudStorageUtil--midTime=" + midTime));
            return midTime >= 0;
        }
        return false;
    }

    public static void refreshCameraStatus() {
        Camera camera = CameraUtils.getCameraByUid(AppContext.getInstance().getCurrentCamera().getUid());
        // A uid of the literal "NULL" is treated like a missing camera, and in that case only the
        // refresh preference flag is set.
        if (camera != null && !camera.getUid()
                .equals("NULL")) {
            camera.setStatus("use");
            AppContext.getInstance().getCurrentCamera().setStatus("use");
            RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", (Object) CameraUtils.findCameraIndexObservable(AppContext.getInstance().getCurrentCamera()));
        } else {
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
        }
    }

    /**
     * 创建一个默认的下载记录
     */
    public static DownloadRecordBean createDownloadRecord(String url) {
        // Apart from the url and the fixed value 9995, every text field of the bean and the record
        // is empty, and the record's flag is false.
        final e downloadBean = new e();
        downloadBean.a("");
        downloadBean.b(url);
        downloadBean.c("");
        downloadBean.a(9995);
        return new DownloadRecordBean("", false, downloadBean, "", "");
    }

    /**
     * 计算日均
     */
    public static float computeDailyRate(float amount, int salesDays) {
        // Divides amount by the number of 30-day spans in salesDays: 90 over 60 days gives 45.
        // Zero or negative days give 0.
        return salesDays > 0 ? (float) (amount / (salesDays / 30d)) : 0;
    }
}
