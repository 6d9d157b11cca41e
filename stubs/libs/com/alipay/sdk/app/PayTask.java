// Stands in for the Alipay SDK (com.alipay.sdk.app.PayTask, payV2 API): a small billing stand-in written for
// this project. No payment is made here: payV2 answers "not paid" (resultStatus 6001) unless a test has set
// another answer through setAnswerForTests, which nothing in the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile Map<String, String> testAnswer;

    public PayTask(Activity activity) {
    }

    /** Test hook only: the answer payV2 gives from now on; null restores the unpaid answer. */
    public static void setAnswerForTests(Map<String, String> answer) {
        testAnswer = answer == null ? null : new HashMap<>(answer);
    }

    /** Answers with the keys resultStatus, result and memo, as the SDK does. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = testAnswer;
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "Alipay is not available here; the order was not paid.");
        return unpaid;
    }
}
