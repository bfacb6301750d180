/*
 * Drives the alarm message screen. It keeps the alarm type, page number, time range and the
 * accumulated alarm list, asks MsgInteractImpl for pages, and turns its MsgView callbacks into
 * calls on the contract view. start and refreshList restart at page 1 with an empty list, loadMore
 * asks for the next page, and results are merged into alarmList, which selection, deletion and
 * item opening all read. The constructor also listens for camera list, network and device events
 * on an RxManager, which clearAll clears.
 */
package com.callatro.module.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.MsgAlarmDataUtil;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class MsgPresenter implements MsgContract.MsgPresenter, MsgView {

    private MsgContract.MsgView view;

    /**
     * The 1-based page of the last request. loadMore raises it first, and a failed load lowers it
     * again.
     */
    private int pageNo = 1;
    /**
     * Chooses between onPictureLoaded and onAlarmUpdated; any value other than 999 is passed to
     * the picture query as is.
     */
    private int alarmType = 0;
    /**
     * Declared as ArrayList because downloadAlarmPic puts it into a Bundle with
     * putParcelableArrayList; handleLoadedData casts the merged list back to this type.
     */
    private ArrayList<ICameraAlarm> alarmList = new ArrayList<>();
    /**
     * Range bounds set through setCameraId and setMotionTypeFilter. While either is empty, the
     * interactor queries today.
     */
    private String startTime = "";
    private String endTime = "";

    private MsgEventListener interactor;
    public RxManager eventBus;

    public MsgPresenter(MsgContract.MsgView view) {
        this.view = view;
        // The interactor reports back to this object, which implements MsgView for that purpose.
        interactor = new MsgInteractImpl(this);
        eventBus = new RxManager();
        // Listeners are registered once here; clearAll is what clears eventBus.
        registerEventListeners();
    }

    @Override
    public void onListLoaded(List<ICameraAlarm> dataList) {

        view.hideEmptyView();
        handleLoadedData(dataList);
    }

    /**
     * Reached when a page comes back empty. The list collected from earlier pages is shown as it
     * is, or the empty state if nothing was loaded. pageNo is not rolled back, so another loadMore
     * asks for the page after it.
     */
    @Override
    public void onFinish(String status) {

        f.a("MsgPresenter onFinish");
        f.a("dataList size :" + this.alarmList.size());
        view.hideEmptyView();
        onLoadComplete();
        showAlarms(this.alarmList);
    }

    @Override
    public void onLoadFailed(String result) {

        view.hideEmptyView();
        view.hideLoading();
        handleLoadFailure();
    }

    @Override
    public void onCameraNull() {

        f.a("MsgPresenter onCameraNull");

        view.hideLoading();
        view.onEditStarted();
    }

    /**
     * When every item was selected, the list is reloaded from page 1 through start(); otherwise
     * the selected items are removed locally without a new request.
     */
    @Override
    public void onDeleteSuccess() {

        f.a("MsgPresenter onDeleteSuccess");
        view.showPageCount(R.string.del_success);

        if (isAllSelected()) {

            start();
        } else {

            // Removing through the Iterator avoids the ConcurrentModificationException that
            // removing inside a for-each loop would throw.
            Iterator iter = alarmList.iterator();
            while (iter.hasNext()) {
                ICameraAlarm alarm = (ICameraAlarm) iter.next();
                if (alarm.isSelected()) {
                    iter.remove();
                }
            }
        }

        // After start() this list is empty until the reload answers. A delete event is then posted
        // on RxBus for other listeners.
        view.showAlarms(alarmList);
        RxBus.getInstance().post("EVENT_STRING_$_MSG_DELETE_MSG", "");
        view.onDeleteDone();
    }

    @Override
    public void onDeleteFailed() {

        f.a("MsgPresenter onDeleteFailed");
        view.showPageCount(R.string.delete_failed);
        view.onDeleteDone();
    }

    @Override
    public void onDeleteDismissed() {

        f.a("MsgPresenter onDeleteFailed");
        view.onDeleteDone();
    }

    @Override
    public void onDeleteException() {

        f.a("MsgPresenter onDeleteException");
        view.showPageCount(R.string.delete_failed);
        view.onDeleteDone();
    }

    /**
     * Unlike refreshList, this also shows the loading indicator. Both reset to page 1 and clear
     * the list before the request, so a new request never merges with old items.
     */
    @Override
    public void start() {

        this.alarmList.clear();
        view.showLoading();
        pageNo = 1;

        //999 为访问记录
        if (alarmType != 999) {

            interactor.onPictureLoaded(alarmType, pageNo, startTime, endTime);
        } else {

            interactor.onAlarmUpdated(pageNo, startTime, endTime);
        }
    }

    @Override
    public void refreshList() {

        pageNo = 1;
        this.alarmList.clear();

        if (alarmType != 999) {

            interactor.onPictureLoaded(alarmType, pageNo, startTime, endTime);
        } else {

            interactor.onAlarmUpdated(pageNo, startTime, endTime);
        }
    }

    /**
     * pageNo is raised before the request and handleLoadFailure lowers it on failure. For example,
     * going from 1 to 2 and failing leaves it at 1, so the next loadMore asks for page 2 again.
     */
    @Override
    public void loadMore() {

        pageNo++;
        if (alarmType != 999) {

            interactor.onPictureLoaded(alarmType, pageNo, startTime, endTime);
        } else {

            interactor.onAlarmUpdated(pageNo, startTime, endTime);
        }
    }

    /**
     * A non-empty list is shown as the list, an empty one as the empty state.
     */
    public void showAlarms(List<ICameraAlarm> alarms) {

        if (!ListUtils.isEmpty(alarms)) {

            view.showList(alarms);
        } else {

            view.showEmptyState();
        }
        view.hideLoading();
    }

    @Override
    public void destroy() {

        view.hideLoading();
        view.refreshData();
    }

    public void onLoadComplete() {

        view.hideLoading();
        view.showSelectedCount(1);
    }

    /**
     * MsgAlarmDataUtil.filterNewAlarms builds the list from the new page, the items already held,
     * the alarm type and the backup camera's uid and master id. Its result replaces alarmList, and
     * the cast needs it to be an ArrayList at runtime.
     */
    public void handleLoadedData(List<ICameraAlarm> dataList) {

        f.a("MsgPresenter doLoadDataSuccess");

        Camera defaultCamera = AppContext.getInstance().getBackupCamera();

        this.alarmList = (ArrayList<ICameraAlarm>) MsgAlarmDataUtil.filterNewAlarms(dataList, alarmList
                , alarmType, defaultCamera.getUid(), defaultCamera.getMasterId());

        showAlarms(this.alarmList);
        view.showSelectedCount(0);
    }

    public void handleLoadFailure() {

        f.a("MsgPresenter doLoadDataException");

        // Rolls back one step but never below 1, so the failed page is asked for again by the next
        // loadMore.
        if (pageNo > 1) {
            pageNo--;
        }

        // The view updates below run only in edit mode. With an empty list, the empty tip and the
        // list are shown before the shared hideEmptyView and count update.
        if (view.isEditMode()) {

            if (ListUtils.isEmpty(alarmList)) {
                view.showEmptyTip(R.string.get_failed);
                view.showSelectedCount(4);
                view.showList(alarmList);
            }

            view.hideEmptyView();
            view.showSelectedCount(7);
        }
    }

    /**
     * Collects the ids of the selected alarms, or of every alarm when all are selected, and passes
     * them to the interactor's onPathsReady, which asks for delete confirmation. An empty list is
     * never all-selected and yields no ids, so it ends in the choose-one prompt.
     */
    @Override
    public void saveToAlbum(Context context) {

        view.onEditEnded();

        List<String> selectedAlarm = new ArrayList<>();
        if (isAllSelected()) {

            for (ICameraAlarm alarm : alarmList) {
                selectedAlarm.add(alarm.getId());
            }

            interactor.onPathsReady(context, selectedAlarm, alarmType);
        } else {

            for (ICameraAlarm alarm : alarmList) {

                if (alarm.isSelected()) {

                    selectedAlarm.add(alarm.getId());
                }
            }


            if (!ListUtils.isEmpty(selectedAlarm)) {

                interactor.onPathsReady(context, selectedAlarm, alarmType);
            } else {

                view.onDeleteDone();
                view.showPageCount(R.string.choose_one_please);
            }
        }
    }

    /**
     * Only stores the type; nothing reloads until start, refreshList or loadMore runs.
     */
    @Override
    public void loadAlarmPage(int alarmType) {

        this.alarmType = alarmType;
    }

    /**
     * Returns the stored alarm type, not pageNo.
     */
    @Override
    public int getCurrentPage() {

        return alarmType;
    }

    /**
     * Stores the given value as startTime for later requests.
     */
    @Override
    public void setCameraId(String cameraId) {

        this.startTime = cameraId;
    }

    @Override
    public String getSelectedCameraId() {

        return startTime;
    }

    /**
     * Stores the given value as endTime for later requests.
     */
    @Override
    public void setMotionTypeFilter(String typeFilter) {

        this.endTime = typeFilter;
    }

    @Override
    public void downloadAlarmPic(Context context, String dupUid, int position) {

        Camera camera = AppContext.getInstance().getBackupCamera();

        int mode = AppHelper.getDisplayMode();
        // An empty list ends the method before the display mode is acted on.
        if (ListUtils.isEmpty(alarmList)) {
            return;
        }

        //模式2切换选中状态，模式1打开视频或图片
        if (mode == 2) {

            boolean checked = !alarmList.get(position).isSelected();
            alarmList.get(position).setSelected(checked);
            view.showLoadingState(position);
        } else if (mode == 1) {

            String videoPath = null;
            if (alarmList.size() > position) {

                videoPath = alarmList.get(position).getVideoPath();
            }

            // A path that is empty or holds the text null counts as having no video. The picture
            // viewer then gets the whole list and the position to start at, but only when
            // RouteHelper.openRoute returns true.
            if (TextUtils.isEmpty(videoPath) || videoPath.contains("null")) {

                if (RouteHelper.openRoute("/camera/CameraAlarmPicActivity")) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("msgAlarmList", alarmList);
                    bundle.putString("curCamUid", camera.getUid());
                    bundle.putInt("position", position);
                    ARouter.getInstance()
                            .build("/camera/CameraAlarmPicActivity")
                            .withAction("OPEN_ALARM_PIC_LIST")
                            .with(bundle)
                            .navigation();
                }
            } else {

                // Reached only with a non-empty videoPath, which is read only when position is
                // less than the list size, so these get(position) calls stay in range.
                ARouter.getInstance()
                        .build("/gsyplayer/LiteOSShortVideoPlayActivity")
                        .withString("video_path", videoPath)
                        .withString("UUID", camera.getUid())
                        .withString("bucket_name", alarmList.get(position).getBucket_name())
                        .withString("end_point", alarmList.get(position).getEnd_point())
                        .navigation();
            }
        }
    }

    /**
     * Resets paging and, if eventBus is still set, clears the RxManager that holds the listeners
     * from the constructor.
     */
    @Override
    public void clearAll() {

        pageNo = 1;

        if (eventBus != null) {

            eventBus.clear();
        }
    }

    @Override
    public void toggleEditMode() {

        interactor.onReset();
    }

    /**
     * Returns false for an empty list. Otherwise it returns true only if every item is selected
     * and stops at the first unselected one; for example, [selected, unselected] gives false.
     */
    private boolean isAllSelected() {

        boolean isAllSelected = false;

        if (!ListUtils.isEmpty(alarmList)) {

            for (ICameraAlarm alarm : alarmList) {

                boolean selected = alarm.isSelected();

                if (!selected) {
                    return false;
                }
            }

            isAllSelected = true;
        }

        return isAllSelected;
    }

    /**
     * Every handler is registered on eventBus. The camera list event syncs AppContext's shared
     * list, other events show the event name as an error message or refresh the camera name, and
     * one event requests the camera list again.
     */
    private void registerEventListeners() {

        eventBus.on("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED"
                , new Action1<List<Camera>>() {
                    @Override
                    public void call(List<Camera> cameraList) {

                        handleEvent(cameraList);
                    }

                    public void handleEvent(List<Camera> cameraList) {

                        // With a local list present, changes are judged by size. More incoming
                        // cameras add what CameraUtils.subtractCameras returns for them against
                        // the local copy, fewer stop and remove the local extras, and an equal
                        // count leaves the list untouched. With no local list, the incoming one
                        // replaces it.
                        if (!ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
                            // A copy is compared, so the shared list can be changed below without
                            // changing what it is compared against.
                            List<Camera> cameras = new ArrayList<>();
                            cameras.addAll(AppContext.getInstance().getCameraList());
                            if (cameraList.size() > cameras.size()) {
                                List<Camera> remoteCameras = CameraUtils.subtractCameras(cameraList, cameras);
                                AppContext.getInstance().getCameraList().addAll(remoteCameras);
                            } else if (cameraList.size() < cameras.size()) {

                                List<Camera> remoteCameras = CameraUtils.subtractCameras(cameras, cameraList);
                                for (Camera remoteCam : remoteCameras) {
                                    // Each camera's connection is stopped before it leaves the
                                    // shared list.
                                    AppContext.getCameraCache().stopCameraConnect(remoteCam);
                                    AppContext.getInstance().getCameraList().remove(remoteCam);
                                }
                            }
                        } else {
                            AppContext.getInstance().getCameraList().clear();
                            AppContext.getInstance().getCameraList().addAll(cameraList);
                        }

                        //更新设备名，不管摄像头有没有被修改，更新设备名字
                        view.showCameraName(null);
                    }
                });

        eventBus.on("EVENT_INTEGER_$_DEVICE_LIST_EMPTY", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                handleEvent(integer);
            }

            public void handleEvent(Integer aInt) {

                // These handlers pass the event's own name to showErrorMessage and ignore the
                // integer payload.
                view.showErrorMessage("EVENT_INTEGER_$_DEVICE_LIST_EMPTY");
            }
        });

        eventBus.on("EVENT_INTEGER_$_NETWORD_DISCONNET", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                handleEvent(integer);
            }

            public void handleEvent(Integer aInt) {

                view.showErrorMessage("EVENT_INTEGER_$_NETWORD_DISCONNET");
            }
        });

        eventBus.on("EVENT_INTEGER_$_NETWORD_CONNET", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                handleEvent(integer);
            }

            public void handleEvent(Integer aInt) {

                view.showErrorMessage("EVENT_INTEGER_$_NETWORD_CONNET");
            }
        });

        eventBus.on("EVENT_INTEGER_$_CAMERA_LIST_CLEAR", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                handleEvent(integer);
            }

            public void handleEvent(Integer aInt) {

                view.showErrorMessage("EVENT_INTEGER_$_CAMERA_LIST_CLEAR");
            }
        });

        eventBus.on("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new Action1<Integer>() {
            @Override
            public void call(Integer resultCode) {

                handleEvent(resultCode);
            }

            public void handleEvent(Integer resultCode) {

                f.a("MsgPresenter----EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED----");

                // Skipped on first run; otherwise the camera list is requested again over the
                // socket.
                if (!AppHelper.isFirstRun()) {

                    requestSocketCameraList();
                }
            }
        });

        eventBus.on("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1<String>() {
            @Override
            public void call(String s) {

                handleEvent(s);
            }

            public void handleEvent(String s) {

                f.a("MsgPresenter----EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS----");

                if (!AppHelper.isFirstRun()) {

                    // The string payload goes to showCameraName, while the camera list and rename
                    // handlers pass null.
                    view.showCameraName(s);
                }
            }
        });

        eventBus.on("EVENT_STRING_$_CAMERA_MANUAL_RESET", new Action1<String>() {
            @Override
            public void call(String s) {

                handleEvent(s);
            }

            public void handleEvent(String s) {

                f.a("MsgPresenter----EVENT_STRING_$_CAMERA_MANUAL_RESET----");

                if (!AppHelper.isFirstRun()) {

                    view.showCameraName(s);
                }
            }
        });

        eventBus.on("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new Action1<String>() {
            @Override
            public void call(String s) {

                handleEvent(s);
            }

            public void handleEvent(String s) {

                f.a("MsgPresenter----EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS----");

                if (!AppHelper.isFirstRun()) {

                    view.showCameraName(s);
                }
            }
        });

        eventBus.on("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

                handleEvent(integer);
            }

            public void handleEvent(Integer value) {

                f.a("MsgPresenter----EVENT_INTEGER_$_CAMERA_DEVICE_RENAME----");

                if (!AppHelper.isFirstRun()) {

                    view.showCameraName(null);
                }
            }
        });

    }

    /**
     * Sends the message that MessageBuilder.buildDeleteRequest builds from the current username,
     * login token and user id through ApiSocketClient.
     */
    private void requestSocketCameraList() {

        f.a("MsgPresenter----socketCameraListGet----");
        ApiSocketClient.getInstance().sendData(MessageBuilder.buildDeleteRequest(UserConfig.getCurrentUsername()
                , UserConfig.getLoginToken(), UserConfig.getUserId()));
    }
}
