/*
 * Runs the camera screen for a phone that has joined a camera's own Wi-Fi access point. onAttach
 * puts one default Camera into AppContext. Each onStart registers two presenter listeners and
 * calls searchCamera. searchCamera either connects at once, using a stored server address of 20 or
 * more characters as the uid, or checks the Wi-Fi SSID and IP and, on a match, opens a 30-second
 * search dialog and sends a UDP search broadcast. A later uuid event sets the uid and connects.
 * The camera, cameraUuid and searchDialog fields are shared by all these callbacks, and the UDP
 * client is turned off when the dialog closes or the view is destroyed.
 */
package com.callatro.module.ipc.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.broadcast.UdpBroadcastClient;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.camera.RecordPlayBackActivity;
import com.callatro.module.ipc.ui.activity.cameraconfigure.ModeChoiceActivity;
import com.callatro.module.ipc.widget.LoadingTip;
import com.f.a.f;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class CameraApModeFragment extends BaseMvpFragment implements PermissionCallback {
    /**
     * Uid given to the Camera built in onAttach; searchCamera overwrites it with the stored server
     * address and the uuid event with the received uuid.
     */
    private String cameraUuid = "uuid";

    @BindView(R2.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R2.id.add_camera_btn)
    ImageView add_camera_btn;
    @BindView(R2.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R2.id.preview_camera_name)
    TextView previewCameraName;
    @BindView(R2.id.camera_loading)
    LoadingTip cameraLoading;
    @BindView(R2.id.camera_play)
    ImageView cameraPlay;

    /**
     * The one Camera instance that AppContext holds as current camera and in its camera list;
     * every connect, uid change and update in this class acts on it.
     */
    private Camera camera;
    /**
     * Decoded thumbnail shown in the background view; recycled in onDestroy.
     */
    private Bitmap previewBitmap;

    /**
     * Set by connectCamera and passed to addSubscription in onDestroyView.
     */
    Subscription connectSubscription;

    /**
     * Set by enableApMode; the earlier value is passed to addSubscription before each new
     * receiver, and the latest again in onDestroyView.
     */
    private Subscription apModeSubscription;

    @BindView(R2.id.camera_modeId_bg)
    ImageView cameraModeIdBg;
    @BindView(R2.id.layout_record_play)
    LinearLayout layoutRecordPlay;
    @BindView(R2.id.preview)
    FrameLayout preview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the views exist, so the Camera is in AppContext by the time onStart
        // searches; the password is the MD5 of a fixed default, the same value configureCamera
        // writes again.
        AppContext.getInstance().setCurrentCamera(new Camera(cameraUuid,
                "Camera",
                StringUtils.md5("888888"),
                0, 0, "admin", -1, -1, -1, 1, "", 0, "", 0));
        UserConfig.setLoginWayCache(150);
        // Read back from AppContext rather than kept from the constructor call, so the field is
        // whatever getCurrentCamera returns.
        this.camera = AppContext.getInstance().getCurrentCamera();
        AppContext.getInstance().getCameraList().add(camera);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_tab_camera_ap_mode, container, false);
    }

    @Override
    protected void initViews() {
        // Preview and name stay hidden until a uid is known; searchCamera or the uuid event shows
        // them.
        RxView.visibility(preview).call(false);
        RxView.visibility(previewCameraName).call(false);

        tipLayout.setOnJumpListener(jumpListener);
        tipLayout.setOnReloadListener(reloadListener);
        // Tip state 19 is also the one the network-change event resets to; found cameras switch it
        // to 15.
        tipLayout.setLoadingTip(19);
        cameraLoading.setOnRefreshListener(refreshListener);

        int i = DeviceUtil.getScreenWidth();
        // Gives the background a 16:9 height from the screen width using integer division, so a
        // width of 1080 gives 1080 * 9 / 16 = 607.
        cameraModeIdBg.getLayoutParams().height = i * 9 / 16;

        // The answer arrives in onGranted or onDenied; nothing here waits for it.
        if (needsLocationPermission()) {
            PermissionHelper.getInstance().withActivity(getActivity())
                    .requestPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    protected void initData() {
    }

    private boolean needsLocationPermission() {
        // O_MR1 is API 27, so on older releases this is always false and no permission is ever
        // requested by this class.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                && !PermissionHelper.getInstance()
                .withActivity(getActivity())
                .isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both run on every start, so the search is repeated each time the fragment comes back to
        // the foreground; the listeners are bound to this fragment's lifecycle through the
        // presenter.
        registerEventListeners();
        searchCamera();
    }

    private void loadPreviewImage() {
        // The thumbnail path depends on the uid the camera holds at this moment, and is stored on
        // the camera as its play path.
        String playPath = FileLogger.getThumbnailPath(AppContext.getInstance().getConfig().getPlayImageDirectory(), AppContext.getAppContext(), camera.getUid()).toString();
        camera.setPlayPath(playPath);
        if (FileLogger.isFileExists(playPath)) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(playPath);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Sample size 2 decodes at half width and half height, so a 1920x1080 file becomes
                // 960x540, a quarter of the pixels.
                opts.inSampleSize = 2;
                previewBitmap = BitmapFactory.decodeStream(new BufferedInputStream(fis), null, opts);
                cameraModeIdBg.setImageBitmap(previewBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A file that vanishes between the exists check and opening falls back to the
                // model placeholder.
                cameraModeIdBg.setImageResource(getPlaceholderRes());
            } finally {
                // Closes the file stream on every path, whether decoding succeeded or the open
                // failed.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            cameraModeIdBg.setImageResource(getPlaceholderRes());
        }
    }


    private void searchCamera() {
        cameraUuid = AppContext.getInstance().getServerAddress();
        f.c("CameraApModeFragment--searchCamera uuid=" + cameraUuid);
        // An empty address, or one under 20 characters, counts as no known camera and falls
        // through to the Wi-Fi check below.
        if (!TextUtils.isEmpty(cameraUuid) && cameraUuid.length() >= 20) {
            RxView.visibility(preview).call(true);
            RxView.visibility(previewCameraName).call(true);
            tipLayout.setLoadingTip(15);
            loadPreviewImage();
            camera.setUid(cameraUuid);
            configureCamera();
            camera.startChannel();
        } else {
            // An empty SSID ends the search silently, leaving the no-camera tip from initViews in
            // place.
            final String wifiSsid = NetworkUtils.getWifiSsid(AppContext.getAppContext());
            f.c("CameraApModeFragment--searchCamera wifiSsid=" + wifiSsid);
            if (!TextUtils.isEmpty(wifiSsid)) {
                // The Wi-Fi IP lookup runs on a new thread and its result is handled on the main
                // thread, where the dialog and views are touched; an UnknownHostException goes to
                // the error action.
                Observable.create(new Observable.OnSubscribe<InetAddress>() {
                    @Override
                    public void call(Subscriber<? super InetAddress> subscriber) {
                        try {
                            subscriber.onNext(NetworkUtils.getWifiIpAddress(AppContext.getAppContext()));
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InetAddress>() {
                                       @Override
                                       public void call(InetAddress inetAddress) {
                                           // A null address ends the check without any dialog.
                                           if (inetAddress == null) {
                                               return;
                                           }
                                           String ipAddress = inetAddress.getHostAddress();
                                           f.c("CameraApModeFragment--searchCamera ip=" + ipAddress);
                                           // Both the SSID must contain the access-point name
                                           // marker and the IP must start a 192.168. block;
                                           // otherwise nothing happens, unlike onReload, which
                                           // shows the Wi-Fi dialog.
                                           if (wifiSsid.contains("eSmartcam_AP") &&
                                                   ipAddress.contains("192.168.")) {
                                               showSearchDialog();
                                               enableApMode();
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        f.a(throwable, "CameraApModeFragment--onStart--Exception--");
                                    }
                                });
            }
        }
    }


    private void enableApMode() {
        // Hands the previous receiver subscription to addSubscription before replacing it, then
        // holds the multicast lock that onDestroy releases.
        addSubscription(apModeSubscription);
        NetworkUtils.acquireMulticastLock(getActivity());
        UdpBroadcastClient.getInstance().setActive(true);
        // The receiver starts before the search packet goes out, so a reply that comes back at
        // once has a listener.
        apModeSubscription = UdpBroadcastClient.getInstance().startLanReceiver();
        // The packet header is built from fixed values only; its layout belongs to
        // UdpBroadcastClient.
        byte[] buf = UdpBroadcastClient.getInstance().buildHeaderPacket((short) 0xA851,
                (short) 0x0000, 0x00000000,
                (byte) 0x00);
        UdpBroadcastClient.getInstance().sendBroadcastSearchDevice(buf, getActivity());
    }

    private void configureCamera() {
        // Rewrites every identity field from defaults for cameraUuid and reconnects; the refresh
        // listener reuses this as its retry.
        cameraLoading.setLoadingTip(14);
        camera.setUid(cameraUuid);
        camera.setName("Camera");
        camera.setPassword(StringUtils.md5("888888"));
        camera.setIsMaster(0);
        camera.setMasterId(0);
        camera.setMasterName("admin");
        connectCamera();
    }

    @OnClick({R2.id.add_camera_btn, R2.id.preview, R2.id.camera_play, R2.id.layout_record_play})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.add_camera_btn) {
            startActivity(new Intent(getActivity(), ModeChoiceActivity.class));
        } else if (i == R.id.preview || i == R.id.camera_play) {
            // Playback opens only while the camera reports connect state 11; other states ignore
            // the click.
            if (camera.getConnectState() == 11) {
                openActivityWithCamera(CameraPlayActivity.class, "PlayCamera", camera);
            }
        } else if (i == R.id.layout_record_play) {
            f.c("CameraApModeFragment--onClick: " + cameraUuid);
            Intent intent = new Intent(getActivity(), RecordPlayBackActivity.class);
            Bundle bundle = new Bundle();
            // RecordPlayBackActivity gets the uid under a key equal to its class name, and the
            // camera is also set as current in AppContext before it starts.
            bundle.putString("RecordPlayBackActivity", camera.getUid());
            intent.putExtras(bundle);
            AppContext.getInstance().setCurrentCamera(camera);
            startActivity(intent);
        }
    }


    // connect to camera
    private void connectCamera() {
        // The success action gets a true or false result per attempt; a thrown failure goes to the
        // error action instead.
        connectSubscription = AppContext.getCameraCache().startConnectCamera(camera).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isConnected) {
                // Results that arrive after the activity is finishing are dropped before any view
                // is touched.
                if (isActivityFinished()) return;
                f.c("CameraApModeFragment--connect isConnected=" + isConnected);
                if (isConnected) {
                    // Closing the search dialog also runs its dismiss listener, which clears
                    // searchDialog and turns the UDP client off.
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                        searchDialog = null;
                    }
                    // States 44 and 22 stop here, leaving the loading tip and play button as they
                    // were.
                    if (camera.getConnectState() == 44 ||
                            camera.getConnectState() == 22) {
                        return;
                    }
                    cameraLoading.setLoadingTip(15);
                    RxView.visibility(cameraPlay).call(true);
                } else {
                    // Failure shows tip 17 with the camera's own failure message and hides the
                    // play button.
                    cameraLoading.updateTip(17, camera.getConnectFailMsg());
                    RxView.visibility(cameraPlay).call(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f.b(throwable.toString());
                // The tip is updated only while the fragment is visible and the view is still
                // bound; unbind sets cameraLoading to null.
                if (isVisible() && cameraLoading != null) {
                    cameraLoading.updateTip(17, getString(R.string.con_error_general));
                }
            }
        });
    }

    private void registerEventListeners() {
        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_UUID_AP_MODE_NET_CHANGED", new Action1<String>() {
            @Override
            public void call(String ssid) {
                // Each listener returns early once the activity is finishing.
                if (isActivityFinished()) return;
                f.c("CameraApModeFragment--registerRxBus EVENT_STRING_$$_CAMERA_UUID_AP_MODE_NET_CHANGED ssid=" + ssid);
                // Saves the camera, resets the screen to the no-camera state and clears the server
                // address, so the searchCamera call that follows takes the Wi-Fi branch instead of
                // reconnecting to the old uid.
                CameraUtils.updateCamera(camera);
                tipLayout.setLoadingTip(19);
                RxView.visibility(preview).call(false);
                RxView.visibility(previewCameraName).call(false);
                AppContext.getInstance().setServerAddress(null);
                searchCamera();
            }
        }, this);

        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_UUID_AP_MODE_2", new Action1<String>() {
            @Override
            public void call(String uuid) {
                if (isActivityFinished()) return;
                f.c("CameraApModeFragment--registerRxBus EVENT_STRING_$$_CAMERA_UUID_AP_MODE_2 UUID=" + uuid);
                // An empty uuid is ignored and the search dialog stays open.
                if (!TextUtils.isEmpty(uuid)) {
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                        searchDialog = null;
                    }
                    // Stops the UDP client and stores the uuid as the server address, so the next
                    // onStart connects directly without searching.
                    UdpBroadcastClient.getInstance().setActive(false);
                    AppContext.getInstance().setServerAddress(uuid);
                    cameraUuid = uuid;
                    camera.setUid(uuid);
                    camera.startChannel();
                    RxView.visibility(preview).call(true);
                    RxView.visibility(previewCameraName).call(true);
                    // Runs after setUid, so the thumbnail path belongs to the new camera.
                    loadPreviewImage();
                    tipLayout.setLoadingTip(15);
                    cameraLoading.setLoadingTip(14);
                    connectCamera();
                }
            }
        }, this);
    }

    private LoadingTip.RefreshListener refreshListener = new LoadingTip.RefreshListener() {
        @Override
        public void onRefresh() {
            f.c("CameraApModeFragment--refesh uuid=" + cameraUuid);
            // Retry from the loading tip reapplies the defaults and reconnects with the current
            // cameraUuid.
            configureCamera();
        }
    };

    private LoadingTip.JumpListener jumpListener = new LoadingTip.JumpListener() {
        @Override
        public void onJump() {
            startActivity(new Intent(getActivity(), ModeChoiceActivity.class));
        }
    };

    private LoadingTip.ReloadListener reloadListener = new LoadingTip.ReloadListener() {
        @Override
        public void onReload() {
            // Same Wi-Fi check as searchCamera, except that an empty SSID or any mismatch shows
            // the Wi-Fi settings dialog instead of doing nothing.
            final String wifiSsid = NetworkUtils.getWifiSsid(AppContext.getAppContext());
            if (!TextUtils.isEmpty(wifiSsid)) {
                Observable.create(new Observable.OnSubscribe<InetAddress>() {
                    @Override
                    public void call(Subscriber<? super InetAddress> subscriber) {
                        try {
                            subscriber.onNext(NetworkUtils.getWifiIpAddress(AppContext.getAppContext()));
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InetAddress>() {
                                       @Override
                                       public void call(InetAddress inetAddress) {
                                           String ipAddress = inetAddress.getHostAddress();
                                           f.a((Object) ("CameraApModeFragment---wifiSsid = " + wifiSsid + "  ip = " + ipAddress));
                                           if (wifiSsid.contains("eSmartcam_AP") &&
                                                   ipAddress.contains("192.168.")) {
                                               showSearchDialog();
                                               enableApMode();
                                           } else {
                                               showWifiDialog();
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        f.a(throwable, "CameraApModeFragment--onReload--Exception--");
                                    }
                                });
            } else {
                showWifiDialog();
            }
        }
    };


    private int getPlaceholderRes() {
        // Model 4 gets one background drawable and every other model id gets the other.
        int modelId = camera.getModelId();
        if (modelId == 4) {
            return R.drawable.yaotouji_bg;
        }
        return R.drawable.kapianji_bg;
    }

    @Override
    public void onStop() {
        super.onStop();
        f.c("CameraApModeFragment--onStop");
        // Closing the dialog here runs its dismiss listener, which also stops the countdown and
        // the UDP client.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
            searchDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        f.c("CameraApModeFragment--onDestroyView");
        // The UDP client is turned off and both subscriptions are handed to addSubscription before
        // the base class tears down the view.
        UdpBroadcastClient.getInstance().setActive(false);
        addSubscription(connectSubscription);
        addSubscription(apModeSubscription);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the multicast lock taken in enableApMode.
        NetworkUtils.releaseMulticastLock();
        if (previewBitmap != null) {
            // Recycled only after the view holding it has been destroyed.
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    @Override
    public void onDetach() {
        f.a((Object) "CameraApModeFragment--onDetach");
        // Saves the camera's latest state through CameraUtils before the fragment leaves its
        // activity.
        CameraUtils.updateCamera(camera);
        super.onDetach();
    }

    private void showWifiDialog() {
        if (getActivity() == null) return;
        // While location is not granted on API 27 and later, the permission request replaces the
        // dialog entirely.
        if (needsLocationPermission()) {
            PermissionHelper.getInstance().withActivity(getActivity())
                    .requestPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            MaterialDialog connectCameraWaitDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.config_wifi)
                    .customView(R.layout.dialog_ap_mode_op, true)
                    .positiveText(R.string.know)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // If opening the Wi-Fi settings screen throws, the general settings
                            // screen is opened instead.
                            try {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } catch (Exception e) {
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                            }
                        }
                    })
                    .build();
            Window w = connectCameraWaitDialog.getWindow();
            if (w != null) {
                w.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams lp = w.getAttributes();
                // Zero offsets leave the dialog at the position its gravity gives it.
                lp.x = 0;
                lp.y = 0;
                connectCameraWaitDialog.onWindowAttributesChanged(lp);
            }
            if (!getActivity().isFinishing()) {
                connectCameraWaitDialog.show();
            }
        }
    }

    /**
     * Shared by the search dialog, the connect callback, the uuid event and onStop; set back to
     * null on each dismiss.
     */
    private MaterialDialog searchDialog = null;

    private void showSearchDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View searchDialogLayout = layoutInflater.inflate(R.layout.dialog_ap_mode_search_camera, null);
        if (searchDialogLayout == null) {
            return;
        }
        final CountdownView countdownView = (CountdownView) searchDialogLayout.findViewById(R.id.search_camera_countdown);
        // Only one search dialog at a time: a call while one exists just inflates a layout that is
        // then dropped.
        if (searchDialog == null && getActivity() != null) {
            searchDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.search_camera)
                    .customView(searchDialogLayout,
                            true)
                    .negativeText(R.string.cancel)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs for every dismiss, whether from cancel, countdown end, a
                            // connect, the uuid event or onStop, and stops both the countdown and
                            // the UDP client.
                            countdownView.stop();
                            countdownView.release();
                            searchDialog = null;
                            UdpBroadcastClient.getInstance().setActive(false);
                        }
                    })
                    .build();
            // When the countdown ends the dialog is dismissed, which runs the cleanup in the
            // dismiss listener.
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onCountdownEnd(CountdownView countdownView) {
                    countdownView.stop();
                    if (searchDialog != null) {
                        searchDialog.dismiss();
                    }
                }
            });
            Window w = searchDialog.getWindow();
            if (w != null) {
                w.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.x = 0;
                lp.y = 0;
                searchDialog.onWindowAttributesChanged(lp);
            }
            if (!getActivity().isFinishing()) {
                searchDialog.show();
                // 30 * 1000 = 30000 ms, so the search dialog closes itself after 30 seconds.
                countdownView.start(30 * 1000);
            }
        }
    }

    @Override
    public void onShowRationale(String permission) {
    }

    /**
     * A grant needs no action here; showWifiDialog checks the permission again when next called.
     */
    @Override
    public void onGranted(String permission) {
    }

    @Override
    public void onDenied(String permission) {
        // Only a denied coarse-location request opens the reminder screen, tagged with that
        // permission; other denials are ignored.
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Intent intent = new Intent(getActivity(), PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.ACCESS_COARSE_LOCATION);
            startActivity(intent);
        }
    }
}
