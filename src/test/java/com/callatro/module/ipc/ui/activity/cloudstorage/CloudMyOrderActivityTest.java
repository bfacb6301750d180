/*
 * Tests the cloud order screens: the paid and pending tabs of my orders, the details of a pending
 * order, cancelling it and paying it by card. openMyOrders must run first in every test, since it
 * signs the owner in, makes that camera the current one, creates one paid and one pending order on
 * the servers and keeps the pending id in unpaidId. The tabList, rowStatus and openPendingDetails
 * helpers then find the tab fragments and drive the screens. payByCard walks the two pay dialogs,
 * and the card test calls it twice.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.fragment.CloudPaidFragment;
import com.callatro.module.ipc.ui.fragment.CloudPendingFragment;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandIn;
import standin.server.State;

@RunWith(AppTestRunner.class)
public class CloudMyOrderActivityTest {

    /**
     * Id of the pending order made by the latest openMyOrders call; the details and cancel checks
     * look for this id on the screen and on the server.
     */
    private String unpaidId;

    /**
     * Signs in an owner of camera uid, current as the cloud screens find it, who has a paid and a
     * pending order; returns my orders on the given tab, as the cloud screens open it.
     */
    private CloudMyOrderActivity openMyOrders(String account, String uid, int position) throws Exception {
        TestHost.signIn(account, uid);
        StandIn servers = TestHost.servers();
        // Waits until the camera list can return uid before making that camera the current one,
        // because the cloud screens read the current camera.
        TestHost.await(() -> uid.equals(CameraUtils.getCameraByUid(uid).getUid()));
        AppContext.getInstance().setCurrentCamera(CameraUtils.getCameraByUid(uid));
        JSONObject plan = TestHost.cloudPlan();
        State.Account owner = servers.state.account(account);
        // Both orders use the same plan: the first is set paid at once and the second stays
        // pending, so each tab has exactly one order.
        servers.state.setPaid(servers.state.createOrder(owner, uid, plan).getString("orderId"));
        unpaidId = servers.state.createOrder(owner, uid, plan).getString("orderId");
        // The "position" extra chooses the tab the screen opens on.
        return Robolectric.buildActivity(CloudMyOrderActivity.class,
                new Intent().putExtra("position", position)).setup().get();
    }

    /**
     * Returns the list inside the view of the first fragment of the tab's class. A missing tab
     * fails the test with its class name instead of handing back a null list.
     */
    private static RecyclerView tabList(CloudMyOrderActivity orders, Class<? extends Fragment> tab, int listId) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(listId);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * Reads only row 0, whose view holder exists only once the list has bound it, so callers wait
     * for that holder first.
     */
    private static String rowStatus(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_status)).getText().toString();
    }

    /** Opens the details of the first pending order, as a tap on its row of the pending tab does. */
    private CloudOrderDetailsActivity openPendingDetails(CloudMyOrderActivity orders) throws Exception {
        RecyclerView pending = tabList(orders, CloudPendingFragment.class, R.id.pending_order_recyclerView);
        TestHost.await(() -> pending.findViewHolderForAdapterPosition(0) != null);
        TestHost.tapRow(pending, 0);
        // The tap only requests the details screen, so the screen is built here from the intent
        // TestHost.started returns.
        return Robolectric.buildActivity(CloudOrderDetailsActivity.class, TestHost.started(CloudOrderDetailsActivity.class))
                .setup().get();
    }

    @Test
    public void myOrdersShowPaidAndPendingOrdersAndTheirDetails() throws Exception {
        CloudMyOrderActivity orders = openMyOrders("CloudOrdersView", "CLOUDORDERVIEW01", 0);
        RecyclerView paid = tabList(orders, CloudPaidFragment.class, R.id.order_paid_recyclerView);
        TestHost.await(() -> paid.findViewHolderForAdapterPosition(0) != null);
        // The paid tab holds only the paid order, and that order shows the in-use status.
        assertEquals(1, paid.getAdapter().getItemCount());
        assertEquals(orders.getString(R.string.cloud_storage_using), rowStatus(paid));

        CloudOrderDetailsActivity details = openPendingDetails(orders);
        // The pending order opened from the other tab shows its own id, the one openMyOrders kept,
        // and the pending status.
        assertTrue(details.tvOrderNumber.getText().toString().contains(unpaidId));
        assertTrue(details.tvOrderStatus.getText().toString().contains(orders.getString(R.string.cloud_storage_pending)));
    }

    @Test
    public void cancellingAPendingOrderRemovesItOnTheServer() throws Exception {
        CloudOrderDetailsActivity details = openPendingDetails(openMyOrders("CloudOrdersCancel", "CLOUDORDERCANC01", 1));
        // Cancel is confirmed in a MaterialDialog, and the screen closing is taken as the end of
        // the cancel request before the server is checked.
        details.tvCancelOrder.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestHost.await(details::isFinishing);
        assertNull(TestHost.servers().state.order(unpaidId));
    }

    /** Pays in the pay dialog of the details screen (Stripe for an order outside "cn") with a card. */
    private static void payByCard(CloudOrderDetailsActivity details) {
        // The first dialog offers the pay methods. Its tv_cloud_service_pay opens the card dialog,
        // whose custom view must hold the number, expiry and code fields as children 0, 1 and 2 in
        // that order.
        details.tvPay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cloud_service_pay).performClick();
        MaterialDialog cardDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ViewGroup card = (ViewGroup) cardDialog.getCustomView();
        ((EditText) card.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) card.getChildAt(1)).setText("12/40");
        ((EditText) card.getChildAt(2)).setText("123");
        cardDialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void payingAPendingOrderByCardTakesEffectOnlyWhenTheCardIsCharged() throws Exception {
        CloudOrderDetailsActivity details = openPendingDetails(openMyOrders("CloudOrdersCard", "CLOUDORDERCARD01", 1));
        TestHost.foreground(details.getComponentName());
        payByCard(details);
        // No token id is set and the server has accepted none, and this first attempt is expected
        // to end in the failure toast.
        TestHost.await(() -> "Payment failed (101)".equals(TestHost.toast()));

        // The same token id is set on the client side and accepted by the server, so the second
        // attempt is charged and the result screen is requested.
        Stripe.setTestTokenId("tok_CloudOrdersCard");
        TestHost.servers().state.acceptStripeToken("tok_CloudOrdersCard");
        payByCard(details);
        Intent result = TestHost.started(CloudStoragePayResultActivity.class);
        JSONObject order = TestHost.servers().state.order(unpaidId);
        // The server's order records the payment and Stripe as its model, and the result screen
        // built from the requested intent names the credit-card method.
        assertEquals("paid", order.getString("payStatus"));
        assertEquals("Stripe", order.getString("payModel"));
        CloudStoragePayResultActivity done = Robolectric.buildActivity(CloudStoragePayResultActivity.class, result)
                .setup().get();
        assertEquals(done.getString(R.string.cloud_service_pay_credit_card), done.tvPayModel.getText().toString());
    }
}
