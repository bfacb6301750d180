/*
 * Works out when the app moves between foreground and background by counting started activities,
 * and reacts to each move for the current camera and the whole camera list. onActivityStarted and
 * onActivityStopped keep activeActivityCount and isForeground in step: the stop that brings the
 * count to zero marks the app as in the background and starts one or more jobs, whose handles are
 * stored in the l fields. The next start unsubscribes those handles through SubscriptionUtils,
 * depending on the page being shown. onActivityDestroyed starts the disconnect job for the preview
 * and doorbell pages and remembers the camera in cameraTemp, and onReady unsubscribes that job
 * while the same camera is still current.
 */
package com.cn.dq.ipc;

import android.app.Activity;
import android.os.Bundle;

import b.e_2;
import b.l;
import b.c.b_2;

import com.callatro.lib.common.base.ActivityStateCallbacks;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.SubscriptionUtils;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.offlinelock.GenerateTempPwdActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraBasicInfoActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraDebugActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraFirmwareActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraIpSettingActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraLogDownloadActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraLogFileActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraLogInfoActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraNameSettingActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingAlarmActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingBasicActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingInternetActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingNVSensitivityActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraSettingWifiActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraTimeZoneActivity;
import com.callatro.module.ipc.ui.activity.camera.RecordPlayBackActivity;
import com.callatro.module.ipc.ui.activity.ir.IrControlMainActivity;
import com.callatro.module.ipc.ui.activity.ir.IrMainActivity;
import com.callatro.module.ipc.ui.activity.ir.IrMatchingActivity;
import com.callatro.module.ipc.ui.activity.ir.IrSelectBrandActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsPreviouslyActivity;
import com.callatro.module.ipc.ui.activity.smarthome.HumitureActivity;
import com.callatro.module.ipc.ui.activity.smarthome.HumitureSceneActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeAddActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeMainActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeNameSettingActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeSelectActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeSettingActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockFingerprintAddActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockFingerprintListActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockFingerprintManageActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockMainActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockNameSettingActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockOneKeyUnlockActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockSettingActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockUnlockRecordActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockUserAddActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockUserListActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockUserSetActivity;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * APP 生命周期回调
 */
public class AppLifecycleCallback implements ActivityStateCallbacks {
    private int activeActivityCount = 0; //  记录已启动的 Activity 数目
    /**
     * Starts true, so the first onActivityStarted at launch skips the return-to-foreground branch;
     * it turns false only when onActivityStopped brings the count to zero.
     */
    private boolean isForeground = true;
    private l backgroundTimer;
    /**
     * Unsubscribed in onActivityStarted only when a camera or lock page comes back for a camera in
     * the gid range.
     */
    private l allActivityTimer;
    /**
     * Unsubscribed only when RecordPlayBackActivity is the page that brings the app back.
     */
    private l recordPlaybackTimer;
    /**
     * Unsubscribed in onReady, and before each new assignment in startDisconnectTimer.
     */
    private l disconnectTimer;
    /**
     * Camera that was current when startDisconnectTimer ran; the disconnect callback reads this
     * field when it runs, and onReady compares its UID with the current camera.
     */
    private Camera cameraTemp;

    public AppLifecycleCallback() {
    }

    /**
     * When true, the doorbell page stays open when the app goes to the background; set from
     * outside through setKeepAlive.
     */
    private boolean isKeepAlive;

    @Override
    public void setKeepAlive(boolean isKeepAlive) {
        this.isKeepAlive = isKeepAlive;
    }

    /**
     * True while at least one activity is between onStart and onStop.
     */
    private boolean hasActivityStarted() {
        return activeActivityCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        f.a("AppLifecycleCallback").a((Object) ("onActivityCreated : " + activity.getClass().getSimpleName()));

    }

    @Override
    public void onActivityStarted(Activity activity) {
        f.a("AppLifecycleCallback").a((Object) ("onActivityStarted : " + activity.getClass().getSimpleName()));
        // Counted for every start, including starts while already in the foreground;
        // onActivityStopped undoes it.
        activeActivityCount++;

        // Only the first start after the count reached zero enters here, e.g. background (count 0,
        // isForeground false), then CameraPlayActivity starts: count 1, the branch runs once, and
        // later starts see isForeground true.
        if (!this.isForeground) {

            this.isForeground = true;
            // Dropped so that the callback set in startBackgroundTimer, which stops every camera
            // connection, no longer applies once the user is back.
            SubscriptionUtils.unsubscribeIfActive(backgroundTimer);
            List<Camera> cameras = AppContext.getInstance().getCameraList();
            if (!ListUtils.isEmpty(cameras)) {
                // Reposts the cached list under the socket list-success key, so subscribers
                // refresh as if the list had just arrived; skipped when ListUtils reports it
                // empty.
                RxBus.getInstance().post("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED", cameras);
            }

            // Everything inside applies only to a current camera in this gid range; for other
            // cameras only the foreground log below runs.
            if (CameraUtils.isGid1001To2000OrGid3001To3500(AppContext.getInstance().getCurrentCamera())) {
                // Returning here leaves recordPlaybackTimer armed and skips
                // the foreground log.
                if (AppManager.isActivityAlive(LiteOsCameraPlayActivity.class) && (activity instanceof CameraAlarmPicActivity)) { //隐藏模式 从play界面跳到 alarmpic界面是，只有Play界面和alarmpic界面两个activity
                    // Returning before the setting-page check matters: CameraAlarmPicActivity
                    // counts as a setting page, so the finish pass below would otherwise close it.
                    SubscriptionUtils.unsubscribeIfActive(allActivityTimer);
                    return;
                }
                // Coming back to any camera or lock page keeps its stack by dropping the
                // finish-all-except-main job.
                if (isCameraOrLockPage(activity)) {
                    SubscriptionUtils.unsubscribeIfActive(allActivityTimer);
                }
                // On a setting page, every activity not named in the exclude list is finished, and
                // the setting page itself is not in that list.
                if (isCameraSettingPage(activity)) {
                    try {
                        List<String> excludes = new ArrayList<String>();
                        excludes.add(MainActivity.class.getName());
                        excludes.add(LiteOsPreviouslyActivity.class.getName());
                        excludes.add(LiteOsCameraPlayActivity.class.getName());
                        AppManager.getInstance().finishAllExceptClassNames(excludes);
                    } catch (ConcurrentModificationException e) {
                        e.printStackTrace();
                        f.a(e, "AppLifecycleCallback----- onActivityStarted: lite os finishAll-");
                    }
                }
                if (activity instanceof RecordPlayBackActivity) {
                    SubscriptionUtils.unsubscribeIfActive(recordPlaybackTimer);
                }
            }
            f.a("AppLifecycleCallback").d("AppLifecycleCallback app into forground ");

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        f.a("AppLifecycleCallback").a((Object) ("onActivityResumed : " + activity.getClass().getSimpleName()));

    }

    @Override
    public void onActivityPaused(Activity activity) {
        f.a("AppLifecycleCallback").a((Object) ("onActivityPaused : " + activity.getClass().getSimpleName()));

    }

    @Override
    public void onActivityStopped(Activity activity) {
        f.a("AppLifecycleCallback").a((Object) ("onActivityStopped : " + activity.getClass().getSimpleName()));
        // Decremented on every stop; the block below runs only when this brings the count to zero.
        activeActivityCount--;
        Camera camera = AppContext.getInstance().getCurrentCamera();
        if (!hasActivityStarted()) {
            this.isForeground = false;
            f.a("AppLifecycleCallback").d("AppLifecycleCallback app into background ");
            // The playback page is not in isCameraOrLockPage, so at most one of these two jobs
            // starts for a given stop.
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                if ((activity instanceof RecordPlayBackActivity)) {
                    startRecordPlaybackTimer();
                }
            }
            if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                if (isCameraOrLockPage(activity)) {
                    startAllActivityTimer();
                }
            }


            // The doorbell page returns before startBackgroundTimer, so a background move from
            // here starts no connection-stop job; the page is finished only in the gid range and
            // when isKeepAlive is false.
            if (activity instanceof CameraDoorbellActivity) {
                f.a("AppLifecycleCallback").d("isBackground is CameraDoorbellActivity");
                if (CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                    if (!isKeepAlive) {
                        AppManager.getInstance().finishActivityByClass(CameraDoorbellActivity.class);
                    }
                }
                return;
            }


            // Setting pages stop the current camera's AV stream right away; the session stop
            // request is set only for the gid range.
            if (isCameraSettingPage(activity)) {
                f.a("AppLifecycleCallback").d("AppLifecycleCallback need send camera preview stop");
                stopAvStream(camera);
                if (CameraUtils.isGid1001To2000OrGid3001To3500(camera))
                    SessionState.setStopRequested(true);
            }
            // Reached for every other last-stopped page, including setting pages and camera or
            // lock pages.
            startBackgroundTimer();
        }
    }


    /**
     * app 进入后台后，通过定时器释放所有相机的连接
     */
    private void startBackgroundTimer() {
        // 45 * 1000 ms is 45000 ms, i.e. 45 seconds; the callback reads the camera list when it
        // runs and stops the connection of each camera in it.
        backgroundTimer = e_2.a(45 * 1000, TimeUnit.MILLISECONDS)
                .b(new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        List<Camera> cameras = AppContext.getInstance().getCameraList();
                        if (!ListUtils.isEmpty(cameras)) {
                            for (Camera camera : cameras) {
                                AppContext.getCameraCache().stopCameraConnect(camera);
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        f.a("AppLifecycleCallback").a((Object) ("onActivitySaveInstanceState : " + activity.getClass().getSimpleName()));

    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        f.a("AppLifecycleCallback").a((Object) ("onActivityDestroyed : " + activity.getClass().getSimpleName()));

        // Leaving either play page or the doorbell page sets the operating flag on AppContext.
        if (activity instanceof CameraPlayActivity || activity instanceof LiteOsCameraPlayActivity || activity instanceof CameraDoorbellActivity) {
            AppContext.getInstance().setOperating(true);
        }

        // Only the preview and doorbell pages start the disconnect job, which onReady can
        // unsubscribe.
        if (activity instanceof LiteOsPreviouslyActivity || activity instanceof CameraDoorbellActivity) {
            startDisconnectTimer();
        }
    }

    /**
     * Besides camera settings, this set includes the IR and smart-home pages and
     * CameraAlarmPicActivity; it decides which pages stop the AV stream on the way out and trigger
     * the finish pass on return.
     */
    private boolean isCameraSettingPage(Activity activity) {
        return activity instanceof CameraSettingActivity
                || activity instanceof CameraBasicInfoActivity
                || activity instanceof CameraDebugActivity
                || activity instanceof CameraFirmwareActivity
                || activity instanceof CameraLogFileActivity
                || activity instanceof CameraLogInfoActivity
                || activity instanceof CameraNameSettingActivity
                || activity instanceof CameraSettingNVSensitivityActivity
                || activity instanceof CameraTimeZoneActivity
                || activity instanceof CameraAlarmPicActivity
                || activity instanceof CameraSettingBasicActivity
                || activity instanceof CameraSettingAlarmActivity
                || activity instanceof IrControlMainActivity
                || activity instanceof IrMainActivity
                || activity instanceof IrMatchingActivity
                || activity instanceof IrSelectBrandActivity
                || activity instanceof HumitureActivity
                || activity instanceof HumitureSceneActivity
                || activity instanceof SmartHomeAddActivity
                || activity instanceof SmartHomeMainActivity
                || activity instanceof SmartHomeNameSettingActivity
                || activity instanceof SmartHomeSelectActivity
                || activity instanceof SmartHomeSettingActivity
                || activity instanceof CameraLogDownloadActivity
                || activity instanceof CameraIpSettingActivity
                || activity instanceof CameraSettingWifiActivity
                || activity instanceof CameraSettingInternetActivity;
    }

    /**
     * Overlaps with the setting-page set but adds the LiteOs preview and play pages,
     * GenerateTempPwdActivity and the YL19 lock pages, and leaves out the IR and smart-home pages.
     */
    private boolean isCameraOrLockPage(Activity activity) {
        return activity instanceof LiteOsPreviouslyActivity || activity instanceof LiteOsCameraPlayActivity
                || activity instanceof CameraSettingActivity
                || activity instanceof CameraNameSettingActivity
                || activity instanceof CameraBasicInfoActivity
                || activity instanceof CameraFirmwareActivity
                || activity instanceof CameraDebugActivity
                || activity instanceof CameraLogFileActivity
                || activity instanceof CameraLogInfoActivity
                || activity instanceof CameraLogDownloadActivity
                || activity instanceof CameraIpSettingActivity
                || activity instanceof CameraSettingBasicActivity
                || activity instanceof CameraSettingAlarmActivity
                || activity instanceof CameraSettingNVSensitivityActivity
                || activity instanceof CameraTimeZoneActivity
                || activity instanceof CameraSettingWifiActivity
                || activity instanceof CameraSettingInternetActivity
                || activity instanceof CameraAlarmPicActivity
                || activity instanceof GenerateTempPwdActivity
                || activity instanceof YL19SmartLockFingerprintAddActivity
                || activity instanceof YL19SmartLockFingerprintListActivity
                || activity instanceof YL19SmartLockFingerprintManageActivity
                || activity instanceof YL19SmartLockMainActivity
                || activity instanceof YL19SmartLockNameSettingActivity
                || activity instanceof YL19SmartLockOneKeyUnlockActivity
                || activity instanceof YL19SmartLockSettingActivity
                || activity instanceof YL19SmartLockUnlockRecordActivity
                || activity instanceof YL19SmartLockUserSetActivity
                || activity instanceof YL19SmartLockUserAddActivity
                || activity instanceof YL19SmartLockUserListActivity;
    }

    private void startRecordPlaybackTimer() {
        // 30 * 1000 ms is 30000 ms; the success callback finishes the playback page, and errors
        // are only printed and logged.
        recordPlaybackTimer = e_2.a(30 * 1000, TimeUnit.MILLISECONDS).a(new b_2<Long>() {
            @Override
            public void call(Long aLong) {
                AppManager.getInstance().finishActivityByClass(RecordPlayBackActivity.class);
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                f.a(throwable, "AppLifecycleCallback----- finishRecordPlaybackActivity-call: ");
            }
        });
    }

    private void startAllActivityTimer() {
        // Same 30000 ms value; the callback finishes every activity except those whose simple name
        // is MainActivity.
        allActivityTimer = e_2.a(30 * 1000, TimeUnit.MILLISECONDS).a(new b_2<Long>() {
            @Override
            public void call(Long aLong) {
                AppManager.getInstance().finishAllExceptSimpleName(MainActivity.class.getSimpleName());
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                f.a(throwable, "AppLifecycleCallback----- finishAllActivityExceptMain-call: ");
            }
        });
    }

    private void stopAvStream(Camera camera) {
        f.a("AppLifecycleCallback").a((Object) "AppLifecycleCallback--stopReceiveAVStream");
        // No camera, or a negative session id, returns before any command is sent, leaving both
        // flags below unchanged.
        if (camera == null || camera.getIotc_sid() < 0) {
            return;
        }
        // The command payload is built from the camera's AV channel id.
        camera.sendIOCtrl(767, AVIOCTRLDEFs.parseSMsgAVIoctrlAVStreamContent(camera.getAv_cid()));
        AppContext.getInstance().setOperating(true);
        AppContext.getCameraCache().setRunning(false);
    }

    private void startDisconnectTimer() {
        // 离开预览后，超时未取消则断开当前相机的连接
        cameraTemp = AppContext.getInstance().getCurrentCamera();
        f.a("AppLifecycleCallback").d("AppLifecycleCallback--cameraTemp = " + cameraTemp.toString());
        // Any earlier job is unsubscribed first, so only the latest one is pending, matching the
        // cameraTemp just stored.
        SubscriptionUtils.unsubscribeIfActive(disconnectTimer);
        // 8 * 2000 ms is 16000 ms, i.e. 16 seconds.
        disconnectTimer = e_2.a(8 * 2000, TimeUnit.MILLISECONDS).b(new b_2<Long>() {
            @Override
            public void call(Long aLong) {
                f.a("AppLifecycleCallback").d("AppLifecycleCallback--handleTimeOutDisConnect cameraTemp = " + cameraTemp.toString());
                // Uses the field, not a captured copy, so a later startDisconnectTimer call
                // changes which camera this stops.
                AppContext.getCameraCache().stopCameraConnect(cameraTemp);
            }
        });
    }

    //reset
    @Override
    public void onReady() {
        // Null until startDisconnectTimer has run at least once.
        if (null == cameraTemp) {
            return;
        }
        // A different current camera, compared by UID, leaves the disconnect job pending.
        if (cameraTemp.getUid().equals(AppContext.getInstance().getCurrentCamera().getUid())) {
            f.a("AppLifecycleCallback").d("AppLifecycleCallback--unSubscribetimeOutDisConnectSubscription");
            SubscriptionUtils.unsubscribeIfActive(disconnectTimer);
        }
    }
}
