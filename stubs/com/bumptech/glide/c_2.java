/*
 * Stand-in for com.bumptech.glide.c_2, the obfuscated name of Glide (glide 4.8.0). It wraps the real Glide:
 * a(context)=get, a(fragment)/b(context)=with, a(category)=setMemoryCategory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class c_2 {
    private final Glide glide;

    private c_2(Glide glide) {
        this.glide = glide;
    }

    public static c_2 a(Context context) {
        return new c_2(Glide.get(context));
    }

    public static j a(Fragment fragment) {
        return new j(Glide.with(fragment));
    }

    public static j b(Context context) {
        return new j(Glide.with(context));
    }

    public void a(f_2 category) {
        glide.setMemoryCategory(MemoryCategory.valueOf(category.name()));
    }
}
