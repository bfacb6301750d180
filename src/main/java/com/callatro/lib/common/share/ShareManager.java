/*
 * Shares a file, a bitmap or text to a chosen SHARE_MEDIA target through ShareAction, and checks
 * whether stored WeChat and QQ start times have expired. For files and bitmaps, a chain on e_2
 * starting from the value 1 builds the media object in the d callback. It then hands that object
 * to a final callback that runs the share with the caller's listener. The expiry checks compare
 * the current time divided by 1000 with start times read through PreferenceUtils.
 */
package com.callatro.lib.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import b.e_2;
import b.c.b_2;
import b.c.e;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.TimeUtils;
import com.f.a.f;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.d;

import java.io.File;

public class ShareManager {
    public static void shareFile(final Activity activity, final SHARE_MEDIA shareMedia, final File file, final UMShareListener shareListener) {
        e_2.a((Integer) 1).a(b.g.a_2.d()).d(new e() {
            @Override
            public Object call(Object o) {
                return createFileMedia((Integer) o);
            }

            public d createFileMedia(Integer value) {
                final d umImage = new d(activity, file);
                Bitmap source = BitmapFactory.decodeFile(file.getPath());
                // The 120 by 120 scaled copy is made before the source is recycled, so the
                // thumbnail stays usable. If the file cannot be decoded, both stay null and no
                // thumbnail is attached.
                Bitmap thumbBitmap = source != null ? Bitmap.createScaledBitmap(source, 120, 120, true) : null;
                if (source != null && !source.isRecycled()) {
                    source.recycle();
                }
                f.a((Object) ("UMengShareManager----shareFile------photoPath = " + file.getPath()));
                if (thumbBitmap != null) {
                    umImage.a(new d(activity, thumbBitmap));
                }
                return umImage;
            }
        }).a(b.a.b.a_2.a()).b(new b_2() {
            @Override
            public void call(Object shareImage) {
                shareMedia((d) shareImage);
            }

            public void shareMedia(d shareImage) {
                (new ShareAction(activity)).withMedia(shareImage).setPlatform(shareMedia).setCallback(shareListener).share();
            }
        });
    }

    public static void shareBitmap(final Activity activity, final SHARE_MEDIA shareMedia, final Bitmap bitmap, final UMShareListener shareListener) {
        e_2.a((Integer) 1).a(b.g.a_2.d()).d(new e() {
            @Override
            public Object call(Object o) {
                return createBitmapMedia((Integer) o);
            }

            public d createBitmapMedia(Integer value) {
                final d umImage = new d(activity, bitmap);
                f.a((Object) "UMengShareManager-----photoPath------shareBitmap = ");
                // The same bitmap serves as both the main media and the attached object; no copy
                // or scaling is made here.
                umImage.a(new d(activity, bitmap));
                return umImage;
            }
        }).a(b.a.b.a_2.a()).b(new b_2() {
            @Override
            public void call(Object shareImage) {
                shareMedia((d) shareImage);
            }

            public void shareMedia(d shareImage) {
                (new ShareAction(activity)).withMedia(shareImage).setPlatform(shareMedia).setCallback(shareListener).share();
            }
        });
    }

    /**
     * Text needs no preparation, so the share is started directly within this call.
     */
    public static void shareText(final Activity activity, final SHARE_MEDIA shareMedia, final String content, final UMShareListener shareListener) {
        (new ShareAction(activity)).withText(content).setPlatform(shareMedia).setCallback(shareListener).share();
    }

    public static boolean isWxTokenExpired() {
        String wxOpenId = UserPreferences.getWxOpenid();
        // A missing or empty open id counts as expired. Otherwise, with a stored wx_start_time of
        // 1000, the result turns true once the current time divided by 1000 reaches 1000 + 2419200
        // = 2420200.
        return wxOpenId != null && !TextUtils.isEmpty(wxOpenId) ? TimeUtils.getCurrentTime() / 1000L >= PreferenceUtils.getLong(AppContext.getAppContext(), "wx_start_time") + 604800L * 4L : true;
    }

    public static boolean isQqTokenExpired() {
        long qqStartTime = PreferenceUtils.getLong(AppContext.getAppContext(), "qq_start_time");
        // Only a third of the stored qq_expires_in is allowed. For example, "7776000" gives
        // 2592000, so with a qq_start_time of 100 the token counts as expired from 2592100.
        long qqExpiresIn = Long.parseLong(PreferenceUtils.getString2(AppContext.getAppContext(), "qq_expires_in")) / 3L;
        long qqExpireTime = qqStartTime + qqExpiresIn;
        return TimeUtils.getCurrentTime() / 1000L >= qqExpireTime;
    }
}
