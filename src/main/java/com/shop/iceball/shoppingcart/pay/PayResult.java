/*
 * Copies three entries of the payment SDK's result map into fields read through getters. A key
 * absent from the map leaves its field null.
 */
package com.shop.iceball.shoppingcart.pay;

import java.util.Map;

/**
 * The answer of PayTask.payV2: resultStatus ("9000" = paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
