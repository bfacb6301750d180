/*
 * Lists the current camera's cloud-storage orders that are paid and whose status is "use" or
 * "unuse". Handlers registered in onStart receive the order-list success and failure events. On
 * success, matching orders are copied into orders, the list the adapter renders, after the current
 * camera's playback fields are set on them. No data, no matches or a failure show the empty state.
 * Tapping a row stores the order in CloudOrderHolder and opens the details activity.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.c.b_2;
import b.l;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CloudOrderAdapter;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.cloudutil.CloudOrderHolder;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;
import com.f.a.f;

import java.util.ArrayList;
import java.util.List;

public class CloudPaidFragment extends BaseMvpFragment {

    @BindView(R2.id.order_paid_recyclerView)
    RecyclerView orderPaidRecyclerView;

    private CloudOrderAdapter adapter;
    /**
     * Captured in initData; when null, orders are kept without the playback fields.
     */
    private Camera camera;
    private TextView emptyViewText;
    private l successSubscription = null;
    private l failureSubscription = null;
    /**
     * Shared with the adapter by reference, so updates go through clear and add on this same list.
     */
    private List<CloudOrderData> orders = new ArrayList<CloudOrderData>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_order_paid, container, false);
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
    }

    @Override
    protected void initViews() {
        f.a((Object) "CloudPaidFragment   initView");

        adapter = new CloudOrderAdapter(this,orders);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        orderPaidRecyclerView.setLayoutManager(linearLayoutManager);
        orderPaidRecyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_view, orderPaidRecyclerView, false);
        emptyViewText = emptyView.findViewById(R.id.empty_view_tv);
        com.d.a.b.a_2.g(emptyViewText).call(true);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(false);

        orderPaidRecyclerView.addOnItemTouchListener(itemClickListener);

        adapter.openLoadAnimation(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, registering both handlers again after each restart.
        registerOrderListListeners();
    }

    private void registerOrderListListeners() {
        mPresenter.on("EVENT_LIST_CLOUDORDERDATA_CAMERA_GET_ORDER_LIST_SUCCESS", new b_2<List<CloudOrderData>>() {
            @Override
            public void call(List<CloudOrderData> cloudOrderDataList) {
                if (isActivityFinished())
                    return;

                // An empty or null result shows the empty state without filtering.
                if (!ListUtils.isEmpty(cloudOrderDataList)){
                    updatePaidOrders(cloudOrderDataList);
                }else{
                    showEmptyState();
                }
            }
        });
        mPresenter.on("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", new b_2<String>() {
            @Override
            public void call(String info) {
                if (isActivityFinished())
                    return;

                showEmptyState();
            }
        });
    }

    /**
     * 处理，可用和不可用已付款订单
     */
    private void updatePaidOrders(List<CloudOrderData> cloudOrderDataList) {
        orders.clear();
        for (CloudOrderData order:cloudOrderDataList){
            // Only paid orders with status "use" or "unuse" are kept. For example, from [paid/use,
            // paid/expired, paid/unuse] two orders remain.
            if(order.getPayStatus().equals("paid") && (order.getStatus().equals("use") || order.getStatus().equals("unuse"))){
                if(camera!=null) {
                    order.setPlayPath(camera.getPlayPath());
                    order.setPlayTime(camera.getPlayTime());
                    order.setModelId(camera.getModelId());
                }
                orders.add(order);
            }
        }
        // No matching orders means the empty state is shown instead of a refresh.
        if(orders.size() <= 0){
            showEmptyState();
        }else{
            f.a((Object) ("CloudPaidFragment-----cloudPaidOrderList"+orders.size()));
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyState() {
        // Enables the empty view, sets its text and empties the shared list before notifying the
        // adapter.
        adapter.isUseEmpty(true);
        emptyViewText.setText(getString(R.string.cloud_storage_orders_empty));
        orders.clear();
        // The recycled view pool is cleared only while the fragment is visible.
        if (isVisible()) {
            orderPaidRecyclerView.getRecycledViewPool().clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        addSubscription(successSubscription);
        addSubscription(failureSubscription);
        // Clearing the adapter and dropping the references lets the RecyclerView and adapter be
        // released with the destroyed view.
        if (orderPaidRecyclerView != null) {
            orderPaidRecyclerView.setAdapter(null);
            orderPaidRecyclerView = null;
            adapter = null;
        }
        super.onDestroyView();
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Negative positions are ignored; i is an index into orders.
            if (i>=0) {
                // The tapped order reaches the details activity through CloudOrderHolder, set
                // before startActivity.
                CloudOrderHolder.getInstance().setCloudOrder(orders.get(i));

                Intent intent = new Intent(getActivity(), CloudOrderDetailsActivity.class);
                startActivity(intent);
            }
        }
    };
}
