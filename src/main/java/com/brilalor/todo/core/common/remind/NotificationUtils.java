/*
 * Checks the signed-in user's tasks once a minute and posts a system notification for each
 * reminder whose time fell within the last minute. loadData reads every group's tasks from storage
 * on the IO queue into an in-memory list, then starts a 60-second loop on the UI handler.
 * removeTask and updataTask keep that list in step with edits. Each tick calls checkNotification,
 * which passes each match to sendNotificationSound. The singleton is built lazily through a holder
 * class, and nothing is checked until loadData has run.
 */
package com.brilalor.todo.core.common.remind;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {

    /**
     * The JVM initialises the holder class only on the first get(), which gives lazy, thread-safe
     * creation of the single instance without locking.
     */
    private static class Holder {
        private final static NotificationUtils INSTANCE = new NotificationUtils();
        static NotificationUtils getInstance() {
            return Holder.INSTANCE;
        }
    }

    public static NotificationUtils get() {
        return Holder.getInstance();
    }



    /**
     * Ignores its context and only loads task data, which also starts the reminder loop.
     */
    public static void createNotificationChannel(Context context) {
        NotificationUtils.get().loadData();
    }

    public static void sendNotificationSound(NotificationData notificationData) {
        Context context = YushuApplication.getSharedContext();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8.0 the channel owns the sound, so this only logs the channel's sound URI
        // when the channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager
                    .getNotificationChannel("todo_reminder_channel");
            if (channel != null) {
                Uri channelSoundUri = channel.getSound();
                Log.d("ChannelTest", "Sound URI: " + channelSoundUri);
            }
        }

        Intent mainIntent = new Intent(context, MainTabActivity.class);
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP brings an
        // existing main screen to the front instead of stacking a new one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        // Android 12 and later require a mutability flag on a PendingIntent, so IMMUTABLE is added
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(context, 0, mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(context, 0, mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "todo_reminder_channel")
                .setContentTitle(notificationData.getTitle())
                .setContentText(notificationData.getContent())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(1)  // 设置优先级
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setTicker(notificationData.getTitle());

        // 针对 8.0 以下设置通知音
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before 8.0 there are no channels, so the default notification sound is set on each
            // notification.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        // 获取通知并发送
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

        /**
         * Filled on the IO thread by loadData and read by the UI-thread loop; edits build a new
         * list and swap the reference.
         */
        private List<TaskData> taskList = new ArrayList<>();

        /**
         * Cancels any pending tick first, so repeated calls do not stack several loops. If storage
         * holds no groups, it returns before scheduling, and the loop stays stopped.
         */
        public void loadData(){
            UiHandlers.removeCallback(sendNotificationRun);
            IOController.get().queueExecutTask(()-> {
                taskList.clear();
                List<GroupData> groupDataList = StorageManager.get().getAllGroupData();
                 if (groupDataList == null || groupDataList.isEmpty()) {
                     return;
                 }
                for (GroupData groupData : groupDataList) {
                    List<TaskData> taskDataList =
                            StorageManager.get().getTaskDatasByGroupId(groupData.getId());
                    taskList.addAll(taskDataList);
                }

                // The first tick is scheduled from the UI thread 60 seconds after loading
                // finishes, not at once.
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        UiHandlers.postDelayed(sendNotificationRun, 60_000L);
                    }
                });
            });
        }

        /**
         * Builds a filtered copy and swaps it in instead of removing in place, so a loop already
         * iterating the old list is not disturbed. Tasks are matched by id.
         */
        public void removeTask(TaskData task) {
            List<TaskData> newTaskList = new ArrayList<>();
            for (TaskData taskData : taskList) {
                if (!Strings.equals(taskData.getId(),task.getId())) {
                    newTaskList.add(taskData);
                }
            }
            taskList = newTaskList;
        }

        /**
         * Acts as insert-or-replace: every entry with the same id is dropped and the new task is
         * appended, so an edited task moves to the end of the list.
         */
        public void updataTask(TaskData task) {
            List<TaskData> newTaskList = new ArrayList<>();
            for (TaskData taskData : taskList) {
                if (!Strings.equals(taskData.getId(),task.getId())) {
                    newTaskList.add(taskData);
                }
            }
            newTaskList.add(task);
            taskList = newTaskList;
        }

        /**
         * Collects all matches first and sends them after the scan. Tasks owned by other users and
         * reminders with a negative offset are skipped.
         */
        private void checkNotification() {
            List<NotificationData> targetNotifications = new ArrayList<>();
            for (TaskData task : taskList) {
                if (!Strings.equals(task.getOwnerId(), MindMe.get().getUserId())) {
                    continue;
                }
                for (RemindData remind : task.getRemindDatas()) {
                    if (remind.getRemindTime() < 0) {
                        continue;
                    }
                    // The offset is taken before the deadline. For example, a deadline of 10:00
                    // with a 15-minute reminder gives 9:45, which fires on the tick whose current
                    // time falls between 9:45:00 and 9:46:00.
                    long targetTime = task.getDeadline() - remind.getRemindTime();
                    if (targetTime <= Util.getCurrentTime() &&
                            targetTime >= Util.getCurrentTime() - 60 * 1000) {
                        targetNotifications.add(new NotificationData("小猫ToDo",
                                "提醒：" + task.getName(),
                                targetTime));
                    }
                }
            }

            for (NotificationData notification : targetNotifications) {
                sendNotificationSound(notification);
            }
        }

        /**
         * Stops without rescheduling when no user is logged in, so the loop only resumes after
         * loadData is called again.
         */
        private Runnable sendNotificationRun = new Runnable() {
            @Override
            public void run() {
                if (!MindMe.get().isLogin()) {
                    return;
                }
                checkNotification();
                // The next tick is queued only after this check completes, which keeps ticks about
                // one minute apart.
                UiHandlers.postDelayed(sendNotificationRun, 60_000L);
            }
        };
    }
