/*
 * Runs a foreground service that shows a fixed notification on the keep_alive_channel channel with
 * notification id 1 each time it is started. Returning START_STICKY asks the system to recreate
 * the service after it is killed. Binding is refused because onBind returns null.
 */
package com.brilalor.todo.core.common.remind;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.brilalor.todo.R;

public class KeepAliveService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, "keep_alive_channel")
                .setContentTitle("小猫ToDo待办提醒")
                .setContentText("正在运行以确保提醒正常")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        startForeground(1, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
