/*
 * Simple screen reachable through ARouter at "/user/UserContactCustomer"; it sets its title to the
 * app name and closes when the toolbar back button is tapped.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.f.a.f;

@Route(path = "/user/UserContactCustomer")
public
class UserContactCustomer extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected
    int getLayoutId2() {
        return R.layout.user_activity_contact_customer;
    }

    @Override
    protected
    void initViews() {
        toolbarTitle.setText(R.string.app_name);
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected
    void initData() {
    }


    @OnClick(R2.id.toolbar_back)
    public
    void onViewClicked() {
        // The back click goes straight to AppManager.finishActivity rather than through
        // onBackPressed, then passes a fixed string to f.a.
        AppManager.getInstance().finishActivity(this);
        f.a((Object) "退出");
    }
}
