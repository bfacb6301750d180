/*
 * Shows the current camera's unpaid cloud-storage orders in a list and lets the user open, cancel
 * or pay for one. Handlers registered on mPresenter in onStart receive the order list or a cancel
 * or pay result: a non-empty list is filtered down to orders whose pay status is "unpaid", and a
 * failed fetch, an empty result or a finished cancel or payment switches to the empty view.
 * selectedOrder is shared between the row-button listener, the pay dialog and onPaymentSuccess.
 * The CloudStoragePayClient created in initData reports back through the PayListener methods and
 * is released in onDestroyView. Opening details or the pay result hands the order over through the
 * CloudOrderHolder singleton before the activity starts.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseMvpFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.pay.CloudStoragePayClient;
import com.callatro.lib.pay.PayListener;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CloudOrderAdapter;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.cloudutil.CloudOrderHolder;
import com.callatro.module.ipc.cloudutil.CloudStorageUtil;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudOrderDetailsActivity;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudStoragePayResultActivity;
import com.callatro.module.ipc.widget.PayDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 云先订单待支付
 */
public class CloudPendingFragment extends BaseMvpFragment implements PayListener {
    /**
     * Created in initData with this fragment as its listener, and released and nulled in
     * onDestroyView, which is why every use first checks it for null.
     */
    private CloudStoragePayClient presenter;
    private CloudOrderAdapter orderAdapter;
    /**
     * Cleared and refilled in place and never reassigned; each change is followed by
     * notifyDataSetChanged on the adapter built over it.
     */
    private List<CloudOrderData> orders = new ArrayList<>();
    private TextView emptyViewText;

    private Camera camera;
    /**
     * The order most recently confirmed for cancelling or chosen for paying; onPay and
     * onPaymentSuccess read it later, so it must be set before the pay dialog opens.
     */
    private CloudOrderData selectedOrder;
    @BindView(R2.id.pending_order_recyclerView)
    RecyclerView pendingOrderRecyclerView;
    // pay types: 1 Alipay, 2 WeChat Pay, 3 Stripe
    private int payType;
    private PayDialog payTypeDialog;

    /**
     * Whole-row taps store the tapped order in the holder singleton, and the details activity
     * reads it from there.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Skips negative positions, such as -1 when a touch falls outside any row.
            if (position >= 0) {
                CloudOrderHolder.getInstance().
                        setCloudOrder(orders.get(position));
                startActivity(new Intent(getActivity(), CloudOrderDetailsActivity.class));
            }
        }
    };

    /**
     * Handles the cancel and pay buttons inside a row, which the adapter reports by child view id.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.tv_cancel_order) {
                // 取消订单
                final CloudOrderData clickedOrder = orders.get(position);
                // A detached fragment has no activity to build or show the dialog on.
                if (getActivity() == null) {
                    return;
                }
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.cloud_storage_cancel_order)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                selectedOrder = clickedOrder;
                                if (presenter != null) {
                                    presenter.cancelOrder(selectedOrder.getOrderId());
                                }
                            }
                        })
                        .build();
                // Avoids opening a dialog window over an activity that is already finishing.
                if (!dialog.isShowing() && !getActivity().isFinishing()) {
                    dialog.show();
                }
            } else if (id == R.id.tv_pay) {
                selectedOrder = orders.get(position);
                // The pay dialog and the default pay type both need the area code, so an order
                // without one stops here with an error toast.
                if (selectedOrder == null || TextUtils.isEmpty(selectedOrder.getArea())) {
                    showErrorToast(R.string.cloud_storage_get_order_fail);
                    return;
                }
                showPayTypeDialog(selectedOrder.getArea());
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_order_pending, container,false);
    }

    @Override
    protected void initViews() {
        // The adapter receives this fragment together with the shared orders list.
        orderAdapter = new CloudOrderAdapter(this, orders);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        pendingOrderRecyclerView.setLayoutManager(linearLayoutManager);
        pendingOrderRecyclerView.setAdapter(orderAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_view, pendingOrderRecyclerView, false);
        emptyViewText = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        com.d.a.b.a_2.g(emptyViewText).call(true);
        orderAdapter.setEmptyView(emptyView);
        // The empty view is attached now but kept off, so no empty message appears before the
        // first result; showEmptyView turns it on.
        orderAdapter.isUseEmpty(false);
        // Whole-row taps arrive through this touch listener on the RecyclerView, while button taps
        // come through the adapter's child listener.
        pendingOrderRecyclerView.addOnItemTouchListener(itemClickListener);

        orderAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        orderAdapter.setOnItemChildClickListener(itemChildClickListener);
        com.f.a.f.a((Object) "CloudPendingFragment-----initView");
    }

    @Override
    protected void initData() {
        camera = AppContext.getInstance().getCurrentCamera();
        presenter = new CloudStoragePayClient(getActivity(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event handlers are subscribed each time the fragment starts.
        registerEvents();
    }

    private void registerEvents() {
        // Every handler returns early once the host activity is finished, so no view is touched
        // after that.
        mPresenter.on("EVENT_INTEGER_$_CAMERA_CANCEL_ORDER_SUCCESS", new b.c.b_2<Integer>() {
            @Override
            public void call(Integer deviceId) {
                if (isActivityFinished()) {
                    return;
                }
                showEmptyView();
            }
        });

        mPresenter.on("EVENT_INTEGER_$_CAMERA_PAY_ORDER_SUCCESS", new b.c.b_2<Integer>() {
            @Override
            public void call(Integer deviceId) {
                if (isActivityFinished()) {
                    return;
                }
                showEmptyView();
            }
        });

        // A null or empty list leads straight to the empty view; otherwise updateOrders filters
        // it.
        mPresenter.on("EVENT_LIST_CLOUDORDERDATA_CAMERA_GET_ORDER_LIST_SUCCESS", new b.c.b_2<List<CloudOrderData>>() {
            @Override
            public void call(List<CloudOrderData> cloudOrderDatas) {
                if (isActivityFinished()) {
                    return;
                }
                if (!ListUtils.isEmpty(cloudOrderDatas)) {
                    updateOrders(cloudOrderDatas);
                } else {
                    showEmptyView();
                }
            }
        });

        mPresenter.on("EVENT_STRING_$_CAMERA_GET_ORDER_LIST_FAILED", new b.c.b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityFinished()) {
                    return;
                }
                showEmptyView();
            }
        });

    }

    /**
     * Replaces the shown orders with the unpaid ones, e.g. statuses unpaid, paid, unpaid keep two
     * orders; if none are unpaid the empty view is shown instead. With no current camera, orders
     * are kept without the play path, play time and model id.
     */
    private void updateOrders(List<CloudOrderData> orderList) {
        orders.clear();
        for (CloudOrderData order : orderList) {
            // Exact, case-sensitive match on "unpaid".
            if (order.getPayStatus().equals("unpaid")) {
                if (camera != null) {
                    order.setPlayPath(camera.getPlayPath());
                    order.setPlayTime(camera.getPlayTime());
                    order.setModelId(camera.getModelId());
                }
                orders.add(order);
            }
        }
        if (orders.size() <= 0) {
            showEmptyView();
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns on the empty view with the no-orders text and removes every order, so after a cancel
     * or payment the list shows as empty until new data arrives.
     */
    private void showEmptyView() {
        orderAdapter.isUseEmpty(true);
        emptyViewText.setText(getString(R.string.cloud_storage_orders_empty));
        orders.clear();
        if (isVisible()){
            // Discards cached row holders while the list is visible, so old rows are not rebound.
            pendingOrderRecyclerView.getRecycledViewPool().clear();
        }
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the default pay type from the area before the dialog opens: "cn" gives 1 and any other
     * code gives 3, e.g. "us" or "CN" gives 3. The dialog callbacks then overwrite it with the
     * user's choice.
     */
    private void showPayTypeDialog(String areaCode) {
        payType = areaCode.equals("cn") ? 1 : 3;
        payTypeDialog = new PayDialog(getActivity(), areaCode,
                new PayDialog.PayCallback() {

                    @Override
                    public void onAliPay() {
                        payType = 1;
                    }

                    @Override
                    public void onWechatPay() {
                        // The value 2 is stored even though the toast reports it as unsupported.
                        payType = 2;
                        //暂不支持微信支付
                        showErrorToast(R.string.cloud_service_no_support_wx_yet);
                    }

                    @Override
                    public void onStripePay() {

                        payType = 3;
                    }

                    @Override
                    public void onPay() {
                        if (presenter != null){
                            // Sends whichever pay type was set last, together with the selected
                            // order's id.
                            presenter.startPay(payType, selectedOrder.getOrderId());
                        }
                    }
                });
        payTypeDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog and releases the client so no dialog or payment callback outlives
        // the destroyed view.
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
        payTypeDialog = null;
        if (presenter != null){
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void showLoading() {
        // Maps the view interface's loading calls onto the base fragment's own indicator helpers.
        showLoading2();
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

    @Override
    public void onPaymentSuccess(String payModel) {
        // Order matters: the dialog closes, camera status refreshes, the list empties, then the
        // order with its pay model goes to the holder before the result activity starts and the
        // host activity finishes.
        if (isActivityFinished()) {
            return;
        }
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
        CloudStorageUtil.refreshCameraStatus();

        //显示空页面
        showEmptyView();
        if (isVisible()) {
            showToastRes(R.string.cloud_service_pay_success);
        }

        // The result activity reads the order from the holder, so it is stored before
        // startActivity.
        selectedOrder.setPayModel(payModel);
        CloudOrderHolder.getInstance().setCloudOrder(selectedOrder);
        startActivity(
                new Intent(getActivity(), CloudStoragePayResultActivity.class));
        AppManager.getInstance().finishActivity(getActivity());

    }

    @Override
    public void onOrderCancelled() {
        // Ignored once the host activity is finished; otherwise shows a success toast and empties
        // the list.
        if (isActivityFinished()) {
            return;
        }
        showToastWithIcon(getString(R.string.cloud_storage_cancel_order_success),
                R.drawable.common_ic_toast_success);
        showEmptyView();
    }
}
