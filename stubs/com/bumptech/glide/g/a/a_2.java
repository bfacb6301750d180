/*
 * Stand-in for com.bumptech.glide.g.a.a_2, the obfuscated name of Glide's Target interface (glide 4.8.0).
 */
package com.bumptech.glide.g.a;

import com.bumptech.glide.request.target.Target;

public interface a_2<R> extends Target<R> {
}
