/*
 * Renders cloud unlock records, each with two HTML text lines and an alarm photo. The first line
 * holds the nickname and either the unlock type label or, for unlock state 4, the repeated-failure
 * string. The second holds the current username and the record time, converted from UTC when a UTC
 * string is present. Photos whose OSS path starts with "alarm" are resolved to a URL
 * asynchronously, and a tag on the ImageView stops a recycled row from showing another record's
 * image. onViewRecycled asks the image loader to clear that view through releaseAlarmImage.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.YL19BleUnlockRecordCloudInfo;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.module.ipc.R;

import java.util.Date;
import java.util.List;

/**
 * description: 智能开锁记录
 */
public class SmartLockUnlockRecordCloudAdapter extends BaseQuickAdapter<YL19BleUnlockRecordCloudInfo, BaseViewHolder> {
    /**
     * Used for image loading; releaseAlarmImage skips clearing when it is null.
     */
    private Activity activity;


    @Override
    protected void convert(BaseViewHolder helper, YL19BleUnlockRecordCloudInfo item) {
        bindCloudRecord(helper, item);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        releaseAlarmImage(holder);
    }

    public SmartLockUnlockRecordCloudAdapter(final Activity activity, @Nullable List<YL19BleUnlockRecordCloudInfo> data) {
        super(R.layout.camera_lock_unlock_record_cloud_item, data);
        this.activity = activity;
    }

    protected void bindCloudRecord(BaseViewHolder myHolder, final YL19BleUnlockRecordCloudInfo info){
        String[] unlockTypes = AppContext.getAppContext().getResources().getStringArray(R.array.ble_lock_unlockType);
        String firstString = AppContext.getAppContext().getResources().getString(R.string.ble_lock_unlock_record_first_hint);
        String userName = info.getNickname();
        if (info.getUnlockState() != 4) {
            int unlockType = info.getUnlockType();
            // Out-of-range types, negatives included, map to an empty label instead of throwing
            // ArrayIndexOutOfBoundsException.
            String typeName = unlockType >= 0 && unlockType < unlockTypes.length ? unlockTypes[unlockType] : "";
            firstString = String.format(firstString, userName, typeName);
        }else{
            firstString = String.format(firstString, userName,
                    AppContext.getAppContext().getString(R.string.ble_lock_unlock_failed_many));
        }
        myHolder.setText(R.id.unlock_record_item_first_tv, StringUtils.fromHtml(firstString));
        String secondString =AppContext.getAppContext().getResources().getString(R.string.ble_lock_unlock_record_second_hint);
        String utcTime = info.getTimeUTC();
        String time = null;
        // Without a UTC string, the record's preformatted time is shown as is.
        if (TextUtils.isEmpty(utcTime)) {
            time = String.format(secondString, UserConfig.getCurrentUsername(), info.getTime());
        } else {
            Date ts = TimeUtils.parseDate(utcTime);
            // The parsed UTC millis are shifted to local time before formatting.
            Date ret = new Date(TimeUtils.utcToLocalMillis(ts.getTime()));
            String val = TimeUtils.formatDate(ret);
            time = String.format(secondString, UserConfig.getCurrentUsername(), val);
        }
        myHolder.setText(R.id.unlock_record_item_second_tv, StringUtils.fromHtml(time));
        final ImageView alarmPhoto = myHolder.getView(R.id.alarm_photo_item_image);
        // Tagging the view with this record lets the async callback check that the view still
        // shows it.
        alarmPhoto.setTag(R.id.alarm_photo_item_image, info);
        String ossPath = info.getOss_path();
        if (!TextUtils.isEmpty(ossPath)) {
            if (ossPath.startsWith("alarm")) {
                // 加载OSS url
                new OssImageLoader() {
                    @Override
                    protected void onUrlReady(boolean successful, String url) {
                        // The row may have been rebound to another record by the time the URL
                        // arrives. The identity check against the tag drops such stale results, as
                        // does a null URL.
                        if (url != null && alarmPhoto.getTag(R.id.alarm_photo_item_image) == info) {
                            loadAlarmPhoto(url, alarmPhoto,info.getBucket_name());
                        }
                    }
                }.showOssImage(ossPath, info.getBucket_name(), info.getEnd_point());
            }
        }
        myHolder.addOnClickListener(R.id.unlock_record_rl);
    }
    /**
     * Builds center-cropped options with the null-reminder drawable as both placeholder and error
     * image. It then passes the builder to the loader manager with the URL and OSS bucket, and
     * shows the image in the activity.
     */
    private void loadAlarmPhoto(String url, ImageView iv,String buckName) {
        ImageOptionsBuilder builder = new ImageOptionsBuilder(iv)
                .centerCrop()
                .setPlaceholderId(R.drawable.common_null_reminder)
                .setErrorId(R.drawable.common_null_reminder)
                .setScaleType(31);
        ImageLoaderManager.loadUrl(true, url, builder);
        ImageLoaderManager.loadOssImage(true, activity, builder, iv, buckName);
        ImageLoaderManager.getInstance().showImage(activity, builder.build());
    }
    /**
     * Runs the base recycle handling, then asks the image loader to clear the photo view so a
     * reused row does not keep a pending or shown image.
     */
    public void releaseAlarmImage(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (activity != null && holder.getView(R.id.alarm_photo_item_image) != null) {
            ImageLoaderManager.getInstance().clearView(holder.getView(R.id.alarm_photo_item_image));
        }
    }
}
