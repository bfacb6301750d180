/*
 * Stand-in for com.bumptech.glide.g.b.b_2, the obfuscated name of Glide's Transition interface (glide 4.8.0).
 */
package com.bumptech.glide.g.b;

import com.bumptech.glide.request.transition.Transition;

public interface b_2<R> extends Transition<R> {
}
