/*
 * Collects image-load settings through chained setters and turns them into an ImageOptions with
 * build. A caller passes the view to the constructor, sets a source (url, glideUrl, model or
 * resourceId) and display flags, then builds. ImageLoaderManager.loadOssImage keeps one builder
 * alive across retries, replacing its source and building again for each attempt. One builder can
 * therefore yield several ImageOptions.
 */
package com.callatro.lib.common.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.bumptech.glide.c.c.g;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.g_2;

public class ImageOptionsBuilder {

    /**
     * -1 is the "not set" marker that buildOptions tests before applying a placeholder resource;
     * errorId uses the same rule.
     */
    protected int placeholderId = -1;

    protected int errorId = -1;

    protected boolean asBitmap = false;

    protected boolean asGif = false;

    protected boolean crossFade = false;

    protected boolean centerCrop = false;

    protected boolean fitCenter = false;

    protected boolean circleCrop = false;

    /**
     * Stays 0 unless setRadius is called, so circleCrop alone produces square corners.
     */
    protected int radius;

    protected String url;

    /**
     * No setter in this class assigns it, so it stays null unless written through the field.
     * GlideImageLoader uses it only when url, glideUrl and model are all absent.
     */
    protected Integer resourceId;

    public Drawable placeholder;

    protected View view;

    protected ImageSize overrideSize;

    /**
     * The default 36 leaves the scale switch in buildOptions untouched.
     */
    protected int scaleType = 36;

    protected com.bumptech.glide.g.a.a_2 target = null;

    protected g glideUrl = null;

    protected h transformation;

    public g_2 listener;

    /**
     * transition and model are public, so callers may assign them directly as well as through the
     * setters.
     */
    public m transition;

    public Object model;

    public g getGlideUrl() {
        return glideUrl;
    }

    /**
     * GlideImageLoader loads into this view only when it is an ImageView, unless a target is also
     * supplied.
     */
    public ImageOptionsBuilder(View view) {
        this.view = view;
    }

    public ImageOptionsBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageOptionsBuilder setPlaceholderId(@DrawableRes int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public ImageOptionsBuilder setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageOptionsBuilder setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public ImageOptionsBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageOptionsBuilder fitCenter() {
        this.fitCenter = true;
        return this;
    }

    /**
     * Given in dp, and used only when circleCrop is also set.
     */
    public ImageOptionsBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageOptionsBuilder circleCrop() {
        circleCrop = true;
        return this;
    }

    public ImageOptionsBuilder setGlideUrl(g glideUrl) {
        this.glideUrl = glideUrl;
        return this;
    }

    /**
     * Each call replaces any earlier size with a new ImageSize.
     */
    public ImageOptionsBuilder setOverrideSize(int width, int height) {
        overrideSize = new ImageSize(width, height);
        return this;
    }

    /**
     * If both asGif and asBitmap are set, GlideImageLoader checks asGif first, so the GIF form
     * wins.
     */
    public ImageOptionsBuilder asGif() {
        asGif = true;
        return this;
    }

    public ImageOptionsBuilder asBitmap() {
        asBitmap = true;
        return this;
    }

    /**
     * The argument is stored in listener, which buildOptions passes to the request options
     * whenever it is non-null.
     */
    public ImageOptionsBuilder setPriority(g_2 priority) {
        this.listener = priority;
        return this;
    }

    public ImageOptionsBuilder setErrorId(@DrawableRes int errorId) {
        this.errorId = errorId;
        return this;
    }

    /**
     * Only the values 31 to 35 change the request in buildOptions; every other value is ignored
     * there.
     */
    public ImageOptionsBuilder setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * When the request is applied, the target takes precedence over the view.
     */
    public ImageOptionsBuilder setTarget(com.bumptech.glide.g.a.a_2 target) {
        this.target = target;
        return this;
    }

    public ImageOptionsBuilder setTransformation(h transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageOptionsBuilder setModel(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Each call makes a fresh ImageOptions from the current state, so the builder can be changed
     * and built again.
     */
    public ImageOptions build() {
        return new ImageOptions(this);
    }
}
