/*
 * Stand-in for com.bumptech.glide.c.d.a.u, the obfuscated name of Glide's TransformationUtils
 * (glide 4.8.0): a(pool,bitmap,w,h)=centerCrop.
 */
package com.bumptech.glide.c.d.a;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public final class u {

    public static Bitmap a(com.bumptech.glide.c.b.a.e pool, Bitmap inBitmap, int width, int height) {
        return TransformationUtils.centerCrop(pool.pool, inBitmap, width, height);
    }
}
