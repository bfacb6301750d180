/*
 * Shows the IR remotes added to the current camera in a two-column list and lets the user open,
 * add or delete them. Each onStart shows progress and fetches the IR list through IrRepository. A
 * non-empty list fills the adapter, sets up the IR SDK from the first entry's ids, and loads each
 * remote's details from the local database or, when not cached, from the cloud and OSS. An empty
 * list instead fetches the IR device info so the SDK can still be set up for adding a remote.
 * irDataList feeds the adapter, addedIrList holds the database records that item clicks match
 * against, and onStop clears both so the next onStart rebuilds them.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;
import b.e_2;
import b.k;

import butterknife.BindView;

import com.afollestad.materialdialogs.f;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.RemoteDetail;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.IrRecyclerAdapter;
import com.callatro.module.ipc.bean.IrData;
import com.callatro.module.ipc.bean.IrDevInfo;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ir.IrDataHelper;
import com.callatro.module.ipc.ir.IrRepository;
import com.callatro.module.ipc.ir.sdk.core.SdkManager;
import com.callatro.module.ipc.ir.sdk.ir.IrInterfaceImpl;
import com.callatro.module.ipc.ir.sdk.ir.model.RemoteControl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IrMainActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.ir_list_recyclerView)
    RecyclerView irRecyclerView;
    @BindView(R2.id.add_ir_btn)
    ImageView addIrBtn;

    private IrRecyclerAdapter irAdapter;
    /**
     * Captured once in onCreate; the click and long-click handlers refuse to act while it is null
     * or not connected.
     */
    private Camera camera;

    /**
     * The adapter holds this exact list instance, so setIrData, onStop and removeIrLocally change
     * its contents and then notify the adapter; it must not be reassigned.
     */
    private List<IrData> irDataList = new ArrayList<>();
    /**
     * AddedIRData records for the current camera, reloaded from DBHelper whenever a remote's
     * details are loaded; item clicks look up the record matching the tapped row's irId, so taps
     * do nothing until this list is filled.
     */
    private List<AddedIRData> addedIrList = new ArrayList<>();
    /**
     * Shown by the adapter while irDataList is empty; its add_ir text opens brand selection just
     * like addIrBtn.
     */
    private View emptyView;
    private TextView addIrTextView;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_camera_ir_main;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.ir_main_1));
        ((SimpleItemAnimator) irRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Two columns per row.
        irRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        irAdapter = new IrRecyclerAdapter(irDataList);
        irAdapter.openLoadAnimation(2);
        irRecyclerView.setAdapter(irAdapter);

        irAdapter.setOnItemClickListener(itemClickListener);
        irAdapter.setOnItemLongClickListener(itemLongClickListener);

        // The RecyclerView's parent is passed only for layout params (attach is false);
        // setEmptyView lets the adapter decide when to display it.
        emptyView = getLayoutInflater().inflate(R.layout.ir_empty_view, (ViewGroup) irRecyclerView.getParent(), false);
        irAdapter.setEmptyView(emptyView);
        addIrTextView = (TextView) emptyView.findViewById(R.id.add_ir);

        // Must run after addIrTextView is found above, since a click handler is attached to it
        // there.
        setListeners();
    }

    private void setListeners() {
        // The back arrow goes through onBackPressed, so the activity is also removed from
        // AppManager.
        com.d.a.b.a_2.a(toolbarBack).b(aVoid -> IrMainActivity.this.onBackPressed());
        com.d.a.b.a_2.a(addIrBtn).b(aVoid -> IrMainActivity.this.openSelectBrand());
        com.d.a.b.a_2.a(addIrTextView).b(aVoid -> IrMainActivity.this.openSelectBrand());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onBackPressed through finishActivity.
        AppManager.getInstance().pushActivity(this);
        // Only click handling uses this captured camera; the loading code reads the current camera
        // from AppContext again on each call.
        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Progress is dismissed by the error handlers, by handleIrDevInfo on a null result, by the
        // device-info path, or once addedIrList gets filled; if no AddedIRData ever appears, the
        // indicator stays up.
        showProgress();
        // Runs on every onStart because onStop has emptied both lists.
        loadIrList();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    private void openSelectBrand() {
        SdkManager sdkManager = SdkManager.getInstance();
        // appId and deviceId are set only after handleIrDevInfo has run SdkManager.init with a
        // loaded IrDevInfo; before that, adding a remote shows a general error instead of opening
        // brand selection.
        if (sdkManager == null || TextUtils.isEmpty(sdkManager.getAppId()) || TextUtils.isEmpty(sdkManager.getDeviceId())) {
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.con_error_general)).setErrorBackground().show2();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, IrSelectBrandActivity.class);
            startActivity(intent);
        }
    }

    private void loadIrList() {
        IrRepository.getInstance().getIrList(UserConfig.getCurrentUsername(),
                UserConfig.getLoginToken(),
                AppContext.getInstance().getCurrentCamera().getUid())
                .a((result) -> {
                    com.f.a.f.a("--IrMainActivity---getIrList--result = " + result);
                    // The parsed list decides the path: details loading when it has entries, the
                    // device-info request when it is empty.
                    handleIrListResult(result);
                }, throwable -> {
                    dismissProgress();
                    com.f.a.f.b(throwable.toString());
                    com.f.a.f.b("--IrMainActivity---getIrList--throwable = " + throwable);
                    // Progress is already dismissed above; once finishing, no toast is shown.
                    if (isFinishing()) {
                        return;
                    }
                    showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                    com.d.a.b.a_2.g(addIrBtn).call(false);
                });
    }

    /**
     * Copies into the adapter-bound list instead of replacing the field, so the adapter keeps
     * seeing the same instance.
     */
    private void setIrData(List<IrData> irDataList) {
        this.irDataList.clear();
        this.irDataList.addAll(irDataList);
        irAdapter.notifyDataSetChanged();
    }

    private void handleIrListResult(String result) {
        List<IrData> irList = IpcJsonCodec.parseIrDataList(result);
        if (!ListUtils.isEmpty(irList)) {
            setIrData(irList);
            com.f.a.f.a("irDataList size ---> " + irDataList.size());
            // Only the first entry's appId and deviceId are used to set up the SDK session for the
            // whole list.
            IrDevInfo devInfo = new IrDevInfo(irList.get(0).getAppId(), irList.get(0).getDeviceId());
            handleIrDevInfo(devInfo);
            // The stream is built from the field after setIrData, so it delivers the freshly
            // parsed entries to onNext.
            e_2.a(irDataList)
                    .c(200, TimeUnit.MILLISECONDS)
                    .a(b.g.a_2.d())
                    .b(new k<IrData>() {
                        @Override
                        public void onCompleted() {
                            com.f.a.f.c("IrMainActivity handleGetIrList Observable.from onCompleted");
                            // Cloud fetches started by onNext finish later, so addedIrList may
                            // still be empty here; in that case dismissal is left to
                            // getIrDetailsFromCloud.
                            if (!ListUtils.isEmpty(addedIrList)) {
                                com.f.a.f.c("IrMainActivity handleGetIrList Observable.from onCompleted hideLoading");
                                if (!isFinishing()) {
                                    dismissProgress();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                            showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                        }

                        @Override
                        public void onNext(IrData irData) {
                            loadIrDetails(irData);
                        }

                        // Uses the cached remote detail when present, otherwise fetches it from the cloud
                        private void loadIrDetails(IrData irData) {
                            String irId = irData.getIrId();
                            RemoteDetail remoteDetail = DBHelper.getInstance().getRemoteDetail(irId);
                            // No cached RemoteDetail for this irId: the cloud path fetches and
                            // caches it, then fills addedIrList itself.
                            if (remoteDetail == null) {
                                com.f.a.f.c("IrMainActivity handleGetIrList getIrDetailsFromVendorCloud");
                                getIrDetailsFromCloud(irId);
                            } else {
                                // Key format irId_uid, the same string removeIrLocally builds to
                                // delete the record; for irId "12" and uid "CAM1" the key is
                                // "12_CAM1".
                                AddedIRData addedIRData = DBHelper.getInstance().getAddedIrDataByKey(irId + "_" + irData.getUid());
                                if (addedIRData == null) {
                                    com.f.a.f.c("IrMainActivity handleGetIrList getIrDetailsFromDb");

                                    // Rebuilds the added record from the cached JSON; a null parse
                                    // returns without touching addedIrList or progress.
                                    RemoteControl remoteControl = IpcJsonCodec.parseRemoteControl(remoteDetail.getData());
                                    if (remoteControl == null) return;
                                    IrDataHelper.saveRemoteControl(remoteControl, irId);
                                }
                                // Reads every added record for the current camera, not just this
                                // remote, so addedIrList always becomes the full set for that
                                // camera.
                                List<AddedIRData> irList = DBHelper.getInstance().getAddedIrDataByUid(AppContext.getInstance().getCurrentCamera().getUid());
                                if (ListUtils.isEmpty(irList)) {
                                    return;
                                }
                                // clear then addAll replaces the contents while keeping the list
                                // instance.
                                addedIrList.clear();
                                addedIrList.addAll(irList);
                                if (!isFinishing()) {
                                    dismissProgress();
                                }
                            }
                        }
                    });
        } else {
            // No IR list yet: fetch the IR device info instead
            IrRepository.getInstance().getIrDevId(UserConfig.getCurrentUsername(),
                    UserConfig.getLoginToken(),
                    AppContext.getInstance().getCurrentCamera().getUid())
                    .a((devIdResult) -> {
                        com.f.a.f.a("--IrMainActivity---getIrDevId--result = " + devIdResult);
                        dismissProgress();
                        // A null parse result is reported by handleIrDevInfo as a failure toast.
                        IrDevInfo devInfo = IpcJsonCodec.parseIrDevInfo(devIdResult);
                        handleIrDevInfo(devInfo);
                    }, throwable -> {
                        dismissProgress();
                        com.f.a.f.b(throwable.toString());
                        com.f.a.f.b("--IrMainActivity---getIrDevId--throwable = " + throwable);
                        if (isFinishing()) {
                            return;
                        }
                        if (addIrBtn != null) {
                            showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                            com.d.a.b.a_2.g(addIrBtn).call(false);
                        }
                    });
        }
    }

    /**
     * On success the IR device info and a new IrInterfaceImpl are stored in IrSessionHolder and
     * SdkManager is initialized with the device's appId and deviceId, which openSelectBrand later
     * checks; this branch does not dismiss progress. A null devInfo dismisses progress and shows
     * the failure toast instead.
     */
    private void handleIrDevInfo(IrDevInfo devInfo) {
        if (devInfo != null) {
            IrSessionHolder.getInstance().setDevInfo(devInfo);
            SdkManager.init(IrMainActivity.this, devInfo.getAppId(), devInfo.getDeviceId());
            IrInterfaceImpl irInterface = new IrInterfaceImpl();
            IrSessionHolder.getInstance().setIrInterface(irInterface);
        } else {
            dismissProgress();
            showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
            com.d.a.b.a_2.g(addIrBtn).call(false);
        }
    }

    /**
     * Both lists are emptied so the next onStart rebuilds them from scratch. The adapter is
     * notified of the cleared list.
     */
    @Override
    protected void onStop() {
        super.onStop();
        irDataList.clear();
        irAdapter.notifyDataSetChanged();
        addedIrList.clear();
    }

    @Override
    public void finish() {
        // Every finish, including the one triggered by back, reports result code 3002 to the
        // caller.
        setResult(3002);
        super.finish();
    }

    /**
     * position comes from the confirmed long press; the request carries that row's uid, appId,
     * irId and deviceId, and only a reply whose type value is 0 leads to local removal.
     */
    private void deleteIr(int position) {
        if (!ListUtils.isEmpty(irDataList)) {

            IrData irData = irDataList.get(position);
            String content = MessageBuilder.buildIrDeviceIdRequest(irData.getUid(), irData.getAppId(), irData.getIrId(), irData.getDeviceId());
            IrRepository.getInstance().deleteIr(UserConfig.getCurrentUsername(),
                    UserConfig.getLoginToken(),
                    content)
                    .a(result -> {
                        if (MessageBuilder.getTypeValue(result) == 0) {
                            removeIrLocally(position, irData);
                        } else {
                            dismissProgress();
                            showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                        }
                    }, throwable -> {
                        dismissProgress();
                        // A failed request uses fail_desc, while a non-zero reply type above uses
                        // get_failed.
                        showIconToast(R.string.fail_desc, R.drawable.common_ic_toast_failed);
                    });
        } else {
            showIconToast(R.string.fail_desc, R.drawable.common_ic_toast_failed);
        }
    }

    /**
     * The server has already accepted the delete; this removes the remote's database records and
     * its addedIrList entry in the first step, then removes the row, refreshes the adapter and
     * shows a success snackbar in the callback.
     */
    private void removeIrLocally(int position, IrData irData) {
        e_2.a(1).a(b.g.a_2.d()).d(v -> {
            // Same irId_uid key used by loadIrDetails, e.g. "12_CAM1".
            String irUid = irData.getIrId() + "_" + irData.getUid();
            DBHelper.getInstance().deleteAddedIrDataByIrid(irUid);
            DBHelper.getInstance().deleteAirConditionIRById(irUid);
            // Drops the deleted remote's record so later taps cannot match it.
            for (int i = 0; i < addedIrList.size(); i++) {
                if (irUid.equals(addedIrList.get(i).getIrId_Uid())) {
                    addedIrList.remove(i);
                }
            }
            return null;
        }).a(b.a.b.a_2.a()).a(v -> {
            dismissProgress();
            // Removed by the long-pressed index, not by looking up irData again.
            irDataList.remove(position);
            irAdapter.notifyDataSetChanged();
            SnackbarHelper.makeLong(toolbarTitle, getString(R.string.success_desc)).setDarkBackground().show2();
        }, throwable -> {
            com.f.a.f.a(throwable, "deleteIrData error");
            dismissProgress();
        });
    }

    /**
     * Opens the control screen for a tapped row after checking the camera connection and that both
     * lists are filled. The AddedIRData whose irId equals the row's irId supplies the irid_uid
     * extra, and the title joins the row's brand and the record's model, e.g. brand "Air" and
     * model "K5" give "Air(K5)".
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (camera == null || !camera.isConnected()) {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
                return;
            }
            // Until details have loaded addedIrList is empty, so taps are silently ignored.
            if (ListUtils.isEmpty(addedIrList) || ListUtils.isEmpty(irDataList)) {
                return;
            }
            e_2.a(addedIrList).b(new b.c.e<AddedIRData, Boolean>() {
                @Override
                public Boolean call(AddedIRData addedIRData) {
                    return addedIRData.getIrId().equals(irDataList.get(position).getIrId());
                }
            }).b(new b_2<AddedIRData>() {
                @Override
                public void call(AddedIRData addedIRData) {
                    Intent intent = new Intent();
                    intent.putExtra("irid_uid", addedIRData.getIrId_Uid());
                    intent.putExtra("ir_name", irDataList.get(position).getBrand() + "(" + addedIRData.getIrModel() + ")");
                    intent.setClass(IrMainActivity.this, IrControlMainActivity.class);
                    startActivity(intent);
                }
            });
        }
    };

    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Returning false leaves the long press unhandled when the camera is unavailable.
            if (camera == null || !camera.isConnected()) {
                SnackbarHelper.makeLong(toolbarTitle, getString(R.string.device_unconnect)).setErrorBackground().show2();
                return false;
            }
            // Confirmation dialog; the callback attached below shows progress and starts deleteIr
            // for the pressed position.
            f dialog = new f.a_2(IrMainActivity.this)
                    .d(R.string.delete_ir_1)
                    .i(R.string.confirm)
                    .m(R.string.cancel)
                    .a(new f.j() {
                        @Override
                        public void a(@NonNull f dialog, @NonNull com.afollestad.materialdialogs.b_2 action) {
                            showProgress();
                            deleteIr(position);
                        }
                    })
                    .b();
            dialog.show();

            // true marks the long press as handled.
            return true;
        }
    };

    /**
     * The details reply only gives where the remote's data lives (mapPath, bucket_name,
     * end_point). The object itself comes from OSS and is cached as a RemoteDetail, so later loads
     * take the database path. A failed details request dismisses progress and shows a toast;
     * other failures are only logged and leave progress showing.
     */
    private void getIrDetailsFromCloud(String irId) {
        IrRepository.getInstance().getIrDetails(UserConfig.getCurrentUsername(),
                UserConfig.getLoginToken(), irId)
                .a((content) -> {
                    com.f.a.f.a("IrMainActivity getIrDetailsFromVendorCloud result-> " + content);
                    // Only a reply whose type value is 0 is read further; any other reply does
                    // nothing, and progress stays up.
                    if (MessageBuilder.getTypeValue(content) == 0) {
                        // The reply's data object holds the OSS object path, bucket name and
                        // endpoint used to fetch the remote's data.
                        com.alibaba.a.e data = com.alibaba.a.a_2.b(content).d("data");
                        String path = data.h("mapPath");
                        String bucket_name = data.h("bucket_name");
                        String end_point = data.h("end_point");
                        OssManager.getInstance().getOssObject(path, bucket_name, end_point)
                                .a(b.g.a_2.d())
                                .b((result -> {
                                    // Only a resultType of 0 is handled; any other OSS result is
                                    // ignored.
                                    if (result.resultType == 0) {
                                        byte[] mapData = result.successContent.getBytes();
                                        String ossData = new String(mapData);
                                        com.f.a.f.a("IrMainActivity getIrDetailsFromVendorCloud oss ir data-> " + ossData);
                                        // Cached under irId so the next loadIrDetails for this
                                        // remote takes the database path.
                                        RemoteDetail remoteDetail = new RemoteDetail(irId, ossData);
                                        DBHelper.getInstance().saveRemoteDetail(remoteDetail);
                                        RemoteControl remoteControl = IpcJsonCodec.parseRemoteControl(ossData);
                                        // A null parse returns after caching the raw data, leaving
                                        // addedIrList and progress unchanged.
                                        if (remoteControl == null) return;
                                        IrDataHelper.saveRemoteControl(remoteControl, irId);
                                        // As in loadIrDetails, all added records of the current
                                        // camera replace addedIrList, and progress is dismissed
                                        // only when some exist.
                                        List<AddedIRData> irList = DBHelper.getInstance().getAddedIrDataByUid(AppContext.getInstance().getCurrentCamera().getUid());
                                        if (!ListUtils.isEmpty(irList)) {
                                            com.f.a.f.a(irId + "---IrMainActivity getIrDetailsFromVendorCloud onCompleted");
                                            addedIrList.clear();
                                            addedIrList.addAll(irList);
                                            if (!isFinishing()) {
                                                dismissProgress();
                                            }
                                        }
                                    }
                                }));
                    }
                }, throwable -> {
                    com.f.a.f.a(throwable, "IrMain--getIrDetailsFromVendorCloud = ");
                    dismissProgress();
                    if (!isFinishing()) {
                        showIconToast(R.string.get_failed, R.drawable.common_ic_toast_failed);
                    }
                });
    }
}
