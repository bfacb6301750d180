/*
 * Finds the language screen's views in the given source view and assigns them to the activity's
 * fields. The back arrow and the save button both route clicks to `onClick`, which tells them
 * apart by id. `unbind` nulls every field and removes both listeners, and throws if called twice.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserMultiLingualActivity_ViewBinding implements Unbinder {
  private UserMultiLingualActivity target;

  /**
   * Kept only so `unbind` can detach the listeners of the two clickable views.
   */
  private View viewToolbarBack;

  private View viewConfigureMultiLingualSave;

  @UiThread
  public UserMultiLingualActivity_ViewBinding(final UserMultiLingualActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from `source`; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // No cast is needed here, because `titPlaceHolder` is declared as a plain `View`.
    target.titPlaceHolder = Utils.findRequiredView(source, R.id.tit_place_holder, "field 'titPlaceHolder'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.show_multi_lingual, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.configure_multi_lingual_save, "field 'configureMultiLingualSave' and method 'onClick'");
    target.configureMultiLingualSave = Utils.castView(view, R.id.configure_multi_lingual_save, "field 'configureMultiLingualSave'", TextView.class);
    viewConfigureMultiLingualSave = view;
    // Shares one handler with the back arrow, so `onClick` must branch on `v.getId()`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMultiLingualActivity target = this.target;
    // A null `target` means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.titPlaceHolder = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.configureMultiLingualSave = null;

    // Detaching the listeners drops each view's reference to the listener, which holds the
    // activity through `target`.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewConfigureMultiLingualSave.setOnClickListener(null);
    viewConfigureMultiLingualSave = null;
  }
}
