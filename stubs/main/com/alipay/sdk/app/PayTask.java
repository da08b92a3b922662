package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK (a billing service, not served by any registry): it takes the signed order
 * string and answers as Alipay does when the user leaves its page without paying: resultStatus 6001, the
 * order unpaid. Nothing here can report a payment.
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Alipay's answer to one order: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", orderInfo == null || orderInfo.isEmpty() ? "4001" : "6001");
        answer.put("result", "");
        answer.put("memo", "4001".equals(answer.get("resultStatus")) ? "Order parameters are missing" : "Payment cancelled");
        return answer;
    }
}
