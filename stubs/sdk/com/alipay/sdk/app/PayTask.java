package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not served by any registry). There is
 * no Alipay here, so no payment is ever made: payV2 answers as the SDK does when the user backs out
 * (resultStatus "6001").
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Ignores its arguments and never blocks, unlike Alipay's payV2.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
