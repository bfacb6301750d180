/*
 * Hosts the cloud storage list fragment under a toolbar titled new_cloud_storage. initData checks
 * RouteHelper for "/camera/CloudStorageListFragment" and only then builds the fragment with
 * ARouter and puts it into host_fragment_container; otherwise the container stays empty. The back
 * arrow is wired in initData through a_2 with a b_2 callback rather than through the binding
 * class. onBackPressed unregisters from AppManager after the default handling.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.d.a.b.a_2;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.RouteHelper;

public class HostFragmentActivity extends BaseActivity {
    @BindView(R2.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.host_fragment_container)
    FrameLayout mContainer;

    @Override
    protected int getLayoutId2() {
        return R.layout.user_activity_host_fragment;
    }

    @Override
    protected void initViews() {
        toolBarTitle.setText(getString(R.string.new_cloud_storage));

    }

    @Override
    protected void initData() {
        if (RouteHelper.openRoute("/camera/CloudStorageListFragment")) {
            // The navigation result is cast to the support Fragment; any other type would throw
            // ClassCastException here.
            Fragment fragment = (Fragment) ARouter.getInstance().build("/camera/CloudStorageListFragment").navigation();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out any fragment already in the container for the routed one.
            fragmentTransaction.replace(R.id.host_fragment_container, fragment);
            fragmentTransaction.commit();
        }
        // The b_2 callback's call runs onBackPressed; this is the only back-arrow handling in this
        // activity.
        a_2.a(toolbarBack)
                .b(new b_2<Void>() {
                    @Override
                    public void call(Void avoid) {
                        onBackPressed();
                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Here super runs before the AppManager removal, the reverse of the order in
        // AboutActivity.
        AppManager.getInstance().finishActivity(this);
    }
}
