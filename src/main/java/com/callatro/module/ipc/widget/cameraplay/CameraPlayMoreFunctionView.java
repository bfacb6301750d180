/*
 * Builds the panel of extra features on the camera playback screen: three fixed children's audio
 * tiles and a four-column grid of feature ids, each of which opens a page, closes the panel or
 * shows a popup. Every tap first goes through canUseFunction, which checks in order the camera
 * connection, that device info is loaded, the launch mode, the device group range, the account
 * role, the fragment's support flags and finally checkFirmwareVersion. bindActivity and
 * setInterfaceCameraPlayMoreFunctionCallback must be called before any tap, because the checks
 * read activity and fragment and the grid calls callback directly. release clears all three
 * references again.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.FullyGridLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CameraMoreFunAdapter;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.ir.IrMainActivity;
import com.callatro.module.ipc.ui.activity.smarthome.HumitureActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeMainActivity;
import com.callatro.module.ipc.ui.fragment.CameraPlayMoreFunFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面更多功能页面
 */

public class CameraPlayMoreFunctionView extends BaseLayout {

    @BindView(R2.id.view_camera_play_more_features_layout)
    public LinearLayout rootView;

    @BindView(R2.id.iv_children_song)
    public ImageView ivChildrenSong;
    @BindView(R2.id.iv_children_story)
    public ImageView ivChildrenStory;
    @BindView(R2.id.iv_pet_song)
    public ImageView ivChildrenPet;
    @BindView(R2.id.more_fun_recyclerView)
    public RecyclerView moreFunRecyclerView;
    @BindView(R2.id.ll_layout_amusement)
    public LinearLayout llLayoutAmusement;
    @BindView(R2.id.layout_amusement)
    public RelativeLayout rlLayoutAmusement;
    @BindView(R2.id.line)
    public View viewLine;
    /**
     * Set through bindActivity; canUseFunction reads both activity and fragment with no null
     * check, so they must be bound before the first tap.
     */
    CameraPlayActivity activity;
    CameraPlayMoreFunFragment fragment;
    /**
     * Created lazily by createPlayHelper; the tile clicks and the children-song event both skip
     * their work while it is still null.
     */
    public ChildrenSongStoryPopup playHelper;
    /**
     * Grid item ids in display order, filled once by getDeviceList; onItemClick maps the tapped
     * position back to an id through this list.
     */
    private List<Integer> functionIds = new ArrayList<>();
    private CameraMoreFunAdapter adapter;

    /**
     * 所有的二级菜单页面回调
     */
    NavigationListener callback;

    public CameraPlayMoreFunctionView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayMoreFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This constructor fills the id list and sets up the grid; the bound view fields must
        // already be set when super returns, because they are used straight after.
        getDeviceList();
        // For the "nl" locale the amusement container, its row and the divider line are each
        // passed false through the same helper.
        if (DeviceUtil.getLocaleLanguage().equals("nl")) { //移除娱乐
            com.d.a.b.a_2.g(llLayoutAmusement).call(false);
            com.d.a.b.a_2.g(rlLayoutAmusement).call(false);
            com.d.a.b.a_2.g(viewLine).call(false);
        }

        // The cast assumes the default item animator; turning off change animations stops changed
        // items from cross-fading when the adapter updates them.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) moreFunRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Four columns, so the four ids from getDeviceList fill exactly one row.
        moreFunRecyclerView.setLayoutManager(new FullyGridLayoutManager(context, 4));
        adapter = new CameraMoreFunAdapter(functionIds);
        moreFunRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    public CameraPlayMoreFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayMoreFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_more_features_layout;
    }

    @Override
    public void afterInflate(Context context) {

    }

    @Override
    public void release() {
        super.release();
        // Drops the activity, fragment and callback references so the view does not keep them
        // after the screen goes away.
        bindActivity(null, null);
        setInterfaceCameraPlayMoreFunctionCallback(null);
    }

    public void bindActivity(CameraPlayActivity activity, CameraPlayMoreFunFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setInterfaceCameraPlayMoreFunctionCallback(NavigationListener listener) {
        this.callback = listener;
    }

    public void setRootVisible(boolean isVisible) {
        // Passes the flag straight to CameraUtils.setViewEnabled on the whole panel.
        CameraUtils.setViewEnabled(rootView, isVisible);
    }

    /**
     * Registers with rxManager for the children-song byte-array event, tied to the given
     * lifecycle. Each payload is cast to byte[] and forwarded to playHelper, or dropped if no
     * helper exists yet.
     */
    public void subscribeChildrenSong(RxManager rxManager, com.j.a.a_2 lifecycle) {
        rxManager.onWithLifecycle("EVENT_BYTE_ARRAY_$_CAMERA_CHILDREN_SONG", new b.c.b_2() {
            @Override
            public void call(Object data) {
                handleEvent((byte[]) data);
            }


            public void handleEvent(byte[] objects) {
                if (playHelper != null) {
                    playHelper.onCameraEvent(objects);
                }
            }
        }, lifecycle);
    }

    /**
     * Fixed id set 1, 3, 4 and 5; onItemClick decides what each id does.
     */
    private void getDeviceList() {
        functionIds.add(1);
        functionIds.add(3);
        functionIds.add(4);
        functionIds.add(5);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Ignores taps whose position is out of range or that come while the list is empty.
            if (ListUtils.isEmpty(functionIds) || position < 0 || position >= functionIds.size()) {
                return;
            }
            int fucntionId = functionIds.get(position);
            // Grid ids are not the same numbers as canUseFunction's function codes: 1→3, 3→5, 4→6,
            // 5→7. For example, tapping position 2 gives id 4, which needs supportWeather and a
            // version of at least 16, then opens HumitureActivity.
            switch (fucntionId) {
                case 1: //ir
                    if (canUseFunction(3)) {
                        callback.openPage(IrMainActivity.class);
                    }
                    break;
                case 3:
                    if (canUseFunction(5)) {
                        callback.onClose();
                    }
                    break;
                case 4:
                    if (canUseFunction(6)) {
                        callback.openPage(HumitureActivity.class);
                    }
                    break;
                case 5:
                    if (canUseFunction(7)) {
                        callback.openPage(SmartHomeMainActivity.class);
                    }
                    break;
            }
        }
    };

    @OnClick({R2.id.layout_children_song, R2.id.layout_children_story, R2.id.layout_pet_song})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_children_song) { // 儿歌
            if (canUseFunction(1)) {
                if (playHelper != null) {
                    playHelper.showPopup(0);
                }
            }
        } else if (id == R.id.layout_children_story) { // 故事
            if (canUseFunction(2)) {
                if(playHelper!=null){
                    playHelper.showPopup(1);
                }
            }
        } else if (id == R.id.layout_pet_song) { // 宠物歌曲    pet
            if (canUseFunction(2)) {
                if(playHelper!=null){
                    playHelper.showPopup(2);
                }
            }
        }
    }

    /**
     * 检查是否能进入二级页面
     */
    private boolean canUseFunction(int function) {
        if (!AppContext.getInstance().getCurrentCamera().isConnected()) {
            SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.device_unconnect))
                    .setErrorBackground()
                    .show2();
            return false;
        }

        Camera camera = AppContext.getInstance().getCurrentCamera();
        // Devices in this group range count as loaded once stored attributes exist for their uid;
        // all other devices instead need the camera detail on AppContext.
        if (CameraUtils.isGid3501To4000(camera)) {
            byte[] pairingBytes = SettingsStore.getInstance().getAttrs(camera.getUid());
            if (pairingBytes == null || pairingBytes.length == 0) {
                SnackbarHelper.makeShort(ivChildrenSong, activity.getString(R.string.loading_dev_info))
                        .setErrorBackground()
                        .show2();
                return false;
            }
        } else if (AppContext.getInstance().getCameraDetail() == null) {
            SnackbarHelper.makeShort(ivChildrenSong, activity.getString(R.string.loading_dev_info))
                    .setErrorBackground()
                    .show2();
            return false;
        }

        // AP mode not supported
        if (UserConfig.getLaunchMode() == 152) {
            SnackbarHelper.makeShort(ivChildrenSong, activity.getString(R.string.ap_mode_not_support))
                    .setErrorBackground()
                    .show2();
            return false;
        }

        if (CameraUtils.isGid1001To2000OrGid3001To3500(activity.camera) || CameraUtils.isGid2001To2500(activity.camera)) {
            SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                    .setErrorBackground()
                    .show2();
            return false;
        }

        // 2501 ~ 3000
        if (function != 3 && CameraUtils.isGid2501To3000(activity.camera)) {
            SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                    .setErrorBackground()
                    .show2();
            return false;
        }

        // 公用用户权限
        if (!AppContext.getInstance().isMasterDevice()) {
            if (function == 4 || function == 5
                    || function == 6 || function == 7) {
                SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.access_not_main_account))
                        .setErrorBackground()
                        .show2();
                return false;
            }
        }

        switch (function) {
            case 1:
            case 2:
                // Codes 1 and 2 only need the fragment's attrsLoaded flag, then the version check.
                if (fragment.attrsLoaded) {
                    return checkFirmwareVersion(function);
                } else {
                    SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                            .setErrorBackground()
                            .show2();
                    return false;
                }

            case 3:
                if (fragment.supportInfrared) {
                    return checkFirmwareVersion(function);
                } else {
                    SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                            .setErrorBackground()
                            .show2();
                    return false;
                }

            case 4:
                // Codes 4 and 5 skip the version check and pass as soon as their support flag is
                // set.
                if (fragment.supportRf433) {
                    return true;
                } else {
                    SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                            .setErrorBackground()
                            .show2();
                    return false;
                }

            case 5:
                if (fragment.supportSmartLock) {
                    return true;
                } else {
                    SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                            .setErrorBackground()
                            .show2();
                    return false;
                }

            case 6:
                if (fragment.supportWeather) {
                    return checkFirmwareVersion(function);
                } else {
                    SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                            .setErrorBackground()
                            .show2();
                    return false;
                }

            case 7:
                // Code 7 gates on supportRf433, the same flag as code 4, and logs that value
                // first.
                com.f.a.f.a("############ mCameraPlayMoreFunFragment.isSupport433 = " + fragment.supportRf433);
                if (fragment.supportRf433) {
                    return  true;
                } else {
                    SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.play_not_have_addition1))
                            .setErrorBackground()
                            .show2();
                    return false;
                }

            default:
                activity.showFirmwareTooLowDialog(activity);
                return false;
        }
    }

    /**
     * 检查固件版本
     */
    private boolean checkFirmwareVersion(int functionType) {
        boolean isCanUse;
        // 获取失败则再次发送获取命令
        if (AppHelper.getLastSyncTime() <= 0) {

            if (activity != null && activity.mCameraPlayView != null) {
                // The root's state is reset from the play view's isGetCommProtocolVersion flag before the
                // request is sent.
                setRootVisible(activity.mCameraPlayView.isGetCommProtocolVersion);
                // Starts a new fetch; until it returns a positive value, every version-checked tap
                // ends up here again.
                activity.mCameraPlayView.getCommProtocolVersion();

                SnackbarHelper.makeLong(ivChildrenSong, activity.getString(R.string.loading_dev_info))
                        .setErrorBackground()
                        .show2();
            }

            return false;
        }

        switch (functionType) {
            case 1:
            case 2:
                if (AppHelper.getLastSyncTime() >= 9L) {
                    isCanUse = true;
                } else {
                    isCanUse = false;
                }
                break;

            case 3:
                // Code 3 fails only for the 2501–3000 group with a value below 24; every other
                // device passes.
                if (CameraUtils.isGid2501To3000(activity.camera) && AppHelper.getLastSyncTime() < 24L) {
                    isCanUse = false;
                } else {
                    isCanUse = true;
                }
                break;

            case 6:
            case 7:
                if (AppHelper.getLastSyncTime() >= 16L) {
                    isCanUse = true;
                } else {
                    isCanUse = false;
                }
                break;

            // Codes 4 and 5 never reach this method; any code not listed counts as unsupported.
            default:
                isCanUse = false;
                break;
        }

        if (!isCanUse) {
            activity.showFirmwareTooLowDialog(activity);
        }

        return isCanUse;
    }

    public void createPlayHelper(Context context, View view, ChildrenSongCallback callback) {
        // Only the first call creates the helper; later calls are ignored even with a different
        // view or callback.
        if (playHelper == null) {
            playHelper = new ChildrenSongStoryPopup(context, view, callback);
        }
    }

    public void resetPlayHelper() {
        if (playHelper != null) {
            // Runs only when the popup window exists. It empties the list, dismisses and releases
            // the helper but keeps the reference, so createPlayHelper will not build a new one.
            if (playHelper.getPopupWindow() != null) {
                playHelper.getChildrenList().clear();
                playHelper.getPopupWindow().dismiss();
                playHelper.release();
            }
        }
    }
}
