/*
 * Assigns LoadLibErrorActivity's three bound views from source and clears them on unbind. No click
 * listeners are set here; the activity attaches its own in onCreate. A second unbind finds target
 * null and throws IllegalStateException.
 */
package com.callatro.lib.common.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.R;

public final class LoadLibErrorActivity_ViewBinding implements Unbinder {
  private LoadLibErrorActivity target;

  @UiThread
  public LoadLibErrorActivity_ViewBinding(LoadLibErrorActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout, so all three views must exist.
    target.restartButton = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_restart_button, "field 'restartButton'", Button.class);
    target.moreInfoButton = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_more_info_button, "field 'moreInfoButton'", Button.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.customactivityoncrash_error_activity_txt, "field 'errorTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadLibErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restartButton = null;
    target.moreInfoButton = null;
    target.errorTxt = null;
  }
}
