/*
 * Shows the current camera's cloud-storage orders in three tabs (paid, pending, expired) and
 * requests the order list on the first onStart. The camera comes from AppContext in initData. The
 * request sends the current username, login token and the camera's master id and uid through
 * ElinkApi. The reply is not handed to the tabs directly: it is parsed and posted on RxBus as a
 * success or failure event for whatever subscribes to those event names. The starting tab comes
 * from the "position" intent extra.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.l;
import b.c.b_2;

import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.adapter.TabPagerAdapter;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.cloudutil.IpcJsonCodec;
import com.callatro.module.ipc.ui.fragment.CloudExpiredFragment;
import com.callatro.module.ipc.ui.fragment.CloudPaidFragment;
import com.callatro.module.ipc.ui.fragment.CloudPendingFragment;
import com.callatro.module.ipc.widget.NoScrollViewPager;

import java.util.List;

public class CloudMyOrderActivity extends BaseViewPagerActivity {

    private Camera camera;
    /**
     * True until the first onStart, so coming back to the activity does not reload the list.
     */
    private boolean pendingLoad = true;

    private l orderSubscription = null;

    private int pagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void setupTabs(TabPagerAdapter tabAdapter) {
        // R.array.my_order needs at least three entries, or the indexing here throws; their order
        // fixes the tab indices 0 paid, 1 pending, 2 expired.
        String[] orderTabTitles = getResources().getStringArray(R.array.my_order);
        tabAdapter.addPage(orderTabTitles[0], "paid", CloudPaidFragment.class, null);
        tabAdapter.addPage(orderTabTitles[1], "pending", CloudPendingFragment.class, null);
        tabAdapter.addPage(orderTabTitles[2], "expired", CloudExpiredFragment.class, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingLoad) {
            // Cleared before loading, so even when loadOrders returns early for a missing camera,
            // no later onStart retries.
            pendingLoad = false;
            loadOrders();
        }
    }

    private void loadOrders() {
        // With no current camera, nothing is requested, no progress is shown and no event is
        // posted.
        if (camera == null) {
            return;
        }
        showProgress();
        orderSubscription = ElinkApi.getInstance()
                .getCloudStorageOrderList(
                        UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken(),
                        camera.getMasterId(),
                        camera.getUid()
                ).a(new b_2() {
                    @Override
                    public void call(Object o) {
                        onOrdersLoaded((String) o);
                    }

                    public void onOrdersLoaded(String orders) {
                        com.f.a.f.a((Object) ("CloudMyOrderActivity-------------getOrderList----orders = " + orders));
                        dismissProgress();
                        // An empty or null reply only hides the progress and posts no event, so
                        // subscribers hear neither success nor failure.
                        if (!TextUtils.isEmpty(orders)) {
                            // Only type 0 counts as success; 9002 and every other value post the
                            // same failure event with an empty string, so a reply of type 5 is
                            // handled exactly like 9002.
                            int resultCode = MessageBuilder.getTypeValue(orders);
                            switch (resultCode) {
                                case 0:
                                    List<CloudOrderData> cloudOrderDataList = IpcJsonCodec.parseCloudOrders(orders);
                                    RxBus.getInstance().post("EVENT_LIST_CLOUDORDERDATA_CAMERA_GET_ORDER_LIST_SUCCESS", cloudOrderDataList);
                                    break;
                                case 9002:
                                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", "");
                                    break;

                                default:
                                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", "");
                                    break;
                            }
                        }
                    }
                }, new b_2() {
                    @Override
                    public void call(Object o) {
                        onOrdersError((Throwable) o);
                    }

                    // Called with a Throwable, this hides the progress and posts the same failure
                    // event the reply branch uses, then also shows a toast.
                    public void onOrdersError(Throwable throwable) {
                        dismissProgress();
                        RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", "");
                        BaseActivity.showErrorToast(R.string.cloud_storage_get_order_fail);
                        throwable.printStackTrace();
                        com.f.a.f.a(throwable, "CloudMyOrderActivity--getCloudStorageOrderList");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void initPager(NoScrollViewPager ordersPager, TextView toolbarTitle) {
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra defaults to 0, so without the extra the paid tab opens, while position 2
            // opens expired; if the intent is null, the field keeps its initial 0.
            pagePosition = intent.getIntExtra("position", 0);
        }
        ordersPager.setCurrentItem(pagePosition, true);
        toolbarTitle.setText(getString(R.string.cloud_storage_my_order));
    }

    @Override
    protected void onDestroy() {
        // orderSubscription is still null here when no request was made, for example when camera
        // was null.
        addSubscription(orderSubscription);
        super.onDestroy();
    }

}
