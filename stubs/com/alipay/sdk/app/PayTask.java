// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a payment service that cannot be reached from here.
// A payment comes back unpaid with resultStatus "6002" (network error); only a test may make it answer otherwise,
// through setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_NETWORK_ERROR = "6002";

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus later payments answer ("9000" paid, "6001" cancelled, ...); null resets. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Pays the order; blocks, so call it off the main thread. Keys: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus != null ? testResultStatus : STATUS_NETWORK_ERROR;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_NETWORK_ERROR.equals(status) ? "Alipay service not reachable" : "");
        return result;
    }
}
