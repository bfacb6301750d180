// Stand-in for the Umeng share SDK (com.umeng.socialize.shareboard.SnsPlatform), which is not served by Maven
// Central: the share-board entry of a platform.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
    }
}
