/*
 * Drives a ViewPager of fragments that has a matching tab strip. The constructor installs the
 * adapter on the pager and attaches the strip. Each addPage call then inflates a tab view showing
 * the title, appends the page description and notifies the pager. Fragments are created lazily in
 * getItem and cached by page tag, so pages sharing a tag share one fragment.
 */
package com.callatro.module.ipc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.bean.ViewPageInfo;
import com.callatro.module.ipc.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("Recycle")
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<ViewPageInfo> pages = new ArrayList<>();
    /**
     * This cache outlives the fragment states that FragmentStatePagerAdapter saves and drops, so
     * getItem hands back the same instance for a tag every time.
     */
    private Map<String, Fragment> fragments = new ArrayMap<>();
    private final Context context;
    protected PagerSlidingTabStrip tabStrip;
    private final ViewPager viewPager;
    private int tabLayoutRes;

    public TabPagerAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager, int tabLayoutRes) {
        super(fm);
        this.context = pager.getContext();
        this.tabStrip = tabStrip;
        this.viewPager = pager;
        this.viewPager.setAdapter(this);
        this.tabStrip.setViewPager(this.viewPager);
        this.tabLayoutRes = tabLayoutRes;
    }

    public void addPage(String tag, String title, Class<?> cls, Bundle args) {
        addPageInfo(new ViewPageInfo(tag, title, cls, args));
    }

    private void addPageInfo(ViewPageInfo page) {
        if (page == null) return;

        // With a null parent the root's layout params from tabLayoutRes are not applied, and the
        // layout must contain a TextView with id tab_title.
        View tabView = LayoutInflater.from(context).inflate(tabLayoutRes, null, false);
        TextView tabTitleTv = (TextView) tabView.findViewById(R.id.tab_title);
        tabTitleTv.setText(page.title);
        tabStrip.addTab(tabView);
        // The tab is added to the strip before the page is appended, which keeps the strip's tabs
        // and the page list aligned by index.
        pages.add(page);
        //通知数据变化
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo page = pages.get(position);
        Fragment fragment = fragments.get(page.tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, page.clss.getName(), page.args);
            fragments.put(page.tag, fragment);
        }
        return fragment;
    }

    /**
     * 获取每个页面对应的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }



    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed, so
        // notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }
}
