/*
 * Shows the user's cloud storage entries in a pull-to-refresh list and opens a playback or user
 * screen for a tapped entry. Each onStart and each network-reconnect event fetches the list
 * through a login request and parses the string result into entries. Pulling to refresh does the
 * same, but only when the network is up. The shared cloudStorageList backs the adapter, so each
 * change to it is followed by an adapter notify, and rename and unbind events edit it in place.
 * The empty view is switched on only through showEmptyMessage, which first clears the list.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CameraCloudStorageListAdapter;
import com.callatro.module.ipc.bean.CloudStorageList;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStoragePlayActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStorageUserActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so it can be created by path lookup instead of by a class
 * reference.
 */
@Route(path = "/camera/CloudStorageListFragment")
public class CameraCloudStorageListFragment extends BaseMvpFragment
        implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R2.id.toolbar)
    RelativeLayout toolBar;
    @BindView(R2.id.tool_bar_title)
    TextView toolBarTitle;

    @BindView(R2.id.camera_cloud_storage__swipeLayout)
    SwipeRefreshLayout cameraCloudStorageSwipeLayout;
    @BindView(R2.id.camera_cloud_storage_recyclerView)
    RecyclerView cameraCloudStorageRecyclerView;

    /**
     * Text inside the adapter's empty view; showEmptyMessage sets it to say why the list is empty.
     */
    private TextView emptyTextView;

    private CameraCloudStorageListAdapter adapter;
    /**
     * Handed to the adapter in initViews and then cleared and refilled in place, never reassigned,
     * because the adapter keeps this same instance.
     */
    private List<CloudStorageList> cloudStorageList = new ArrayList<>();


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_tab_cloud_storage, container, false);
    }

    @Override
    protected void initViews() {
        // The toolbar is shown only when the config's getBuildType() returns false.
        RxView.visibility(toolBar).call(!AppContext.getInstance().getConfig().getBuildType());

        if (cameraCloudStorageSwipeLayout != null) {
            cameraCloudStorageSwipeLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraCloudStorageSwipeLayout.setOnRefreshListener(this);
            // The color lookup needs a context, so it is skipped while the fragment has no
            // activity.
            if (getActivity() != null) {
                cameraCloudStorageSwipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.common_tool_bar));
            }
        }

        ((SimpleItemAnimator) cameraCloudStorageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Turning off change animations just above keeps notifyDataSetChanged from cross-fading
        // rows. Fixed size lets the RecyclerView skip re-measuring itself when items change.
        cameraCloudStorageRecyclerView.setHasFixedSize(true);

        cameraCloudStorageRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new CameraCloudStorageListAdapter(this, cloudStorageList);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);


        cameraCloudStorageRecyclerView.setAdapter(adapter);
        // The empty view is inflated against the RecyclerView for its layout params but not
        // attached, since the adapter takes it as its empty view.
        View emptyView = LayoutInflater.from(
                getActivity()).inflate(R.layout.common_empty_view, cameraCloudStorageRecyclerView, false);
        emptyTextView = (TextView)emptyView.findViewById(R.id.empty_view_tv);
        RxView.visibility(emptyTextView).call(true);
        adapter.setEmptyView(emptyView);
        // Kept off at first so the empty view does not show before the first load ends;
        // showEmptyMessage turns it on and setCloudStorageList turns it off again.
        adapter.isUseEmpty(false);
        adapter.setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        registerRxEvents();

        // With no cameras the no-camera message is shown first, but the load below still runs and
        // replaces it if entries come back.
        if (ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
            showEmptyMessage(getString(R.string.no_camera));
        }

        loadCloudStorageList();
    }

    private void registerRxEvents() {
        /**
         * 更换设备名称.
         */
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1(){

            @Override
            public void call(Object result) {
                // The event payload is cast to Integer, so a payload of any other type throws
                // here.
                onRenameEvent((Integer) result);
            }

            public void onRenameEvent(Integer code) {
                // Events can arrive after the host activity has finished; returning early keeps
                // them away from the views.
                if (isActivityFinished()) {
                    return;
                }
                // Only code 0 triggers a name refresh; other codes are ignored.
                if (code == 0) {
                    refreshCameraNames();
                }
            }
        }, this);
        /**
         * 网络重连.
         */
        mPresenter.onWithLifecycle("EVENT_INTEGER_$_NETWORD_CONNET", new Action1(){

            @Override
            public void call(Object result) {
                onNetworkConnected((Integer) result);
            }

            public void onNetworkConnected(Integer type) {
                if (isActivityFinished()) {
                    return;
                }
                Logger.d("CameraCloudStorageListFragment--mRxManager EVENT_INTEGER_$_NETWORD_CONNET");
                // Network recovery repeats the onStart steps: the empty-camera message when no
                // cameras are known, then a fresh load.
                if (ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
                    showEmptyMessage(getString(R.string.no_camera));
                }
                loadCloudStorageList();
            }
        }, this);
        /**
         * Socket 解绑摄像头成功
         */
        mPresenter.onWithLifecycle("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1(){

            @Override
            public void call(Object result) {
                // The String payload is matched against entry uids in removeCloudStorageByUid.
                onCameraUnbind((String) result);
            }

            public void onCameraUnbind(String uid) {
                if (isActivityFinished()) {
                    return;
                }
                removeCloudStorageByUid(uid);
            }
        }, this);
    }


    /**
     * Sends a login request with the stored username, token and user id. Its result string is the
     * list that IpcJsonCodec.parseCloudStorageList reads.
     */
    private void loadCloudStorageList() {
        ElinkApi.getInstance().loginByPassword(
                UserConfig.getCurrentUsername(),
                UserConfig.getLoginToken(),
                UserConfig.getUserId())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object result) {
                        onResult((String) result);
                    }

                    public void onResult(String result) {
                        Logger.d("CameraCloudStorageFragment---------result = " + result);
                        // isVisible() is false once the fragment is hidden or its view is gone, so
                        // a late result skips all view and list updates.
                        if (isVisible()) {
                            cameraCloudStorageSwipeLayout.setRefreshing(false);
                            List<CloudStorageList> tempList = IpcJsonCodec.parseCloudStorageList(result);
                            // A null or empty parse result replaces the list with the no-data
                            // message.
                            if (!ListUtils.isEmpty(tempList)) {
                                setCloudStorageList(tempList);
                            } else {
                                showEmptyMessage(getString(R.string.cloud_storage_no_data));
                            }
                        }
                    }
                }, new Action1() {
                    public void call(Object object) {
                        onError((Throwable) object);
                    }

                    public void onError(Throwable throwable) {
                        Logger.e(throwable.toString(), new Object[0]);
                        if (isVisible()) {
                            cameraCloudStorageSwipeLayout.setRefreshing(false);
                            // A failed reload keeps any entries already shown; the failure message
                            // appears only when the list is empty.
                            if (ListUtils.isEmpty(cloudStorageList)) {
                                showEmptyMessage(getString(R.string.get_failed));
                            }
                        }
                    }
                });
    }

    /**
     * Turns the empty view off before notifying, so the new rows show instead of the empty
     * message.
     */
    private void setCloudStorageList(List<CloudStorageList> list) {
        cloudStorageList.clear();
        cloudStorageList.addAll(list);
        adapter.isUseEmpty(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更改设备名称
     */
    private void refreshCameraNames() {
        // Compares each entry with the stored camera of the same uid and skips entries with no
        // stored camera. The loop stops after the first entry whose name it updates.
        if (!ListUtils.isEmpty(cloudStorageList)) {
            for (CloudStorageList device : cloudStorageList) {
                Camera camera = CameraUtils.getCameraByUid(device.getUid());
                if (camera == null) {
                    continue;
                }
                // 名字变了，更新数据并刷新接口.
                if (!device.getName().equals(camera.getName())) {
                    device.setName(camera.getName());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Socket 解绑设备，通知删除我的设备
     */
    private void removeCloudStorageByUid(String uid) {
        if (!ListUtils.isEmpty(cloudStorageList)) {
            // The loop variable hides the field of the same name, so the field is reached through
            // this.
            for (CloudStorageList cloudStorageList : cloudStorageList) {
                if (cloudStorageList.getUid().equals(uid)) {
                    this.cloudStorageList.remove(cloudStorageList);
                    // Removing the last entry switches to the no-data message instead of only
                    // redrawing.
                    if (this.cloudStorageList.size() == 0) {
                        showEmptyMessage(getString(R.string.cloud_storage_no_data));
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Returning right after the remove keeps the for-each loop from stepping on
                    // over a list it has just changed; an unknown uid leaves the list as it is.
                    return;
                }
            }
        }
    }

    /**
     * The list is cleared before the empty view is enabled, so any entries shown before are
     * dropped.
     */
    private void showEmptyMessage(String msg) {
        clearList();
        emptyTextView.setText(msg);
        adapter.isUseEmpty(true);
    }

    private void clearList() {
        cloudStorageList.clear();
        // The recycled view pool is reached through the RecyclerView only while the fragment is
        // visible; the adapter is notified either way.
        if (isVisible()) {
            cameraCloudStorageRecyclerView.getRecycledViewPool().clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading3();
        Logger.d("CameraCloudStorageFragment---------onDestroyView  ");
    }



    @Override
    public void onRefresh() {
        // With no network, the refresh is not started, the swipe spinner is stopped here and the
        // toast is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            loadCloudStorageList();
        } else {
            cameraCloudStorageSwipeLayout.setRefreshing(false);
            showErrorToast(R.string.net_err);
        }
    }

    /*
    * item点击事件
    * */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // Only clicks on the row layout child view are handled.
            if (id == R.id.layout_camera_cloud_storage) {
                int _listSize = cloudStorageList.size();
                // Guards against stale positions: with 3 entries, positions 0 to 2 open a screen
                // and 3 or -1 do nothing.
                if (position >= 0 && _listSize > 0 && _listSize > position) {
                    CloudStorageList temp = cloudStorageList.get(position);
                    // Unbound entries and entries with isMaster 0 get a Camera built from the
                    // entry's uid, name and status, with fixed values for the other arguments, and
                    // open playback. Other entries use the stored camera with that uid and open
                    // the user screen.
                    if (temp.isUnBind() || temp.getIsMaster()==0) {
                        Camera camera = new Camera(temp.getUid(),
                                temp.getName(),
                                StringUtils.md5("888888"),
                                1,
                                PreferenceUtils.getInt(AppContext.getAppContext(), "userId"),
                                UserConfig.getCurrentUsername(),
                                -1,
                                -1,
                                -1,
                                -1,
                                temp.getStatus(),
                                0,
                                "",
                                0);
                        // The chosen camera is passed by setting it as the app-wide current camera
                        // before starting the activity, not through the intent.
                        AppContext.getInstance().setCurrentCamera(camera);
                        startActivity(new Intent(getActivity(), CloudStoragePlayActivity.class));
                    } else {
                        AppContext.getInstance().setCurrentCamera(CameraUtils.getCameraByUid(cloudStorageList.get(position).getUid()));
                        startActivity(new Intent(getActivity(), CloudStorageUserActivity.class));
                    }
                }
            }
        }
    };


}
