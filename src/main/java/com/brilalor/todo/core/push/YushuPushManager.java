/*
 * Sets up push messaging and the reminder notification channel through one shared instance. init
 * checks the device maker and, only for Huawei, starts a background token request whose non-empty
 * result is sent to the server with type 1. For other makers it does nothing.
 * createNotificationChannel is independent of init and registers a high-importance channel with
 * custom sound, vibration and light on Android 8.0 and later.
 */
package com.brilalor.todo.core.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YushuPushManager {

    /**
     * The JVM initialises Holder, and so creates INSTANCE, once, on the first call to getIns.
     */
    private static class Holder {
        private static final YushuPushManager INSTANCE = new YushuPushManager();

        static YushuPushManager getInstance() {
            return INSTANCE;
        }
    }

    public static YushuPushManager getIns() {
        return Holder.getInstance();
    }


    /**
     * Runs on a new thread so the blocking token request does not hold up the caller. Only
     * ApiException is caught and logged, and an empty token is not sent.
     */
    private void initHuaweiPush() {
        new Thread() {
            @Override
            public void run() {
                try {//appid要去huawei那边获取
                    String appId = "YOUR_HUAWEI_APP_ID";
                    String tokenScope = "HCM";
                    Activity activity = YushuApplication.getCurrentActivity();
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, tokenScope);
                    if (!Strings.isEmpty(token)) {
                        sendRegTokenToServer(token, 1);
                    }
                } catch (ApiException e) {
                    Logger.log(e);
                }
            }
        }.start();
    }

    /**
     * Passes the token and type to AppFacade.registerPush with a Retrofit callback; neither
     * success nor failure changes any state here.
     */
    private void sendRegTokenToServer(String token, int type) {
        AppFacade.get().registerPush(token, type, new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call1, Response<GeneralResponse> response) {
                boolean success = response.isSuccessful();
            }

            @Override
            public void onFailure(Call<GeneralResponse> call1, Throwable t) {
            }
        });
    }

    /**
     * 创建通知渠道
     */
    public void createNotificationChannel() {
        // Notification channels exist only from API 26 (Android 8.0), so older devices skip this
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri soundUri = Uri.parse("android.resource://"
                    + YushuApplication.getApplication().getPackageName() + "/raw/notification_sound_3");
            NotificationChannel channel = new NotificationChannel("todo_reminder_channel", "提醒通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("用于定时提醒的通知渠道");
            channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            channel.enableVibration(true);
            // The pattern in milliseconds is: wait 0, vibrate 500, pause 200, vibrate 500.
            channel.setVibrationPattern(new long[]{0, 500, 200, 500});
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            NotificationManager notificationManager = YushuApplication.getApplication()
                    .getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void init() {
        // Lowercasing lets "HUAWEI" and "Huawei" both match. Huawei is checked first and is the
        // only branch that acts; every other maker returns with nothing set up.
        String brand = Build.MANUFACTURER.toLowerCase();
        if (brand.contains("huawei")) {
            initHuaweiPush();
            return;
        }
        if (brand.contains("xiaomi")) {
            return;
        }
        if (brand.contains("vivo")) {
            return;
        }
        if (brand.contains("oppo")) {
            return;
        }
    }
}
