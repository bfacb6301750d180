/*
 * Turns an ImageOptions into a Glide request and hands it to its destination. showImage calls
 * buildRequest, which gets a request manager for the Context or Fragment. getGenericRequestBuilder
 * then picks the source and output form, and the options from buildOptions are attached. applyTo
 * passes the finished request to the target or to the ImageView. The requestManager field is set
 * only by with() and read only by clearView; showImage always obtains its own manager.
 */
package com.callatro.lib.common.image.loader;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.g.e;
import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.image.ImageOptions;
import com.callatro.lib.common.image.ImageSize;
import com.callatro.lib.common.image.RoundedCornersTransformation;
import com.callatro.lib.common.image.cache.GlideCacheUtils;
import com.f.a.f;

public class GlideImageLoader implements ImageLoader {

    /**
     * Set by with() and cleared by recycle(); clearView does nothing while it is null.
     */
    private j requestManager;

    @Override
    public void lowerPriority(Context context) {
        c_2.a(context).a(f_2.LOW);
    }

    @Override
    public void showImage(Context context, ImageOptions options) {
        // Any exception from building or applying the request is logged here and not rethrown to
        // the caller.
        try {
            i_2 requestBuilder = buildRequest(context, options);
            // A null builder means the options had neither an ImageView nor a target, and the call
            // does nothing.
            if (requestBuilder != null) {
                applyTo(requestBuilder, options);
            }
        } catch (Exception e) {
            f.a(e, "GlideImageLoader--showImage");
        }
    }

    /**
     * 展示图片
     *
     * @param fragment :fragment
     * @param options  :图片加载选项
     */
    @Override
    public void showImage(Fragment fragment, @NonNull ImageOptions options) {
        try {
            i_2 requestBuilder = buildRequest(fragment, options);
            if (requestBuilder != null) {
                applyTo(requestBuilder, options);
            }
        } catch (Exception e) {
            f.a(e, "GlideImageLoader--showImage");
        }
    }

    @Override
    public void clearMemory(Context context) {
        // Clearing runs only on the main thread; called from any other thread, the method returns
        // without clearing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            GlideCacheUtils.getInstance().clearImageMemoryCache(context);
        }
    }

    @Override
    public String getCacheSize(Context context) {
        return GlideCacheUtils.getInstance().getCacheSize(context);
    }

    /**
     * Returns this for chaining. Only clearView reads the manager stored here.
     */
    @Override
    public ImageLoader with(Context context) {
        requestManager = getRequestManager(context);
        return this;
    }

    @Override
    public ImageLoader with(Fragment fragment) {
        requestManager = getRequestManager(fragment);
        return this;
    }

    @Override
    public void clearView(View view) {
        if (requestManager != null) {
            requestManager.a(view);
        }
    }

    @Override
    public void recycle() {
        requestManager=null;
    }

    /**
     * Source precedence is a non-empty url, then glideUrl, then model, then resourceId. In each
     * branch asGif is checked before asBitmap, and the default form is used when neither is set.
     * For example, url "" with a glideUrl set takes the glideUrl branch, because TextUtils.isEmpty
     * treats "" as empty.
     */
    public i_2 getGenericRequestBuilder(j requestManager, ImageOptions options) {
        if (!TextUtils.isEmpty(options.getUrl())) {
            f.a((Object) "GlideImageLoader--getGenericRequestBuilder url");
            if (options.isAsGif()) {
                return requestManager.f().a(options.getUrl());
            }else if (options.isAsBitmap()) {
                return requestManager.g().a(options.getUrl());
            }else {
                return requestManager.a(options.getUrl());
            }
        }else if (options.getGlideUrl() != null) {
            f.a((Object) "GlideImageLoader--getGenericRequestBuilder GlideUrl");
            if (options.isAsGif()) {
                return requestManager.f().a(options.getGlideUrl());
            }else if (options.isAsBitmap()) {
                return requestManager.g().a(options.getGlideUrl());
            }else {
                return requestManager.a(options.getGlideUrl());
            }
        }else if (options.getModel() != null) {
            f.a((Object) "GlideImageLoader--getGenericRequestBuilder model");
            if (options.isAsGif()) {
                return requestManager.f().a(options.getModel());
            }else if (options.isAsBitmap()) {
                return requestManager.g().a(options.getModel());
            }else {
                return requestManager.a(options.getModel());
            }
        }else {
            // Reached when no other source is set; resourceId is passed exactly as stored, even if
            // null.
            f.a((Object) "GlideImageLoader--getGenericRequestBuilder Resource");
            if (options.isAsGif()) {
                return requestManager.f().a(options.getResourceId());
            }else if (options.isAsBitmap()) {
                return requestManager.g().a(options.getResourceId());
            }else {
                return requestManager.a(options.getResourceId());
            }
        }
    }

    public j getRequestManager(Fragment fragment) {
        return c_2.a(fragment);
    }

    public j getRequestManager(Context context){
        return c_2.b(context);
    }

    public i_2 buildRequest(Fragment view,ImageOptions options) {
        View imageView = options.getView();
        com.bumptech.glide.g.a.a_2 target = options.getTarget();

        // Evaluates as (view is an ImageView) or (target is set), so a target alone is enough even
        // when view is null or another kind of View.
        if (imageView != null && imageView instanceof ImageView ||target != null) {

            j requestManager = getRequestManager(view);
            return getGenericRequestBuilder(requestManager, options)
                    .a(buildOptions(options));
        }
        return null;
    }


    /**
     * Matches the Fragment overload except that the request manager comes from the Context.
     */
    public i_2 buildRequest(Context context, ImageOptions options) {
        View imageView = options.getView();
        com.bumptech.glide.g.a.a_2 target = options.getTarget();

        if (imageView != null && imageView instanceof ImageView ||target != null) {

            j requestManager = getRequestManager(context);
            return getGenericRequestBuilder(requestManager, options)
                    .a(buildOptions(options));
        }
        return null;
    }

    /**
     * Applies the options in a fixed order: size, placeholder resource, then placeholder drawable,
     * error resource, centerCrop, then fitCenter, rounded corners, transformation, listener,
     * transition, and finally the scale setting. If both crop flags are set, both calls are made
     * in that order.
     */
    private e buildOptions(ImageOptions options) {
        e requestOptions = new e();
        requestOptions.b(options.isCrossFade());

        ImageSize overrideSize = options.getOverrideSize();
        if (overrideSize != null) {
            requestOptions.a(overrideSize.getWidth(), overrideSize.getHeight());
        }

        // -1 is the builder's "unset" value; any other id, including 0, is applied.
        if (options.getPlaceholderId() != -1) {
            requestOptions.a(options.getPlaceholderId());
        }

        if (options.getPlaceholder() != null) {
            requestOptions.a(options.getPlaceholder());
        }

        if (options.getErrorId() != -1) {
            requestOptions.b(options.getErrorId());
        }

        if (options.isCenterCrop()) {
            requestOptions.e();
        }

        if (options.isFitCenter()) {
            requestOptions.h();
        }

        if (options.isCircleCrop()) {//圆角
            // The flag draws rounded corners using radius in dp rather than a circle; with the
            // default radius of 0 the corners stay square.
            requestOptions.a(new RoundedCornersTransformation(AppContext.getAppContext(), options.getRadius()));
        }

        if (options.isCrossFade()) {
            requestOptions.b(true);
        }

        h transform = options.getTransformation();
        if(transform != null){
            requestOptions.b(transform);
        }

        g_2 listener = options.getListener();
        if(listener != null){
            requestOptions.a(listener);
        }

        m transition = options.getTransition();
        if(transition != null){
            requestOptions.a(transition);
        }

        // 36 skips the switch entirely. Each of 31 to 35 passes a different constant of i, and any
        // other value falls to default and changes nothing.
        int scaleType = options.getScaleType();
        if(scaleType != 36){
            switch (scaleType) {
                case 31:
                    requestOptions.b(i.a);
                    break;
                case 32:
                    requestOptions.b(i.b);
                    break;
                case 33:
                    requestOptions.b(i.d);
                    break;
                case 34:
                    requestOptions.b(i.c);
                    break;
                case 35:
                    requestOptions.b(i.e);
                    break;
                default:
                    break;
            }
        }

        return requestOptions;
    }

    private void applyTo(i_2 requestBuilder,ImageOptions options) {
        // The target takes precedence. Otherwise buildRequest returned a request only because the
        // view passed the ImageView check, so the cast below matches.
        if (options.getTarget() != null) {
            requestBuilder.a(options.getTarget());
        } else {
            ImageView imageView = (ImageView) options.getView();
            requestBuilder.a(imageView);
        }
    }
}
