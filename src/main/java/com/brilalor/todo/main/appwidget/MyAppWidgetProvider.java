/*
 * Draws the home-screen widget that shows the task total, the completed and unfinished counts and
 * a completion percentage. getTasksDashboardData tallies tasks from StorageManager; WeatherWorker
 * calls it and caches three counts in the "widget_prefs" SharedPreferences, and updateAppWidget
 * only reads that cache. So onUpdate and the refresh broadcast redraw whatever the worker last
 * wrote, which is zeros before its first run. onEnabled enqueues that worker. The refresh icon
 * sends REFRESH_ACTION back to this provider, and tapping the widget root opens MainTabActivity.
 */
package com.brilalor.todo.main.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Size;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brilalor.todo.R;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.appwidget.view.WidgetPercentageView;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.review.data.TasksDashboardData;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;

import java.util.ArrayList;
import java.util.List;

public class MyAppWidgetProvider extends AppWidgetProvider {

    /**
     * Set on the refresh button's broadcast intent; onReceive matches it to redraw every instance
     * of this provider.
     */
    public static final String REFRESH_ACTION = "com.brilalor.todo.REFRESH_ACTION";

    /**
     * Each task is counted once in taskTotal, but it is added to completedList or notFinishedList
     * once for each group whose id matches its group id by Strings.equals. A task whose group id
     * matches no group is counted but not listed. With no groups, the all-zero data comes back
     * with empty lists. Example: 5 tasks, 2 of them completed, and 1 of the 3 open ones past its
     * deadline gives taskTotal 5, completed 2, notFinished 3 and delayNotCompleted 1.
     */
    public static TasksDashboardData getTasksDashboardData() {
        TasksDashboardData data = new TasksDashboardData();

        data.taskTotal = 0;
        data.completed = 0;
        data.notFinished = 0;
        data.delayNotCompleted = 0;

        List<TaskData> tasks = new ArrayList<>();
        List<GroupData> groups = StorageManager.get().getAllGroupData();
        if (groups == null || groups.isEmpty()) {
            return data;
        }

        for (GroupData group : groups) {
            List<TaskData> groupTasks = StorageManager.get().getTaskDatasByGroupId(group.getId());
            // A group whose lookup returns null is skipped, so none of its tasks are counted.
            if (groupTasks == null) {
                continue;
            }
            tasks.addAll(groupTasks);
        }

        data.taskTotal = tasks.size();
        data.completed = 0;
        data.notFinished = 0;
        data.delayNotCompleted = 0;

        for (TaskData item : tasks) {
            if (item.isCompleted()) {
                data.completed++;

                for (GroupData group : groups) {
                    if (Strings.equals(item.getGroupId(), group.getId())) {
                        data.completedList.add(new TaskCellViewData(item, group));
                    }
                }
            } else {
                data.notFinished++;

                for (GroupData group : groups) {
                    if (Strings.equals(item.getGroupId(), group.getId())) {
                        data.notFinishedList.add(new TaskCellViewData(item, group));
                    }
                }

                // Only unfinished tasks can count as overdue. The deadline is compared directly
                // with Util.getCurrentTime(), so both must use the same time unit.
                if (item.getDeadline() < Util.getCurrentTime()) {
                    data.delayNotCompleted++;
                }
            }
        }

        return data;
    }

    /**
     * Runs WeatherWorker once with no network requirement. The unique name with REPLACE means a
     * new call replaces any pending run of the same name, so repeated calls leave at most one
     * queued.
     */
    private static void startWeatherUpdate(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WeatherWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork("widget_initial_update", ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * Redraws each given instance from the cached counts; an empty array does nothing.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first instance is added, so the cache gets filled without waiting for a
        // refresh tap.
        startWeatherUpdate(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call lets the base class dispatch standard widget broadcasts such as update
        // and enabled before the custom action is checked.
        super.onReceive(context, intent);
        if (REFRESH_ACTION.equals(intent.getAction())) {
            // 手动触发刷新
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, MyAppWidgetProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // This redraws from the cached preferences only; it does not recompute counts from
            // storage.
            MyAppWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        updateAppWidget(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Example: taskTotal 3 and completed 1 give a ratio of 0.333, shown as ceil(33.3) = 34%. With
     * taskTotal 0 the ratio stays 0, which avoids a division by zero and shows "0%".
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Read from SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
        final int taskTotal = prefs.getInt("taskTotal", 0);
        final int completed = prefs.getInt("completed", 0);
        final int notFinished = prefs.getInt("notFinished", 0);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        float completionRadio = 0;
        if (taskTotal > 0) {
            completionRadio = (float) completed / (float) taskTotal;
        }

        WidgetPercentageView widgetPercentageView = new WidgetPercentageView(context, completionRadio);
        // The percentage view is drawn off-screen into a 50dp square bitmap and set on an image
        // view, because RemoteViews cannot carry a custom view class.
        Bitmap bitmap = widgetPercentageView.drawbleBitmap(new Size(UiUtil.dip2px(50), UiUtil.dip2px(50)));
        views.setImageViewBitmap(R.id.custom_view_container, bitmap);
        views.setTextViewText(R.id.task_count, "" + taskTotal);
        views.setTextViewText(R.id.task_ratio, (int) Math.ceil(completionRadio * 100) + "%");
        views.setTextViewText(R.id.complete_label, "" + completed);
        views.setTextViewText(R.id.incomplete_label, "" + notFinished);

        // 刷新按钮点击事件
        Intent refreshIntent = new Intent(context, MyAppWidgetProvider.class);
        refreshIntent.setAction(REFRESH_ACTION);
        // Request code 0 with the same intent and FLAG_UPDATE_CURRENT yields one shared
        // PendingIntent for all instances.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.refresh_icon, refreshPendingIntent);
        // 添加点击事件来启动应用
        Intent intent = new Intent(context, MainTabActivity.class);
        // Tapping anywhere on the root opens MainTabActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
