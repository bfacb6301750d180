/*
 * Shows a paged, date-filtered list of smart-lock unlock records fetched from the server for the
 * current camera, with pull-to-refresh, load-more and a dropdown calendar for choosing the date
 * range. initData sets the query window to today from 00:00:00 to 23:59:59, and onRangeSelected
 * replaces it. onStart and range changes go through onRefresh, which resets pageNum to 1, clears
 * the list and calls loadUnlockRecords. Load-more raises pageNum before each request, and an empty
 * page, a failed reply or an error lowers it again, so the next attempt asks for the same page.
 * Responses are merged into unlockRecords, which the adapter displays directly, so each change to
 * it is followed by notifyDataSetChanged.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.e;
import b.e_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19BleUnlockRecordCloudInfo;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ApiClient;
import com.callatro.lib.common.listener.IndexListener;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.dropdownview.DropdownButton;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.yl19.SmartLockUnlockRecordCloudAdapter;
import com.callatro.module.ipc.ui.activity.FirmwareReminderActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own refresh, index and dropdown listener; the calendar dropdown reports a chosen
 * range through onRangeSelected and its opening and closing through onOpen and onHide.
 */
public class YL19SmartLockUnlockRecordCloudActivity extends FirmwareReminderActivity implements SwipeRefreshLayout.OnRefreshListener, IndexListener, DropdownListView.Listener {


    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.lock_record_swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.smart_lock_unlock_record_recyclerView)
    RecyclerView unlockRecordRV;
    @BindView(R2.id.time_picker)
    DropdownButton timePickerBtn;
    @BindView(R2.id.dropdownCalendarView)
    DropdownListView dropdownCalendarView;
    @BindView(R2.id.mask)
    View mask;

    //日历
    private MaterialCalendarView calendarView = null;
    /**
     * Query window sent as the start and end of getLockOpenLog; initData formats it with
     * TimeUtils.formatDate, while onRangeSelected takes the calendar's strings unchanged.
     */
    private String startTime = "", endTime = "";
    /**
     * 1-based page sent with each request. After an empty or failed request it points back to the
     * last page that returned data, or to 0 when the first page returned none.
     */
    private byte pageNum = 1;
    private Camera camera;
    private View emptyView;
    private Animation dropdownInAnimation, dropdownOutAnimation, maskOutAnimation;
    /**
     * Calendar date at the time the current range was accepted; showToast3 selects it again after
     * a query error.
     */
    private CalendarDay selectedDate;
    /**
     * Backing list shared with the adapter by reference; it is cleared on refresh and on range
     * change, appended to by loadUnlockRecords, and re-sorted newest first after each merge.
     */
    private List<YL19BleUnlockRecordCloudInfo> unlockRecords;
    private SmartLockUnlockRecordCloudAdapter unlockRecordAdapter;
    /**
     * Called by the adapter when the list is scrolled to its end; it moves to the next page before
     * the request, and loadUnlockRecords steps back if that page is empty or fails.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            pageNum++;
            loadUnlockRecords();
        }
    };

    /**
     * Opens CameraAlarmPicActivity with action OPEN_UNLOCK_PIC for the tapped record, passing its
     * getOss_path, bucket name and end point as extras; position i indexes unlockRecords directly
     * because the adapter shows that same list.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Ignores clicks that arrive while the list is empty, for example just after a refresh
            // has cleared it.
            if (ListUtils.isEmpty(unlockRecords)) {
                return;
            }
            Intent intent = new Intent(YL19SmartLockUnlockRecordCloudActivity.this, CameraAlarmPicActivity.class);
            intent.setAction("OPEN_UNLOCK_PIC");
            Bundle bundle = new Bundle();
            bundle.putString("picPath", unlockRecords.get(i).getOss_path());
            bundle.putString("bucket_name", unlockRecords.get(i).getBucket_name());
            bundle.putString("end_point", unlockRecords.get(i).getEnd_point());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onBackPressed removes this entry again through finishActivity.
        AppManager.getInstance().pushActivity(this);
        init();
    }

    private void init() {


    }


    @Override
    protected int getLayoutId2() {
        return R.layout.camera_lock_activity_unlock_record_cloud;
    }

    @Override
    protected void initViews() {
        // The swipe spinner starts here and keeps turning until onRefreshFinished, or onRefresh
        // when offline, stops it.
        toolbarTitle.setText(getString(R.string.ble_lock_unlock_record));
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.common_tool_bar));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshing(true);
        unlockRecordRV.setHasFixedSize(true);
        ((SimpleItemAnimator) unlockRecordRV.getItemAnimator()).setSupportsChangeAnimations(false);
        unlockRecordRV.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        unlockRecordRV.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        unlockRecords = new ArrayList<>();
        unlockRecordAdapter = new SmartLockUnlockRecordCloudAdapter(this, unlockRecords);
        unlockRecordAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        unlockRecordRV.setAdapter(unlockRecordAdapter);
        // Keeps load-more from firing when the first page does not fill the screen.
        unlockRecordAdapter.disableLoadMoreIfNotFullPage(unlockRecordRV);
        unlockRecordAdapter.setOnLoadMoreListener(loadMoreListener, unlockRecordRV);
        unlockRecordAdapter.setOnItemChildClickListener(itemChildClickListener);
        // Shown by the adapter while unlockRecords is empty; tapping it runs onRefresh to retry.
        emptyView =  LayoutInflater.from(this).inflate(R.layout.common_empty_view, unlockRecordRV, false);
        TextView emptyViewTV = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTV.setText(getString(R.string.no_data));
        emptyViewTV.setVisibility(View.VISIBLE);
        unlockRecordAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        initCalendar();

    }

    @Override
    protected void initData() {

        // Supplies the uid sent with every request, so it must be set before loadUnlockRecords
        // first runs.
        camera = AppContext.getInstance().getCurrentCamera();
        Calendar calendar = Calendar.getInstance();
        // Both bounds use one Calendar instance, so both fall on today and differ only in the time
        // of day: 00:00:00 and 23:59:59.
        startTime = TimeUtils.formatDate(getCalendarTime(calendar, 0, 0, 0));
        endTime = TimeUtils.formatDate(getCalendarTime(calendar, 23, 59, 59));
    }

    /**
     * Loads the three dropdown animations and builds the calendar; the null check keeps a repeated
     * call from attaching a second calendar to the dropdown.
     */
    private void initCalendar() {
        resetDropdown();
        dropdownInAnimation = AnimationUtils.loadAnimation(this, R.anim.common_dropdown_in);
        dropdownOutAnimation = AnimationUtils.loadAnimation(this, R.anim.common_dropdown_out);
        maskOutAnimation = AnimationUtils.loadAnimation(this, R.anim.common_dropdown_mask_out);
        if (calendarView == null) {
            calendarView = new MaterialCalendarView(this);
            calendarView.setTileHeightDp(38);
            // The title shows the full standalone month name and the year in the device locale.
            calendarView.setTitleFormatter(new com.prolificinteractive.materialcalendarview.a.d(
                    org.threeten.bp.format.DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())));
            calendarView.setSelectionColor(ContextCompat.getColor(this, R.color.common_tool_bar));
            dropdownCalendarView.setupCalendar(calendarView, timePickerBtn, this, null);
            // Records the initial selection so showToast3 has a date to restore even before any
            // range is chosen.
            selectedDate = calendarView.getSelectedDate();
        }

        // The dropdown is reset only after the mask's out-animation ends, so the closing animation
        // plays in full; the null check covers a bound view that has since been cleared.
        maskOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dropdownCalendarView != null) {
                    resetDropdown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Puts the dropdown into its closed state without animation: button unchecked, mask gone and
     * pending animations cleared.
     */
    private void resetDropdown() {
        timePickerBtn.setChecked(false);
        com.d.a.b.a_2.g(dropdownCalendarView).call(false);
        dropdownCalendarView.clearAnimation();
        mask.setVisibility(View.GONE);
        mask.clearAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the first page each time the activity becomes visible, including on return from
        // the picture screen.
        onRefresh();
    }

    /**
     * SwipeRefreshLayout.OnRefreshListener
     */
    @Override
    public void onRefresh() {
        // When offline the list is left as it is; only the spinner stops and an error is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            // Load-more is turned off so a scroll to the end cannot request page 2 while page 1 is
            // pending; onRefreshFinished turns it back on.
            if (unlockRecordAdapter != null)
                unlockRecordAdapter.setEnableLoadMore(false);
            e_2.a(200, TimeUnit.MILLISECONDS)
                    .a(b.a.b.a_2.a())
                    .b(new b.c.b_2() {
                        @Override
                        public void call(Object o) {
                            showProgress();
                            // Reset before the request, because loadUnlockRecords sends pageNum
                            // and merges into unlockRecords, so rows from the old range or pages
                            // would otherwise stay.
                            pageNum = 1;
                            unlockRecords.clear();
                            unlockRecordAdapter.notifyDataSetChanged();
                            // Clears any end or fail state left by the previous paging so
                            // load-more can start again.
                            unlockRecordAdapter.loadMoreComplete();
                            loadUnlockRecords();
                        }
                    });
        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            showErrorToast(R.string.net_err);
        }
    }

    /**
     * Runs after every response, success or failure: it stops the spinner and turns load-more back
     * on after onRefresh disabled it. It does nothing once the activity is finishing.
     */
    private void onRefreshFinished() {
        com.f.a.f.a(("CameraListFragment--refreshFinish"));
        if (!isFinishing()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (unlockRecordAdapter != null) {
                unlockRecordAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Requests page pageNum with 20 records per page for startTime to endTime; the first callback
     * handles the reply string and the second a thrown error. On success, records whose timeUTC is
     * already in unlockRecords are dropped, the rest are appended, and the whole list is sorted
     * again.
     */
    private void loadUnlockRecords() {
        ApiClient.getInstance().getLockOpenLog(camera.getUid(), UserConfig.getUserName(), UserConfig.getLoginToken(),
                String.valueOf(pageNum), "20", 999, startTime, endTime)
                .a(new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        String s = (String) o;
                        com.f.a.f.a(("--httpUpdateLockStateByMac--s:" + s));
                        // Returns before any view is touched once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        // A type value of 0 marks a successful reply; any other value shows a
                        // failure and undoes the page step.
                        if (MessageBuilder.getTypeValue(s) == 0) {
                            List<YL19BleUnlockRecordCloudInfo> responseList = MessageBuilder.parseBleUnlockRecords(s);
                            if (ListUtils.isEmpty(responseList)) {
                                //重新加载时，pagenum已经++，表示没有数据了
                                unlockRecordAdapter.loadMoreEnd();
                                // After a refresh set pageNum to 1, an empty first page leaves it
                                // at 0, so a later load-more asks for page 1 again.
                                pageNum--;
                            } else {
                                unlockRecordAdapter.loadMoreComplete();
                                e_2.a(responseList)
                                        .b(new e<YL19BleUnlockRecordCloudInfo, Boolean>() {
                                            @Override
                                            public Boolean call(YL19BleUnlockRecordCloudInfo unlockRecordInfo) {
                                                // Keeps a record unless its non-empty timeUTC equals
                                                // that of a record already in the list; records
                                                // without timeUTC are always kept. For example, if
                                                // page 2 repeats the last record of page 1, the copy
                                                // from page 2 is skipped.
                                                String timeUTC = unlockRecordInfo.getTimeUTC();
                                                boolean sample = false;
                                                if(!TextUtils.isEmpty(timeUTC)) {
                                                    for (YL19BleUnlockRecordCloudInfo info : unlockRecords) {
                                                        if(!TextUtils.isEmpty(info.getTimeUTC()) && info.getTimeUTC().equals(timeUTC)) {
                                                            sample = true;
                                                        }
                                                    }
                                                }
                                                return !sample;
                                            }
                                        }).b(new b.c.b_2() {
                                    @Override
                                    public void call(Object o) {
                                        unlockRecords.add((YL19BleUnlockRecordCloudInfo) o);
                                        com.f.a.f.c("SmartLockUnlockRecordCloudActivity--call: "+unlockRecords.size());
                                    }
                                });
                            }

                            // Sorting after every merge keeps the whole list newest first across
                            // page boundaries.
                            Collections.sort(unlockRecords, new RecordTimeComparator());
                        } else {
                            BaseActivity.showToast(getString(R.string.get_failed));
                            pageNum--;
                        }
                        unlockRecordAdapter.notifyDataSetChanged();
                        onRefreshFinished();
                    }
                }, new b.c.b_2() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        com.f.a.f.a(throwable, "SmartLockUnlockRecordCloudActivity----- call: ");
                        if (isFinishing()) {
                            return;
                        }
                        pageNum--;
                        dismissProgress();
                        BaseActivity.showToast(getString(R.string.get_failed));
                        unlockRecordAdapter.loadMoreFail();
                        unlockRecordAdapter.notifyDataSetChanged();
                        onRefreshFinished();
                    }
                });
    }


    /**
     * Orders records newest first by comparing their time strings with a Collator; this matches
     * chronological order only while all strings share one fixed-width format with the most
     * significant field first.
     */
    class RecordTimeComparator implements Comparator {
        private Collator collator = Collator.getInstance(Locale.CHINA);

        RecordTimeComparator() {
        }

        public int compare(Object o1, Object o2) {
            return compareTimes((YL19BleUnlockRecordCloudInfo) o1, (YL19BleUnlockRecordCloudInfo) o2);
        }

        public int compareTimes(YL19BleUnlockRecordCloudInfo info1, YL19BleUnlockRecordCloudInfo info2) {
            CollationKey key1, key2;
            // If either record lacks timeUTC, both are compared by getTime, so a single comparison
            // never mixes the two fields.
            if(TextUtils.isEmpty(info1.getTimeUTC()) || TextUtils.isEmpty(info2.getTimeUTC())) {
                key1 = this.collator.getCollationKey(info1.getTime());
                key2 = this.collator.getCollationKey(info2.getTime());
            }else {
                key1 = this.collator.getCollationKey(info1.getTimeUTC());
                key2 = this.collator.getCollationKey(info2.getTimeUTC());
            }
            // The keys are compared in reverse order, key2 against key1, so the later time sorts
            // first.
            return key2.compareTo(key1);
        }
    }

    /**
     * onClick
     *
     * @param view view
     */
    @OnClick({R2.id.toolbar_back, R2.id.mask})
    public void UIClick(View view) {
        // Handles the two views that the view binding routes to UIClick: back closes the screen,
        // and a tap on the mask closes the dropdown.
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.mask) {
            onHide();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the AppManager entry added in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Restarts the drop-in animation on the calendar and checks the button; clearing the animation
     * first cancels a close animation that may still be running.
     */
    @Override
    public void onOpen(DropdownListView list) {
        com.d.a.b.a_2.g(mask).call(true);
        dropdownCalendarView.clearAnimation();
        dropdownCalendarView.startAnimation(dropdownInAnimation);
        com.d.a.b.a_2.g(dropdownCalendarView).call(true);
        dropdownCalendarView.setButtonChecked(true);
    }

    @Override
    public void onSelectionChanged(DropdownListView list) {

    }

    /**
     * Starts the out-animations; the listener that initCalendar set on maskOutAnimation calls
     * resetDropdown when it ends.
     */
    @Override
    public void onHide() {
        if (dropdownCalendarView != null) {
            mask.clearAnimation();
            mask.startAnimation(maskOutAnimation);
            com.d.a.b.a_2.g(mask).call(false);
            dropdownCalendarView.clearAnimation();
            dropdownCalendarView.startAnimation(dropdownOutAnimation);
            com.d.a.b.a_2.g(dropdownCalendarView).call(false);
            dropdownCalendarView.setButtonChecked(false);
        }
    }

    @Override
    public void onRangeSelected(DropdownListView dropdownListView, String startTime, String endTime) {
        if (calendarView != null) {
            selectedDate = calendarView.getSelectedDate();
        }

        emptyView.setEnabled(true);
        this.startTime = startTime;
        this.endTime = endTime;
        // The list is cleared here as well, so rows from the old range disappear even when
        // onRefresh stops early because the network is down.
        unlockRecords.clear();
        unlockRecordAdapter.notifyDataSetChanged();
        onRefresh();//查询第一页
    }

    /**
     * Sets only the time fields of the given Calendar and returns its time; the Calendar itself is
     * changed, so later calls on it start from that state.
     */
    private Date getCalendarTime(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    @Override
    public void showToast3(int resId) {
        showErrorToast(resId);
        //查询异常恢复已有数据状态
        if (calendarView != null && selectedDate != null)
            calendarView.setSelectedDate(org.threeten.bp.LocalDate.of(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay()));
    }

    @Override
    public void onIndexSelected(int streamIndex) {
        dismissProgress();
        SnackbarHelper.makeShort(toolbarBack, getString(R.string.request_timeout)).setErrorBackground().show2();
    }
}
