/*
 * Pages through a list of images, one zoomable PhotoView per item. Each item is passed as the
 * image model, so T can be any type the image loader accepts. A page's view is itself the key
 * returned from instantiateItem, which isViewFromObject compares by identity. destroyItem clears
 * that view's load and removes it. Tapping a page posts the user-photo-full event on RxBus.
 */
package com.callatro.module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.module.user.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.f;
import com.github.chrisbanes.photoview.k;

import java.util.List;

public class PhotoPagerAdapter<T> extends PagerAdapter {
    private Context context;
    private List<T> items;
    ImageLoader imageLoader;

    public PhotoPagerAdapter(Context context, List<T> list) {
        super();
        items = list;
        this.context = context;
        // Used only in destroyItem to clear loads. Images are shown through ImageLoaderManager
        // with the context instead.
        imageLoader = ImageLoaderManager.getInstance().with(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPage(container, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the PhotoView made for this position, so its load is cleared and its tag
        // dropped before it leaves the container.
        imageLoader.clearView((View) object);
        ((View) object).setTag(null);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public View createPage(ViewGroup container, int position) {
        PhotoView view = new PhotoView(container.getContext());

        k viewAttacher = new k(view);
        // The handler posts the full-photo event with an empty string payload, so the event
        // carries neither the page nor the tap point.
        viewAttacher.a(new f() {
            @Override
            public void a(ImageView view, float x, float y) {
                RxBus.getInstance().post("EVENT_STRING_$_USER_PHOTO_FULL", "");
            }
        });

        loadImage(items.get(position), view);
        // The page must be added to the container here at full size, because the pager only gets
        // the returned view back as a key.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    private void loadImage(T model, ImageView view) {
        ImageOptionsBuilder builder = new ImageOptionsBuilder(view)
                .setErrorId(R.drawable.common_null_reminder)
                .setPriority(g_2.HIGH)
                .setScaleType(31)
                .setModel(model);
        ImageLoaderManager.getInstance().showImage(context, builder.build());
    }

}
