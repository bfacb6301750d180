/*
 * Abstract base for a screen with a toolbar and a tab strip above a pager. initViews builds a
 * TabPagerAdapter over the strip and pager, then asks the subclass first to add its tabs and then
 * to set up the pager and title. The activity registers itself with AppManager on create and hands
 * itself back to AppManager when back is pressed, whether through the toolbar arrow or the system
 * key.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.adapter.TabPagerAdapter;
import com.callatro.module.ipc.widget.NoScrollViewPager;
import com.callatro.module.ipc.widget.PagerSlidingTabStrip;

public abstract class BaseViewPagerActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.orders_pager_tabstrip)
    PagerSlidingTabStrip ordersPagerTabstrip;

    @BindView(R.id.orders_pager)
    NoScrollViewPager ordersPager;

    protected TabPagerAdapter tabAdapter;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cloud_storage_orders;
    }

    @Override
    protected void initViews() {
        // Keeps up to two pages on each side of the shown one alive; with three tabs, every page
        // stays created while switching.
        ordersPager.setOffscreenPageLimit(2);
        tabAdapter = new TabPagerAdapter(
                getSupportFragmentManager(),
                this.ordersPagerTabstrip,
                this.ordersPager,
                R.layout.cloud_order_viewpage_tab_item);
        // Tabs are added before initPager, so a position chosen there points at a page that
        // already exists.
        setupTabs(tabAdapter);
        initPager(ordersPager, toolbarTitle);
    }

    protected abstract void setupTabs(TabPagerAdapter tabAdapter);

    protected abstract void initPager(NoScrollViewPager ordersPager, TextView toolbarTitle);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when "position" is missing, so a restored state without it opens
        // the first tab; ordersPager must already be non-null at this point.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position");
            ordersPager.setCurrentItem(position, true);
        }
        AppManager.getInstance().pushActivity(this);
    }

    @OnClick({R.id.toolbar_back})
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Paired with the pushActivity call in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }
}
