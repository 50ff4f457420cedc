/*
 * Runs one-time process setup in onCreate. First it publishes the instance through static fields,
 * then registers it with GroundDetector, initialises Hawk, installs the crash handler, registers
 * database storage and creates the notification channel. Registering the network receiver is kept
 * apart in initData. onCreate calls it only when a stored install time is above 1; otherwise it
 * waits to be called from outside.
 */
package com.brilalor.todo.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.orhanobut.hawk.Hawk;
import com.brilalor.todo.core.common.GroundDetector;
import com.brilalor.todo.core.common.MindUncaughtExceptionHandler;
import com.brilalor.todo.core.push.YushuPushManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.NetworkMonitor;

/**
 * The app's Application: static access to itself and its context, and the activity on top, as
 * tracked by GroundDetector. WorkManager (the widget's first count) is initialised on demand
 * from its configuration here, as nothing starts it at process start.
 */
public class YushuApplication extends Application implements Configuration.Provider {

    /**
     * Both fields are assigned only in onCreate, so they are null before it runs. They are public
     * and can also be set directly.
     */
    public static YushuApplication application;
    public static Context context;

    public static YushuApplication getApplication() {
        return application;
    }

    public static Context getSharedContext() {
        return context;
    }

    /**
     * The last resumed activity, or null once it is destroyed.
     */
    public static Activity getCurrentActivity() {
        return GroundDetector.get().getCurrentActivity();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // A plain default configuration with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the static accessors return non-null for the remaining steps of
        // onCreate.
        application = this;
        context = this;
        GroundDetector.get().setApplication(this);
        Hawk.init(this).build();
        // Created before it is installed, so it keeps the previous handler to hand crashes on to.
        Thread.setDefaultUncaughtExceptionHandler(new MindUncaughtExceptionHandler(this));
        StorageManager.get().registerDBStorage();
        YushuPushManager.getIns().createNotificationChannel();
        // 已同意隐私政策（SplashActivity 同意时保存安装时间）的启动，直接初始化
        if (StorageManager.get().getInstallTime() > 1) {
            initData();
        }
    }

    /**
     * 同意隐私政策后的初始化：SplashActivity 在用户同意后调用，之后的启动在 onCreate 里调用。
     */
    public void initData() {
        // Only the network receiver is started here. With the two call paths in onCreate and after
        // consent, the caller decides how many times this runs.
        NetworkMonitor.get().registerReceiver();
    }
}
