/*
 * Holds the state of one request for a RequestObserver (url, decoded response data, last status
 * code and any caught exceptions) and turns that state into a single observer call in onFinished.
 * onFinished checks a JSON error first, then a general exception, and otherwise hands responseData
 * to the observer. A general exception is classed with isHostError: it gets -2 when the device is
 * online and the failure looks like a host or gateway problem, else -1. Helpers decode body bytes
 * as UTF-8, build a log string from request parameters and make the request signature, which
 * SSEClient also builds from SignatureSecret.
 */
package com.brilalor.todo.core.http;

import com.brilalor.todo.core.baseinterface.CancellableFuture;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.common.RequestParameter;
import com.brilalor.todo.viewmodel.facade.common.ResponseEntity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class OkHttpRequest implements CancellableFuture {

    private RequestObserver<ResponseEntity> observer;
    private static final int BAD_GATEWAY = 502;
    // 503 由于临时的服务器维护或者过载，服务器当前无法处理请求。
    private static final int SERVICE_UNAVAILABLE = 503;
    // 504由于超时而无法完成该请求
    private static final int GATEWAY_TIMEOUT = 504;
    private ResponseEntity responseData;
    private String url;
    /**
     * Public so SSEClient can build the same signature; it is appended to the request UUID before
     * hashing.
     */
    public static final String SignatureSecret = "YOUR_SIGNATURE_SECRET";
    private Exception generalException;
    private JSONException jsonException;
    /**
     * -1 means no status has been recorded yet; isHostError compares this against 502, 503 and
     * 504.
     */
    private int responseStatusCode = -1;

    private long requestStartTime = 0;



    public OkHttpRequest(RequestObserver<ResponseEntity> observer, String url) {
        super();
        this.url = url;
        this.observer = observer;

    }


    public void sendRequest(RequestParameter... parameters) {
    }


    private String decryptResponseValue(byte[] responseBodyBytes,
                                        RequestObserver<ResponseEntity> callback, int requestCode)
            throws Exception {
        byte[] returnedHeadBody = responseBodyBytes;

        // The bytes are decoded as UTF-8 and returned as they are.
        return new String(returnedHeadBody, "UTF-8");
    }

    /**
     * Produces the method name followed by ", key:value" for each parameter that is non-null and
     * has a non-empty key; for example "login" with (user, "a") and a null entry gives "login,
     * user:a".
     */
    private static String formatRequestString(String method,
                                              RequestParameter... parameters) {
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        for (RequestParameter parameter : parameters) {

            if (parameter == null
                    || Strings.isNullOrEmpty(parameter.getParameterKey())) {
                continue;
            }

            if (parameter.getParameterValue() == null
                    && !parameter.isIntValue() && !parameter.isBooleanValue() && !parameter
                    .isLongValue()) {

                builder.append(", ").append(parameter.getParameterKey())
                        .append(":").append(parameter.getParameterValue());
            } else {
                builder.append(", ").append(parameter.getParameterKey())
                        .append(":").append(parameter.getParameterValue());
            }
        }
        return builder.toString();
    }

    /**
     * Hashes the UUID concatenated with SignatureSecret through Util.md5, so the same UUID always
     * yields the same signature.
     */
    private String getSignature(String requestUUID) {
        return Util.md5(requestUUID + SignatureSecret);
    }


    /**
     * Only counts as a host error while the device reports a connection; offline, every exception
     * falls to the -1 code in onFinished.
     */
    private boolean isHostError() {
        boolean isConnected = Util
                .isConnected(YushuApplication.getSharedContext());

        if (isConnected) {
            if (generalException != null
                    && ((generalException instanceof SocketTimeoutException) || (generalException instanceof UnknownHostException))) {
                return true;
            }

            if (responseStatusCode == BAD_GATEWAY
                    || responseStatusCode == SERVICE_UNAVAILABLE
                    || responseStatusCode == GATEWAY_TIMEOUT) {
                return true;
            }

        }
        return false;
    }

    private void onFinished() {

        // A JSON error takes precedence when both it and a general exception are set, and it
        // always reports -1.
        if (jsonException != null) {

            this.observer.onFailed(-1,
                    "type_" + jsonException.getClass().getSimpleName() + ", message_"
                            + jsonException.getMessage());
            Logger.log("[okhttp " + this.hashCode() + " jsonException]->" + url
                    + ":" + jsonException.getMessage());

        } else if (generalException != null) {

            if (isHostError()) {

                this.observer.onFailed(-2,
                        "type_" + generalException.getClass().getSimpleName() + ", message_"
                                + generalException.getMessage());
            } else {
                this.observer.onFailed(-1,
                        "type_" + generalException.getClass().getSimpleName() + ", message_"
                                + generalException.getMessage());
            }

            Logger.log("[okhttp " + this.hashCode() + " exception]->" + url
                    + ":" + generalException.getMessage());
        } else {

            this.observer.onFinished(responseData);
        }


    }


    private boolean isDecryptioFailed(int statusCode) {
        // Treats only status 400 as a failed decryption.
        return 400 == statusCode;
    }

    private void setResponseStatusCode(int statusCode) {
        responseStatusCode = statusCode;
    }

    @Override
    public void cancel() {

    }
}
