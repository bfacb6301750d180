/*
 * Shows the current camera's lock unlock records for the current day, fetched page by page over
 * the socket. onCreate subscribes to "unlock_record" replies, and onStart resets to page 0, clears
 * the list and sends a log query. Replies are parsed, records with an unlock time already in the
 * list are skipped, and the rest are appended to the list the adapter shows. Scrolling to the end
 * raises pageIndex and asks for the next page, while an error reply, an empty page or a timeout
 * lowers it again. loadRecords needs camera from initData, and onStart needs the adapter and list
 * from initViews.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;
import b.c.e;
import b.e_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.net.SocketDispatcher;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.yl19.SmartLockUnlockRecordAdapter;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.callatro.timerulerview.util.RulerTimeUtil;
import com.f.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * 云智能锁开锁记录
 */

public class YL19SmartLockUnlockRecordActivity extends FirmwareReminderActivity implements IndexListener {

    @BindView(R2.id.toolbar_back) ImageView toolbarBack;
    @BindView(R2.id.toolbar_title) TextView toolbarTitle;
    @BindView(R2.id.smart_lock_unlock_record_recyclerView) RecyclerView unlockRecordRV;

    private Camera camera;

    private SmartLockUnlockRecordAdapter adapter;
    /**
     * One list shared by reference with the adapter: parseRecords appends to it and onStart clears
     * it, and each change is followed by notifyDataSetChanged so the adapter redraws.
     */
    private List<YL19UnlockRecord> unlockRecords;
    private View emptyView;

    /**
     * Bounds of the query in seconds, not milliseconds, covering the day on which initData ran.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);

        subscribeUnlockRecords();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_unlock_record;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.ble_lock_unlock_record));

        unlockRecordRV.setHasFixedSize(true);
        ((SimpleItemAnimator) unlockRecordRV.getItemAnimator()).setSupportsChangeAnimations(false);
        unlockRecordRV.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        unlockRecordRV.addItemDecoration(itemDecoration);

        unlockRecords = new ArrayList<>();

        adapter = new SmartLockUnlockRecordAdapter(unlockRecords);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        unlockRecordRV.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage(unlockRecordRV);
        adapter.setOnLoadMoreListener(loadMoreListener, unlockRecordRV);

        emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, unlockRecordRV, false);
        TextView title = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        title.setText(getString(R.string.no_data));
        title.setVisibility(View.VISIBLE);
        adapter.setEmptyView(emptyView);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view asks for the first page again.
                pageIndex = 0;
                loadRecords(pageIndex);
            }
        });
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();

        // Day bounds come back in milliseconds and are divided by 1000, so the fraction is
        // dropped: an end of 1,000,999 ms becomes 1,000 s.
        startTime = RulerTimeUtil.getDayStartMillis(System.currentTimeMillis()) / 1000;
        endTime = RulerTimeUtil.getDayEndMillis(System.currentTimeMillis()) / 1000;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each return to the screen starts over at page 0.
        pageIndex = 0;
        loadRecords(pageIndex);

        unlockRecords.clear();
        adapter.notifyDataSetChanged();
    }

    private void subscribeUnlockRecords() {
        // Replies to every loadRecords call arrive here as JSON strings. The subscription is made
        // once in onCreate, so it exists before onStart sends the first request.
        rxManager.on("unlock_record", new b_2<String>() {
            @Override
            public void call(String json) {
                onRecordsResult(json);
            }

            private void onRecordsResult(String json) {
                // A reply that comes after the activity has begun finishing is dropped. Any other
                // reply clears the progress and the timeout, but a literal "null" body adds
                // nothing and leaves pageIndex as it is.
                if (isFinishing()) return;
                dismissProgress();
                cancelTimeout();

                if (!json.equals("null")) {
                    parseRecords(json);
                }
            }
        });
    }

    private void loadRecords(int pageIndex) {
        showProgress();
        subscribeWithTimeout(30, 1, this);
        SocketDispatcher.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec.toLogQueryRequest(
                camera.getUid(), UserConfig.getUserId(), pageIndex, startTime, endTime));
    }

    private void parseRecords(String json) {
        // A nonzero message type counts as an error, and the page index is undone so the next
        // load-more asks for the same page. For example, a failed page 2 sets pageIndex back to 1,
        // and the next scroll raises it to 2 again.
        if (MessageBuilder.getMessageType(json) != 0) {
            pageIndex--;
            adapter.loadMoreFail();
            return;
        }

        List<YL19UnlockRecord> records = MessageBuilder.parseUnlockRecords(json);
        MessageBuilder.getRecTotal(json);

        if (!ListUtils.isEmpty(records)) {
            adapter.loadMoreComplete();
            e_2.a(records)
                    .b(new e<YL19UnlockRecord, Boolean>() {
                        @Override
                        public Boolean call(YL19UnlockRecord record) {
                            // A record is skipped only if its unlock time is nonzero and matches a
                            // record already in the list. A record with time 0 passes this check
                            // every time, because 0 is never compared.
                            long unlockTime = record.getUnlockTime();
                            boolean isExist = false;
                            // 判断是否该记录是否存在过
                            if (unlockTime != 0) {
                                for (YL19UnlockRecord rcd : unlockRecords) {
                                    if (rcd.getUnlockTime() != 0 && rcd.getUnlockTime() == unlockTime) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                            return !isExist;
                        }
                    })
                    .b(new b_2<YL19UnlockRecord>() {
                        @Override
                        public void call(YL19UnlockRecord record) {
                            unlockRecords.add(record);
                            f.c("SmartLockUnlockRecordCloudActivity--call: " + unlockRecords.size());
                        }
                    });
        } else {
            adapter.loadMoreEnd();
            // list为空时回退页码,因为加载更多时pageIndex++已先执行
            pageIndex--;
        }

        adapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.toolbar_back)
    public void UIClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    /**
     * Page counter shared by the load-more listener and by the error-reply, empty-page and timeout
     * paths, each of which lowers it by one.
     */
    private byte pageIndex = 0;

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The counter rises before the request is sent, which is why each failure path lowers
            // it.
            pageIndex ++;
            loadRecords(pageIndex);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also takes the activity off the AppManager stack it joined in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * This is the timeout callback from subscribeWithTimeout; it hides the progress, steps the page
     * back, puts the footer in its retry state and shows a message.
     */
    @Override
    public void onIndexSelected(int position) {
        dismissProgress();
        pageIndex--;
        adapter.loadMoreFail();
        SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
    }
}
