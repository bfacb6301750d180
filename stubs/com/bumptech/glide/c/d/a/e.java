/*
 * Stand-in for com.bumptech.glide.c.d.a.e, the obfuscated name of Glide's BitmapTransformation
 * (glide 4.8.0): a real BitmapTransformation whose transform(..) and updateDiskCacheKey(..) call the
 * obfuscated a(..) that subclasses implement.
 */
package com.bumptech.glide.c.d.a;

import android.graphics.Bitmap;

import com.bumptech.glide.c.m;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public abstract class e extends BitmapTransformation implements m<Bitmap> {

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return a(new com.bumptech.glide.c.b.a.e(pool), toTransform, outWidth, outHeight);
    }

    protected abstract Bitmap a(com.bumptech.glide.c.b.a.e pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        a(messageDigest);
    }

    public abstract void a(MessageDigest messageDigest);
}
