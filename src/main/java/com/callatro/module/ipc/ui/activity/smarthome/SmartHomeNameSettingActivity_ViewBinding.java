/*
 * Connects SmartHomeNameSettingActivity to its layout. The constructor looks up four views in the
 * source view by id, checks each one's type, and stores them in the activity's fields: the toolbar
 * back icon, the toolbar title, the name edit field and the confirm text. unbind clears those
 * fields again. The lookup fails if a view is missing or has another type, and the string passed
 * with it names the field in that error.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class SmartHomeNameSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; the null check in unbind uses it to tell whether the
   * bindings were already cleared.
   */
  private SmartHomeNameSettingActivity target;

  @UiThread
  public SmartHomeNameSettingActivity_ViewBinding(SmartHomeNameSettingActivity target,
      View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.smartHomeNameEdt = Utils.findRequiredViewAsType(source, R.id.smart_lock_name_edt, "field 'smartHomeNameEdt'", EditText.class);
    target.smartHomeChangeNameOk = Utils.findRequiredViewAsType(source, R.id.smart_lock_change_name_ok, "field 'smartHomeChangeNameOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeNameSettingActivity target = this.target;
    // A second unbind throws, because the first one set target to null before clearing the
    // activity's view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.smartHomeNameEdt = null;
    target.smartHomeChangeNameOk = null;
  }
}
