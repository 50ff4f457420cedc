/*
 * Starts payment for a created order through one of two SDKs, chosen by the order's payment field.
 * A value of 1 sends a WeChat PayReq filled from the order's signed fields, and 2 runs Alipay's
 * payV2 on a new thread. The Alipay result map is posted to PayResultHandler, which runs on the
 * main looper, parses resultStatus into a PAY_RESULT code and passes the code with a description
 * to the callback. The WeChat path in this class only logs whether the request was sent, and any
 * other payment value starts nothing.
 */
package com.brilalor.todo.viewmodel.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.facade.inbound.CreateOrderResponse;

import java.util.Map;

public class PayManager {

    /**
     * handleMessage compares the integer parsed from Alipay's resultStatus string against these
     * values, so the string "9000" matches PAY_RESULT_SUCCESS.
     */
    public static final int PAY_RESULT_SUCCESS = 9000;//订单支付成功
    public static final int PAY_RESULT_PROCESSING = 8000;//支付结果未知
    public static final int PAY_RESULT_FAILED = 4000;//订单支付失败
    public static final int PAY_RESULT_CANCELED = 6001;//用户中途取消支付操作
    public static final int PAY_RESULT_NETWORK_ERROR = 6002;//网络链接出错

    /**
     * The Alipay callback used here only logs the code and description, so callers who need the
     * outcome must call startAliPay with their own callback.
     */
    public void pay(CreateOrderResponse data) {
        if (data.getPayment() == 1) {
            startWxPay(data);
        } else if (data.getPayment() == 2) {
            startAliPay(data, new AlipayCallback() {
                @Override
                public void onPayResult(int result, String desc) {
                    Logger.log("AliPay-> " + result + " msg: " + desc);
                }
            });
        }
    }

    /**
     * 启动支付宝支付
     */
    public void startAliPay(CreateOrderResponse data, AlipayCallback callback) {
        // payV2 blocks until the payment flow ends, so it runs off the calling thread. An
        // exception thrown by the SDK or by getCurrentActivity is reported as PAY_RESULT_FAILED
        // directly on this worker thread, not on the main thread.
        Runnable runnable = () -> {
            try {
                PayTask payTask = new PayTask(YushuApplication.getCurrentActivity());
                Map<String, String> map = payTask.payV2(data.getOrderInfo(), true);
                Logger.log("AliPay orderinfo -> " + data.getOrderInfo());
                // Results go through a handler bound to the main looper, so on success the
                // callback runs on the main thread even though this code runs on a worker thread.
                Handler handler = new PayResultHandler(callback);
                Message msg = new Message();
                msg.obj = map;
                handler.sendMessage(msg);
            } catch (Exception e) {
                Logger.log(e);
                if (callback != null) {
                    callback.onPayResult(PAY_RESULT_FAILED, "支付异常：" + e.getMessage());
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 启动微信支付
     */
    public void startWxPay(CreateOrderResponse data){
        // The order's appId is used both to create the API object and inside the request. The
        // boolean returned by sendReq is only logged, and no payment outcome is reported from this
        // method.
        IWXAPI api = WXAPIFactory.createWXAPI(YushuApplication.getCurrentActivity(), data.getAppId());

        PayReq request = new PayReq();//调用微信
        request.appId = data.getAppId();
        request.partnerId = data.getPartnerId();
        request.prepayId = data.getPrepayId();
        request.packageValue = data.getPackageValue();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        boolean sent = api.sendReq(request);
        Logger.log("WechatPay调起支付结果: " + sent);
    }


    public interface AlipayCallback {
        void onPayResult(int result, String desc);
    }

    /**
     * 支付结果处理类
     */
    private static class PayResultHandler extends Handler {
        /**
         * May be null; handleMessage then drops the result without parsing it.
         */
        private final AlipayCallback callback;

        PayResultHandler(AlipayCallback callback) {
            // Created on a worker thread without a looper, so deliver results on the main thread
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (callback == null){
                return;
            }
            Map<String, String> map = (Map<String, String>) msg.obj;
            String status = map.get("resultStatus");
            String memo = map.get("memo");
            String result = map.get("result");
            Logger.log("支付结果: status=" + status + ", msg=" + memo);
            int resultType;
            String desc = "支付失败";
            // An empty or missing status is treated as PAY_RESULT_FAILED; otherwise the status
            // string itself becomes the result code.
            if (Strings.isEmpty(status)){
                resultType = PAY_RESULT_FAILED;
            } else {
                resultType = Integer.parseInt(status);
            }
            // Codes not listed here keep the default description but are still passed through
            // unchanged. For example, status "5000" gives resultType 5000 with the description
            // 支付失败.
            switch (resultType) {
                case PAY_RESULT_SUCCESS: {
                    desc = "支付成功";
                    break;
                }
                case PAY_RESULT_PROCESSING: {
                    desc = "支付处理中";
                    break;
                }
                case PAY_RESULT_NETWORK_ERROR: {
                    desc = "网络连接错误";
                    break;
                }

                case PAY_RESULT_CANCELED: {
                    desc = "支付已取消";
                    break;
                }
                case PAY_RESULT_FAILED: {
                    desc = "支付失败";
                    break;
                }
            }
            callback.onPayResult(resultType, desc);
        }
    }
}
