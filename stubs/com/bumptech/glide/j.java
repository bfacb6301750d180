/*
 * Stand-in for com.bumptech.glide.j, the obfuscated name of Glide's RequestManager (glide 4.8.0), wrapping
 * one: a(model)=load, f()=asGif, g()=asBitmap, a(view)=clear.
 */
package com.bumptech.glide;

import android.view.View;

public final class j {
    private final RequestManager manager;

    j(RequestManager manager) {
        this.manager = manager;
    }

    public i_2 a(Object model) {
        return new i_2(manager.load(model));
    }

    public i_2 f() {
        return new i_2(manager.asGif());
    }

    public i_2 g() {
        return new i_2(manager.asBitmap());
    }

    public void a(View view) {
        manager.clear(view);
    }
}
