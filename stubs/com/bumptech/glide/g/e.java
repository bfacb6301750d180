/*
 * Stand-in for com.bumptech.glide.g.e, the obfuscated name of Glide's RequestOptions (glide 4.8.0): a real
 * RequestOptions whose one-letter members hand on to a(w,h)=override, a(id)/a(drawable)=placeholder,
 * b(id)=error, e()=centerCrop, h()=fitCenter, a(transformation)=transform, b(key)=signature,
 * a(priority)=priority, b(strategy)=diskCacheStrategy and b(boolean)=skipMemoryCache (a guess: the
 * caller passes its cross-fade flag).
 */
package com.bumptech.glide.g;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class e extends RequestOptions {

    public e a(int width, int height) {
        override(width, height);
        return this;
    }

    public e a(int resourceId) {
        placeholder(resourceId);
        return this;
    }

    public e a(Drawable drawable) {
        placeholder(drawable);
        return this;
    }

    public e b(int resourceId) {
        error(resourceId);
        return this;
    }

    public e e() {
        centerCrop();
        return this;
    }

    public e h() {
        fitCenter();
        return this;
    }

    @SuppressWarnings("unchecked")
    public e a(m transformation) {
        transform((Transformation<Bitmap>) transformation);
        return this;
    }

    public e b(h signature) {
        signature(signature);
        return this;
    }

    public e a(g_2 priority) {
        priority(Priority.valueOf(priority.name()));
        return this;
    }

    public e b(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
        return this;
    }

    public e b(boolean skip) {
        skipMemoryCache(skip);
        return this;
    }
}
