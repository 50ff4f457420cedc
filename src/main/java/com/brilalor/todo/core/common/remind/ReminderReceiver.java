/*
 * Turns an incoming broadcast into a notification on the reminder_channel channel. The broadcast's
 * message extra becomes the text, and tapping the notification opens the main screen. The
 * notification id is fixed at 1, so each reminder replaces the one before it.
 */
package com.brilalor.todo.core.common.remind;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.brilalor.todo.R;
import com.brilalor.todo.main.MainTabActivity;

public class ReminderReceiver extends BroadcastReceiver {
    private void showNotification(Context context, String message) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("reminder_channel - notif" + message);
        NotificationCompat.Builder builder;

        builder = new NotificationCompat.Builder(context, "reminder_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("提醒")
                    .setContentText(message)
                    .setPriority(1)
                    .setAutoCancel(true);

            PendingIntent pendingIntent;
            Intent intent = new Intent(context, MainTabActivity.class);

            // IMMUTABLE is set on every Android version here, and the update flag refreshes any
            // earlier PendingIntent with request code 0.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        builder.setContentIntent(pendingIntent);
        manager.notify(1, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the broadcast has no message extra this is null, and the notification shows no body
        // text.
        String message = intent.getStringExtra("message");
        showNotification(context, message);
    }
}
