/*
 * Holds the settings for one image load, as copied by ImageOptionsBuilder.build through the
 * protected constructor. GlideImageLoader reads them to pick the source, the output form, the
 * request options and where the result goes. There are no setters here, so a different load means
 * changing the builder and building again. Several fields are protected rather than private, so
 * subclasses in this package can read them directly.
 */
package com.callatro.lib.common.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.c.c.g;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.g_2;

public class ImageOptions {

    /**
     * Holds -1 when the builder never set it, and buildOptions skips the placeholder resource in
     * that case.
     */
    private int placeholderId;

    /**
     * Uses the same -1 "unset" rule as placeholderId, here for the error image.
     */
    private int errorId;

    private boolean asBitmap = false;

    private boolean asGif = false;

    private boolean crossFade = false;

    private boolean centerCrop = false;

    protected boolean fitCenter = false;

    /**
     * When true, buildOptions adds a RoundedCornersTransformation using radius; it does not apply
     * a circular mask.
     */
    protected boolean circleCrop = false;

    /**
     * Corner radius in dp, which RoundedCornersTransformation multiplies by the screen density; it
     * is 0 unless the builder set it.
     */
    protected int radius;

    private String url;

    private Integer resourceId;

    private Drawable placeholder;

    private View view;

    private ImageSize overrideSize;

    /**
     * 36 is the builder's default and the value buildOptions treats as "leave unchanged"; only 31
     * to 35 change the request.
     */
    private int scaleType = 36;

    /**
     * When set, the image is delivered here instead of to view. A target alone is also enough for
     * GlideImageLoader to build a request even when view is not an ImageView.
     */
    private com.bumptech.glide.g.a.a_2 target = null;

    private h transformation;

    private g_2 listener;

    private g glideUrl = null;

    private m transition;

    /**
     * Used as the source only when url is empty and glideUrl is null.
     */
    private Object model;

    /**
     * Copies every builder field once, so later builder changes never reach this instance. The
     * objects referenced, such as view, target and the drawables, are shared with the builder, not
     * duplicated.
     */
    protected ImageOptions(ImageOptionsBuilder builder) {
        asBitmap = builder.asBitmap;
        asGif = builder.asGif;
        errorId = builder.errorId;
        placeholderId = builder.placeholderId;
        placeholder = builder.placeholder;
        overrideSize = builder.overrideSize;
        crossFade = builder.crossFade;
        scaleType = builder.scaleType;
        url = builder.url;
        resourceId = builder.resourceId;
        view = builder.view;
        target = builder.target;
        centerCrop = builder.centerCrop;
        fitCenter = builder.fitCenter;
        circleCrop = builder.circleCrop;
        radius = builder.radius;
        glideUrl = builder.glideUrl;
        transformation = builder.transformation;
        listener = builder.listener;
        transition = builder.transition;
        model = builder.model;
    }

    public com.bumptech.glide.g.a.a_2 getTarget() {
        return target;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public View getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public ImageSize getOverrideSize() {
        return overrideSize;
    }

    public int getErrorId() {
        return errorId;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public int getScaleType() {
        return scaleType;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public int getRadius() {
        return radius;
    }

    public g getGlideUrl() {
        return glideUrl;
    }

    public h getTransformation() {
        return transformation;
    }

    public g_2 getListener() {
        return listener;
    }

    public m getTransition() {
        return transition;
    }

    public Object getModel() {
        return model;
    }
}
