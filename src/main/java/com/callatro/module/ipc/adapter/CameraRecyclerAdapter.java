/*
 * Binds each camera from AppContext's camera list into a card. The card holds a 16:9 snapshot
 * area, a share or delete-share action, an arm/disarm toggle, a slot showing either cloud storage
 * or one-key unlock, a playback-list entry and a connection indicator. CameraUtils checks and the
 * master flag (isMaster == 1) decide which controls are enabled, visible or gone. A snapshot is
 * loaded from the local play-path file only when the view's tag differs from path plus play time.
 * Recycling clears that tag, so the next bind reloads it.
 */
package com.callatro.module.ipc.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.h.c;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;
import com.f.a.f;

public class CameraRecyclerAdapter extends BaseQuickAdapter {

    private final String language;
    private final int screenWidth;
    private final int itemHeight;
    private Fragment fragment;

    public CameraRecyclerAdapter(Fragment fragment) {
        super(R.layout.camera_item, AppContext.getInstance().getCameraList());
        this.fragment = fragment;
        // Screen metrics and locale are read once here. itemHeight is 9/16 of the width: a 1080 px
        // screen gives 9720 / 16 = 607 after integer division.
        language = DeviceUtil.getLocaleLanguage();
        screenWidth = DeviceUtil.getScreenWidth();
        itemHeight = screenWidth * 9 / 16;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCamera(helper, (Camera) item);
    }

    protected void bindCamera(BaseViewHolder helper, Camera camera) {
        helper.setText(R.id.tv_camera_name, camera.getName());

        ImageView modelBg = helper.getView(R.id.model_bg);
        String playPath = camera.getPlayPath();

        // When isWireFreeBattery and isSupportOneKeyUnlock are both true, the cloud slot gives way
        // to one-key unlock, because cloudStorage requires !isWireFreeBattery.
        Boolean isWireFreeBattery = CameraUtils.isGid1001To2000OrGid3001To3500(camera);
        Boolean isSupportRecordPlayList = CameraUtils.isGid2501To3000(camera); // 是否支持历史录像列表 true 支持 false 不支持
        Boolean isSupportOneKeyUnlock = CameraUtils.isGid3001To3500(camera); // 是否支持一键开锁 true 支持 false 不支持
        boolean isMaster = (camera.getIsMaster() == 1);

        ViewGroup.LayoutParams layoutParams = modelBg.getLayoutParams();
        // Sets the snapshot area to the 16:9 height on every bind, whether or not an image loads.
        layoutParams.height = itemHeight;

        boolean fileIsExist = FileLogger.isFileExist(playPath);
        if (fileIsExist) {
            String imageViewUrl = playPath + camera.getPlayTime();

            String tag = (String) modelBg.getTag(R.id.tv_camera_name);
            boolean bgTag;
            // An equal tag means this exact snapshot was already requested for this view, so the
            // load is skipped to avoid flicker on rebinds.
            if (tag != null && imageViewUrl.equals(tag)) {
                bgTag = false;
            } else {
                bgTag = true;
            }

            if (bgTag) {
                ImageOptionsBuilder builder = new ImageOptionsBuilder(modelBg);

                // The tag is set before the load starts, so the next bind with the same path and
                // time takes the skip branch.
                modelBg.setTag(R.id.tv_camera_name, imageViewUrl);
                builder.setTransformation(new c(camera.getPlayTime()));
                builder.setScaleType(32);
                builder.setCrossFade(false);
                int errorId = getDefaultImageRes(camera);
                builder.setOverrideSize(screenWidth, itemHeight).setErrorId(errorId);

                ImageLoaderManager.loadUrl(false, playPath,  builder);
                ImageLoaderManager instance = ImageLoaderManager.getInstance();
                instance.showImage(fragment, builder.build());
            }
        } else {
            f.a("CameraRecyclerAdapter--convert default image     name =  " + camera.getName());
            // When there is no local file, the model-specific default drawable is set directly,
            // and the tag stays as it was.
            modelBg.setImageResource(getDefaultImageRes(camera));
        }

        ImageView shareCamera = helper.getView(R.id.share_camera);
        TextView shareText = helper.getView(R.id.tv_share_camera);

        // Chinese locales get the plain selectors and all others the "foreign" variants. Masters
        // see share, and non-masters see delete-share.
        if (language != null && language.contains("zh")) {
            if (isMaster) {
                shareCamera.setImageResource(R.drawable.common_share_selector);
                shareText.setText(R.string.share);
            } else {
                shareCamera.setImageResource(R.drawable.common_delete_share_selector);
                shareText.setText(R.string.delete_share);
            }
        } else {
            if (isMaster) {
                shareCamera.setImageResource(R.drawable.common_share_foreign_selector);
                shareText.setText(R.string.share);
            } else {
                shareCamera.setImageResource(R.drawable.common_delete_share_foreign_selector);
                shareText.setText(R.string.delete_share);
            }
        }
        // An alarm status of 0 shows the disarm icon with the arming label. Any other value shows
        // the arming icon with the disarming label.
        boolean alarmFlag = camera.getAlarmStatus() == 0;
        // 布防撤防
        helper.getView(R.id.layout_alarm_settings).setEnabled(!isWireFreeBattery && isMaster);
        ImageView alarmStatus = helper.getView(R.id.iv_alarm_settings);
        TextView alarmText = helper.getView(R.id.tv_alarm_settings);
        alarmStatus.setEnabled(!isWireFreeBattery && isMaster);
        alarmText.setEnabled(!isWireFreeBattery && isMaster);
        if (alarmFlag) {
            alarmStatus.setImageResource(R.drawable.common_disarm_selector);
            alarmText.setText(R.string.alarm_arming);
        } else {
            alarmStatus.setImageResource(R.drawable.common_arming_selector);
            alarmText.setText(R.string.alarm_disarming);
        }

        boolean cloudStorage = isMaster && !isWireFreeBattery;
        ImageView cloudStoragePlayStatus = helper.getView(R.id.iv_cloud_storage_play);
        ImageView cloudStorageStatus = helper.getView(R.id.iv_cloud_storage_up);
        TextView cloudStorageText = helper.getView(R.id.tv_cloud_storage_play);

        helper.getView(R.id.iv_notification_switch_status).setEnabled(camera.getAlarm_cloud_switch() == 1);  // 可用状态对应于开关打开

        helper.getView(R.id.layout_cloud_storage_play).setEnabled(cloudStorage);
        cloudStoragePlayStatus.setEnabled(cloudStorage);
        cloudStorageText.setEnabled(cloudStorage);

        // The playback list is limited to masters only for cameras with isSupportRecordPlayList.
        // For every other camera it stays enabled.
        if (isSupportRecordPlayList) {
            helper.getView(R.id.layout_record_play_list_adapter).setEnabled(isMaster);
            helper.getView(R.id.tv_record_play_list_adapter).setEnabled(isMaster);
        } else {
            helper.getView(R.id.layout_record_play_list_adapter).setEnabled(true);
            helper.getView(R.id.tv_record_play_list_adapter).setEnabled(true);
        }

        // Exactly one of the cloud-storage and one-key-unlock layouts ends up visible (setGone's
        // flag means visible). Masters of non-battery cameras see cloud storage, whose label and
        // indicator depend on the status being "use".
        if (cloudStorage) {
            if (!TextUtils.isEmpty(camera.getStatus()) && camera.getStatus().equals("use")) {
                cloudStorageText.setText(AppContext.getAppContext().getString(R
                        .string.cloud_storage_play_cloud_video));
                cloudStorageStatus.setEnabled(true);
            } else {
                cloudStorageText.setText(AppContext.getAppContext().getString(R
                        .string.cloud_storage_open_cloud_storage));
                cloudStorageStatus.setEnabled(false);
            }
            helper.setGone(R.id.layout_one_key_unlock, false);
            helper.setGone(R.id.layout_cloud_storage_play, true);
        } else {
            // Otherwise, cameras that support one-key unlock show that layout, enabled only for
            // masters. The rest show a plain cloud-storage label, disabled through cloudStorage.
            if (isSupportOneKeyUnlock) {
                helper.setGone(R.id.layout_cloud_storage_play, false);
                helper.setGone(R.id.layout_one_key_unlock, true);
                helper.getView(R.id.layout_one_key_unlock).setEnabled(camera.getIsMaster() == 1);
                helper.getView(R.id.iv_one_key_unlock).setEnabled(camera.getIsMaster() == 1);
                helper.getView(R.id.tv_one_key_unlock).setEnabled(camera.getIsMaster() == 1);
                // The unlock click is registered only in this branch. The cloud-storage click is
                // registered below for every row, even when that layout is gone or disabled.
                helper.addOnClickListener(R.id.layout_one_key_unlock);
            } else {
                cloudStorageText.setText(AppContext.getAppContext().getString(R.string.cloud_storage));
                helper.setGone(R.id.layout_cloud_storage_play, true);
                helper.setGone(R.id.layout_one_key_unlock, false);
            }
            // Both non-cloud branches show the upload indicator as disabled.
            cloudStorageStatus.setEnabled(false);

        }
        if (language != null) {
            if (!language.contains("zh") && !language.contains("en")) {
                // The cloud label shrinks to 10 for locales that are neither Chinese nor English,
                // and it is not reset for other rows.
                cloudStorageText.setTextSize(10);
            }
        }


        helper.addOnClickListener(R.id.layout_share_camera);
        helper.addOnClickListener(R.id.preview);
        helper.addOnClickListener(R.id.layout_record_play_list_adapter);
        helper.addOnClickListener(R.id.layout_cloud_storage_play);
        helper.addOnClickListener(R.id.layout_alarm_settings);

        ImageView cameraPlay = helper.getView(R.id.camera_play);
        helper.addOnClickListener(R.id.camera_play);
        LoadingTip loadingTip = helper.getView(R.id.camera_loading);

        int connectState = camera.getConnectState();
        // Only states 11, 22, 33 and 44 are handled. Any other value leaves the tip and play
        // button as the recycled row had them. For battery cameras, 22 and 44 change nothing.
        switch (connectState) {
            case 22:
            case 44:
                if (!isWireFreeBattery) {
                    loadingTip.setLoadingTip(14);
                    cameraPlay.setVisibility(View.GONE);
                }
                break;
            case 33:
                // In state 33, battery cameras show the play button with an offline or standby
                // icon, chosen by isLiteOsOffline, just as they do in state 11.
                if (isWireFreeBattery) {
                    loadingTip.setLoadingTip(15);
                    cameraPlay.setVisibility(View.VISIBLE);
                    if (camera.isLiteOsOffline()) {
                        cameraPlay.setImageResource(R.drawable.ic_camera_offline);
                    } else {
                        cameraPlay.setImageResource(R.drawable.ic_camera_standby);
                    }
                } else {
                    // Non-battery cameras in state 33 get the camera's failure message through
                    // updateTip, and the play button is hidden.
                    loadingTip.updateTip(18, camera.getConnectFailMsg());
                    cameraPlay.setVisibility(View.GONE);
                }
                break;
            case 11:
                loadingTip.setLoadingTip(15);
                cameraPlay.setVisibility(View.VISIBLE);
                if (isWireFreeBattery) {
                    if (camera.isLiteOsOffline()) {
                        cameraPlay.setImageResource(R.drawable.ic_camera_offline);
                    } else {
                        cameraPlay.setImageResource(R.drawable.ic_camera_standby);
                    }
                } else {
                    cameraPlay.setImageResource(R.drawable.common_play_selector);
                }
                break;
        }
    }

    // 回收item，清除图片的tag
    public void recycleItem(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the tag makes the next bind of this holder load the snapshot again, even for
        // the same camera and play time.
        holder.getView(R.id.model_bg).setTag(R.id.tv_camera_name, null);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((BaseViewHolder) holder);
    }

    /**
     * The first CameraUtils check wins, then the second, then model id. Model 1 gives kapianji,
     * while model 4 and every other id give yaotouji.
     */
    private int getDefaultImageRes(Camera camera) {
        if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
            return R.drawable.wire_free_battery_camera_bg;
        } else if (CameraUtils.isGid2001To2500(camera)) {
            return R.drawable.qiangji_bg;
        } else if (camera.getModelId() == 1) {
            return R.drawable.kapianji_bg;
        } else if (camera.getModelId() == 4) {
            return R.drawable.yaotouji_bg;
        } else {
            return R.drawable.yaotouji_bg;
        }
    }

}
