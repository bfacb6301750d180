/*
 * ButterKnife view binding for TestAccountMainActivity: the constructor finds the required
 * tabHostLayout view in source and sets the activity's field, and unbind clears it.
 */
package com.cn.dq.ipc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.push.R;

public class TestAccountMainActivity_ViewBinding implements Unbinder {
  private TestAccountMainActivity target;

  @UiThread
  public TestAccountMainActivity_ViewBinding(TestAccountMainActivity target, View source) {
    this.target = target;

    target.tabHostLayout = Utils.findRequiredViewAsType(source, R.id.tabHostLayout, "field 'tabHostLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAccountMainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHostLayout = null;
  }
}
