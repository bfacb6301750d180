/*
 * Drives CloudStoragePayClient through each payment way, Alipay answers, card entry and order
 * cancellation, against the servers of the test host. Each test signs in its own account, makes an
 * unpaid order on the server state with order, and calls startPay or cancelOrder on a client built
 * by client. Results are read from the last toast the host recorded and from told, which the
 * shared listener fills only on success or cancellation, so every test here expects it to stay
 * empty. Answers that arrive later are waited for with awaitToast instead of being asserted at
 * once.
 */
package com.callatro.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.server.State;

@RunWith(AppTestRunner.class)
public class CloudStoragePayClientTest {

    /** What the client told its screen. */
    private final List<String> told = new ArrayList<>();

    /**
     * Shared by every client built here; it records only the two outcomes the tests check and
     * ignores the loading calls.
     */
    private final PayListener screen = new PayListener() {
        @Override
        public void onPaymentSuccess(String type) {
            told.add("paid " + type);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onOrderCancelled() {
            told.add("cancelled");
        }
    };

    /** Signs in account, which has an unpaid order; returns the client of a screen in the foreground. */
    private CloudStoragePayClient client(String account) throws Exception {
        TestHost.signIn(account);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is marked as the foreground screen with the host before the client is built
        // on it.
        TestHost.foreground(activity.getComponentName());
        return new CloudStoragePayClient(activity, screen);
    }

    private static String order(String account) throws Exception {
        State state = TestHost.servers().state;
        // Each call makes a new order on the server for the same device UID and cloud plan, so two
        // calls give two orders.
        return state.createOrder(state.account(account), "PAYCLIENTUID0001", TestHost.cloudPlan()).getString("orderId");
    }

    private static void awaitToast(String text) throws Exception {
        // Polls until the last recorded toast equals text, because the payment answer comes back
        // after startPay returns.
        TestHost.await(() -> text.equals(TestHost.toast()));
    }

    @Test
    public void onlyAlipayAndCardsArePaymentWays() throws Exception {
        CloudStoragePayClient client = client("PayClientWays");
        client.startPay(2, order("PayClientWays"));
        // Way 2 is refused with a toast and way 0 asks the user to pick a way, so only 1 and 3 go
        // on to pay.
        assertEquals("No support WeChat yet", TestHost.toast());
        client.startPay(0, order("PayClientWays"));
        assertEquals("Cloud storage select pay way", TestHost.toast());
    }

    @Test
    public void alipayAnswersOtherThanPaidAreReportedWithTheirCode() throws Exception {
        CloudStoragePayClient client = client("PayClientAlipay");
        String orderId = order("PayClientAlipay");
        // Each pair is the status PayTask is told to return and the code the toast must show: 6001
        // and 8000 come through as they are, while 4000 is shown as 2.
        String[][] answers = {{"6001", "6001"}, {"8000", "8000"}, {"4000", "2"}};
        for (String[] answer : answers) {
            PayTask.setTestResultStatus(answer[0]);
            client.startPay(1, orderId);
            awaitToast("Payment failed (" + answer[1] + ")");
        }
        // None of these answers reached the listener, and the server still holds the order unpaid.
        assertTrue(told.isEmpty());
        assertEquals("unpaid", TestHost.servers().state.order(orderId).getString("payStatus"));
    }

    @Test
    public void cardPaymentsNeedACompleteCardAndACharge() throws Exception {
        CloudStoragePayClient client = client("PayClientCard");
        String orderId = order("PayClientCard");
        client.startPay(3, orderId);
        // Runs the main looper so the card dialog is up before it is read.
        ShadowLooper.idleMainLooper();
        MaterialDialog cardDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) cardDialog.getCustomView()).getChildAt(0)).setText("4242 4242 4242 4242");
        cardDialog.getActionButton(DialogAction.POSITIVE).performClick(); // no expiry nor CVC
        // A card number alone is refused with this toast.
        awaitToast("Pay credit card error");

        Stripe.setTestTokenId("tok_PayClientCard"); // a token the payment server does not charge
        client.startPay(3, orderId);
        ShadowLooper.idleMainLooper();
        cardDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ViewGroup card = (ViewGroup) cardDialog.getCustomView();
        ((EditText) card.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) card.getChildAt(1)).setText("12/40");
        ((EditText) card.getChildAt(2)).setText("123");
        cardDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // With a complete card the token is made, but the server declines the charge, which the
        // client reports as not completed.
        awaitToast("Payment not completed");
        assertTrue(told.isEmpty());
    }

    @Test
    public void onlyAPendingOrderCanBeCancelled() throws Exception {
        CloudStoragePayClient client = client("PayClientCancel");
        String orderId = order("PayClientCancel");
        // The order is paid on the server first, so it is no longer pending and the cancel must
        // fail and leave it paid.
        TestHost.servers().state.setPaid(orderId);
        client.cancelOrder(orderId);
        awaitToast("Cloud storage cancel order failed");
        assertTrue(told.isEmpty());
        assertEquals("paid", TestHost.servers().state.order(orderId).getString("payStatus"));
    }
}
