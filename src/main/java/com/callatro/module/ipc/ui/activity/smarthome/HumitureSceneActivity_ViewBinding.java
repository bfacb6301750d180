/*
 * Binds HumitureSceneActivity's eight view fields by id and routes clicks on five views to its
 * UIClick method through debouncing listeners. The constructor keeps each clicked view so unbind
 * can detach its listener. unbind then nulls the fields and may run only once, since a second call
 * throws IllegalStateException.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;
import com.callatro.module.ipc.R;

public class HumitureSceneActivity_ViewBinding implements Unbinder {
  private HumitureSceneActivity target;

  /**
   * Holds the same view as the rlPerformAction field, so unbind can still detach its listener
   * after the field is nulled.
   */
  private View viewPerformAction;

  private View viewTitleBarBack;

  private View viewTriggeringCondition;

  private View viewLinkagePosition;

  private View viewSelectLinkageAir;

  @UiThread
  public HumitureSceneActivity_ViewBinding(final HumitureSceneActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws if the id is absent from the layout or the view has another
    // type.
    target.tvSelectLinkageAir = Utils.findRequiredViewAsType(source, R.id.tv_select_linkage_air, "field 'tvSelectLinkageAir'", TextView.class);
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.tvTriggeringCondition = Utils.findRequiredViewAsType(source, R.id.tv_triggering_condition, "field 'tvTriggeringCondition'", TextView.class);
    target.tvPerformAction = Utils.findRequiredViewAsType(source, R.id.tv_perform_action, "field 'tvPerformAction'", TextView.class);
    target.tvLinkagePosition = Utils.findRequiredViewAsType(source, R.id.tv_linkage_position, "field 'tvLinkagePosition'", TextView.class);
    // rl_perform_action is both a field and a click target, so it is looked up once, cast to
    // RelativeLayout for the field and kept as the click view.
    view = Utils.findRequiredView(source, R.id.rl_perform_action, "field 'rlPerformAction' and method 'UIClick'");
    target.rlPerformAction = Utils.castView(view, R.id.rl_perform_action, "field 'rlPerformAction'", RelativeLayout.class);
    viewPerformAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    // sceneLinkageSwitch and humitureSceneSetBtn are bound as fields only; no click listener is
    // set on them here.
    target.sceneLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.scene_linkage_switch, "field 'sceneLinkageSwitch'", SwitchView.class);
    target.humitureSceneSetBtn = Utils.findRequiredViewAsType(source, R.id.humiture_scene_set_btn, "field 'humitureSceneSetBtn'", TextView.class);
    // The back icon and the trigger condition, linkage position and linkage air rows are bound for
    // clicks only and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'UIClick'");
    viewTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_triggering_condition, "method 'UIClick'");
    viewTriggeringCondition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_linkage_position, "method 'UIClick'");
    viewLinkagePosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_linkage_air, "method 'UIClick'");
    viewSelectLinkageAir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local and cleared before the fields are nulled, so a second call throws.
    HumitureSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectLinkageAir = null;
    target.titleBarTitleTv = null;
    target.tvTriggeringCondition = null;
    target.tvPerformAction = null;
    target.tvLinkagePosition = null;
    target.rlPerformAction = null;
    target.sceneLinkageSwitch = null;
    target.humitureSceneSetBtn = null;

    // Detaching each listener drops the anonymous listener's reference to the activity.
    viewPerformAction.setOnClickListener(null);
    viewPerformAction = null;
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;
    viewTriggeringCondition.setOnClickListener(null);
    viewTriggeringCondition = null;
    viewLinkagePosition.setOnClickListener(null);
    viewLinkagePosition = null;
    viewSelectLinkageAir.setOnClickListener(null);
    viewSelectLinkageAir = null;
  }
}
