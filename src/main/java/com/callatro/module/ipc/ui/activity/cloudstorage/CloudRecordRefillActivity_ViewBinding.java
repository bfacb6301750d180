/*
 * Connects CloudRecordRefillActivity to its layout. The constructor looks up four views in source,
 * stores them in the activity's fields, and routes clicks on the back icon and the activate text
 * to onViewClicked. unbind reverses all of this.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.XEditText;
import com.callatro.module.ipc.R;

public class CloudRecordRefillActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where a null value marks the bindings as already released.
   */
  private CloudRecordRefillActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it after the activity's own field is
   * nulled.
   */
  private View titleBarBackView;

  private View refillActivateView;

  @UiThread
  public CloudRecordRefillActivity_ViewBinding(final CloudRecordRefillActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, so every bound view must exist in
    // the layout.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked, which
    // limits double submissions of activateCard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.refillActivateCodeEt = Utils.findRequiredViewAsType(source, R.id.refill_activate_code_et, "field 'refillActivateCodeEt'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.refill_activate_tv, "field 'refillActivateTv' and method 'onViewClicked'");
    target.refillActivateTv = Utils.castView(view, R.id.refill_activate_tv, "field 'refillActivateTv'", TextView.class);
    refillActivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordRefillActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.refillActivateCodeEt = null;
    target.refillActivateTv = null;

    // The listeners are detached so that the views no longer reference the activity after
    // unbinding.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    refillActivateView.setOnClickListener(null);
    refillActivateView = null;
  }
}
