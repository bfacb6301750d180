/*
 * Pages the message tab's fragments from a caller-supplied list, always reporting exactly one
 * page.
 */
package com.callatro.module.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 消息列表标签页适配器
 */
public class MsgTabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied, so the caller's list is what getItem reads.
     */
    private List<Fragment> fragments;

    public MsgTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    // 此处为避免notifyDataSetChanged失效(需要将原fragment移除，并重新创建)
    @Override
    public int getItemPosition(Object object) {
        // Every item is reported as gone, so each notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Fixed at 1 whatever the list size, so the list needs at least one element or getItem(0)
        // throws.
        return 1;
    }
}
