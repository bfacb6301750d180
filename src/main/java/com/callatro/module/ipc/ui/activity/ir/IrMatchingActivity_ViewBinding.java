/*
 * Wires the IR matching screen's layout into an IrMatchingActivity instance. The constructor looks
 * up each required view by id, stores it in the activity's fields, and attaches listeners that
 * forward clicks to target.UIClick and touches on the power button to target.speakerTouch. Views
 * that carry listeners are also kept in this object's own fields, because unbind needs them to
 * detach those listeners after the activity's fields have been nulled. unbind may run once per
 * binding, and a second call throws.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class IrMatchingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private IrMatchingActivity target;

  /**
   * Kept only so unbind can remove the click listener, since target.toolbarBack is nulled before
   * listeners are cleared.
   */
  private View viewToolbarBack;

  private View viewMatchIrPowerOn;

  private View viewMatchIrLeft;

  private View viewMatchIrRight;

  private View viewMatchIrCancel;

  private View viewMatchIrOk;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public IrMatchingActivity_ViewBinding(final IrMatchingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description string in the message, if the layout lacks
    // the id, so a renamed or removed id fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // rapid double tap calls UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.matchIrOp1 = Utils.findRequiredViewAsType(source, R.id.match_ir_op1, "field 'matchIrOp1'", TextView.class);
    target.matchIrOp2 = Utils.findRequiredViewAsType(source, R.id.match_ir_op2, "field 'matchIrOp2'", TextView.class);
    target.irMatchIndexTv = Utils.findRequiredViewAsType(source, R.id.ir_match_index_tv, "field 'irMatchIndexTv'", TextView.class);
    target.irMatchModelTv = Utils.findRequiredViewAsType(source, R.id.ir_match_model_tv, "field 'irMatchModelTv'", TextView.class);
    // The power button is bound to a field and two handlers, so it is looked up once and the same
    // view receives both listeners.
    view = Utils.findRequiredView(source, R.id.match_ir_power_on, "field 'matchIrPowerOn', method 'UIClick', and method 'speakerTouch'");
    target.matchIrPowerOn = Utils.castView(view, R.id.match_ir_power_on, "field 'matchIrPowerOn'", ImageView.class);
    viewMatchIrPowerOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // If speakerTouch returns true the event counts as consumed and the view's own touch handling,
    // which is what produces clicks, is skipped; UIClick then fires for this button only when
    // speakerTouch returns false.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.speakerTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_left, "field 'matchIrLeft' and method 'UIClick'");
    target.matchIrLeft = Utils.castView(view, R.id.match_ir_left, "field 'matchIrLeft'", ImageView.class);
    viewMatchIrLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_right, "field 'matchIrRight' and method 'UIClick'");
    target.matchIrRight = Utils.castView(view, R.id.match_ir_right, "field 'matchIrRight'", ImageView.class);
    viewMatchIrRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.matchIrBottomBg = Utils.findRequiredView(source, R.id.match_ir_bottom_bg, "field 'matchIrBottomBg'");
    view = Utils.findRequiredView(source, R.id.match_ir_cancel, "field 'matchIrCancel' and method 'UIClick'");
    target.matchIrCancel = Utils.castView(view, R.id.match_ir_cancel, "field 'matchIrCancel'", TextView.class);
    viewMatchIrCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_ok, "field 'matchIrOk' and method 'UIClick'");
    target.matchIrOk = Utils.castView(view, R.id.match_ir_ok, "field 'matchIrOk'", TextView.class);
    viewMatchIrOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.deviceAnswerOp = Utils.findRequiredViewAsType(source, R.id.device_answer_op, "field 'deviceAnswerOp'", TextView.class);
    target.matchIrPrompt = Utils.findRequiredViewAsType(source, R.id.match_ir_Prompt, "field 'matchIrPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrMatchingActivity target = this.target;
    // Reading target into a local and nulling the field first makes any later call fail here
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.matchIrOp1 = null;
    target.matchIrOp2 = null;
    target.irMatchIndexTv = null;
    target.irMatchModelTv = null;
    target.matchIrPowerOn = null;
    target.matchIrLeft = null;
    target.matchIrRight = null;
    target.matchIrBottomBg = null;
    target.matchIrCancel = null;
    target.matchIrOk = null;
    target.deviceAnswerOp = null;
    target.matchIrPrompt = null;

    // Clearing the listeners releases the anonymous listener objects, each of which holds the
    // activity through the captured target parameter.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewMatchIrPowerOn.setOnClickListener(null);
    viewMatchIrPowerOn.setOnTouchListener(null);
    viewMatchIrPowerOn = null;
    viewMatchIrLeft.setOnClickListener(null);
    viewMatchIrLeft = null;
    viewMatchIrRight.setOnClickListener(null);
    viewMatchIrRight = null;
    viewMatchIrCancel.setOnClickListener(null);
    viewMatchIrCancel = null;
    viewMatchIrOk.setOnClickListener(null);
    viewMatchIrOk = null;
  }
}
