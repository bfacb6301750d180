/*
 * Binds the toolbar controls and the ViewPager of MsgTabFragment from its root view, and nulls all
 * five in unbind. A missing or mistyped id makes the constructor throw. A second unbind throws
 * IllegalStateException instead of clearing again.
 */
package com.callatro.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MsgTabFragment_ViewBinding implements Unbinder {
  private MsgTabFragment target;

  @UiThread
  public MsgTabFragment_ViewBinding(MsgTabFragment target, View source) {
    this.target = target;

    // The order differs from the field declarations, but each lookup is independent of the others.
    target.msgEditCancel = Utils.findRequiredViewAsType(source, R.id.msg_edit_cancel, "field 'msgEditCancel'", TextView.class);
    target.msgEdit = Utils.findRequiredViewAsType(source, R.id.msg_edit, "field 'msgEdit'", ImageView.class);
    target.msgEditPickAll = Utils.findRequiredViewAsType(source, R.id.msg_edit_pick_all, "field 'msgEditPickAll'", TextView.class);
    target.viewPagerMsgs = Utils.findRequiredViewAsType(source, R.id.view_pager_msgs, "field 'viewPagerMsgs'", ViewPager.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgTabFragment target = this.target;
    // target is cleared before the fields, so the binding drops its hold on the fragment even
    // though the field values are nulled afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgEditCancel = null;
    target.msgEdit = null;
    target.msgEditPickAll = null;
    target.viewPagerMsgs = null;
    target.toolBarTitle = null;
  }
}
