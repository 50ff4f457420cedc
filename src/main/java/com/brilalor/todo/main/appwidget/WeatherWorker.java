/*
 * Background job that recomputes the task counts, stores taskTotal, completed and notFinished in
 * "widget_prefs" for MyAppWidgetProvider.updateAppWidget to read, then redraws every widget
 * instance.
 */
package com.brilalor.todo.main.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brilalor.todo.main.review.data.TasksDashboardData;

public class WeatherWorker extends Worker {

    public WeatherWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final TasksDashboardData data = MyAppWidgetProvider.getTasksDashboardData();

        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // redraw below, reading the same named preferences in this process, already sees the new
        // counts.
        prefs.edit()
                .putInt("taskTotal", data.taskTotal)
                .putInt("completed", data.completed)
                .putInt("notFinished", data.notFinished)
                .apply();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, MyAppWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        // This uses the same static redraw as the provider.
        MyAppWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetIds);

        // Success is returned unconditionally, so WorkManager never retries this job.
        return Result.success();
    }
}
