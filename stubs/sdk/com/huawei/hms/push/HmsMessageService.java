package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for com.huawei.hms.push.HmsMessageService of the Huawei HMS push SDK (not served by any
 * registry). No push channel exists here, so the service receives nothing.
 */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
