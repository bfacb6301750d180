/*
 * Wires UserMainFragment to its inflated view. The constructor finds each required id under
 * source, casts it to the field's type and stores it in the fragment. For the eleven clickable ids
 * it also attaches a debouncing listener that forwards to onViewClicked, and it keeps those views
 * in this object's own fields so unbind can detach their listeners. unbind clears every fragment
 * field and listener and may run only once; a second call throws.
 */
package com.callatro.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.smartcam.R;

public class UserMainFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks the binding as already
   * cleared.
   */
  private UserMainFragment target;

  /**
   * References to each view given a click listener, kept so unbind can remove those listeners
   * after the fragment fields are nulled; layout_user_info, about and layout_setting_btn have no
   * fragment field and are held only here.
   */
  private View viewUserMessage;

  private View viewContactCS;

  private View viewSmartLock;

  private View viewCloudStorage;

  private View viewFingerprint;

  private View viewPhoto;

  private View viewVideo;

  private View viewHelp;

  private View viewUserInfo;

  private View viewAbout;

  private View viewSetting;

  @UiThread
  public UserMainFragment_ViewBinding(final UserMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type, so the layout must contain every id used here.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserDes = Utils.findRequiredViewAsType(source, R.id.camera_count, "field 'mTvUserDes'", TextView.class);
    // For an id that is both a field and a click target, the view is found once, cast into the
    // field, remembered and then given a listener; the description string names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.user_msg, "field 'userMessage' and method 'onViewClicked'");
    target.userMessage = Utils.castView(view, R.id.user_msg, "field 'userMessage'", LinearLayout.class);
    viewUserMessage = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, and doClick forwards the accepted
    // click to onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userMsgImg = Utils.findRequiredViewAsType(source, R.id.my_news_img, "field 'userMsgImg'", ImageView.class);
    target.mIvAppVersion = Utils.findRequiredViewAsType(source, R.id.iv_app_version, "field 'mIvAppVersion'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.contact_customer_service, "field 'mLlytContactCS' and method 'onViewClicked'");
    target.mLlytContactCS = Utils.castView(view, R.id.contact_customer_service, "field 'mLlytContactCS'", LinearLayout.class);
    viewContactCS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mTvAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_smart_lock_fragment, "field 'mLLytSmartLock' and method 'onViewClicked'");
    target.mLLytSmartLock = Utils.castView(view, R.id.layout_smart_lock_fragment, "field 'mLLytSmartLock'", LinearLayout.class);
    viewSmartLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cloud_storage_fragment, "field 'mLLytCloudStorage' and method 'onViewClicked'");
    target.mLLytCloudStorage = Utils.castView(view, R.id.layout_cloud_storage_fragment, "field 'mLLytCloudStorage'", LinearLayout.class);
    viewCloudStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fingerprint_setting_btn, "field 'mLLytFingerprint' and method 'onViewClicked'");
    target.mLLytFingerprint = Utils.castView(view, R.id.layout_fingerprint_setting_btn, "field 'mLLytFingerprint'", LinearLayout.class);
    viewFingerprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_photo_fragment, "field 'mLLytPhoto' and method 'onViewClicked'");
    target.mLLytPhoto = Utils.castView(view, R.id.layout_photo_fragment, "field 'mLLytPhoto'", LinearLayout.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_video_fragment, "field 'mLLytVideo' and method 'onViewClicked'");
    target.mLLytVideo = Utils.castView(view, R.id.layout_video_fragment, "field 'mLLytVideo'", LinearLayout.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_and_description, "field 'mLLytHelp' and method 'onViewClicked'");
    target.mLLytHelp = Utils.castView(view, R.id.help_and_description, "field 'mLLytHelp'", LinearLayout.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopUi = Utils.findRequiredViewAsType(source, R.id.user_top_ui, "field 'mTopUi'", LinearLayout.class);
    // logRecord and the dividers are bound as plain View with no cast; the fragment attaches its
    // own listener to logRecord in initViews.
    target.logRecord = Utils.findRequiredView(source, R.id.log_record, "field 'logRecord'");
    target.mLineVideoBottom = Utils.findRequiredView(source, R.id.video_bottom_line, "field 'mLineVideoBottom'");
    target.mLinePhotoBottom = Utils.findRequiredView(source, R.id.photo_bottom_line, "field 'mLinePhotoBottom'");
    target.mLineMsgBottom = Utils.findRequiredView(source, R.id.user_msg_bottom_line, "field 'mLineMsgBottom'");
    target.mLineHelpBottom = Utils.findRequiredView(source, R.id.user_help_bottom_line, "field 'mLineHelpBottom'");
    target.mLineCSBottom = Utils.findRequiredView(source, R.id.user_cs_bottom_line, "field 'mLineCSBottom'");
    target.mLineFingerprintBottom = Utils.findRequiredView(source, R.id.user_fingerprint_top_line, "field 'mLineFingerprintBottom'");
    target.mLineCloudStorageBottom = Utils.findRequiredView(source, R.id.cloud_storage_bottom_line, "field 'mLineCloudStorageBottom'");
    // These three ids exist only as click targets, so findRequiredView is used with no cast and no
    // fragment field.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onViewClicked'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_btn, "method 'onViewClicked'");
    viewSetting = view;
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
    UserMainFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are null, so code reading them once
    // unbound would get a NullPointerException.
    target.toolBarTitle = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvUserDes = null;
    target.userMessage = null;
    target.userMsgImg = null;
    target.mIvAppVersion = null;
    target.mLlytContactCS = null;
    target.mTvAppVersion = null;
    target.mLLytSmartLock = null;
    target.mLLytCloudStorage = null;
    target.mLLytFingerprint = null;
    target.mLLytPhoto = null;
    target.mLLytVideo = null;
    target.mLLytHelp = null;
    target.mTopUi = null;
    target.logRecord = null;
    target.mLineVideoBottom = null;
    target.mLinePhotoBottom = null;
    target.mLineMsgBottom = null;
    target.mLineHelpBottom = null;
    target.mLineCSBottom = null;
    target.mLineFingerprintBottom = null;
    target.mLineCloudStorageBottom = null;

    // Listeners are removed through the kept references because the fragment fields were nulled
    // above; removing them also drops each listener's captured reference to the fragment.
    viewUserMessage.setOnClickListener(null);
    viewUserMessage = null;
    viewContactCS.setOnClickListener(null);
    viewContactCS = null;
    viewSmartLock.setOnClickListener(null);
    viewSmartLock = null;
    viewCloudStorage.setOnClickListener(null);
    viewCloudStorage = null;
    viewFingerprint.setOnClickListener(null);
    viewFingerprint = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
