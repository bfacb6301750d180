/*
 * Shows the current camera's smart locks in a list, requesting them from the device and refreshing
 * the list from event responses. On start it subscribes to two event streams, shows a loading
 * indicator and sends one of two JSON requests, chosen by comparing AppHelper.getLastSyncTime()
 * with 17. Responses refill the shared lockList in place, deduplicated by uid, and the adapter is
 * notified. A failed send or camera connection hides the loading indicator and reports an error.
 * Tapping a lock stores it in AppContext before opening the lock screen, and the empty view's
 * button opens the add-lock screen.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.SmartLockListAdapter;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.lock.IpcLockAddActivity;
import com.callatro.module.ipc.ui.activity.lock.NetworkIpcLockMainActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络设备.智能锁列表
 */

public class NetworkSmartLockFragment extends BaseMvpFragment implements IOCtrlListener {

    @BindView(R2.id.smart_lock_list_recyclerView)
    RecyclerView smartLockRecyclerView;

    private SmartLockListAdapter lockListAdapter;
    private List<IpcLock> lockList;
    private View emptyView;
    private TextView addSmartLockView;

    private Camera camera;
    /**
     * True when the last response held fewer locks than the page size for its protocol: 2 for the
     * first request, 20 for the second.
     */
    public boolean isLastPage = true;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {

        View contentView = inflater.inflate(R.layout.fragment_network_smartlock, viewGroup,
                false);

        return contentView;
    }

    @Override
    protected void initViews() {

        // The camera is fetched once and kept, and gets this fragment as its IO-control listener
        // until onDestroyView removes it; send and connect failures reach the callbacks below only
        // through this registration.
        camera = AppContext.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        //配置RecyclerView
        smartLockRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) smartLockRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        smartLockRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        smartLockRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL));
        //初始化适配器
        lockListAdapter = new SmartLockListAdapter(lockList);
        lockListAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        smartLockRecyclerView.setAdapter(lockListAdapter);
        lockListAdapter.setOnItemClickListener(onItemClickListener);
        //加载空数据时显示的视图
        emptyView = getLayoutInflater().inflate(R.layout.smart_lock_empty_view,(ViewGroup)
                smartLockRecyclerView.getParent(), false);
        // The adapter shows this view while the list is empty; it holds the add button looked up
        // next.
        lockListAdapter.setEmptyView(emptyView);

        addSmartLockView = (TextView) emptyView.findViewById(R.id.add_smart_lock);

        setupAddButton();
    }

    @Override
    protected void initData() {

        // Created once here; the handlers below only clear and add to this instance, which keeps
        // it shared with the adapter.
        lockList = new ArrayList<>();
    }

    private void setupAddButton() {

        // Each click on the empty view's add button opens IpcLockAddActivity.
        RxView.clicks(addSmartLockView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //添加设备
                openAddLockActivity();
            }
        });
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        com.f.a.f.a((Object) ("NetworkSmartLockFragment--onStart version:"+ AppHelper.getLastSyncTime()));

        // Handlers are registered before the request is sent, so a response that arrives right
        // after the send already has a listener.
        registerEventListeners();
        showLoading2();

        //区分老版本号 17及之后的版本请求第二版协议
        if(AppHelper.getLastSyncTime() >= 17L ) {
            lockList.clear();
            sendSmartHomeCtrl("{\"act\":\"get_v2\"}");
        } else {
            sendDoorBellCtrl("{\"act\":\"get\"}");
        }
    }

    private void registerEventListeners() {
        //注册 事件（订阅）
        mPresenter.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {

                com.f.a.f.a((Object) ("----NetworkSmartLockFragment---result type = " + result.getType()));
                com.f.a.f.a((Object) ("----NetworkSmartLockFragment---json Data = " + result.getJsonData()));
                com.f.a.f.a((Object) ("----NetworkSmartLockFragment---getStateType = " + result.getStateType()));

                String type = result.getType();

                switch (type) {
                    case "get_resp": {
                        List<IpcLock> lockList = IpcJsonCodec.parseIpcLockList(result.getJsonData());
                        refreshLockList(lockList);
                        // Example: a response with one lock leaves size 1, so isLastPage is true;
                        // two or more make it false.
                        isLastPage =  NetworkSmartLockFragment.this.lockList.size() < 2;
                        hideLoading3();
                        break;
                    }
                    case "temp_pwd_use_resp":
                        // Only state 1 acts: the first lock whose uid equals the lid in the
                        // message has its temporary password flag and both times reset to 0.
                        int state = MessageBuilder.getState(result.getJsonData());
                        if (state ==1) {
                            String lid = MessageBuilder.getLid(result.getJsonData());
                            if (!ListUtils.isEmpty(lockList)) {
                                int size = lockList.size();
                                for (int i = 0; i < size; i++) {
                                    if (lid.equals(lockList.get(i).getUid())) {
                                        lockList.get(i).setBTempPwd(0);
                                        lockList.get(i).setTime("0");
                                        lockList.get(i).setTimeStamp("0");

                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }, this);

        // Handles the second-protocol event; here the local lockList shadows the field for the
        // rest of the switch, so the field is reached through NetworkSmartLockFragment.this.
        mPresenter.onWithLifecycle("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {

                com.f.a.f.a((Object) ("----NetworkSmartLockFragment---result type = " + result.getType()));
                com.f.a.f.a((Object) ("----NetworkSmartLockFragment---json Data = " + result.getJsonData()));
                com.f.a.f.a((Object) ("----NetworkSmartLockFragment---getStateType = " + result.getStateType()));

                String type = result.getType();

                switch (type) {
                    case "get_v2_resp":
                        com.f.a.f.a((Object) "----NetworkSmartLockFragment---SMART_LOCK_RESP_GET_V2 ");
                        // count is the total the device reports, read from the same JSON as the
                        // lock list.
                        int count = MessageBuilder.getCount(result.getJsonData());
                        List<IpcLock> lockList = IpcJsonCodec.parseIpcLockList(result.getJsonData());
                        refreshLockList(lockList);
                        // Loading ends only when the deduplicated size equals count. Example:
                        // count 3 with locks A, B, A gives 2 entries, so the indicator stays up.
                        // On a match, 19 locks mark the last page and 20 do not.
                        if(count == NetworkSmartLockFragment.this.lockList.size()) {
                            isLastPage =  NetworkSmartLockFragment.this.lockList.size() < 20;
                            hideLoading3();
                        }

                        break;
                    default:
                        break;
                }
            }
        }, this);
    }

    /**
     * 设置智能锁的列表，按uid去重
     */
    private void refreshLockList(List<IpcLock> lockList) {
        // Each incoming lock is kept only if no lock already added in this pass has the same uid,
        // so the first occurrence wins: A, B, A' gives A, B. A null uid on an incoming lock makes
        // equals throw inside the filter, which ends the pass with the entries added so far and a
        // log entry.
        this.lockList.clear();
        Observable.from(lockList).filter(new Func1<IpcLock,  Boolean>() {
            @Override
            public Boolean call(IpcLock ipcLock) {
                boolean same_id = false;
                for (IpcLock lock : NetworkSmartLockFragment.this.lockList) {
                    if (ipcLock.getUid().equals(lock.getUid())) {
                        same_id = true;
                    }
                }
                return !same_id;
            }

        }).subscribe(new Action1<IpcLock>() {
            @Override
            public void call(IpcLock ipcLock) {
                NetworkSmartLockFragment.this.lockList.add(ipcLock);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                com.f.a.f.a(throwable,"----NetworkSmartLockFragment---addSmartLock throwable:");
            }
        });

        // Observable.from with no scheduler emits on the calling thread, so the list is complete
        // when this single notify runs.
        lockListAdapter.notifyDataSetChanged();
    }

    private void sendDoorBellCtrl(String jsonMessage) {

        if (camera != null) {
            // The JSON is wrapped with a fixed second argument and sent as command 33305, one of
            // the two types sendIoCtrlFailed matches.
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(jsonMessage, "null");
            camera.sendIOCtrl(33305, data);
        }
    }

    private void sendSmartHomeCtrl(String jsonMessage) {

        if (camera != null) {

            // Sent as command 33309, the other type matched in sendIoCtrlFailed.
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(jsonMessage);
            camera.sendIOCtrl(33309,
                    data);
        }
    }

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The position indexes lockList directly, which lines up with the adapter rows because
            // both use the same list.
            if (!ListUtils.isEmpty(lockList)) {
                //将当前的门锁保存在软件中
                AppContext.getInstance().setIpcLock(lockList.get(position));
                openLockMainActivity(lockList.get(position));
            }
        }
    };

    /**
     * 打开添加锁页面
     */
    public void openAddLockActivity() {

        if (getActivity() != null) {

            Intent intent = new Intent();
            intent.setClass(this.getActivity(), IpcLockAddActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 打开智能锁控制主页面
     */
    private void openLockMainActivity(IpcLock lock) {

        // No extras are put on the intent; the chosen lock is handed over through
        // AppContext.setIpcLock in the item click listener.
        if (getActivity() != null) {

            Intent intent = new Intent();
            intent.setClass(this.getActivity(), NetworkIpcLockMainActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onDestroyView() {

        com.f.a.f.a((Object) "NetworkSmartLockFragment--onDestroyView");
        super.onDestroyView();

        // Pairs with the registration in initViews, so the camera stops calling back into a
        // fragment whose views are gone.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ctrlSet, String did) {

        // Callbacks arrive for any device; only the current camera's uid counts, and only the two
        // command types this fragment sends end loading with a failure snackbar.
        if (camera != null && camera.getUid().equals(did)) {

            switch (ctrlSet.IOCtrlType) {
                case 33305:
                case 33309:
                    hideLoading3();
                    SnackbarHelper.makeShort(smartLockRecyclerView, getString(R.string.get_failed))
                            .setErrorBackground()
                            .show2();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing happens on send success; the list changes only when a response event arrives.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ctrlSet, String did) {

    }

    @Override
    public void onCameraConnectFailed(String did) {

        // A connect failure for the current camera also ends the loading state started in onStart.
        if (camera != null && camera.getUid().equals(did)) {

            hideLoading3();
            showErrorToast(R.string.device_unconnect);

        }
    }

}
