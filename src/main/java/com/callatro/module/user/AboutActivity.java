/*
 * Shows the app's about screen. initViews fills the toolbar title and a version line. A
 * FiveClickListener on the logo opens AppLogActivity. The privacy and service texts are wired to
 * open the "/web/Web" route with URLs from string resources, but only when RouteHelper reports
 * that route as open. onCreate registers the activity with AppManager and onBackPressed
 * unregisters it, and back-arrow clicks reach onClick through AboutActivity_ViewBinding.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.listener.FiveClickListener;
import com.callatro.lib.common.utils.DeviceUtil;

import b.c.b_2;

import java.util.concurrent.TimeUnit;

public class AboutActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.iv_about_logo)
    ImageView aboutIv;
    @BindView(R2.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R2.id.about_version_tv)
    TextView versionTv;
    @BindView(R2.id.check_new_version)
    TextView checkNewVersion;
    @BindView(R2.id.tv_privacy_agreement)
    TextView privacyAgreementTv;
    @BindView(R2.id.tv_user_service)
    TextView userServiceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_about;
    }

    @Override
    protected void initViews() {
        toolBarTitle.setText(getString(R.string.app_information));
        // Joins the current_version label and the version name with a colon, so a label "Version"
        // and a name "2.3" give "Version:2.3".
        versionTv.setText(String.format("%s:%s", this.getResources().getString(R.string.current_version),
                DeviceUtil.getVersionName()));

        // AppLogActivity is reached only through FiveClickListener's onMultiClick hook; no plain
        // click handler is set on the logo.
        aboutIv.setOnClickListener(new FiveClickListener() {
            @Override
            protected void onMultiClick(View v) {
                startActivity(new Intent(AboutActivity.this, AppLogActivity.class));
            }
        });

        // Both links are wired only when this route check passes; otherwise taps on the two texts
        // do nothing from this code.
        if (RouteHelper.openRoute("/web/Web")) {
            // The chained call hands a b_2 callback whose call reads the privacy URL resource and
            // opens the web route with it as the "url" extra.
            a_2.a(privacyAgreementTv).d(1, TimeUnit.SECONDS).b(new b_2<Void>() {
                @Override
                public void call(Void o) {
                    String url = getString(R.string.common_privacy_url);
                    // An empty URL resource makes the tap do nothing, so a link can be switched
                    // off by blanking its string.
                    if (!TextUtils.isEmpty(url)) {
                        ARouter.getInstance().build("/web/Web").withString("url", url).navigation();
                    }
                }
            });
            a_2.a(userServiceTv).d(1, TimeUnit.SECONDS).b(new b_2<Void>() {
                @Override
                public void call(Void o) {
                    // Same rule for the service agreement URL: when it is empty, no navigation
                    // happens.
                    String url = getString(R.string.common_service_agreement_url);
                    if (!TextUtils.isEmpty(url)) {
                        ARouter.getInstance().build("/web/Web").withString("url", url).navigation();
                    }
                }
            });
        }

    }

    @Override
    protected void initData() {

    }

    @OnClick({R2.id.toolbar_back})
    public void onClick(View view) {
        // Only toolbar_back is bound to this handler, so the id check passes for every call it
        // receives.
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Unregisters from AppManager before the default back handling, matching the push in
        // onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }
}
