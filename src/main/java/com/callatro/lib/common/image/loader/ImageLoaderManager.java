/*
 * Acts as the single entry point for image loading. One eagerly created instance forwards each
 * ImageLoader call to the loader from ImageLoaderFactory, and static helpers handle OSS images.
 * loadOssImage installs a target whose failure handler clears the failed bucket's read client. It
 * then retries the same object in other configured buckets, one bucket per failure: it resolves a
 * URL through OssImageLoader, stores it in the builder with loadUrl, and posts a new showImage.
 * The caller must still build the options and call showImage for the first attempt.
 */
package com.callatro.lib.common.image.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.callatro.lib.common.bean.OssConfigBean;
import com.callatro.lib.common.image.ImageOptions;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.UrlWithoutQuery;
import com.callatro.lib.common.image.loader.factory.ImageLoaderFactory;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.ListUtils;
import com.f.a.f;

import java.util.ArrayList;
import java.util.List;

public class ImageLoaderManager implements ImageLoader {

    /**
     * Static and assigned by the private constructor, so it is set as soon as instance is created
     * during class initialisation. The anonymous retry code reads it directly.
     */
    private static ImageLoader loader;
    private static ImageLoaderManager instance = new ImageLoaderManager();
    /**
     * Created during class initialisation. Results from OssImageLoader are posted through it
     * before showImage runs.
     */
    private final static Handler mainHandler = new Handler();

    private ImageLoaderManager() {
        // The loader kind is chosen once here and used for the whole process.
        loader = ImageLoaderFactory.getLoader(1);
    }

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    /**
     * Sets the image library up at start, so the first picture does not wait for it.
     */
    public void init(Context context) {
        com.bumptech.glide.Glide.get(context);
    }

    @Override
    public ImageLoader with(Context context) {
        // Returns null when there is no loader, so callers chaining on with() must check the
        // result.
        if (loader != null) {
            return loader.with(context);
        }
        return null;
    }

    @Override
    public ImageLoader with(Fragment fragment) {
        if (loader != null) {
            return loader.with(fragment);
        }
        return null;
    }

    @Override
    public void clearView(View view) {
        if (loader != null) {
            loader.clearView(view);
        }
    }

    @Override
    public void recycle() {
        loader.recycle();
    }

    /**
     * With isGlideUrl true the string is wrapped in a UrlWithoutQuery and stored in glideUrl; with
     * false it is stored as url. GlideImageLoader prefers a non-empty url over glideUrl. A null
     * builder is ignored.
     */
    public static void loadUrl(boolean isGlideUrl, String bucketUrl, ImageOptionsBuilder options) {
        if (options != null) {
            if (isGlideUrl) {
                options.setGlideUrl(new UrlWithoutQuery(bucketUrl));
            } else {
                options.setUrl(bucketUrl);
            }
        }
    }

    /**
     * @param retryPreBucket 加载失败时是否清除此bucket缓存并尝试其他bucket
     */
    public static void loadOssImage(boolean retryPreBucket, final Fragment fragment, final ImageOptionsBuilder options, ImageView imgView, String bucketName) {

        // Used flags are set on these clones, which every later failure of this target shares
        // through beans.
        final List<OssConfigBean.OssBean> beans = new ArrayList<>();
        for (OssConfigBean.OssBean bean : OssManager.getInstance().getOssList()) {
            OssConfigBean.OssBean clone = (OssConfigBean.OssBean) bean.clone();
            // Example: with buckets A, B and C and bucketName B, only A and C start unused. The
            // first failure tries A, or moves on to C if A lacks the object.
            clone.setUsed(clone.getBucket_name().equals(bucketName));//当前bucket标记为已加载
            beans.add(clone);
        }

        // Only installs the target; nothing loads until the caller builds the options and calls
        // showImage. Every retry builds from this same builder, so the target and its beans carry
        // over to later failures.
        options.setTarget(new com.bumptech.glide.g.a.c(imgView) {
            @Override
            public void c(@Nullable Drawable errorDrawable) {
                super.c(errorDrawable);
                com.f.a.f.c("ImageLoaderManager--setTarget  onLoadFailed");
                // The fallback runs only while the fragment is visible and a is non-null.
                // Otherwise the method only clears the read client, and only when retryPreBucket
                // is set.
                if (fragment.isVisible() && a != null) {
                    if (retryPreBucket) {
                        // bucketName is always the bucket passed to loadOssImage, including on
                        // later failures after a retry has moved to another bucket.
                        OssManager.getInstance().clearReadClient(bucketName);//清除此bucket cache
                        com.f.a.f.b("ImageLoaderManager--setTarget  clear token");
                        // An empty list means no buckets are configured, so the error drawable is
                        // shown directly.
                        if (ListUtils.isEmpty(beans)) {
                            ((ImageView) a).setImageDrawable(errorDrawable);
                        } else {
                            // Each unused bean the loop reaches is marked used even if its bucket
                            // lacks the object, so no bucket is tried twice. If no bucket holds
                            // the object, the loop ends without drawing anything.
                            for (OssConfigBean.OssBean bean : beans) {
                                //没有被加载过
                                if (!bean.isUsed()) {
                                    bean.setUsed(true);
                                    // Without a glideUrl, or when its string form contains no
                                    // "alarm", the bean is marked used and skipped.
                                    if (options.getGlideUrl() != null) {
                                        String url = options.getGlideUrl().toString();
                                        int alarm = url.indexOf("alarm");
                                        if (alarm >= 0) {
                                            // The object path runs from "alarm" to the end of the
                                            // string; for a string ending in "/alarm/7.jpg" it is
                                            // "alarm/7.jpg".
                                            String path = url.substring(alarm);
                                            com.f.a.f.c("ImageLoaderManager--try to load : bean.getBucket_name() = " + bean.getBucket_name() + "    picPath" + path);
                                            // The existence check runs before any URL is
                                            // requested, so only a bucket that reports the object
                                            // gets a load.
                                            if (OssManager.getInstance().doesObjectExist(bean.getBucket_name(), path)) {
                                                new OssImageLoader() {
                                                    @Override
                                                    protected void onUrlReady(boolean isCachedUrl, String urlStr) {
                                                        if (urlStr != null) {
                                                            // The new URL replaces glideUrl on the shared
                                                            // builder, and the show is posted through
                                                            // mainHandler rather than run inline.
                                                            loadUrl(true, urlStr, options);
                                                            mainHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (loader != null) {
                                                                        loader.showImage(fragment, options.build());
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }.showOssImage(path, bean.getBucket_name(), bean.getEnd_point());
                                                // Stops at the first bucket that holds the object;
                                                // the next failure resumes with the remaining unused
                                                // beans.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ((ImageView) a).setImageDrawable(errorDrawable);
                    }

                } else {
                    if (retryPreBucket) {
                        OssManager.getInstance().clearReadClient(bucketName);//清除此bucket cache
                    }
                }
            }
        });
    }

    /**
     * @param retryPreBucket 加载失败时是否清除此bucket缓存并尝试其他bucket
     */
    public static void loadOssImage(boolean retryPreBucket, final Activity activity, final ImageOptionsBuilder options, ImageView imgView, String bucketName) {

        // Follows the same flow as the Fragment overload, but the fallback depends on the activity
        // not finishing, and retries display through showImage with the activity as the Context.
        final List<OssConfigBean.OssBean> beans = new ArrayList<>();
        for (OssConfigBean.OssBean bean : OssManager.getInstance().getOssList()) {
            OssConfigBean.OssBean clone = (OssConfigBean.OssBean) bean.clone();
            clone.setUsed(clone.getBucket_name().equals(bucketName));//当前bucket标记为已加载
            beans.add(clone);
        }

        options.setTarget(new com.bumptech.glide.g.a.c(imgView) {
            @Override
            public void c(@Nullable Drawable errorDrawable) {
                super.c(errorDrawable);
                com.f.a.f.b("ImageLoaderManager--setTarget  onLoadFailed");
                // Only isFinishing is checked here, where the Fragment version checks isVisible.
                if (!activity.isFinishing() && a != null) {
                    if (retryPreBucket) {
                        OssManager.getInstance().clearReadClient(bucketName);//清除此bucket cache
                        com.f.a.f.b("ImageLoaderManager--setTarget  clear token");
                        if (ListUtils.isEmpty(beans)) {
                            ((ImageView) a).setImageDrawable(errorDrawable);
                        } else {
                            for (OssConfigBean.OssBean bean : beans) {
                                //没有被加载过
                                if (!bean.isUsed()) {
                                    bean.setUsed(true);
                                    if (options.getGlideUrl() != null) {
                                        String url = options.getGlideUrl().toString();
                                        int alarm = url.indexOf("alarm");
                                        if (alarm >= 0) {
                                            String path = url.substring(alarm);
                                            com.f.a.f.c("ImageLoaderManager--try to load : bean.getBucket_name() = " + bean.getBucket_name() + "    picPath" + path);
                                            if (OssManager.getInstance().doesObjectExist(bean.getBucket_name(), path)) {
                                                new OssImageLoader() {
                                                    @Override
                                                    protected void onUrlReady(boolean isCachedUrl, String urlStr) {
                                                        if (urlStr != null) {
                                                            loadUrl(true, urlStr, options);
                                                            mainHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (loader != null) {
                                                                        loader.showImage(activity, options.build());
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }.showOssImage(path, bean.getBucket_name(), bean.getEnd_point());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ((ImageView) a).setImageDrawable(errorDrawable);
                    }

                } else {
                    if (retryPreBucket) {
                        OssManager.getInstance().clearReadClient(bucketName);//清除此bucket cache
                    }
                }
            }
        });
    }

    @Override
    public void lowerPriority(Context context) {
        // Ignored when no loader exists, like the other null-checked forwards here.
        if (loader != null) {
            loader.lowerPriority(context);
        }
    }

    @Override
    public void showImage(Context context, @NonNull ImageOptions options) {
        f.a((Object) "ImageLoaderManager--showImage");
        if (loader != null) {
            loader.showImage(context, options);
        }
    }

    @Override
    public void showImage(Fragment fragment, @NonNull ImageOptions options) {
        if (loader != null) {
            loader.showImage(fragment, options);
        }
    }

    @Override
    public void clearMemory(Context context) {
        loader.clearMemory(context);
    }

    @Override
    public String getCacheSize(Context context) {
        if (loader != null) {
            return loader.getCacheSize(context);
        }
        // Returns null rather than a size string when there is no loader.
        return null;
    }
}
