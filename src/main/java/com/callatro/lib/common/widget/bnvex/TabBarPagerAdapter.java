/*
 * Feeds a ViewPager with fragments from a caller-supplied list, one page per entry.
 * FragmentPagerAdapter calls getItem only when it has no fragment yet for a position, and reuses
 * that fragment after that. instantiateItem, destroyItem and getItem each pass a position message
 * to f.a before delegating.
 */
package com.callatro.lib.common.widget.bnvex;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.f.a.f;

import java.util.List;

public class TabBarPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied, so getCount and getItem read it live; after changing it, call
     * notifyDataSetChanged.
     */
    private List<Fragment> fragments;

    public TabBarPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        f.a((Object) ("TabBarFrgmentPagerAdapter--instantiateItem position=" + position));
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        f.a((Object) ("TabBarFrgmentPagerAdapter--destroyItem position=" + position));
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        f.a((Object) ("TabBarFrgmentPagerAdapter--getItem position=" + position));
        return fragments.get(position);
    }

}
