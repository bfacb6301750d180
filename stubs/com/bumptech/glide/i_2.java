/*
 * Stand-in for com.bumptech.glide.i_2, the obfuscated name of Glide's RequestBuilder (glide 4.8.0), wrapping
 * one: a(model)=load, a(options)=apply, a(view)/a(target)=into.
 */
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.g.a.a_2;
import com.bumptech.glide.g.e;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class i_2 {
    private final RequestBuilder builder;

    i_2(RequestBuilder builder) {
        this.builder = builder;
    }

    public i_2 a(Object model) {
        return new i_2(builder.load(model));
    }

    public i_2 a(e options) {
        return new i_2(builder.apply(options));
    }

    public void a(ImageView view) {
        builder.into(view);
    }

    public void a(a_2 target) {
        builder.into(target);
    }
}
