/*
 * Shows a camera's alarm and record list in a paged RecyclerView with pull-to-refresh and
 * load-more, and carries out the view side of MsgContract.MsgView for a presenter. Three dropdowns
 * (camera, record type and a calendar range) share one mask and one open-dropdown slot, and each
 * selection stores its filter in the presenter before calling refreshData. The selected camera,
 * the alarmList backing the adapter and the AppHelper flags are shared state that the edit-mode
 * methods (enterEditMode, exitEditMode, updateEditLayout, selectAll, showAlarms) switch between.
 * The presenter must be attached before initView, because the adapter and the record-type dropdown
 * read its current page. State changes such as whether editing is allowed are sent out as RxBus
 * events.
 */
package com.callatro.module.message;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.AlarmPicAdapter2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.dropdownview.DropdownItem;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AlarmMessageFragment extends BaseMsgFragment<MsgContract.MsgPresenter> implements RecyclerView.RecyclerListener,
        BaseQuickAdapter.RequestLoadMoreListener, DropdownListView.Listener, MsgContract.MsgView {

    /**
     * Item taps open the alarm picture screen only when a route is available. Taps do nothing on
     * the pages with value 999 or 40. They also do nothing on pages 2 and 6 when
     * CameraUtils.isGid1001To2000OrGid3001To3500 is true for the current camera.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (presenter.getCurrentPage() == 999 || presenter.getCurrentPage() == 40) {
                return;
            }
            if (CameraUtils.isGid1001To2000OrGid3001To3500(AppContext.getInstance().getCurrentCamera())) {
                if (presenter.getCurrentPage() == 2) {
                    return;
                }
                if (presenter.getCurrentPage() == 6) {
                    return;
                }
            }
            if (RouteHelper.openRoute("/camera/CameraAlarmPicActivity")) {
                // position is passed unchanged, so the presenter resolves it against the same list
                // the adapter shows.
                presenter.downloadAlarmPic(getActivity(), "/camera/CameraAlarmPicActivity", position);
            }
        }
    };
    /**
     * Camera dropdown entries, rebuilt from AppContext's camera list. initDropdowns and
     * resetDropdowns empty it first, so a rebuild never duplicates entries.
     */
    private List<DropdownItem> cameraItems = new ArrayList<>();
    private List<DropdownItem> motionItems = new ArrayList<>(4);
    /**
     * The one dropdown now shown, or null. onOpen, onHide and the mask animation listener all
     * depend on this single slot.
     */
    private DropdownListView openDropdown;
    private MaterialCalendarView calendarView = null;
    private Animation dropdownInAnimation;
    private Animation dropdownOutAnimation;
    private Animation maskOutAnimation;
    /**
     * Date picked in the calendar, kept so showToast3 can put it back after a failed range query.
     */
    private CalendarDay selectedDate;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        com.f.a.f.a((Object) "MsgFragmentView initView");
        // The adapter is built with the presenter's current page, so attachPresenter must already
        // have run.
        alarmAdapter = new AlarmPicAdapter2(getActivity(), alarmList, presenter.getCurrentPage());
        presenter2 = ImageLoaderManager.getInstance().with(this);
        msgRecyclerView.setRecyclerListener(this);
        msgRecyclerView.setAdapter(alarmAdapter);
        msgRecyclerView.addOnItemTouchListener(itemClickListener);
        alarmAdapter.setEmptyView(emptyView);
        // The empty view stays enabled from the start, so an empty or unloaded list shows
        // emptyView instead of a blank area.
        alarmAdapter.isUseEmpty(true); // 必须显示空页面
        // Load-more is tied to msgRecyclerView; reaching the end of the list calls
        // onLoadMoreRequested.
        alarmAdapter.setOnLoadMoreListener(this, msgRecyclerView);
        alarmAdapter.openLoadAnimation(2);
        initDropdowns();
        bindClickEvents();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCameraList();
    }

    @Override
    public void attachPresenter(MsgContract.MsgPresenter presenter) {
        if (presenter == null) {
            this.presenter = new MsgPresenter(this);
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    public void hideEmptyView() {
        showProgress();
    }

    @Override
    public void onDeleteDone() {
        hideProgress();
    }

    @Override
    public void showPageCount(int pageCount) {
        showToast(pageCount);
    }

    /**
     * Every filter change ends here. The loading state is shown before the presenter reloads from
     * the first page with the filters it already holds.
     */
    public void refreshData() {
        showLoading();
        presenter.refreshList();
    }

    @Override
    public void onEditStarted() {
        if (alarmAdapter == null) {
            return;
        }
        // Calling onEditEnded first re-enables load-more and pull-to-refresh and stops any refresh
        // spinner before the list is cleared.
        onEditEnded();
        RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
        clearAlarmList();
        alarmAdapter.isUseEmpty(true);
        if (ListUtils.isEmpty(AppContext.getInstance().getCameraList())) {
            emptyTextView.setText(getString(R.string.no_data));
        } else {
            emptyTextView.setText(getString(R.string.get_failed));
        }
    }

    @Override
    public void onEditEnded() {
        if (alarmAdapter != null) {
            alarmAdapter.setEnableLoadMore(true);
        }
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setEnabled(true);
            msgRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showSelectedCount(int count) {
        if (alarmAdapter == null) {
            return;
        }
        switch (count) {
            case 0://正常加载更多
                alarmAdapter.loadMoreComplete();
                break;
            case 1://加载更多结束，隐藏加载进度
                alarmAdapter.loadMoreEnd();
                break;
            case 2://正常分页可加载
                alarmAdapter.setEnableLoadMore(true);
                break;
            case 3://正在加载更多禁止加载
                alarmAdapter.setEnableLoadMore(false);
                break;
            case 4://开启GONE空视图
                alarmAdapter.isUseEmpty(true);
                break;
            case 5://关闭GONE空视图
                alarmAdapter.isUseEmpty(false);
                break;
            case 6://正在加载更多不提示
                alarmAdapter.isLoading();
                break;
            case 7://加载更多失败
                alarmAdapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void showEmptyTip(int stringNeedUpdate) {
        if (emptyTextView != null) {
            emptyTextView.setText(getString(stringNeedUpdate));
        }
    }

    @Override
    public void showList(List<?> list) {
        com.f.a.f.a((Object) "MsgFragmentView DiffCallback notifyDataSetChanged");
        dataInitiated = true;
        if (camera != null && presenter.getCurrentPage() != 999 && presenter.getCurrentPage() != 40) {
            RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", camera.getIsMaster() == 1);
        }
        // The new items are copied before alarmList is cleared, so the data survives even if list
        // is the same object as alarmList.
        List<ICameraAlarm> newPics = new ArrayList<>((List<ICameraAlarm>) list);
        alarmList.clear();
        alarmList.addAll(newPics);
        alarmAdapter.notifyDataSetChanged();
        if (msgRecyclerView != null) {
            // This assumes the RecyclerView uses a WrapContentLinearLayoutManager. Scrolling to
            // the first visible position keeps the user's place after the full
            // notifyDataSetChanged.
            WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) msgRecyclerView.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            msgRecyclerView.scrollToPosition(pos);
        }
    }

    @Override
    public void showEmptyState() {
        com.f.a.f.a((Object) "MsgFragmentView alarmPicAdapter notifyEmpty");
        dataInitiated = true;
        RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
        emptyTextView.setText(getString(R.string.no_data));
        alarmAdapter.isUseEmpty(true);
        alarmList.clear();
        alarmAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingState(int position) {
        // The empty payload makes this a partial rebind of that one row instead of a full rebind.
        alarmAdapter.notifyItemChanged(position, "");
    }

    @Override
    public boolean isEditMode() {
        return isVisible();
    }

    @Override
    public void showError() {
        super.showError();
    }

    @Override
    public void fetchData() {
        super.fetchData();
        com.f.a.f.a((Object) "MsgFragmentView fetchData");
        refreshData();
    }

    @Override
    public void onDestroyView() {
        calendarView = null;
        selectedDate = null;
        super.onDestroyView();
        com.f.a.f.a((Object) "MsgFragmentView onDestroyView");
        // The presenter is told to toggle edit mode and clear its data, and the image loader
        // handle is recycled, so nothing tied to the old view carries over.
        presenter.toggleEditMode();
        presenter.clearAll();
        if (presenter2 != null) {
            presenter2.recycle();
        }
        cameraItems.clear();
        motionItems.clear();
    }

    @Override
    public void onLoadMoreRequested() {
        com.f.a.f.a((Object) "MsgFragmentView onLoadMoreRequested");
        if (msgRefreshLayout != null) {
            if (msgRefreshLayout.isRefreshing()) {
                msgRefreshLayout.setRefreshing(false);
            }
            msgRefreshLayout.setEnabled(false);
        }
        if (msgRecyclerView != null) {
            // The request is delayed by one second and dropped if the activity has gone by then.
            // If the adapter still reports loading, further load-more triggers are disabled before
            // the presenter fetches the next page.
            msgRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityGone()) {
                        return;
                    }
                    if (alarmAdapter != null && alarmAdapter.isLoading()) {
                        alarmAdapter.setEnableLoadMore(false);
                    }
                    presenter.loadMore();
                }
            }, 1000L);
        }
    }

    private void bindClickEvents() {
        // Callbacks for the mask, delete button and top button are registered through
        // com.d.a.b.a_2.a.
        com.d.a.b.a_2.a(mask).b(new b.c.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // The mask callback closes whichever dropdown is open.
                onHide();
            }
        });

        com.d.a.b.a_2.a(msgDeleteBtn).b(new b.c.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrate();
                // The delete-button callback vibrates first, then passes the activity to
                // presenter.saveToAlbum.
                presenter.saveToAlbum(getActivity());
            }
        });

        com.d.a.b.a_2.a(msgFabTop).b(new b.c.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                // The top-button callback scrolls smoothly to item 0 and then hides the top
                // button.
                msgRecyclerView.smoothScrollToPosition(0);
                hideFabTop();
            }
        });
    }

    private void initDropdowns() {
        // Resetting first empties both item lists, so calling this again does not add duplicate
        // entries.
        resetDropdowns();
        dropdownInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.common_dropdown_in);
        dropdownOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.common_dropdown_out);
        maskOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.common_dropdown_mask_out);

        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (!ListUtils.isEmpty(cameraList)) {
            for (Camera camera : cameraList) {
                // Here each camera item takes its uid's hashCode as its value and the uid as its
                // code. The current camera is matched by that same hash.
                cameraItems.add(new DropdownItem(camera.getName(), camera.getUid().hashCode(), camera.getUid()));
            }
            if (camera != null) {
                dropdownCameraListView.setItems(cameraItems, cameraPickerBtn, this, camera.getUid().hashCode());
            }
        }

        // Record-type values are the page ids the presenter uses: 0, 1, 999 (access records), 2
        // (call records), 40 (lock unlock alarms) and 30. The dropdown starts on
        // presenter.getCurrentPage().
        DropdownItem newMotion = new DropdownItem(getString(R.string.new_motion_detection), 0, "");
        DropdownItem personDetect = new DropdownItem(getString(R.string.crying_detection), 1, "");
        DropdownItem motion = new DropdownItem(getString(R.string.access_records), 999, "");
        DropdownItem callRecord = new DropdownItem(getString(R.string.call_records), 2, "");
        DropdownItem unlockAlarm = new DropdownItem(getString(R.string.smart_lock_alarm_unlock), 40, "");
        DropdownItem homeAlarm = new DropdownItem(getString(R.string.smart_home_alarm), 30, "");
        motionItems.add(newMotion);
        motionItems.add(personDetect);
        motionItems.add(motion);
        motionItems.add(callRecord);
        motionItems.add(unlockAlarm);
        motionItems.add(homeAlarm);
        dropdownMotionTypeListView.setItems(motionItems, motionTypePickerBtn, this, presenter.getCurrentPage());
        // The calendar is built only once per view, since onDestroyView sets calendarView back to
        // null. It shows the month name and year in the default locale and starts with the
        // presenter's selected camera id.
        if (calendarView == null && getActivity() != null) {
            calendarView = new MaterialCalendarView(getActivity());
            calendarView.setTileHeightDp(38);
            calendarView.setTitleFormatter(new com.prolificinteractive.materialcalendarview.a.d(org.threeten.bp.format.DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())));
            calendarView.setSelectionColor(ContextCompat.getColor(getActivity(), R.color.common_tool_bar));
            dropdownCalendarView.setupCalendar(calendarView, motionTimePickerBtn, this, presenter.getSelectedCameraId());
            selectedDate = calendarView.getSelectedDate();
        }
        maskOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // after out animation, reset all dropdowns
                if (openDropdown == null) {
                    resetDropdowns();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void resetDropdowns() {
        // Both item lists are emptied here. After a mask fade-out, the dropdowns keep whatever
        // items were set on them last.
        cameraItems.clear();
        motionItems.clear();
        cameraPickerBtn.setChecked(false);
        com.d.a.b.a_2.g(dropdownCameraListView).call(false);
        dropdownCameraListView.clearAnimation();

        motionTypePickerBtn.setChecked(false);
        com.d.a.b.a_2.g(dropdownMotionTypeListView).call(false);
        dropdownMotionTypeListView.clearAnimation();

        motionTimePickerBtn.setChecked(false);
        com.d.a.b.a_2.g(dropdownCalendarView).call(false);
        dropdownCalendarView.clearAnimation();

        mask.setVisibility(View.GONE);
        mask.clearAnimation();
    }

    @Override
    public void onOpen(DropdownListView dropdown) {
        // close the open dropdown, if there is one
        if (openDropdown != null) {
            openDropdown.clearAnimation();
            openDropdown.startAnimation(dropdownOutAnimation);
            com.d.a.b.a_2.g(openDropdown).call(false);
            openDropdown.setButtonChecked(false);
        }
        // show selected dropdown
        openDropdown = dropdown;
        mask.clearAnimation();
        com.d.a.b.a_2.g(mask).call(true);
        openDropdown.clearAnimation();
        openDropdown.startAnimation(dropdownInAnimation);
        com.d.a.b.a_2.g(openDropdown).call(true);
        openDropdown.setButtonChecked(true);
    }

    /**
     * hide current dropdown list
     * make sure dropdown button is not checked
     */
    @Override
    public void onHide() {
        // Animations run only when something is open. openDropdown is cleared either way, which
        // the mask animation end relies on to reset the dropdowns.
        if (openDropdown != null) {
            openDropdown.clearAnimation();
            openDropdown.startAnimation(dropdownOutAnimation);
            openDropdown.setButtonChecked(false);
            mask.clearAnimation();
            mask.startAnimation(maskOutAnimation);
        }
        openDropdown = null;
    }

    @Override
    public void onSelectionChanged(DropdownListView dropdownListView) {
        if (dropdownListView == dropdownCameraListView) {
            // A camera item's code holds the camera uid. A lookup that fails, or a uid equal to
            // "NULL", leads to showEmptyState without changing the selected camera.
            String cameraUid = dropdownListView.getCurrent().code;
            Camera camera = CameraUtils.getCameraByUid(cameraUid);
            if (camera == null || camera.getUid().equals("NULL")) {
                showEmptyState();
                return;
            }
            this.camera = camera;
            // The picked camera becomes both the fragment's camera and AppContext's backup camera
            // before any permission check.
            AppContext.getInstance().setBackupCamera(camera);
            RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", this.camera.getIsMaster() == 1);
            // Non-master cameras cannot view pages 999, 2 or 40. For those pages onNoPermission is
            // called instead of loading, so msgRefreshLayout and emptyView keep their current
            // enabled state.
            if (this.camera.getIsMaster() != 1 && dropdownMotionTypeListView != null && (dropdownMotionTypeListView.getCurrent().value == 999 || dropdownMotionTypeListView.getCurrent().value == 2 || dropdownMotionTypeListView.getCurrent().value == 40)) {
                onNoPermission();
                return;
            }
            msgRefreshLayout.setEnabled(true);
            emptyView.setEnabled(true);
            refreshData();
        } else if (dropdownListView == dropdownMotionTypeListView) {
            int alarmType = dropdownListView.getCurrent().value;
            // The presenter switches page before the permission checks below, so a denied
            // selection still leaves the new page set.
            presenter.loadAlarmPage(alarmType);
            if (alarmType == 2) {
                // For call records the adapter type is 6 if the camera is LiteOS and 2 otherwise.
                // For example, picking value 2 on a LiteOS camera gives setAlarmType(6).
                alarmAdapter.setAlarmType(camera != null && camera.isLiteOs() ? 6 : 2);
            } else {
                alarmAdapter.setAlarmType(alarmType);
            }
            if (alarmType == 999) {
                RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
                if (camera != null && camera.getIsMaster() != 1) {
                    onNoPermission();
                    return;
                }
                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);
                // Access records use diff comparison mode 2. All other record types use mode 1.
                MsgDiffCallback.compareByContent = 2;
            } else if (alarmType == 2) {
                if (camera != null && camera.getIsMaster() != 1) {
                    onNoPermission();
                    return;
                }
                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);
                MsgDiffCallback.compareByContent = 1;
            } else if (alarmType == 40) {
                com.f.a.f.a((Object) "MsgFragmentView dropdownOnSelectionChanged--ALARM_UNLOCK--");
                RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
                if (camera != null && camera.getIsMaster() != 1) {
                    onNoPermission();
                    return;
                }
                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);
                MsgDiffCallback.compareByContent = 1;
            } else {
                MsgDiffCallback.compareByContent = 1;
            }
            refreshData();
        }
    }

    @Override
    public void onRangeSelected(DropdownListView dropdownListView, String firstDate, String lastDate) {
        if (dropdownListView == dropdownCalendarView) {
            // The date is saved before the permission check, so showToast3 can later restore it
            // even if the query is refused.
            if (calendarView != null) {
                selectedDate = calendarView.getSelectedDate();
            }
            if (camera != null && camera.getIsMaster() != 1 && dropdownMotionTypeListView != null && (dropdownMotionTypeListView.getCurrent().value == 999 || dropdownMotionTypeListView.getCurrent().value == 2 || dropdownMotionTypeListView.getCurrent().value == 40)) {
                onNoPermission();
                return;
            }
            msgRefreshLayout.setEnabled(true);
            emptyView.setEnabled(true);
            // The range is passed as it stands: firstDate goes to setCameraId and lastDate to
            // setMotionTypeFilter.
            presenter.setCameraId(firstDate);
            presenter.setMotionTypeFilter(lastDate);
            // The old items are removed at once, so results from the previous range are not shown
            // while the new range loads.
            alarmList.clear();
            alarmAdapter.notifyDataSetChanged();
            refreshData();
        }
    }

    /**
     * Shows the message and restores the last selected calendar date.
     */
    @Override
    public void showToast3(int message) {
        showToast(message);
        if (calendarView != null && selectedDate != null) {
            calendarView.setSelectedDate(org.threeten.bp.LocalDate.of(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay()));
        }
    }

    /**
     * Removes the camera with the given uid from the camera list and rebuilds the camera dropdown items.
     */
    @Override
    public void showCameraName(String deletingCameraUid) {
        // onHide runs first so no open dropdown keeps a stale camera entry.
        onHide(); //hide either camera list or motion type list, which ever is open
        List<Camera> cameraList = AppContext.getInstance().getCameraList();
        if (!TextUtils.isEmpty(deletingCameraUid)) {
            // Matching cameras are removed through the iterator, which avoids
            // ConcurrentModificationException. An empty uid skips removal altogether.
            for (Iterator<Camera> iterator = cameraList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getUid().equals(deletingCameraUid)) {
                    iterator.remove();
                }
            }
        }
        // If no cameras are left, the dropdown keeps its previous items.
        if (!ListUtils.isEmpty(cameraList)) {
            cameraItems.clear();
            for (Camera camera : cameraList) {
                // In this rebuild an item's value is the camera's getMasterId, and the current
                // camera is selected by that value.
                cameraItems.add(new DropdownItem(camera.getName(), camera.getMasterId(), camera.getUid()));
            }
            if (camera != null) {
                dropdownCameraListView.setItems(cameraItems, cameraPickerBtn, this, camera.getMasterId());
            }
        }
    }

    /**
     * Picks the first camera if none is selected; clears the alarm list if the selected camera is gone.
     */
    private void refreshCameraList() {
        List<Camera> cameras = AppContext.getInstance().getCameraList();
        // There are three cases. With no camera chosen, the first camera in the list is chosen and
        // the dropdown is filled. With a chosen camera still present, only the edit-state event is
        // sent. With an empty list, everything is reset and no_camera is shown.
        if (camera == null) {
            if (!ListUtils.isEmpty(cameras)) {
                camera = cameras.get(0);
                AppContext.getInstance().setBackupCamera(camera);
                cameraItems.clear();
                for (Camera camera : cameras) {
                    DropdownItem dropdownItem = new DropdownItem(camera.getName(), camera.getMasterId(), camera.getUid());
                    // Items equal to one already added are skipped, so duplicate entries in the
                    // camera list produce one dropdown entry.
                    if (!cameraItems.contains(dropdownItem)) {
                        cameraItems.add(dropdownItem);
                    }
                }
                dropdownCameraListView.setItems(cameraItems, cameraPickerBtn, this, camera.getMasterId());
            } else {
                emptyTextView.setText(getString(R.string.no_camera));
            }
        } else if (!ListUtils.isEmpty(cameras)) {
            if (cameras.contains(camera)) {
                // Editing is offered only when the camera is a master, the record type is neither
                // 999 nor 40, and alarmList has items.
                RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", camera.getIsMaster() == 1 && dropdownMotionTypeListView.getCurrent().value != 999 && dropdownMotionTypeListView.getCurrent().value != 40 && !ListUtils.isEmpty(alarmList));
            } else {
                // The selected camera is no longer in the list, so the backup camera is cleared.
                // The camera field itself is not changed here.
                AppContext.getInstance().setBackupCamera((Camera) null);
                clearAlarmList();
            }
        } else {
            camera = null;
            AppContext.getInstance().setBackupCamera((Camera) null);
            emptyTextView.setText(getString(R.string.no_camera));
            clearAlarmList();
        }
    }

    /**
     * True while a pull-to-refresh reload runs; the tab's edit buttons wait for it.
     */
    public boolean isBusy() {
        return msgRefreshLayout != null && msgRefreshLayout.isRefreshing();
    }

    public void exitEditMode() {
        // While a refresh or page load is running, the layout is left as it is. The user gets
        // request_data_ing, the first-run flag is set to false and an empty delete-message event
        // is posted.
        if (msgRefreshLayout != null && msgRefreshLayout.isRefreshing() ||
                (alarmAdapter != null && alarmAdapter.isLoading())) {
            showToast(R.string.request_data_ing);
            AppHelper.setFirstRun(false);
            RxBus.getInstance().post("EVENT_STRING_$_MSG_DELETE_MSG", "");
            return;
        }
        // The layout is updated first and the pickers disabled after, so filters cannot change the
        // list during editing.
        updateEditLayout();
        onHide();
        setPickersEnabled(false);
    }

    public void enterEditMode() {
        // Setting the guide flag to true makes selectAll clear every item's selection and then
        // flip the flag to false.
        AppHelper.setShowGuide(true);
        selectAll(true);
        updateEditLayout();
        msgRefreshLayout.setEnabled(true);
        alarmAdapter.setEnableLoadMore(true);
        setPickersEnabled(true);
    }

    private void updateEditLayout() {
        // Only a selected camera whose getIsMaster() is not 0 gets the delete layout; otherwise
        // nothing changes.
        if (camera == null || camera.getIsMaster() == 0) {
            return;
        }
        // The flag passed for msgBottomDeleteLayout is AppHelper.isFirstRun(), and setSelectMode
        // later reads that layout's actual visibility.
        com.d.a.b.a_2.g(msgBottomDeleteLayout).call(AppHelper.isFirstRun());
        msgBottomDeleteLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (msgRecyclerView == null || msgFabTop == null) {
                    return true;
                }
                // The top button is placed above the list's bottom edge. For example, with bottom
                // 1000 px, a button height of 120 px and a dip2px(14.0) result of 42 px, its Y is
                // 838.
                int bottomY = msgRecyclerView.getBottom() - msgFabTop.getMeasuredHeight() - DeviceUtil.dip2px(getActivity(), 14.0F);
                msgFabTop.setY(bottomY);
                return true;
            }
        });
        hideFabTop();
        // The display mode is 2 when the first-run flag is set and 1 otherwise. Pull-to-refresh
        // and load-more stay off until showAlarms or another reset turns them back on.
        AppHelper.setDisplayMode(AppHelper.isFirstRun() ? 2 : 1);
        AppHelper.setShowGuide(false);
        msgRefreshLayout.setEnabled(false);
        alarmAdapter.setEnableLoadMore(false);
        alarmAdapter.setSelectMode(msgBottomDeleteLayout.getVisibility() == View.VISIBLE);
        alarmAdapter.notifyDataSetChanged();
    }

    public void selectAll(boolean all) {
        // Each item's selection is set to the opposite of the guide flag, and then the flag is
        // flipped. Repeated calls therefore alternate: flag true clears every item and leaves the
        // flag false, and the next call selects every item.
        for (ICameraAlarm pic : alarmList) {
            pic.setSelected(!AppHelper.isShowGuide());
        }
        // Passing false updates the selection silently, leaving the redraw to the caller.
        if (all) {
            alarmAdapter.notifyDataSetChanged();
        }
        // toggle next time
        AppHelper.setShowGuide(!AppHelper.isShowGuide());
    }

    @Override
    public void showAlarms(List<?> alarmList) {
        // Forcing the guide flag to true makes selectAll(false) clear all selections on the old
        // items before the diff.
        AppHelper.setShowGuide(true);
        selectAll(false);
        List<ICameraAlarm> newPics = new ArrayList<>((List<ICameraAlarm>) alarmList);
        // The diff must run while alarmList still holds the old items. The range change afterwards
        // rebinds every row so selection marks are redrawn.
        MsgDiffCallback.dispatchDiffUpdates(this.alarmList, newPics, alarmAdapter);
        this.alarmList.clear();
        this.alarmList.addAll(newPics);
        alarmAdapter.notifyItemRangeChanged(0, this.alarmList.size());
        // Edit mode is fully left: first-run is reset, display mode goes back to 1, selection mode
        // is turned off, and paging, refresh and the pickers are enabled again.
        AppHelper.setFirstRun(false);
        com.d.a.b.a_2.g(msgBottomDeleteLayout).call(false);
        AppHelper.setDisplayMode(1);
        alarmAdapter.setSelectMode(false);
        alarmAdapter.setEnableLoadMore(true);
        msgRefreshLayout.setEnabled(true);
        setPickersEnabled(true);
    }

    @Override
    public void showErrorMessage(String state) {
        // Event keys not listed here are ignored.
        switch (state) {
            case "EVENT_INTEGER_$_DEVICE_LIST_EMPTY":
                // When the device list is empty or the camera list is cleared, the presenter
                // toggles edit mode and the list is emptied. Only the device-list case also stops
                // a running refresh.
                presenter.toggleEditMode();
                clearAlarmList();
                if (msgRefreshLayout != null && msgRefreshLayout.isRefreshing()) {
                    msgRefreshLayout.setRefreshing(false);
                }
                break;
            case "EVENT_INTEGER_$_NETWORD_DISCONNET":
                // On a disconnect, first-run is set to false before updateEditLayout, so the
                // layout is updated with that flag off; paging and refresh are re-enabled
                // afterwards.
                AppHelper.setFirstRun(false);
                updateEditLayout();
                msgRefreshLayout.setEnabled(true);
                alarmAdapter.setEnableLoadMore(true);
                break;
            case "EVENT_INTEGER_$_NETWORD_CONNET":
                // On reconnect a normal refresh is triggered through onRefresh.
                onRefresh();
                break;
            case "EVENT_INTEGER_$_CAMERA_LIST_CLEAR":
                presenter.toggleEditMode();
                clearAlarmList();
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder is assumed to be a BaseViewHolder. Clearing the image load and the tag
        // stops a reused row from showing or receiving the previous row's picture.
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        ImageView iv = baseHolder.getView(R.id.alarm_photo_item_image);
        if (iv != null) {
            presenter2.clearView(iv);
            iv.setTag(null);
        }
    }
}
