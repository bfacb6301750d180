/*
 * Binds the unlock activity's views with ButterKnife. The constructor finds each required view by
 * id, casts it, stores it in the activity's field, and routes clicks on the back and retry views
 * to UIClick. Those two clicked views are kept here so unbind can detach their listeners and clear
 * every field.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class YL19SmartLockOneKeyUnlockActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private YL19SmartLockOneKeyUnlockActivity target;

  private View toolbarBackView;

  private View retryBtnView;

  @UiThread
  public YL19SmartLockOneKeyUnlockActivity_ViewBinding(final YL19SmartLockOneKeyUnlockActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method it was meant for.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener passes clicks to UIClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'retryBtn' and method 'UIClick'");
    target.retryBtn = Utils.castView(view, R.id.retry_btn, "field 'retryBtn'", TextView.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.unlockProgress = Utils.findRequiredViewAsType(source, R.id.unlock_progress, "field 'unlockProgress'", ProgressBar.class);
    target.oneKeyUnlockStatusImg = Utils.findRequiredViewAsType(source, R.id.one_key_unlock_status_img, "field 'oneKeyUnlockStatusImg'", ImageView.class);
    target.unlockStatusTxt = Utils.findRequiredViewAsType(source, R.id.unlock_status_txt, "field 'unlockStatusTxt'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockOneKeyUnlockActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.retryBtn = null;
    target.unlockProgress = null;
    target.oneKeyUnlockStatusImg = null;
    target.unlockStatusTxt = null;
    target.progressText = null;

    // The click listeners are detached so these views no longer point back to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
