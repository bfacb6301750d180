/*
 * Tests the cloud buy screen opened from a camera's cloud icon: buying a plan, picking another
 * plan, paying with Alipay, reusing a pending order, the free meal card and prepaid refill codes.
 * openBuy drives the camera list to the buy screen and waits for the plans to show. The other
 * helpers confirm dialogs, open the refill screen and submit a code. Orders and cards are set on
 * the servers' state, and results are read back from it, from CloudOrderHolder and from toasts.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.cloudutil.CloudOrderHolder;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CloudRecordBuyActivityTest {

    /**
     * Signs in an owner of camera uid, with a plan on sale, taps the cloud icon of the camera's row
     * on the camera list once the camera is connected, and returns the buy screen that it opens,
     * once it shows the plans.
     */
    private static CloudRecordBuyActivity openBuy(String account, String uid) throws Exception {
        MainActivity main = TestHost.signIn(account, uid);
        // Adds the plan on sale; its 9.9 price is what the final wait in this method looks for.
        TestHost.cloudPlan();
        TestHost.await(() -> CameraUtils.getCameraByUid(uid).isConnected());
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        TestHost.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The cloud icon is tapped only after the camera is connected and the list has bound its
        // first row.
        TestHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_cloud_storage_play));
        CloudRecordBuyActivity buy = Robolectric.buildActivity(CloudRecordBuyActivity.class,
                TestHost.started(CloudRecordBuyActivity.class)).setup().get();
        TestHost.foreground(buy.getComponentName());
        // The pay text showing 9.9 means the plans have been fetched and one is selected, so
        // callers can press pay at once.
        TestHost.await(() -> buy.cloudRecordPayTv.getText().toString().contains("9.9"));
        return buy;
    }

    private static void confirm() {
        // Runs the main looper first, so a dialog that a click only posted is shown before the
        // latest dialog is taken.
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void buyingAPlanCreatesAnUnpaidOrderAndOpensItsPayment() throws Exception {
        CloudRecordBuyActivity buy = openBuy("CloudBuyPlan", "CLOUDBUYPLAN0001");
        buy.cloudRecordPayTv.performClick();
        CloudRecordPayActivity pay = Robolectric.buildActivity(CloudRecordPayActivity.class,
                TestHost.started(CloudRecordPayActivity.class)).setup().get();

        // The buy screen leaves the new order in CloudOrderHolder, and its id is then used to read
        // the same order on the server.
        String orderId = CloudOrderHolder.getInstance().getCloudOrder().getOrderId();
        JSONObject order = TestHost.servers().state.order(orderId);
        assertEquals("unpaid", order.getString("payStatus"));
        // The order is for 30 days, the totalTime of the plan that cloudPlan added.
        assertEquals(30, order.getIntValue("totalTime"));
        assertTrue(pay.cloudServicePaySumTv.getText().toString().contains("9.9"));
        assertTrue(pay.cloudServiceDeviceTv.getText().toString().endsWith("camera"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void switchingToAStorageLengthWithOnePlanBuysThatPlan() throws Exception {
        State state = TestHost.servers().state;
        TestHost.cloudPlan();
        // With the default plan there are three schemes: 9.9 for 30 days, 19.9 for 60 days kept 7
        // days, and 29.9 for 90 days kept 30 days.
        state.addScheme(new JSONObject().fluentPut("name", "two months").fluentPut("price", 20.0f)
                .fluentPut("curPrice", 19.9f).fluentPut("totalTime", 60).fluentPut("storageCycle", 7).fluentPut("area", "us"));
        state.addScheme(new JSONObject().fluentPut("name", "month, 30 days kept").fluentPut("price", 30.0f)
                .fluentPut("curPrice", 29.9f).fluentPut("totalTime", 90).fluentPut("storageCycle", 30).fluentPut("area", "us"));
        CloudRecordBuyActivity buy = openBuy("CloudBuySwitch", "CLOUDBUYSWITCH01");
        TestHost.tapRow(buy.priceRecycleView, 1);
        TestHost.tapRow(buy.timeRecycleView, 1);
        // Only the scheme with storageCycle 30 costs 29.9, so the price here and the 90-day order
        // below show that this single plan was chosen.
        assertTrue(buy.cloudRecordPayTv.getText().toString().contains("29.9"));

        buy.cloudRecordPayTv.performClick();
        TestHost.started(CloudRecordPayActivity.class);
        String orderId = CloudOrderHolder.getInstance().getCloudOrder().getOrderId();
        assertEquals(90, state.order(orderId).getIntValue("totalTime"));
    }

    @Test
    public void payingTheNewOrderWithAlipayTakesEffectOnlyOnceAlipayConfirms() throws Exception {
        openBuy("CloudBuyAlipay", "CLOUDBUYALIPAY01").cloudRecordPayTv.performClick();
        CloudRecordPayActivity pay = Robolectric.buildActivity(CloudRecordPayActivity.class,
                TestHost.started(CloudRecordPayActivity.class)).setup().get();
        TestHost.foreground(pay.getComponentName());
        String orderId = CloudOrderHolder.getInstance().getCloudOrder().getOrderId();
        pay.cloudServicePayTv.performClick();
        // The first click has no result status set and is expected to end in the failure toast,
        // with the order still unpaid on the server.
        TestHost.await(() -> "Payment failed (3)".equals(TestHost.toast()));
        assertEquals("unpaid", TestHost.servers().state.order(orderId).getString("payStatus"));

        // With a result status set, the next click goes through and requests the result screen.
        PayTask.setTestResultStatus("9000");
        Thread.sleep(2000); // the pay button takes one click in two seconds
        pay.cloudServicePayTv.performClick();
        Intent result = TestHost.started(CloudStoragePayResultActivity.class);
        TestHost.servers().state.setPaid(orderId); // Alipay's notice to the server
        CloudStoragePayResultActivity done = Robolectric.buildActivity(CloudStoragePayResultActivity.class, result)
                .setup().get();
        assertEquals(done.getString(R.string.cloud_service_pay_alipay), done.tvPayModel.getText().toString());
        // After the server marks the order paid, the camera's cloud status reads "use".
        assertEquals("use", CameraUtils.getCameraByUid("CLOUDBUYALIPAY01").getStatus());
    }

    @Test
    public void buyingAgainWithAnOrderPendingOffersThatOrderInsteadOfANewOne() throws Exception {
        CloudRecordBuyActivity buy = openBuy("CloudBuyTwice", "CLOUDBUYTWICE001");
        State state = TestHost.servers().state;
        // The pending order is created after the buy screen has opened, so only the click on pay
        // can find it.
        String pending = state.createOrder(state.account("CloudBuyTwice"), "CLOUDBUYTWICE001", TestHost.cloudPlan())
                .getString("orderId");
        buy.cloudRecordPayTv.performClick();
        // This offer is a plain AlertDialog, not a MaterialDialog, so the wait checks the dialog's
        // type before casting.
        TestHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the offer opens my orders with position 1, and the holder now holds the
        // pending order, not a new one.
        assertEquals(1, TestHost.started(CloudMyOrderActivity.class).getIntExtra("position", 0));
        assertEquals(pending, CloudOrderHolder.getInstance().getCloudOrder().getOrderId());
    }

    @Test
    public void theFreeMealCardStartsTheServiceOnce() throws Exception {
        CloudRecordBuyActivity buy = openBuy("CloudBuyMeal", "CLOUDBUYMEAL0001");
        assertEquals(View.VISIBLE, buy.mealCardLayout.getVisibility());
        // The meal card asks for confirmation, and the success toast signals that the server call
        // has finished.
        buy.mealCardLayout.performClick();
        confirm();
        TestHost.await(() -> buy.getString(R.string.cloud_storage_card_activation_success).equals(TestHost.toast()));

        assertTrue(TestHost.servers().state.device("CLOUDBUYMEAL0001").mealUsed);
        // Once used, the card is marked used on the device record and its layout is hidden.
        assertEquals(View.GONE, buy.mealCardLayout.getVisibility());
    }

    /** The refill screen, as the buy screen's refill button opens it. */
    private static CloudRecordRefillActivity openRefill(String account, String uid) throws Exception {
        // Opens the buy screen first, because the refill button lives there.
        openBuy(account, uid).cloudRecordRefillCardTv.performClick();
        CloudRecordRefillActivity refill = Robolectric.buildActivity(CloudRecordRefillActivity.class,
                TestHost.started(CloudRecordRefillActivity.class)).setup().get();
        TestHost.foreground(refill.getComponentName());
        return refill;
    }

    /**
     * Enters the code and presses activate; callers judge the outcome by the toast and by whether
     * the screen finishes.
     */
    private static void activate(CloudRecordRefillActivity refill, String code) {
        refill.refillActivateCodeEt.setText(code);
        refill.refillActivateTv.performClick();
    }

    @Test
    public void aPrepaidCardAddsItsDaysToTheService() throws Exception {
        TestHost.servers().state.addCard("REFILLOKCARD0001", 90);
        CloudRecordRefillActivity refill = openRefill("CloudRefillOk", "CLOUDREFILLOK001");
        // The code is typed with spaces yet is expected to match the card REFILLOKCARD0001, and
        // the screen finishes on success.
        activate(refill, "REFI LLOK CARD 0001");
        TestHost.await(refill::isFinishing);

        assertEquals(refill.getString(R.string.cloud_storage_card_activation_success), TestHost.toast());
        assertTrue(TestHost.servers().state.device("CLOUDREFILLOK001").cardUsed);
    }

    @Test
    public void refillCodesThatCannotBeUsedAreToldApart() throws Exception {
        State state = TestHost.servers().state;
        state.addCard("REFILLUSEDCARD01", 30);
        CloudRecordRefillActivity refill = openRefill("CloudRefillBad", "CLOUDREFILLBAD01");
        // The 15-character code gets the tip4 toast with no wait, while the card codes have 16
        // characters.
        activate(refill, "REFILLSHORTCODE");
        assertEquals(refill.getString(R.string.cloud_service_refill_card_tip4), TestHost.toast());

        activate(refill, "REFILLNOSUCHCARD");
        // A 16-character code the server has no card for gets the activation failure toast.
        TestHost.await(() -> refill.getString(R.string.cloud_storage_active_code_fail).equals(TestHost.toast()));

        // With the device already marked as having used a card, an existing unused card is still
        // refused, and the screen stays open.
        state.device("CLOUDREFILLBAD01").cardUsed = true;
        activate(refill, "REFILLUSEDCARD01");
        TestHost.await(() -> refill.getString(R.string.cloud_storage_device_has_used_card).equals(TestHost.toast()));
        assertFalse(refill.isFinishing());
    }
}
