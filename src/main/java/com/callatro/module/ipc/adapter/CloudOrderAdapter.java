/*
 * Binds each cloud storage order row: camera name, order status, service text, validity, amount
 * paid and a camera snapshot. Paid orders hide the payment layout; unpaid orders show it with an
 * auto-cancel countdown and register clicks on the pay and cancel buttons. The snapshot is loaded
 * from the local playPath when that file exists. The URL is stored as a tag on the image view, so
 * rebinding the same snapshot skips the reload. When no file exists, a default drawable chosen by
 * model id is shown. On recycling, the image view is cleared and its tag reset, so the next bind
 * loads the image again.
 */
package com.callatro.module.ipc.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.f.a.f;

import java.util.List;

public class CloudOrderAdapter extends BaseQuickAdapter<CloudOrderData, BaseViewHolder> {
    /**
     * Target snapshot size in pixels; both stay 0 until the first bind sets them to the screen
     * width and 170 dp.
     */
    private int      imageWidth  = 0;
    private int      imageHeight = 0;
    /**
     * Supplies resources and acts as the owner of image loads; snapshots are only shown while it
     * and its activity are present.
     */
    Fragment fragment;

    @Override
    protected void convert(BaseViewHolder helper, CloudOrderData item) {
        bindOrder(helper, item);
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Goes through releaseCameraImage, which calls the base recycling itself.
        releaseCameraImage((BaseViewHolder)holder);
    }




    public CloudOrderAdapter(Fragment fragment, List<CloudOrderData> dataList) {
        super(R.layout.cloud_order_item, dataList);
        this.fragment = fragment;
    }
    protected void bindOrder(BaseViewHolder helper, CloudOrderData item) {
        // The status checks below call equals on getPayStatus() and getStatus(), so both must be
        // non-null; a pay status other than paid or unpaid leaves the status text and payment
        // layout as the recycled view had them.
        helper.setText(R.id.tv_camera_name, AppContext.getAppContext().getString(R.string.camera_name) + ":" + item.getName());
        //已支付
        if (item.getPayStatus().equals("paid")) {
            //使用中
            if (item.getStatus().equals("use")) {
                // Only the using status sets a text colour; the unuse and expired branches keep
                // whatever colour the view already had.
                helper.setText(R.id.tv_order_status, AppContext.getAppContext().getString(R.string.cloud_storage_using))
                        .setTextColor(R.id.tv_order_status, fragment.getResources().getColor(R.color.common_tool_bar));
            } else if (item.getStatus().equals("unuse")) {
                helper.setText(R.id.tv_order_status, AppContext.getAppContext().getString(R.string.cloud_storage_unused));
            } else if (item.getStatus().equals("expired")) {
                helper.setText(R.id.tv_order_status, AppContext.getAppContext().getString(R.string.cloud_storage_expired));
            }
            //隐藏未付款布局
            helper.getView(R.id.cloud_order_process_layout).setVisibility(View.GONE);
        } else if (item.getPayStatus().equals("unpaid")) {//未支付
            //显示未付款布局
            helper.getView(R.id.cloud_order_process_layout).setVisibility(View.VISIBLE);
            // The remaining hours before automatic cancellation, derived from the order time, fill
            // the localized auto-cancel template.
            helper.setText(R.id.tv_order_auto_cancel, String.format(AppContext.getAppContext().getString(R.string.cloud_storage_order_auto_cancel), CloudStorageUtil.getRemainingHours(item.getOrderTime())));
            helper.setText(R.id.tv_order_status, AppContext.getAppContext().getString(R.string.cloud_storage_pending));
            // The registered child views report clicks through the base adapter along with this
            // row's position, so the host can pay or cancel the right order.
            helper.addOnClickListener(R.id.tv_pay);//流程布局点击事件观察者  的设置
            helper.addOnClickListener(R.id.tv_cancel_order);
        }
        helper.setText(R.id.tv_service, CloudStorageUtil.formatServiceDesc(item.getTotalTime(), item.getStorageCycle()));
        // A total time at or above IpcConfig.sessionTimeoutSec is shown as valid forever; a
        // shorter one gets a period computed from the start time and the total time.
        helper.setText(R.id.tv_valid_period, item.getTotalTime() >= IpcConfig.sessionTimeoutSec
                ? String.format(AppContext.getAppContext().getString(R.string.cloud_storage_valid_period), AppContext.getAppContext().getString(R.string.cloud_storage_service_valid_forever))
                : CloudStorageUtil.formatValidPeriod(item.getStime(), item.getTotalTime()));
        // Area "cn" gets the localized yuan string and any other area gets "$", added after the
        // price; for example, a price of 9.9 outside "cn" shows as "9.9$".
        String money = item.getArea().equals("cn")
                ? AppContext.getAppContext().getString(R.string.yuan)
                : "$";
        helper.setText(R.id.tv_amount_paid, String.format(AppContext.getAppContext().getString(R.string.cloud_storage_amount_paid), item.getPrice() + money));
        com.d.a.b.a_2.g(helper.getView(R.id.tv_amount_paid)).call(item.getTotalTime() < IpcConfig.sessionTimeoutSec);
        ImageView imageView = (ImageView) helper.getView(R.id.cloud_storage_camera_image);
        String playPath = item.getPlayPath();

        // Both are zero only before the first bind, so the screen size is read once and reused for
        // every later row.
        if (imageWidth == 0 && imageHeight == 0) {
            imageWidth = DeviceUtil.getScreenWidth();
            imageHeight = DeviceUtil.dip2px(AppContext.getAppContext(), 170);//转成像素
        }
        boolean fileIsExist = FileLogger.isFileExist(playPath);
        f.a("CloudOrderAdapter--convert playPath=" + playPath + ",fileIsExist=" + fileIsExist);
        //如果没有截图就使用默认图
        if (fileIsExist) {
            // Adding the play time to the path means a new capture at the same path gives a
            // different key and forces a reload.
            String url = playPath + item.getPlayTime();
            boolean needReload = true;
            // The tag is stored under the tv_camera_name id and holds the URL last shown in this
            // image view.
            Object tag = imageView.getTag(R.id.tv_camera_name);
            if (tag != null) {
                String urlOld = (String) tag;
                if (url.equals(urlOld)) {
                    needReload = false;
                }
            }
            if (needReload) {
                ImageOptionsBuilder imageOptions = new ImageOptionsBuilder(imageView);
                imageOptions.setTransformation(new com.bumptech.glide.h.c(item.getPlayTime()));
                imageOptions.setScaleType(32);
                imageOptions.setCrossFade(false);
                // If the load fails, model 1 falls back to one drawable and every other model to
                // the other.
                imageOptions.setOverrideSize(imageWidth, imageHeight).setErrorId(item.getModelId() == 1
                        ? R.drawable.kapianji_bg
                        : R.drawable.yaotouji_bg);
                ImageLoaderManager.loadUrl(false, playPath, imageOptions);
                // The tag is written only when the image is actually shown, so a skipped show
                // leaves no stale URL to block the next attempt.
                if (fragment != null && fragment.getActivity() != null) {
                    imageView.setTag(R.id.tv_camera_name, url);
                    ImageLoaderManager.getInstance().showImage(fragment, imageOptions.build());
                }
            }
        } else {//如果没有截图就使用默认图
            f.a("CloudOrderAdapter--convert default image");
            // Model 1 gets one drawable and every other model the other, as the error image does.
            if (item.getModelId() == 1) {//卡片机
                imageView.setImageResource(R.drawable.kapianji_bg);
            } else {//摇头机
                imageView.setImageResource(R.drawable.yaotouji_bg);
            }
        }

    }

    /**
     * Performs the base recycling, then, if the fragment is present, cancels or clears the image
     * and removes the URL tag, so a rebind with the same URL is not skipped.
     */
    public void releaseCameraImage(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (fragment != null && holder.getView(R.id.cloud_storage_camera_image) != null) {
            ImageLoaderManager.getInstance().clearView(holder.getView(R.id.cloud_storage_camera_image));
            holder.getView(R.id.cloud_storage_camera_image).setTag(R.id.tv_camera_name, null);
        }
    }


}
