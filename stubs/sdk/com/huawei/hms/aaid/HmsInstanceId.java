package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

/**
 * Stand-in for com.huawei.hms.aaid.HmsInstanceId of the Huawei HMS push SDK (not served by any
 * registry). Hands out a push token that stays the same for one install:
 *   "stub-hms:" + packageName + ":" + appId + ":" + a random id created on first use.
 */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Never throws and contacts no HMS service, unlike the HMS getToken; scope is ignored.
     */
    public String getToken(String appId, String scope) throws ApiException {
        SharedPreferences prefs = context.getSharedPreferences("hms_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("aaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("aaid", id).apply();
        }
        return "stub-hms:" + context.getPackageName() + ":" + appId + ":" + id;
    }
}
