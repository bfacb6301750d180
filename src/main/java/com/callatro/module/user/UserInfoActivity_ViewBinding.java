/*
 * Connects UserInfoActivity to its inflated layout: the constructor fills the three view fields
 * and wires four clickable views to UIClick, and unbind reverses both steps. The clickable views
 * are kept in fields only so unbind can detach their listeners.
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

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    private View qrCodeLayout;
    private View backButton;
    private View avatarLayout;
    private View nicknameLayout;


    /**
     * Butter Knife's findRequired lookups throw when an id is missing, so source must already
     * contain the activity's layout before this runs.
     */
    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.userAvatar=(ImageView) Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'userAvatar'", ImageView.class);
        target.tvAccount = (TextView) Utils.findRequiredViewAsType(source, R.id.user_set_account_tv, "field 'tvAccount'", TextView.class);
        target.userSetNicknameTv = (TextView) Utils.findRequiredViewAsType(source, R.id.user_set_nickname_tv, "field 'userSetNicknameTv'", TextView.class);

        View backButtonView = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'UIClick'");
        backButton = backButtonView;
        // The debouncing listener drops clicks that arrive right after another one, so a double
        // tap does not open two dialogs or screens.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });

        View avatarLayoutView = Utils.findRequiredView(source, R.id.layout_user_avatar, "method 'UIClick'");
        avatarLayout = avatarLayoutView;
        avatarLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });

        View nicknameLayoutView = Utils.findRequiredView(source, R.id.user_set_nickname_layout, "method 'UIClick'");
        nicknameLayout = nicknameLayoutView;
        nicknameLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });

        View qrCodeLayoutView = Utils.findRequiredView(source, R.id.user_qr_code_layout, "method 'UIClick'");
        qrCodeLayout = qrCodeLayoutView;
        qrCodeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity activity = target;
        // A second call throws because target is cleared on the first, so unbind must run exactly
        // once.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        activity.userAvatar = null;
        activity.tvAccount = null;
        activity.userSetNicknameTv = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the released activity.
        backButton.setOnClickListener(null);
        backButton = null;
        avatarLayout.setOnClickListener(null);
        avatarLayout = null;
        nicknameLayout.setOnClickListener(null);
        nicknameLayout = null;
        qrCodeLayout.setOnClickListener(null);
        qrCodeLayout = null;
    }
}
