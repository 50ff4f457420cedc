package com.huawei.hms.common;

/**
 * Stand-in for com.huawei.hms.common.ApiException of the Huawei HMS SDK (not served by any
 * registry).
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
