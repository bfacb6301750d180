/*
 * Binds the LiteOS summary screen's views, including the app bar, refresh layout and list, to
 * fields of a LiteOsPreviouslyActivity. The constructor resolves 21 ids from the source view. Four
 * of these views (left, right, call and alarm) also get a click listener that forwards to the
 * activity's onViewClicked, and are kept so unbind can detach them. unbind may run once: it nulls
 * every bound field on the activity, then removes those four listeners.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.LoaderTextView;
import com.callatro.lib.common.widget.WaveLoadingView;
import com.callatro.module.ipc.R;

public class LiteOsPreviouslyActivity_ViewBinding implements Unbinder {
  /**
   * Target activity. unbind sets this to null and then refuses a second call.
   */
  private LiteOsPreviouslyActivity target;

  /**
   * View reference kept only to detach its listener in unbind. The next three fields do the same
   * for their buttons.
   */
  private View ivLiteOsPreviouslyLeftView;

  private View ivLiteOsPreviouslyRightView;

  private View tvLiteOsPreviouslyCallView;

  private View tvLiteOsPreviouslyAlarmView;

  /**
   * Must run on the UI thread. A missing id, or a view of a different class than its field, makes
   * the lookup throw with the field named in the message.
   */
  @UiThread
  public LiteOsPreviouslyActivity_ViewBinding(final LiteOsPreviouslyActivity target, View source) {
    this.target = target;

    View view;
    target.mAblAppBar = Utils.findRequiredViewAsType(source, R.id.appbar_layout_liteos_previously, "field 'mAblAppBar'", AppBarLayout.class);
    // toolbarBack only gets a field from this binding, not a click listener.
    target.toolbarPlay = Utils.findRequiredViewAsType(source, R.id.toolbar_play_liteos, "field 'toolbarPlay'", ImageView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.waveLoadingView = Utils.findRequiredViewAsType(source, R.id.waveLoadingView, "field 'waveLoadingView'", WaveLoadingView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.lock_entrance = Utils.findRequiredViewAsType(source, R.id.lock_entrance, "field 'lock_entrance'", ImageView.class);
    target.msgRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_liteos_previously, "field 'msgRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_liteos_previously, "field 'recyclerView'", RecyclerView.class);
    // Clickable views are first fetched as a plain View, so one instance can be cast into the
    // typed field and also stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_lite_os_previously_left, "field 'ivLiteOsPreviouslyLeft' and method 'onViewClicked'");
    target.ivLiteOsPreviouslyLeft = Utils.castView(view, R.id.iv_lite_os_previously_left, "field 'ivLiteOsPreviouslyLeft'", ImageView.class);
    ivLiteOsPreviouslyLeftView = view;
    // All four listeners forward to onViewClicked with the view itself, so that method must tell
    // the buttons apart by the view it receives. The debouncing base drops a repeated click that
    // comes before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLiteOsPreviouslyDate = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_date, "field 'tvLiteOsPreviouslyDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lite_os_previously_right, "field 'ivLiteOsPreviouslyRight' and method 'onViewClicked'");
    target.ivLiteOsPreviouslyRight = Utils.castView(view, R.id.iv_lite_os_previously_right, "field 'ivLiteOsPreviouslyRight'", ImageView.class);
    ivLiteOsPreviouslyRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lite_os_previously_call, "field 'tvLiteOsPreviouslyCall' and method 'onViewClicked'");
    target.tvLiteOsPreviouslyCall = Utils.castView(view, R.id.tv_lite_os_previously_call, "field 'tvLiteOsPreviouslyCall'", TextView.class);
    tvLiteOsPreviouslyCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lite_os_previously_alarm, "field 'tvLiteOsPreviouslyAlarm' and method 'onViewClicked'");
    target.tvLiteOsPreviouslyAlarm = Utils.castView(view, R.id.tv_lite_os_previously_alarm, "field 'tvLiteOsPreviouslyAlarm'", TextView.class);
    tvLiteOsPreviouslyAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id names a layout but the field is a TextView. The view under that id must therefore be
    // a TextView, or the cast throws.
    target.tvLiteOsPreviouslyTextHint = Utils.findRequiredViewAsType(source, R.id.layout_lite_os_previously_charge_hint, "field 'tvLiteOsPreviouslyTextHint'", TextView.class);
    // These three counters are bound as LoaderTextView, so the layout must use that class for them
    // or the lookup throws.
    target.tvLiteOsPreviouslyAlarmNumber = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_alarm_number, "field 'tvLiteOsPreviouslyAlarmNumber'", LoaderTextView.class);
    target.tvLiteOsPreviouslyAlarmDesc = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_alarm_desc, "field 'tvLiteOsPreviouslyAlarmDesc'", TextView.class);
    target.tvLiteOsPreviouslyDoorbellBatteryNumber = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_doorbell_battery_number, "field 'tvLiteOsPreviouslyDoorbellBatteryNumber'", LoaderTextView.class);
    target.tvLiteOsPreviouslyUseTimeNumber = Utils.findRequiredViewAsType(source, R.id.tv_lite_os_previously_use_time_number, "field 'tvLiteOsPreviouslyUseTimeNumber'", LoaderTextView.class);
    target.layoutLiteOsPreviouslyDoorbellInfo = Utils.findRequiredViewAsType(source, R.id.layout_lite_os_previously_doorbell_info, "field 'layoutLiteOsPreviouslyDoorbellInfo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before anything else makes a repeated unbind
    // fail fast with IllegalStateException.
    LiteOsPreviouslyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAblAppBar = null;
    target.toolbarPlay = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.waveLoadingView = null;
    target.play = null;
    target.lock_entrance = null;
    target.msgRefreshLayout = null;
    target.recyclerView = null;
    target.ivLiteOsPreviouslyLeft = null;
    target.tvLiteOsPreviouslyDate = null;
    target.ivLiteOsPreviouslyRight = null;
    target.tvLiteOsPreviouslyCall = null;
    target.tvLiteOsPreviouslyAlarm = null;
    target.tvLiteOsPreviouslyTextHint = null;
    target.tvLiteOsPreviouslyAlarmNumber = null;
    target.tvLiteOsPreviouslyAlarmDesc = null;
    target.tvLiteOsPreviouslyDoorbellBatteryNumber = null;
    target.tvLiteOsPreviouslyUseTimeNumber = null;
    target.layoutLiteOsPreviouslyDoorbellInfo = null;

    // Listeners are removed last. Each still holds the final target captured in the constructor,
    // so detaching them stops clicks from reaching the unbound activity.
    ivLiteOsPreviouslyLeftView.setOnClickListener(null);
    ivLiteOsPreviouslyLeftView = null;
    ivLiteOsPreviouslyRightView.setOnClickListener(null);
    ivLiteOsPreviouslyRightView = null;
    tvLiteOsPreviouslyCallView.setOnClickListener(null);
    tvLiteOsPreviouslyCallView = null;
    tvLiteOsPreviouslyAlarmView.setOnClickListener(null);
    tvLiteOsPreviouslyAlarmView = null;
  }
}
