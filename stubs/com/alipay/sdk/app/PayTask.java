// Stand-in for Alipay's PayTask (com.alipay.sdk.app, not served; there is no Alipay app or server here): payV2
// answers UNPAID (resultStatus "6001", not "9000"). Only a test's own call to setPaidForTest(true) makes it answer
// paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /** The pay result: keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        // orderInfo is ignored here, unlike Alipay's PayTask, which pays that order.
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTest ? "paid (test)" : "unpaid: no Alipay service");
        return result;
    }
}
