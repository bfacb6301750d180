/*
 * Stand-in for com.bumptech.glide.g.a.f, the obfuscated name of Glide's SimpleTarget (glide 4.8.0): a real
 * SimpleTarget whose onResourceReady calls a(..) and onLoadFailed calls c(..).
 */
package com.bumptech.glide.g.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.b.b_2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class f<Z> extends SimpleTarget<Z> implements a_2<Z> {

    public f(int width, int height) {
        super(width, height);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        b_2<Z> wrapped = transition == null ? null : transition::transition;
        a(resource, wrapped);
    }

    public abstract void a(Z resource, b_2<? super Z> transition);

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        c(errorDrawable);
    }

    public void c(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }
}
