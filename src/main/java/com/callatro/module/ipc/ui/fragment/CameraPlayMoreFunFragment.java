/*
 * Drives the extra-functions panel under a camera's live view. It binds a
 * CameraPlayMoreFunctionView to the host CameraPlayActivity and asks the current camera for its
 * device detail. From that detail, or from the stored V300 attribute set, it decides which extra
 * features the camera offers. The flow runs from onStart to scheduleDeviceInfoTimeout,
 * registerEvents and sendIOCtrl(32528); a CAMERA_ALL_INFO event leads to handleCameraDetail, while
 * the tick handler offers a retry snackbar if no matching detail has arrived. The four support
 * flags and attrsLoaded are shared state written by loadV300Attrs and handleCameraDetail, and
 * onClose passes supportSmartLock on.
 */
package com.callatro.module.ipc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.Observable;
import b.Subscription;

import b.c.Action1;

import butterknife.BindView;

import com.d.a.b.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.CamV300Attrs;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.lock.IpcLockMainActivity;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayMoreFunctionView;
import com.callatro.module.ipc.widget.cameraplay.ChildrenSongCallback;
import com.callatro.module.ipc.widget.cameraplay.NavigationListener;
import com.f.a.Logger;
import com.j.a.a.FragmentEvent;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

public class CameraPlayMoreFunFragment extends BaseMvpFragment implements ChildrenSongCallback, NavigationListener, IOCtrlListener {
    /**
     * Feature flags for this camera. loadV300Attrs overwrites all four from stored attributes,
     * while handleCameraDetail mostly only switches some to true. So a flag set earlier stays set
     * unless product status 1 or another loadV300Attrs call clears it.
     */
    public boolean supportRf433 = false;
    public boolean supportInfrared = false;
    public boolean supportSmartLock = false;
    public boolean supportWeather = false;
    /**
     * Becomes true once either path has decided the flags, including the default branch for
     * unlisted products, so it means the camera was checked rather than that it has features; only
     * product status 1 sets it back to false.
     */
    public boolean attrsLoaded = false;

    @BindView(R.id.camera_play_more_function_view)
    public CameraPlayMoreFunctionView cameraPlayMoreFunctionView;
    /**
     * Current camera taken in initViews; its UID filters device details, events and IOTC callbacks
     * down to this camera.
     */
    private Camera camera;
    /**
     * Result of the last scheduleDeviceInfoTimeout call; it stays null, or keeps the older value,
     * when that method returns early.
     */
    private Subscription timeoutSubscription;
    /**
     * Host activity, set in onAttach and nulled in onDestroyView; every method that dereferences
     * it must run between those two points.
     */
    private CameraPlayActivity playActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is added to any other activity.
        playActivity = (CameraPlayActivity) activity;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_camera_play_more_function, container, false);
    }

    @Override
    protected void initViews() {
        // AppContext must return a camera here because it is dereferenced at once; the listener
        // registered next is removed again in onDestroyView.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        cameraPlayMoreFunctionView.bindActivity(playActivity, this);
        cameraPlayMoreFunctionView.setInterfaceCameraPlayMoreFunctionCallback(this);
        // The player helper receives the activity's mCameraPlayView as it is at this moment.
        cameraPlayMoreFunctionView.createPlayHelper(getActivity(), playActivity.mCameraPlayView, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The timeout is scheduled before the handlers are registered and the request is sent,
        // because the all-info handler reads timeoutSubscription and must find the value from this
        // run.
        scheduleDeviceInfoTimeout();
        registerEvents();
        cameraPlayMoreFunctionView.subscribeChildrenSong(mPresenter, (CameraPlayActivity) getActivity());
        // Asks for the device detail that the all-info handler and the timeout above wait for.
        camera.sendIOCtrl(32528, null);
    }

    private void registerEvents() {
        // Registered through onWithLifecycle together with the fragment, unlike the V300 attrs
        // handler below, which uses plain on; each onStart registers both again.
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_CAMERA_ALL_INFO", new b.c.Action1() {
            @Override
            public void call(Object eventArgs) {
                // The cast to Integer fails for any other payload type.
                handleAllInfoEvent((Integer) eventArgs);
            }

            // cameraInfo 拉去成功
            public void handleAllInfoEvent(Integer eventArgs) {
                // Events that arrive while the activity is finishing are dropped, so no detail is
                // applied to a closing screen.
                if (isActivityFinished()) {
                    return;
                }
                Logger.a("CameraPlayActivity--EVENT_INTEGER_$_CAMERA_ALL_INFO");
                //cameraInfo 拉去成功， 则取消拉取cameraInfo超时订阅
                addSubscription(timeoutSubscription);
                // The event value itself is not read. The detail comes from AppContext and is
                // applied only when its UID matches this camera, so a detail left over from
                // another camera is ignored.
                CameraDetail detail = AppContext.getInstance().getCameraDetail();
                if (detail != null && detail.getUid().equals(camera.getUid())) {
                    handleCameraDetail(detail);
                }
            }
        }, this);
        // Any V300 attrs event, whatever its string value, reloads the flags from SettingsStore.
        mPresenter.on("EVENT_CAMV300ATTRS_$_CAMERA_GET_V300ATTRS", new b.c.Action1() {
            @Override
            public void call(Object eventArgs) {
                handleV300AttrsEvent((String) eventArgs);
            }

            public void handleV300AttrsEvent(String eventArgs) {
                loadV300Attrs();
            }
        });

    }

    private void loadV300Attrs() {
        // Reads the attribute set stored for this camera's UID and maps each hw_* value to a flag
        // by a non-zero test. For example, hw_weather 0 gives supportWeather false and hw_433_recv
        // 2 gives supportRf433 true.
        CamV300Attrs attrs = new CamV300Attrs(SettingsStore.getInstance().getAttrs(camera.getUid()));

        //显示红外
        long hw_ir_remote = attrs.getHw_ir_remote();
        supportInfrared = (hw_ir_remote != 0);
        //显示气象站
        long hw_weather = attrs.getHw_weather();
        supportWeather = (hw_weather != 0);
        //显示摄像头类型为“433无线”
        long hw_433_recv = attrs.getHw_433_recv();
        supportRf433 = (hw_433_recv != 0);
        //显示智能门锁
        long hw_smart_lock = attrs.getHw_smart_lock();
        supportSmartLock = (hw_smart_lock != 0);
        // Unlike handleCameraDetail, this path writes every flag, false values included.
        attrsLoaded = true;
    }

    /**
     * Applies a device detail in order: SD card hints, then version sync with the server and the
     * activity, then product ID to product status, then status to feature flags, and finally the
     * RF433 flag to the camera.
     */
    private void handleCameraDetail(CameraDetail detail) {
        //显示sd卡提示
        int launchMode = UserConfig.getLaunchMode();
        final int master = 153;
        // SD hints appear only when the stored launch mode equals 153; a total SD capacity of -1
        // shows the SD_err snackbar.
        if (launchMode == master) {
            int sdcapacitytotal = detail.getSdcapacitytotal();
            if (sdcapacitytotal == -1) {
                SnackbarHelper.makeShort(cameraPlayMoreFunctionView, getString(R.string.SD_err))
                        .setDarkBackground()
                        .show2();
            } else if (sdcapacitytotal == -1) {
                SnackbarHelper.makeShort(cameraPlayMoreFunctionView, getString(R.string.sd_need_format))
                        .setDarkBackground()
                        .show2();
            }
        }
        // The stored version is read before setVersion below replaces it, so compareVersion
        // compares the detail's version against the previous one.
        String version = AppContext.getInstance().getCurrentCamera().getVersion();
        String serverVersion = detail.getSoftwareVersion();
        int result = StringUtils.compareVersion(serverVersion, version);
        // Only a master device stores the new version and reports a changed version to the server
        // over the socket. On Lollipop or later it also lets the activity check the firmware.
        if (AppContext.getInstance().isMasterDevice()) {
            AppContext.getInstance().getCurrentCamera().setVersion(serverVersion);

            if (result != 0) {
                String cameraId = AppContext.getInstance().getCurrentCamera().getUid();
                ApiSocketClient
                        .getInstance()
                        .sendData(MessageBuilder
                                .buildVersionRequest(UserConfig.getCurrentUsername(),
                                        UserConfig.getLoginToken(), cameraId, serverVersion));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                playActivity.checkFirmware(detail);
            }
        }
        final int videoQualityLevel = detail.getQualitylevel();
        // Quality level and protocol version go to the activity for every device, master or not;
        // the protocol version is sent only when it is 21 or higher.
        playActivity.updateVideoQualityText(videoQualityLevel);
        int p2pVersion = detail.getP2pVersion();
        if (p2pVersion >= 21) {
            //保存接口版本
            playActivity.onProtocolVersionChanged(p2pVersion);
        }

        String productId;
        // The key is uppercase hex of ID2 followed by ID1, or ID1 alone when ID2 is 0.
        // Integer.toHexString drops leading zeros, so ID2 0x1130 and ID1 0x80E01 give 0x113080E01,
        // which maps to status 30.
        if (detail.getProductID2() != 0) {
            productId = "0x" + Integer.toHexString(detail.getProductID2()).toUpperCase() + Integer.toHexString(detail.getProductID1()).toUpperCase();
        } else {
            productId = "0x" + Integer.toHexString(detail.getProductID1()).toUpperCase();
        }
        Logger.a("handleCameraDetail productId :" + productId);
        // 根据productId确定设备型号
        int productStatus = -1;
        // Matching is on exact strings, so the uppercasing above is required; a lowercase hex
        // digit would miss every case.
        switch (productId) {
            case "0x113080E01":
                productStatus = 30;
                break;
            case "0x1130F0E01":
                productStatus = 3;
                break;
            case "0x211010201":
                productStatus = 36;
                break;
            case "0x211040601":
                productStatus = 38;
                break;
            case "0x211040A01":
                productStatus = 37;
                break;
            case "0x211040C01":
                productStatus = 40;
                break;
            case "0x211050201":
                productStatus = 35;
                break;
            case "0x211050A01":
                productStatus = 39;
                break;
            case "0x211050C01":
                productStatus = 41;
                break;
            case "0x211060201":
                productStatus = 42;
                break;
            case "0x211060A01":
                productStatus = 44;
                break;
            case "0x211060C01":
                productStatus = 46;
                break;
            case "0x211070201":
                productStatus = 43;
                break;
            case "0x211070A01":
                productStatus = 45;
                break;
            case "0x211070C01":
                productStatus = 47;
                break;
            case "0x211080A01":
                productStatus = 48;
                break;
            case "0x211080C01":
                productStatus = 49;
                break;
            case "0x211090201":
                productStatus = 52;
                break;
            case "0x211090A01":
                productStatus = 50;
                break;
            case "0x211090C01":
                productStatus = 51;
                break;
            case "0x2110F0201":
                productStatus = 32;
                break;
            case "0x2110F0601":
                productStatus = 31;
                break;
            case "0x2110F0A01":
                productStatus = 34;
                break;
            case "0x2110F0C01":
                productStatus = 33;
                break;
            case "0x101050001":
                productStatus = 2;
                break;
            case "0x1010F0001":
                productStatus = 7;
                break;
            case "0x1010F0101":
                productStatus = 6;
                break;
            case "0x411040A01":
                productStatus = 62;
                break;
            case "0x411050A01":
                productStatus = 61;
                break;
            case "0x411060A01":
                productStatus = 63;
                break;
            case "0x411070A01":
                productStatus = 64;
                break;
            case "0x411080A01":
                productStatus = 65;
                break;
            case "0x411090A01":
                productStatus = 66;
                break;
            case "0x4110F0A01":
                productStatus = 60;
                break;
            case "0x1090101":
                productStatus = 1;
                break;
            case "0x11F0A01":
                productStatus = 0;
                break;
            case "0x611040C01":
                productStatus = 73;
                break;
            case "0x611050C01":
                productStatus = 74;
                break;
            case "0x611060C01":
                productStatus = 75;
                break;
            case "0x611070C01":
                productStatus = 76;
                break;
            case "0x611080C01":
                productStatus = 77;
                break;
            case "0x611090C01":
                productStatus = 78;
                break;
            case "0x6110F0C01":
                productStatus = 72;
                break;
            case "0x111040601":
                productStatus = 13;
                break;
            case "0x111040801":
                productStatus = 14;
                break;
            case "0x111040A01":
                productStatus = 18;
                break;
            case "0x111040C01":
                productStatus = 19;
                break;
            case "0x111050201":
                productStatus = 12;
                break;
            case "0x111050A01":
                productStatus = 15;
                break;
            case "0x111050C01":
                productStatus = 20;
                break;
            case "0x111060201":
                productStatus = 16;
                break;
            case "0x111060A01":
                productStatus = 21;
                break;
            case "0x111060C01":
                productStatus = 23;
                break;
            case "0x111070201":
                productStatus = 17;
                break;
            case "0x111070A01":
                productStatus = 22;
                break;
            case "0x111070C01":
                productStatus = 24;
                break;
            case "0x111080A01":
                productStatus = 25;
                break;
            case "0x111080C01":
                productStatus = 26;
                break;
            case "0x111090201":
                productStatus = 29;
                break;
            case "0x111090A01":
                productStatus = 27;
                break;
            case "0x111090C01":
                productStatus = 28;
                break;
            case "0x1110F0201":
                productStatus = 9;
                break;
            case "0x1110F0401":
                productStatus = 5;
                break;
            case "0x1110F0601":
                productStatus = 8;
                break;
            case "0x1110F0801":
                productStatus = 4;
                break;
            case "0x1110F0A01":
                productStatus = 11;
                break;
            case "0x1110F0C01":
                productStatus = 10;
                break;
            case "0x311040A01":
                productStatus = 54;
                break;
            case "0x311050A01":
                productStatus = 55;
                break;
            case "0x311060A01":
                productStatus = 56;
                break;
            case "0x311070A01":
                productStatus = 57;
                break;
            case "0x311080A01":
                productStatus = 58;
                break;
            case "0x311090A01":
                productStatus = 59;
                break;
            case "0x3110F0A01":
                productStatus = 53;
                break;
            case "0x511040C01":
                productStatus = 68;
                break;
            case "0x511050C01":
                productStatus = 69;
                break;
            case "0x511060C01":
                productStatus = 70;
                break;
            case "0x511070C01":
                productStatus = 71;
                break;
            case "0x5110F0C01":
                productStatus = 67;
                break;
        }
        // 根据设备型号设置支持的功能
        switch (productStatus) {
            case 0:
                //加载摄像头所有属性
                loadV300Attrs();
                break;
            case 1:
                supportInfrared = false;
                supportWeather = false;
                supportRf433 = false;
                supportSmartLock = false;
                attrsLoaded = false;
                break;
            case 2:
                // Infrared is enabled only when AppHelper.getLastSyncTime() exceeds 12; otherwise
                // the flags and attrsLoaded keep their earlier values.
                if (AppHelper.getLastSyncTime() > 12L) {
                    Logger.a("handleCameraDetail 支持红外");
                    supportInfrared = true;
                    attrsLoaded = true;
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                Logger.a("handleCameraDetail 支持红外");
                supportInfrared = true;
                attrsLoaded = true;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
                Logger.a("handleCameraDetail 支持红外和门铃");
                supportInfrared = true;
                supportRf433 = true;
                attrsLoaded = true;
                break;
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                Logger.a("handleCameraDetail 支持红外、锁");
                supportInfrared = true;
                supportSmartLock = true;
                attrsLoaded = true;
                break;
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
                Logger.a("handleCameraDetail 支持红外、门铃、锁");
                supportInfrared = true;
                supportRf433 = true;
                supportSmartLock = true;
                attrsLoaded = true;
                break;
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
                Logger.a("handleCameraDetail 支持红外、温湿度");
                supportInfrared = true;
                supportWeather = true;
                attrsLoaded = true;
                break;
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
                Logger.a("handleCameraDetail 支持红外、门铃、温湿度");
                supportInfrared = true;
                supportRf433 = true;
                supportWeather = true;
                attrsLoaded = true;
                break;
            // Unlisted products (status -1) change no flag but are still marked as loaded.
            default:
                attrsLoaded = true;
                break;
        }
        // Runs after every branch, so the camera's smart home alarm follows supportRf433 as it
        // stands after the switch, including a value left from an earlier call.
        camera.setSmartHomeAlarm(supportRf433);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the pending timeout subscription to addSubscription when the fragment stops, the
        // same call the all-info handler makes when a detail arrives.
        addSubscription(timeoutSubscription);
    }

    @Override
    public void onDestroyView() {
        // camera is assigned only in initViews, so this guard lets teardown run even if that
        // method never did.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        cameraPlayMoreFunctionView.resetPlayHelper();
        cameraPlayMoreFunctionView.release();
        // Cleared before super.onDestroyView; openPage, onClose and onActivityResult dereference
        // it, so they must not run after this.
        playActivity = null;
        super.onDestroyView();
    }

    //获取当前设备信息 - Timeout
    private void scheduleDeviceInfoTimeout() {
        // When CameraUtils.isGid1001To2000OrGid3001To3500 is true for the activity's camera, no
        // timeout is scheduled and timeoutSubscription is left unchanged.
        if (CameraUtils.isGid1001To2000OrGid3001To3500(playActivity.camera)) {
            return;
        }
        // The chain is bound with bindUntilEvent(DESTROY_VIEW) so it ends along with the
        // fragment's view.
        timeoutSubscription = Observable.a(10L, TimeUnit.SECONDS)
                .a(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(new Action1() {
                    @Override
                    public void call(Object tick) {
                        handleTimeoutTick((Long) tick);
                    }

                    public void handleTimeoutTick(Long tick) {
                        // Skips when the activity is gone or finishing, since getString and the
                        // snackbar need a live activity.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        CameraDetail detail = AppContext.getInstance().getCameraDetail();
                        // The retry prompt appears only if no detail for this camera is present at
                        // the tick; a matching detail means the request was answered, so nothing
                        // is shown.
                        if ((detail == null || !detail.getUid().equals(camera.getUid()))
                                && cameraPlayMoreFunctionView != null) {
                            Logger.e("CameraPlayMoreFunFragment--getDeviceInfoTimeout");
                            // Posted with runOnUiThread so the snackbar is built on the main
                            // thread, whatever thread delivers the tick.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SnackbarHelper
                                            .makeLong(cameraPlayMoreFunctionView, getString(R.string.get_info_timeout))
                                            .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.common_white))
                                            .setActionRes(R.string.regain, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The regain action restarts both the timeout and
                                                    // the request.
                                                    retryGetDeviceInfo();
                                                }
                                            })
                                            .setErrorBackground()
                                            .show2();
                                }
                            });
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleTimeoutError((Throwable) throwable);
                    }

                    public void handleTimeoutError(Throwable throwable) {
                        // Errors from the chain are only logged; no snackbar is shown for them.
                        Logger.a(throwable, "CameraPlayMoreFunFragment--getDeviceInfoTimeout");
                    }
                });
    }

    private void retryGetDeviceInfo() {
        // The timeout is rescheduled before the request is resent, so the reply is checked against
        // a fresh timeout; the camera null check guards only the send.
        scheduleDeviceInfoTimeout();
        Logger.a("CameraPlayMoreFunFragment--getDeviceInfo");
        if (camera != null) {
            camera.sendIOCtrl(32528, null);
        }
    }

    @Override
    public void onLoadStart() {
        // At the start of a load, the same RxView action is applied with true to the song, story
        // and pet icons.
        RxView.e(cameraPlayMoreFunctionView.ivChildrenSong).call(true);
        RxView.e(cameraPlayMoreFunctionView.ivChildrenStory).call(true);
        RxView.e(cameraPlayMoreFunctionView.ivChildrenPet).call(true);
    }

    @Override
    public void onLoadRequested() {
        // showLoading2 here pairs with hideLoading3 in onLoadEnd; onCameraConnectFailed also calls
        // hideLoading3.
        showLoading2();
    }

    @Override
    public void onLoadEnd() {
        hideLoading3();
    }

    @Override
    public void showError(String tip) {
        // The error tip is dropped while the fragment is not visible, so a hidden fragment shows
        // no toast.
        if (isVisible()) {
            showToast(tip);
        }
    }

    @Override
    public void onPlayRequested() {
        showErrorToast(R.string.music_download);
    }

    @Override
    public void onSongSelected(String songName) {
        // The song name fills the placeholder of music_download_failed through String.format.
        showToast(String.format(getString(R.string.music_download_failed), songName));
    }

    public void stopPlayer() {
        // playHelper is null-checked because the view may not have created one.
        if (cameraPlayMoreFunctionView.playHelper != null) {
            cameraPlayMoreFunctionView.playHelper.dismissPopup();
        }
    }

    @Override
    public void openPage(Class<?> clz) {
        // Set before starting; onActivityResult clears it when request code 3001 comes back,
        // whatever the result code.
        playActivity.isStartingSubActivity = true;
        Intent intent = new Intent(this.getActivity(), clz);
        startActivityForResult(intent, 3001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.a("onActivityResult fg requestCode= " + requestCode);
        Logger.a("onActivityResult fg resultCode= " + resultCode);
        // Any result for request 3001 clears the flag, including a cancelled launch.
        if (requestCode == 3001) {
            playActivity.isStartingSubActivity = false;
        }
        // Both codes must match for a return from settings.
        if (requestCode == 3001 && resultCode == 3002) {
            playActivity.isFromSettingActivity = true;
            playActivity.isStartingSubActivity = false;
        }
    }

    @Override
    public void onClose() {
        // Uses the same flag and request code as openPage, so onActivityResult handles both
        // returns alike. The lock page gets supportSmartLock as it stands now, which is false if
        // no detail or attribute load has set it.
        playActivity.isStartingSubActivity = true;
        Intent intent = new Intent(getActivity(), IpcLockMainActivity.class);
        intent.putExtra("isSupportSmartLock", supportSmartLock);
        startActivityForResult(intent, 3001);
    }

    //IOCtrlListener
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet msg, String cameraId) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet msg, String cameraId) {
        if (camera != null) {
            // Failures for other cameras, or while the fragment is hidden, are ignored; among
            // control types only 33888 shows the play_song_failed toast.
            if (camera.getUid().equals(cameraId) && isVisible()) {
                switch (msg.IOCtrlType) {
                    case 33888:
                        showToast(getString(R.string.play_song_failed));
                        break;
                }
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String cameraId) {
        if (camera != null) {
            // Unlike sendIoCtrlFailed, this does not check visibility: any connect failure of this
            // camera ends the loading indicator and shows device_unconnect.
            if (camera.getUid().equals(cameraId)) {
                hideLoading3();
                showErrorToast(R.string.device_unconnect);
            }
        }
    }
    //-----------IOCtrlListener end--------------
}
