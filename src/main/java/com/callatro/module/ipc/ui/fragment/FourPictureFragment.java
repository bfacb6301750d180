/*
 * Plays up to four camera streams side by side in a landscape grid. It keeps the camera uid shown
 * in each slot in the static selectedCameraIds list, where "NULL" marks an empty slot. When the
 * view is created, the slot list is read from preferences and cameraNames is filled with the
 * cameras that can still be added. initViews connects the four FourPictureView slots to the shared
 * click listener and the add/delete callback, subscribes to bus events and sets up the draggable
 * back button. onStart starts every filled slot and onStop saves the slots and stops every player.
 * A quick second tap on a slot opens that camera full screen, and bus events that remove a camera
 * free its slot or take it out of the add dialog.
 */
package com.callatro.module.ipc.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.cloudutil.CameraNameComparator;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayHorizontalActivity;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.callatro.module.ipc.widget.cameraplay.FourPictureView;
import com.f.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FourPictureFragment extends BaseMvpFragment implements View.OnClickListener {

    @BindView(R.id.fourPictureViewOne) FourPictureView fourPictureViewOne;
    @BindView(R.id.fourPictureViewTwo) FourPictureView fourPictureViewTwo;
    @BindView(R.id.fourPictureViewThree) FourPictureView fourPictureViewThree;
    @BindView(R.id.fourPictureViewFour) FourPictureView fourPictureViewFour;
    
    //前面四个cameraID字符串列表
    public static List<String> selectedCameraIds = new ArrayList<>(4);
    //四分屏的四个视频播放视图
    private List<FourPictureView> pictureViews = new ArrayList<>();
    /**
     * Maps uid to display name for every camera that can still be offered in the add dialog.
     * Insertion order matters: the dialog lists values() in this order, and a tapped item's index
     * is turned back into a uid through the same position in keySet().
     */
    private Map<String, String> cameraNames = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /**
     * Reference to this fragment, set in initViews and used by onPictureClicked to open full
     * screen.
     */
    private FourPictureFragment fragment;

    /**
     * Kept after showing so that bus events can add or remove items while the dialog is open;
     * nulled in onDestroyView.
     */
    private MaterialDialog addCameraDialog;

    /**
     * Set when a slot is opened full screen so that onPause keeps audio focus for the player
     * activity; reset to false in each onStart.
     */
    private boolean hasPlayed = false;

    /**
     * Slot index of the last tapped slot, or -1 when none; showPlayCameraUI compares it with its
     * position argument.
     */
    private int focusedIndex = -1;
    /**
     * Timestamps of the two most recent slot taps, oldest first, used to detect a double tap
     * within 500 ms.
     */
    long[] clickTimes = new long[2];
    /**
     * Slot of the previous tap; a tap on a different slot zeroes the stored time so taps on two
     * slots never count as a double tap.
     */
    private int lastClickIndex = -1;

    @BindView(R.id.four_picture_container) CoordinatorLayout rootLayout;
    @BindView(R.id.backToCamList) FloatingActionButton backToCamList;
    private int screenWidth;
    private int screenHeight;
    private View rootView;
    /**
     * Raw touch position at ACTION_DOWN on the back button, compared with the ACTION_UP position
     * to tell a tap from a drag.
     */
    private int touchStartX;
    private int touchStartY;
    /**
     * Becomes false when the last touch on the back button moved more than 5 px, so releasing
     * after a drag does not navigate back.
     */
    private boolean clicked = true;

    /**
     * Slot that asked for a camera to be added; selectCamera writes the chosen camera into this
     * slot.
     */
    FourPictureView currentPictureView;

    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        f.c("FourPictureFragment--getRootView");
        rootView = inflater.inflate(R.layout.fragment_four_picture, container, false);
        // Slots and addable names are loaded here, before the view is returned, so
        // selectedCameraIds is filled by the time onStart plays it.
        initViews2();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Forces landscape as soon as the fragment is attached; backToCameraList switches back to
        // portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initViews() {
        if (getActivity() != null) {
            // Keeps the screen on while the grid is shown; onDestroyView clears the flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        fragment = this;
        initPictureViews();
        registerRxBus();
        initBackButtonDrag();
    }

    protected void initViews2() {
        // Order matters: loadCameraList leaves out uids already in selectedCameraIds, so the slots
        // must be loaded first.
        loadSelectedCameras();
        loadCameraList();
    }

    @Override
    public void onStart() {
        super.onStart();
        AudioManager am = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests transient music focus with no listener; onPause gives it up unless a
        // full-screen player was opened.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        hasPlayed = false;
        if (!ListUtils.isEmpty(selectedCameraIds)) {
            showFourPicture();
        } else {
            f.b("FourPictureFragment--onStart selectedCameraIds is Empty");
        }
    }

    //四分屏的四个视频播放视图
    private void initPictureViews() {
        // The order of adding makes list index 0 to 3 match slot position, which also indexes
        // selectedCameraIds.
        pictureViews.add(fourPictureViewOne);
        pictureViews.add(fourPictureViewTwo);
        pictureViews.add(fourPictureViewThree);
        pictureViews.add(fourPictureViewFour);
        int size = pictureViews.size();
        for (int i = 0; i < size; i++) {
            FourPictureView pictureView = pictureViews.get(i);
            pictureView.setFourPicturePos(i);
            pictureView.setCameraChangeCallback(cameraChangeCallback);
            pictureView.setOnClickListener(this);
            // Slots start unclickable; showPlayCameraUI makes a slot clickable once it has a
            // camera, so empty slots never trigger a double tap.
            pictureView.setClickable(false);
        }
    }

    public void showFourPicture() {
        f.a("FourPictureFragment showFourPicture  ");
        int size = selectedCameraIds.size();
        for (int i = 0; i < size; i++) {
            String cameraId = selectedCameraIds.get(i);
            // Empty strings and "NULL" placeholders are skipped, so empty slots stay as they are.
            if (!TextUtils.isEmpty(cameraId) && !cameraId.equals("NULL")) {
                Camera cam = CameraUtils.getCameraByUid(cameraId);
                if (null != cam && !cam.getUid().equals("NULL")) {
                    // Passing the slot index lets showPlayCameraUI start receiving video at once
                    // when this slot is the focused one.
                    showPlayCameraUI(cam, pictureViews.get(i), i);
                } else {
                    // A saved uid whose camera is no longer found becomes "NULL", so the slot is
                    // saved as empty in onStop.
                    selectedCameraIds.set(i, "NULL");
                }
            }
        }
    }

    private void loadCameraList() {
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        Observable.from(cameraList).filter(new Func1<Camera, Boolean>() {
            @Override public Boolean call(Camera camera) {
                boolean contains = selectedCameraIds.contains(camera.getUid());
                // Keeps a camera only if it is not in the gid ranges that the helper tests and is
                // not already in a slot.
                return CameraUtils.isGid1001To2000OrGid3001To3500(camera) ? false : !contains;
            }
        }).subscribe(new Action1<Camera>() {
            @Override public void call(Camera camera) {
                // Only the first name seen for a uid is kept, so duplicates in the global list add
                // no second dialog item.
                if (!cameraNames.containsKey(camera.getUid())) {
                    cameraNames.put(camera.getUid(), camera.getName());
                }
            }
        });
    }

    /**
     * Stops the player in every slot and detaches its camera, but leaves selectedCameraIds
     * unchanged so that the next onStart can restart the same cameras.
     */
    public void stopFourPicture() {
        f.a("FourPictureFragment stopFourPicture");
        int size = pictureViews.size();
        for (int i = 0; i < size; i++) {
            CameraPlayView cameraPlayView = pictureViews.get(i).cameraPlayView;
            if (cameraPlayView != null) {
                cameraPlayView.stopPlay();
                cameraPlayView.stopPlayVideo();
            }
            pictureViews.get(i).setClickable(false);
            pictureViews.get(i).setCamera(null);
        }
    }

    /**
     * Frees one slot after its camera was removed: it sets the stop-receive flag before stopping
     * the video and shows the empty camera view again. The caller resets the matching
     * selectedCameraIds entry.
     */
    public void stopPictureAt(int pos) {
        CameraPlayView cameraPlayView = pictureViews.get(pos).cameraPlayView;
        if (cameraPlayView != null) {
            cameraPlayView.setStopReceiveAVStream(true);
            cameraPlayView.stopPlayVideo();
        }
        pictureViews.get(pos).setClickable(false);
        pictureViews.get(pos).setCamera(null);
        pictureViews.get(pos).showCameraView();
    }

    private void resetPictureView(FourPictureView fourPictureView) {
        fourPictureView.setClickable(false);
        fourPictureView.showCameraView();
    }

    FourPictureView.CameraChangeCallback cameraChangeCallback = new FourPictureView.CameraChangeCallback() {

        @Override public void onAddRequested(final FourPictureView fourPictureView) {
            f.a("FourPictureFragment addCamera");
            // The target slot is remembered before the dialog opens, because the selection
            // callback only receives an item index.
            currentPictureView = fourPictureView;
            if (isVisible() && getActivity() != null) {
                // When nothing is left to add, a toast is shown instead of an empty dialog.
                if (!ListUtils.isEmpty(cameraNames)) {
                    addCameraDialog = new MaterialDialog.Builder(getActivity()).title(R.string.add_camera).items(cameraNames
                            .values()).titleGravity(GravityEnum.CENTER).titleColorRes(R.color.common_red_btn_bg_color).contentColorRes(android.R.color.white).backgroundColorRes
                            (R.color.material_blue_grey_800).dividerColorRes(R.color.common_line_gray).theme(Theme.DARK)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if (!ListUtils.isEmpty(cameraNames)) {
                                        // The item index maps to the key at the same position. For
                                        // example, with {A: "Door", B: "Yard"}, tapping "Yard"
                                        // gives which = 1, and keySet index 1 is B.
                                        if (which < cameraNames.size()) {
                                            Object[] keySet = cameraNames.keySet().toArray();
                                            Camera camera = CameraUtils.getCameraByUid(keySet[which].toString());
                                            if (camera != null && !camera.getUid().equals("NULL")) {
                                                selectCamera(camera);
                                                // Removed from the addable names so it is not
                                                // offered again while it sits in a slot.
                                                cameraNames.remove(camera.getUid());
                                            }
                                        }
                                    }
                                }
                            }).build();
                    if (!getActivity().isFinishing()) {
                        addCameraDialog.show();
                    }
                } else {
                    showToastWithIcon(getString(R.string.not_more_IPC), R.drawable.common_ic_toast_notice);
                }

            }
        }

        @Override public void onDeleteRequested(String cameraId, FourPictureView fourPictureView) {
            // The slot is marked empty, and the camera's name goes back into cameraNames at the
            // end of its order, so it can be added again.
            selectedCameraIds.set(fourPictureView.getFourPicturePos(), "NULL");
            Camera cameraByUid = CameraUtils.getCameraByUid(cameraId);
            if (null != cameraByUid && !cameraByUid.getUid().equals("NULL")) {
                cameraNames.put(cameraByUid.getUid(), cameraByUid.getName());
            }
            resetPictureView(fourPictureView);
        }
    };

    private void selectCamera(Camera camera) {
        selectedCameraIds.set(currentPictureView.getFourPicturePos(), camera.getUid());
        // -2 never equals focusedIndex (always -1 to 3), so a newly added camera always takes the
        // initReceiveVideoData path.
        showPlayCameraUI(camera, currentPictureView, -2);
    }

    /**
     * @param position currentFocused值
     */
    private void showPlayCameraUI(Camera camera, FourPictureView pictureView, int position) {
        f.a("FourPictureFragment showPlayCameraUI cam = " + camera);
        pictureView.inflatePlayer();
        pictureView.cameraPlayView.startPlay();
        pictureView.setCamera(camera);
        pictureView.setClickable(true);
        pictureView.showAddView();

        // Only the slot the user last tapped starts receiving video data directly, with its client
        // set to running. Every other slot only initialises receiving.
        if (focusedIndex == position) {
            f.a("FourPictureFragment showPlayCameraUI 直接startReceiveVideoData = " + camera);
            pictureView.cameraPlayView.tuTkClient.setRunning(true);
            pictureView.cameraPlayView.startReceiveVideoData();
        } else {
            pictureView.cameraPlayView.initReceiveVideoData();
        }
        // Both paths end with the stop-receive flag set to true.
        pictureView.cameraPlayView.setStopReceiveAVStream(true);
    }

    /**
     * 点击播放
     */
    public void onPictureClicked(int pos) {
        // Example: a tap on slot 0 at 1000 ms leaves [0, 1000]. A second tap on slot 0 at 1300 ms
        // shifts this to [1000, 1300], and 1300 - 1000 < 500 opens full screen. A tap on slot 1
        // instead first zeroes the 1000, so the check fails.
        if (lastClickIndex != pos) {
            clickTimes[clickTimes.length - 1] = 0;
        }
        lastClickIndex = pos;
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - clickTimes[0] < 500) {
            fragment.openFullScreen(pos);
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fourPictureViewOne) {
            // Each slot id maps to its fixed position, which is recorded as the focused slot
            // before the double-tap check.
            focusedIndex = 0;
            onPictureClicked(focusedIndex);
        } else if (id == R.id.fourPictureViewTwo) {
            focusedIndex = 1;
            onPictureClicked(focusedIndex);
        } else if (id == R.id.fourPictureViewThree) {
            focusedIndex = 2;
            onPictureClicked(focusedIndex);
        } else if (id == R.id.fourPictureViewFour) {
            focusedIndex = 3;
            onPictureClicked(focusedIndex);
        }
    }

    private void registerRxBus() {
        // When the socket list holds more cameras than the global list, the extra ones are
        // appended and the list is re-sorted by name. Addable ones also go into cameraNames and
        // into the dialog if it is open. An equal or shorter list is ignored.
        mPresenter.onWithLifecycle("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED", new Action1<List<Camera>>() {
            @Override public void call(List<Camera> cameraSocketList) {
                if (isActivityFinished()) {
                    return;
                }
                List<Camera> cameraList = AppContext.getInstance().getCameraList();
                if (!ListUtils.isEmpty(cameraList)) {//全局cameraList有值
                    if (cameraSocketList.size() > cameraList.size()) {//套接字列表 > 全局列表 新增摄像头
                        List<Camera> difference = CameraUtils.subtractCameras(cameraSocketList, cameraList);
                        AppContext.getInstance().getCameraList().addAll(difference);
                        Collections.sort(AppContext.getInstance().getCameraList(), new
                                CameraNameComparator());
                        for (Camera cam : difference) {
                            if (CameraUtils.isGid1001To2000OrGid3001To3500(cam)) {
                                continue;
                            }
                            cameraNames.put(cam.getUid(), cam.getName());
                            // The open dialog's items are extended in step with cameraNames, so
                            // dialog positions keep matching key positions.
                            if (addCameraDialog != null && !ListUtils.isEmpty(addCameraDialog.getItems())
                                    && addCameraDialog.isShowing()) {
                                addCameraDialog.getItems().add(cam.getName());
                                addCameraDialog.notifyItemsChanged();
                            }
                        }
                    }
                }
            }
        }, this);

        mPresenter.onWithLifecycle("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new Action1<Integer>() {
            @Override public void call(Integer integer) {
                if (isActivityFinished()) {
                    return;
                }
                f.a("FourPictureFragment--EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED");
                // Sends the message built by buildDeleteRequest from the current user's name,
                // login token and id.
                ApiSocketClient.getInstance().sendData(MessageBuilder.buildDeleteRequest(UserConfig
                        .getCurrentUsername(), UserConfig.getLoginToken(), UserConfig.getUserId()));
            }
        }, this);

        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_MANUAL_RESET", new Action1<String>() {
            @Override public void call(String uid) {
                if (isActivityFinished()) {
                    return;
                }
                f.a("FourPictureFragment--event_camera_manual_reset");
                // A manual reset, a cancelled share and an unbind all go through onCameraRemoved.
                onCameraRemoved(uid);
            }
        }, this);

        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new Action1<String>() {
            @Override public void call(String s) {
                if (isActivityFinished()) {
                    return;
                }
                f.c("FourPictureFragment--registerRxBus EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS");
                onCameraRemoved(s);
            }
        }, this);

        mPresenter.on("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1<String>() {
            @Override
            public void call(String s) {
                if (isActivityFinished()) {
                    return;
                }
                f.c("FourPictureFragment--registerRxBus EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS");
                onCameraRemoved(s);
            }
        });

        //移动网络连接后，继续播放
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_MOBILE_NET_CONNECT", new Action1<Integer>() {
            @Override public void call(Integer status) {
                if (isActivityFinished()) {
                    return;
                }
                // Replays showFourPicture when the mobile network reconnects, restarting every
                // filled slot.
                showFourPicture();
            }
        }, this);
    }

    private void onCameraRemoved(String uid) {
        // A camera in a slot is stopped and its slot emptied. Otherwise it is taken out of the
        // open dialog and out of cameraNames. In both cases it is then removed from the global
        // list and its connection is stopped.
        int index = selectedCameraIds.indexOf(uid);
        // Looked up before the camera is removed from the global list further down.
        Camera cameraByUid = CameraUtils.getCameraByUid(uid);
        if (index != -1) {
            stopPictureAt(index);
            selectedCameraIds.set(index, "NULL");
        } else {
            if (addCameraDialog != null && !ListUtils.isEmpty(addCameraDialog.getItems()) && addCameraDialog.isShowing()) {
                // The dialog item index is taken from cameraNames before the remove below, because
                // dialog items follow the same order.
                List<Object> uidList = Arrays.asList(cameraNames.keySet().toArray());
                int itemIndex = uidList.indexOf(uid);
                if (itemIndex != -1) {
                    addCameraDialog.getItems().remove(itemIndex);
                }
                // The dialog is dismissed once its last item is gone.
                if (ListUtils.isEmpty(addCameraDialog.getItems())) {
                    addCameraDialog.dismiss();
                } else {
                    addCameraDialog.notifyItemsChanged();
                }
            }
            cameraNames.remove(uid);
        }
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (null != cameraByUid && !cameraByUid.getUid().equals("NULL")) {
            AppContext.getCameraCache().stopCameraConnect(cameraByUid);
            cameraList.remove(cameraByUid);
            PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", false);
        }
        // With no cameras left, the grid returns to the list, which only happens in picture mode
        // 2.
        if (AppContext.getInstance().getCameraList().size() == 0) {
            backToCameraList();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The root view must be focusable and focused to receive the back key through this
            // listener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is handled on key-up and consumed, returning to the camera list.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        backToCameraList();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @OnClick(R.id.backToCamList) public void onViewClicked() {
        // Ignored when the preceding touch was a drag.
        if (clicked) {
            backToCameraList();
        }
    }

    private void backToCameraList() {
        // Only in picture mode 2: switches to portrait, sets mode 1 and has the parent
        // CamerasFragment swap in the list fragment.
        if (CameraListFragment.pictureMode == 2 && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            CameraListFragment.pictureMode = 1;

            CamerasFragment mCamerasFragment = ((CamerasFragment) getParentFragment());
            f.a("FourPictureFragment--changeFourPicture mCamerasFragment=" + mCamerasFragment);
            assert mCamerasFragment != null;
            mCamerasFragment.replaceCameraListFragment();
        }
    }

    public void openFullScreen(int pos) {
        // Keeps onPause from giving up audio focus while the full-screen player is open.
        hasPlayed = true;
        if (pictureViews.get(pos).cameraPlayView != null) {
            // Unlike stopPictureAt, this clears the stop-receive flag before stopping the video.
            pictureViews.get(pos).cameraPlayView.setStopReceiveAVStream(false);
            pictureViews.get(pos).cameraPlayView.stopPlayVideo();
        }
        Camera camera = pictureViews.get(pos).getCamera();
        if (null != camera) {
            // An empty slot opens nothing.
            openActivityWithCamera(CameraPlayHorizontalActivity.class, "PlayCameraFourPic", camera);
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (!hasPlayed) {
            AudioManager am = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        f.c("FourPictureFragment--onStop");
        // Saving comes first; stopFourPicture only clears the views and leaves selectedCameraIds
        // intact either way.
        saveSelectedCameras();
        stopFourPicture();
    }

    private void loadSelectedCameras() {
        String fourPictureSelectedCameras = UserPreferences.getFourPictureSelectedCamera();
        f.c("FourPictureFragment--onStart fourPictureSelectedCameras=" + fourPictureSelectedCameras);
        // The static list may still hold entries from earlier use, so it is cleared before
        // loading.
        selectedCameraIds.clear();
        if (!TextUtils.isEmpty(fourPictureSelectedCameras)) {
            // Saved ids are joined by "&e&", so "A&e&NULL&e&B&e&NULL" yields [A, NULL, B, NULL].
            // addAll copies them into the mutable list.
            List<String> selectedCams = Arrays.asList(fourPictureSelectedCameras.split("&e&"));
            selectedCameraIds.addAll(selectedCams);
        } else {
            // With nothing saved, the grid starts as four empty slots.
            for (int i = 0; i < 4; i++) {
                selectedCameraIds.add("NULL");
            }
        }
    }

    private void saveSelectedCameras() {
        int size = selectedCameraIds.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String id = selectedCameraIds.get(i);
            // Empty ids are written as "NULL", so a slot never saves as an empty segment.
            if (id.isEmpty()) {
                id = "NULL";
            }
            // The separator goes only between ids, never after the last.
            if (i != size - 1) {
                id += "&e&";
            }
            sb.append(id);
        }
        PreferenceUtils.putString(AppContext.getAppContext(), "four_picture_selected_camera", sb.toString
                ());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The shared static slot list is emptied together with the instance state when the view
        // goes away.
        selectedCameraIds.clear();
        cameraNames.clear();
        pictureViews.clear();
        addCameraDialog = null;
        focusedIndex = -1;
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // 设置悬浮按钮可拖拽及点击事件
    @SuppressLint("ClickableViewAccessibility") private void initBackButtonDrag() {
        // The starting bounds come from the display size; each touch-down replaces them with the
        // root view's size.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        CoordinatorLayout.LayoutParams lParams = (CoordinatorLayout.LayoutParams) backToCamList.getLayoutParams();
        // The button starts anchored at the bottom end corner.
        lParams.gravity = Gravity.END | Gravity.BOTTOM;
        backToCamList.setLayoutParams(lParams);
        backToCamList.setOnTouchListener(new View.OnTouchListener() {
            int downX, downY;

            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        touchStartX = downX;
                        touchStartY = downY;
                        // The drag is bounded by the root view's current size.
                        screenWidth = rootView.getWidth();
                        screenHeight = rootView.getHeight();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        //移动中动态设置位置
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        // The change since the last event is added to every edge of the button.
                        int moveX = nowX - downX;
                        int moveY = nowY - downY;
                        int left = v.getLeft() + moveX;
                        int top = v.getTop() + moveY;
                        int right = v.getRight() + moveX;
                        int bottom = v.getBottom() + moveY;

                        // Each edge is clamped and its opposite edge is recomputed from the button
                        // size. For example, with a width of 100 and screenWidth 1920, right =
                        // 1950 becomes 1920 and left becomes 1820.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }

                        v.layout(left, top, right, bottom);
                        // The reference point moves to this event, so the next move adds only the
                        // new change.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Total movement since touch-down; within 5 px on both axes counts as a
                        // tap.
                        int i = (int) (event.getRawX() - touchStartX);
                        int i1 = (int) (event.getRawY() - touchStartY);
                        clicked = Math.abs(i) <= 5 && Math.abs(i1) <= 5;
                        break;
                    }
                }
                //如果返回false，就会拖动v但点击事件也有效
                //如果返回true，只能拖动v
                return false;
            }
        });
    }
}
