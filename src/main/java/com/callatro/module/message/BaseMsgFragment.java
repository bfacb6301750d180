/*
 * Base fragment for alarm message lists, pairing a pull-to-refresh spinner, a RecyclerView and an
 * empty view with a presenter. A refresh comes from a swipe or a tap on the empty view, goes
 * through onRefresh, and ends in presenter.start(). showLoading, hideLoading and showError drive
 * the spinner and empty view from the presenter side. alarmList and alarmAdapter are shared by
 * every method that changes the list. alarmAdapter is never assigned here, so a subclass must set
 * it before any refresh, error or permission path runs.
 */
package com.callatro.module.message;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.callatro.lib.common.adapter.AlarmPicAdapter2;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.ListView2;
import com.callatro.lib.common.base.LazyLoadFragment;
import com.callatro.lib.common.base.Presenter;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.image.loader.ImageLoader;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.behavior.FabBehaviorHelper;
import com.callatro.lib.common.widget.dropdownview.DropdownButton;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ListView2 contract is typed to the same presenter type T as LazyLoadFragment. showList,
 * attachPresenter and fetchData are left as no-ops for subclasses to override.
 */
public class BaseMsgFragment<T extends Presenter> extends LazyLoadFragment<T> implements SwipeRefreshLayout.OnRefreshListener, ListView2<T> {

    @BindView(R.id.recycler_view)
    RecyclerView msgRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout msgRefreshLayout;
    @BindView(R.id.msg_fab_top)
    FloatingActionButton msgFabTop;

    @BindView(R.id.msg_bottom_delete_layout)
    RelativeLayout msgBottomDeleteLayout;
    @BindView(R.id.msg_delete_btn)
    ImageView msgDeleteBtn;

    @BindView(R.id.camera_picker)
    DropdownButton cameraPickerBtn;
    @BindView(R.id.motion_type_picker)
    DropdownButton motionTypePickerBtn;
    @BindView(R.id.motion_time_picker)
    DropdownButton motionTimePickerBtn;
    @BindView(R.id.tab_picker_layout)
    LinearLayout tabPickerLayout;
    @BindView(R.id.dropdownCameraListView)
    DropdownListView dropdownCameraListView;
    @BindView(R.id.dropdownMotionTypeListView)
    DropdownListView dropdownMotionTypeListView;
    @BindView(R.id.dropdownCalendarView)
    DropdownListView dropdownCalendarView;
    @BindView(R.id.mask)
    View mask;


    /**
     * Its size decides in initView whether the list can be scrolled. It is emptied by
     * clearAlarmList and onNoPermission.
     */
    protected List<ICameraAlarm> alarmList = new ArrayList<>();
    /**
     * Never assigned in this class. showError, refreshData, onRefresh, clearAlarmList and
     * onNoPermission all dereference it, and onDestroy sets it back to null.
     */
    protected AlarmPicAdapter2 alarmAdapter;
    /**
     * Inflated once in initView and wired to emptyClickListener. showError and onNoPermission
     * rewrite the text of emptyTextView to explain why the list is empty.
     */
    protected View emptyView;
    protected TextView emptyTextView;

    protected ImageLoader presenter2 = null;
    /**
     * Set in initData to the first camera in the app's list; it stays null when that list is
     * empty.
     */
    protected Camera camera;


    @Override
    public void showLoading() {
        // Skips the change while the views are unbound or the fragment is hidden. The post defers
        // it to the view's queue, so the inner null check covers views unbound before the runnable
        // runs.
        if (null == msgRefreshLayout || !isVisible()) return;
        msgRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (msgRefreshLayout != null) {
                    msgRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        if (null == msgRefreshLayout || !isVisible()) return;
        msgRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (msgRefreshLayout != null) {
                    msgRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void showError() {
        // Acts only while views are bound. It stops the spinner at once rather than posting,
        // empties the list, switches the empty text to the disconnect message, turns the empty
        // view back on and shows a failure toast.
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setRefreshing(false);
            clearAlarmList();
            emptyTextView.setText(getString(R.string.camera_netwrok_disconnect));
            alarmAdapter.isUseEmpty(true);
            showToastWithDuration(R.string.camera_netwrok_disconnect, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void showList(List<?> list) {
    }

    @Override
    public void attachPresenter(T presenter) {
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void refreshData() {
        // Only ends load-more on the adapter; nothing is reloaded here.
        alarmAdapter.loadMoreEnd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view) {
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        msgRecyclerView.setLayoutManager(layoutManager);
        // Declares that adapter content changes never change the RecyclerView's own size.
        msgRecyclerView.setHasFixedSize(true);
        msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so an empty list cannot be dragged or
                // flung. With one or more items, false hands the event to the RecyclerView. The
                // test uses alarmList, not the adapter's item count.
                if (alarmList.size() > 0) {
                    return false;
                } else {
                    return true;// 禁止滑动
                }
            }
        });
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setOnRefreshListener(this);
            // ContextCompat.getColor needs a Context, so the colour is applied only while attached
            // to an activity.
            if (getActivity() != null) {
                msgRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.common_tool_bar));
            }
        }

        // attachToRoot is false, so the recycler's layout params are used without adding the view
        // as its child.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_view, msgRecyclerView, false);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        com.d.a.b.a_2.g(emptyTextView).call(true);
        emptyView.setOnClickListener(emptyClickListener);
    }

    @Override
    protected void initData() throws NullPointerException {
        List<Camera> cameras = AppContext.getInstance().getCameraList();
        if (!ListUtils.isEmpty(cameras)) {
            // When the list is non-empty, its first camera becomes both the current camera and the
            // app's backup camera. Example: a list of [A, B] makes A both. An empty list leaves
            // camera unchanged.
            camera = cameras.get(0);
            AppContext.getInstance().setBackupCamera(camera);
        }
    }

    /**
     * Offline, the presenter is destroyed and the spinner is stopped. Otherwise load-more
     * is completed and disabled and the empty view turned off before the presenter starts, so
     * neither shows during the reload.
     */
    @Override
    public void onRefresh() {
        com.f.a.f.a("BaseMsgFragment onRefresh");
        // Offline, the presenter is destroyed but not restarted, so the list keeps whatever it
        // showed before.
        if (!NetworkUtils.isNetworkAvailable()) {
            presenter.destroy();
            if (msgRefreshLayout != null) {
                msgRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // The button only starts hiding 500 ms later, after the reload has begun.
        hideFabTop();
        alarmAdapter.loadMoreComplete();
        alarmAdapter.setEnableLoadMore(false);

        alarmAdapter.isUseEmpty(false);

        if (msgRefreshLayout != null) {
            msgRefreshLayout.setRefreshing(true);
        }
        // Relies on the inherited presenter being non-null at this point.
        presenter.start();
    }


    protected void clearAlarmList() {
        alarmList.clear();
        // Recycled holders are dropped only while the fragment is visible and bound, so stale row
        // views are not reused. The adapter is notified of a full change in either case.
        if (isVisible() && msgRecyclerView != null) {
            msgRecyclerView.getRecycledViewPool().clear();
        }
        alarmAdapter.notifyDataSetChanged();
    }

    //监听空白View
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a refresh is running, so a second presenter.start() is not
            // queued. This field is created at construction, before initView hands it to
            // emptyView.
            if (msgRefreshLayout != null && !msgRefreshLayout.isRefreshing()) {
                msgRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    };

    protected void hideFabTop() {
        // Needs msgFabTop bound when called. The null check inside onAnimationEnd covers the views
        // being unbound during the delay or the animation.
        msgFabTop.postDelayed(new Runnable() {
            @Override
            public void run() {

                FabBehaviorHelper.hide(msgFabTop, new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (msgFabTop != null) {
                            com.d.a.b.a_2.a(msgFabTop, View.INVISIBLE).call(false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                });

            }
        }, 500);
    }


    protected void setPickersEnabled(boolean enabled) {
        // Only the three dropdown buttons change; the dropdown lists and tabPickerLayout are left
        // as they are.
        cameraPickerBtn.setEnabled(enabled);
        motionTypePickerBtn.setEnabled(enabled);
        motionTimePickerBtn.setEnabled(enabled);
    }


    protected void onNoPermission() {
        com.f.a.f.a("BaseMsgFragment alarmPicAdapter No Permission");
        // Posts false on the same edit-view-state event key that MsgTabFragment registers for.
        RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
        emptyTextView.setText(getString(R.string.access_not_main_account));
        // Turning off both the swipe and the empty-view tap leaves no way to retry from this
        // screen. Unlike clearAlarmList, the recycled view pool is kept.
        msgRefreshLayout.setEnabled(false);
        emptyView.setEnabled(false);
        alarmAdapter.isUseEmpty(true);
        alarmList.clear();
        alarmAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
        com.d.a.b.a_2.a(msgFabTop, View.INVISIBLE).call(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.f.a.f.a("BaseMsgFragment onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.f.a.f.a("BaseMsgFragment onDestroy");
        // After this, any path that uses alarmAdapter would hit null. The bound view fields are
        // cleared separately by the binding's unbind.
        msgRecyclerView = null;
        alarmAdapter = null;
    }
}
