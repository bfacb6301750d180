/*
 * Binds the activity's tab host layout, navigation bar and pager fields to views looked up by id,
 * then clears them on unbind. findRequiredViewAsType throws when a view is missing or of the wrong
 * type.
 */
package com.callatro.lib.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.R;
import com.callatro.lib.common.widget.bnvex.BottomNavigationViewEx;
import com.callatro.lib.common.widget.bnvex.LazyNoSwipeViewPager;

public class BaseMainActivity_ViewBinding implements Unbinder {
  private BaseMainActivity target;

  @UiThread
  public BaseMainActivity_ViewBinding(BaseMainActivity target, View source) {
    this.target = target;

    target.tabHostLayout = Utils.findRequiredViewAsType(source, R.id.tabHostLayout, "field 'tabHostLayout'", FrameLayout.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tabhost, "field 'mTabHost'", BottomNavigationViewEx.class);
    target.realtabcontent = Utils.findRequiredViewAsType(source, R.id.realtabcontent, "field 'realtabcontent'", LazyNoSwipeViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMainActivity target = this.target;
    // A second unbind throws, because the target reference is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHostLayout = null;
    target.mTabHost = null;
    target.realtabcontent = null;
  }
}
