/*
 * Lists the log files held on the current camera and opens one for reading when tapped. Shortly
 * after start, and on each pull-to-refresh, it sends IO control 32774 through the shared Camera.
 * The list itself arrives as rxManager events registered in onCreate, which refill or empty
 * fileList and stop the refresh spinner. A send failure reported through sendIoCtrlFailed also
 * stops the spinner and shows an error toast. The camera listener registered in initViews is
 * removed in onDestroy.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.CameraLogFileAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraLogFile;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.push.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.widget.LoadingTip;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraLogFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.camera_log_file_recyclerView)
    RecyclerView cameraLogFileRecyclerView;
    @BindView(R2.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R2.id.camera_log_file_swipeLayout)
    SwipeRefreshLayout cameraLogFileSwipeLayout;
    /**
     * Current camera from AppContext; requests and callbacks check it for null because onDestroy
     * clears it.
     */
    private Camera camera;

    /**
     * Handed to the adapter at construction and indexed by item clicks, so it is refilled in place
     * rather than reassigned.
     */
    private List<CameraLogFile> fileList = new ArrayList<>();
    private CameraLogFileAdapter adapter;

    private Subscription delaySubscription;
    /**
     * Opens CameraLogInfoActivity for the tapped file, passing only its name under the "fileName"
     * extra, which that screen uses to fetch the content; the empty check stops a click on a
     * cleared list from indexing it.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtils.isEmpty(fileList)) {
                CameraLogFile log = fileList.get(position);

                Intent intent = new Intent(CameraLogFileActivity.this, CameraLogInfoActivity.class);
                intent.putExtra("fileName", log.getFileName());
                startActivity(intent);
            }
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_log_file_avtivity;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.camera_log));
        camera = AppContext.getInstance().getCurrentCamera();
        // From here until onDestroy, connection-failure and send-result callbacks reach this
        // activity.
        camera.registerIOTCListener(this);

        if (cameraLogFileSwipeLayout != null) {
            cameraLogFileSwipeLayout.setOnRefreshListener(this);
            cameraLogFileSwipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.common_tool_bar));
        }

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        cameraLogFileRecyclerView.setLayoutManager(llm);
        cameraLogFileRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new CameraLogFileAdapter(fileList);

        cameraLogFileRecyclerView.setAdapter(adapter);

        cameraLogFileRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    @Override
    protected void initData() {
        scheduleLoad();
    }

    @Override
    public void onRefresh() {
        // A pull gesture already shows the spinner, so with a network only the request is sent;
        // without one nothing will stop the spinner later, so it is stopped here and the tip
        // layout is switched.
        if (!NetworkUtils.isNetworkAvailable()) {
            tipLayout.setLoadingTip(11);
            cameraLogFileSwipeLayout.setRefreshing(false);
        } else {
            requestLogList();
        }
    }

    private void onLogListReceived(List<CameraLogFile> list) {
        // Clear then addAll keeps the list instance the adapter was built on; notifyDataSetChanged
        // then redraws every row.
        fileList.clear();
        fileList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void clearLogList() {
        fileList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);

        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        addSubscription(delaySubscription);
        super.onDestroy();
        // After super.onDestroy the listener is removed and camera is nulled, so later requests
        // and callbacks see camera == null and do nothing.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    // Asks the camera for its list of log files
    private void requestLogList() {
        // Does nothing once onDestroy has cleared camera; the reply is handled by the rxManager
        // listeners, not here.
        if (camera != null) {
            camera.sendIOCtrl(32774, null);
        }
    }

    private void scheduleLoad() {
        // Waits 100 ms on the main thread before the first request and returns early if the
        // activity is already finishing; with no network it only shows a toast and the list stays
        // empty.
        delaySubscription = Observable.timer(100L,
                TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable()) {
                    refreshLogList();
                } else {
                    showErrorToast(R.string.camera_netwrok_disconnect);
                }
            }
        });
    }

    private void refreshLogList() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Unlike onRefresh, this path starts the spinner itself because no pull gesture has
            // shown it; the list event or a send failure turns it off.
            cameraLogFileSwipeLayout.setRefreshing(true);
            requestLogList();
        } else {
            showErrorToast(R.string.camera_netwrok_disconnect);
        }
    }

    private void registerEventListeners() {
        // Reply carrying the camera's file list; a reply of three files replaces whatever rows
        // were shown with exactly those three, never appending to them.
        rxManager.on("EVENT_LIST_CAM_FILELOG_$_CAMERA_LOG_FILE_LIST", new Action1<List<CameraLogFile>>() {
            @Override
            public void call(List<CameraLogFile> list) {
                if (isFinishing()) {
                    return;
                }
                // An empty answer empties the list. Either way the spinner is stopped.
                if (!ListUtils.isEmpty(list)) {
                    onLogListReceived(list);
                } else {
                    clearLogList();
                }
                cameraLogFileSwipeLayout.setRefreshing(false);
            }
        });

        // Failure reply: the error code is ignored, and the screen ends with an empty list and the
        // spinner stopped, the same state as an empty answer.
        rxManager.on("EVENT_INTEGER_$_CAMERA_LOG_FILE_LIST_FAIL", new Action1<Integer>() {
            @Override
            public void call(Integer errCode) {
                if (isFinishing()) {
                    return;
                }
                clearLogList();
                cameraLogFileSwipeLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R2.id.toolbar_back)
    public void UIClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack, matching pushActivity in onCreate, before
        // the default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showErrorToast(R.string.device_unconnect);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String s) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                default:
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String s) {
        // Results that arrive after finishing or carry another camera's uid are ignored.
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(s)) {
            switch (ioCtrlSet.IOCtrlType) {
                // the log file list request could not be sent
                case 32774:
                    showErrorToast(R.string.get_log_error);
                    cameraLogFileSwipeLayout.setRefreshing(false);
                    break;

                default:
                    break;
            }
        }
    }
}
