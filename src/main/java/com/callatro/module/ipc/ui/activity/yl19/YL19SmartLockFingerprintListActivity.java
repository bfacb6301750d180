/*
 * Lists one lock user's fingerprints and leads to the add and manage screens. The user comes from
 * the "event_user_set_user_info" extra. Each onStart shows progress, arms a timeout and sends a
 * socket request, and the "get_fingerprint_list" handler registered in onCreate refills the shared
 * fingerprints list and refreshes the adapter. A tapped row child opens the manage screen with
 * that item; the empty view and the footer share addClickListener, which opens the add screen only
 * while the user has fewer than two fingerprints. Because the request repeats on every onStart,
 * the list is refreshed after returning from either screen.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.yl19.FingerprintListAdapter;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;

import java.util.ArrayList;
import java.util.List;

public class YL19SmartLockFingerprintListActivity extends FirmwareReminderActivity implements IndexListener {

    @BindView(R2.id.fingerprint_recyclerView)
    RecyclerView fingerprintRecyclerView;
    private Camera camera;

    /**
     * Refilled in place by the list handler; the click listeners read it for the position lookup
     * and the two-fingerprint limit.
     */
    private List<YL19Fingerprint.FingerprintItem> fingerprints = new ArrayList<>();
    private FingerprintListAdapter adapter;
    /**
     * requestFingerprintList calls getUser_id on it directly, so the launching intent must supply
     * this extra.
     */
    private YL19LockUserItem userItem;
    /**
     * 打开指纹管理
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The position is used as a direct index into fingerprints, so rows must match list
            // order.
            if(ListUtils.isEmpty(fingerprints)){
                return;
            }
            YL19Fingerprint.FingerprintItem item = fingerprints.get(position);
            Intent intent = new Intent(YL19SmartLockFingerprintListActivity.this, YL19SmartLockFingerprintManageActivity.class);
            intent.putExtra("fingerprint_info",item);
            startActivity(intent);
        }
    };
    /**
     * 添加指纹(单个，列表)
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userItem != null) {
                // With one fingerprint, the add screen opens; with two, only the maximum hint is
                // shown.
                if (fingerprints.size() < 2) {//每个用户最大2枚指纹
                    Intent intent = new Intent(YL19SmartLockFingerprintListActivity.this, YL19SmartLockFingerprintAddActivity.class);
                    // The key matches the one read in the add screen's onStart.
                    intent.putExtra("lockUserId", userItem.getUser_id());
                    startActivity(intent);
                } else {
                    SnackbarHelper.makeShort(toolbarBack, getString(R.string.ble_lock_fingerprint_max_hint)).setDarkBackground().show2();
                }
            }
        }
    };
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_fingerprint_list;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.ble_lock_fingerprint_list));
        adapter = new FingerprintListAdapter(fingerprints);
        // Orientation 1 is vertical, and the list is not reversed.
        fingerprintRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, 1, false));
        fingerprintRecyclerView.setAdapter(adapter);
        // Inflated with the parent for layout params but not attached, so the adapter can own the
        // view.
        View emptyView = getLayoutInflater().inflate(R.layout.frigerprint_empty_view, (ViewGroup) fingerprintRecyclerView.getParent(), false);
        ((TextView) emptyView.findViewById(R.id.add_finger)).setOnClickListener(addClickListener);
        adapter.setEmptyView(emptyView);

        // Footer and empty view both use the same listener, so adding works whether or not the
        // list has items.
        adapter.addFooterView(createFooterView(addClickListener));
        adapter.setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
        userItem = (YL19LockUserItem) getIntent().getSerializableExtra("event_user_set_user_info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Only registers the reply handler; the request itself is sent from onStart.
        loadFingerprints();
    }

    /**
     * 获取锁上用户的指纹列表
     */
    private void loadFingerprints() {
        rxManager.on("get_fingerprint_list", new b_2() {
            @Override
            public void call(final Object o) {

                if (isFinishing()) {
                    return;
                }

                // A reply ends the wait, so progress and timeout are cleared before the list is
                // updated.
                dismissProgress();
                cancelTimeout();
                YL19Fingerprint yl19Fingerprint = (YL19Fingerprint) o;
                List<YL19Fingerprint.FingerprintItem> fgpList = yl19Fingerprint.getFingerprints();

                // An empty reply empties the list, as after the last fingerprint is deleted.
                fingerprints.clear();
                if (!ListUtils.isEmpty(fgpList)) {
                    fingerprints.addAll(fgpList);
                }
                // Called even when the reply is empty, so a cleared list also shows the empty
                // view.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-requesting on every onStart keeps the list current after adds and deletions on other
        // screens.
        requestFingerprintList();
    }
    /**
     * 获取锁用户的指纹列表
     */
    private void requestFingerprintList() {
        showProgress();
        // This activity is the timeout listener, so a missing reply ends in onIndexSelected.
        subscribeWithTimeout(20, 22, YL19SmartLockFingerprintListActivity.this);
        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toUserRemoveRequest(camera.getUid(), UserConfig.getUserId(), userItem.getUser_id()));
    }

    @OnClick({R2.id.toolbar_back})
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    private View createFooterView(View.OnClickListener addClickListener) {
        // Like the empty view, the footer is inflated without being attached and taps anywhere on
        // it start an add.
        View footerView = getLayoutInflater().inflate(R.layout.fingerprint_footerview, (ViewGroup) fingerprintRecyclerView.getParent(), false);
        footerView.setOnClickListener(addClickListener);
        return footerView;
    }

    @Override
    public void onBackPressed() {
        // AppManager removes this screen before the default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onIndexSelected(int index) {
        // 指纹列表超时
        dismissProgress();
        // Only the progress is hidden; the list keeps whatever it showed before.
        SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
    }
}
