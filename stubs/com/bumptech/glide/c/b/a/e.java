/*
 * Stand-in for com.bumptech.glide.c.b.a.e, the obfuscated name of Glide's BitmapPool (glide 4.8.0). It wraps
 * the pool that Glide hands to a transformation: a(w,h,config)=get.
 */
package com.bumptech.glide.c.b.a;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class e {
    /** The real pool; c.d.a.u hands it to TransformationUtils. */
    public final BitmapPool pool;

    public e(BitmapPool pool) {
        this.pool = pool;
    }

    public Bitmap a(int width, int height, Bitmap.Config config) {
        return pool.get(width, height, config);
    }
}
