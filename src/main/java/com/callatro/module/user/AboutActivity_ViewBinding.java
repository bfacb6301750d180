/*
 * Binds AboutActivity's layout views into its package-visible fields and routes back-arrow clicks
 * to AboutActivity.onClick; unbind reverses this. The constructor needs the activity's inflated
 * root as source, because each required lookup fails when its id is absent. unbind works once:
 * target is cleared first, so a second call throws IllegalStateException.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back arrow.
   */
  private View backView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and appears in the error raised if the
    // view is missing from source.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing the click on to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.aboutIv = Utils.findRequiredViewAsType(source, R.id.iv_about_logo, "field 'aboutIv'", ImageView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version_tv, "field 'versionTv'", TextView.class);
    // checkNewVersion is bound, but AboutActivity sets no behaviour on it.
    target.checkNewVersion = Utils.findRequiredViewAsType(source, R.id.check_new_version, "field 'checkNewVersion'", TextView.class);
    target.privacyAgreementTv = Utils.findRequiredViewAsType(source, R.id.tv_privacy_agreement, "field 'privacyAgreementTv'", TextView.class);
    target.userServiceTv = Utils.findRequiredViewAsType(source, R.id.tv_user_service, "field 'userServiceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.aboutIv = null;
    target.toolBarTitle = null;
    target.versionTv = null;
    target.checkNewVersion = null;
    target.privacyAgreementTv = null;
    target.userServiceTv = null;

    // Removing the listener means the back view no longer holds the anonymous class that
    // references the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
