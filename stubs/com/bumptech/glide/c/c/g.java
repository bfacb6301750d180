/*
 * Stand-in for com.bumptech.glide.c.c.g, the obfuscated name of Glide's GlideUrl (glide 4.8.0): a real
 * GlideUrl whose cache key comes from d(), so subclasses override d().
 */
package com.bumptech.glide.c.c;

import com.bumptech.glide.load.model.GlideUrl;

public class g extends GlideUrl {

    public g(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        return d();
    }

    public String d() {
        return super.getCacheKey();
    }
}
