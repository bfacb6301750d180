package com.callatro.module.ipc.bean;

import android.os.Bundle;

/**
 * One page of a TabPagerAdapter: the fragment cache tag, the tab title, the fragment class and
 * the arguments it is created with.
 */
public class ViewPageInfo {
    public final String tag;
    public final String title;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String tag, String title, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.title = title;
        this.clss = clss;
        this.args = args;
    }
}
