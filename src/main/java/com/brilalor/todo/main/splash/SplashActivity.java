/*
 * Shows a launch screen built in code, then decides where to go. On a first run it overlays the
 * privacy panel; otherwise it opens MainTabActivity and finishes. onCreate builds the screen and
 * schedules nextPageRunnable after maxLoadTime milliseconds. A splash display callback can advance
 * sooner through onFinish, and nextPage cancels the pending runnable so the timer does not repeat
 * an early advance. The activity is also the panel's delegate: gotoPage records the install,
 * initializes app data and calls nextPage again, while reject finishes the activity from a posted
 * UI task.
 */
package com.brilalor.todo.main.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.uidefer.PrivacyTipsPanelDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.inbound.InstallResponse;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements SplashViewDisplayCallback, PrivacyTipsPanelDelegate {

    /**
     * Milliseconds to wait before nextPage runs, if nothing advances the screen sooner.
     */
    private int maxLoadTime = 3000;

    FrameLayout root;

    private View splashView;

    private boolean isAdverLoadSusscess = false;

    private Handler eventHandler;

    private Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            nextPage();
        }
    };

    private void initView() {
        // Every view is stacked in root, a FrameLayout, so each child is placed only by its own
        // gravity and margins.
        root = new FrameLayout(this);
        this.splashView = getLayoutInflater().inflate(R.layout.activity_an_splash, null);
        root.addView(splashView);
        setContentView(root);
        // 正方形
        ImageView iconImage = new ImageView(this);
        int maxSize = UiUtil.dip2px(140);
        FrameLayout.LayoutParams iconImageParams = new FrameLayout.LayoutParams((int) (maxSize * 1.0F), maxSize);
        iconImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The icon's top margin is 15% of the screen height left over after the icon. For example,
        // a 2400 px screen and a 420 px icon give (2400-420)*0.15 = 297 px.
        int topOffset = (int) ((UiUtil.getScreenHeight() - iconImageParams.height) * 0.15f);
        iconImageParams.topMargin = topOffset;
        iconImage.setImageResource(R.mipmap.to_do_list);
        root.addView(iconImage, iconImageParams);
        iconImage.setElevation(UiUtil.dip2px(5));
        UiUtil.setViewHide(iconImage);


        TextView nameTv = new TextView(this);
        nameTv.getPaint().setTextSize(UiUtil.dip2px(30));
        nameTv.setTextColor(Colors.black);
        nameTv.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameTv.setMaxLines(1);
        String ToDo中文名 = "小猫 ToDo";
        nameTv.setText(ToDo中文名);
        int toDoLength = 2;
        SpannableString string = new SpannableString(ToDo中文名);
        string.setSpan(new ForegroundColorSpan(Colors.getUiColor(0xF46F03)), 0, toDoLength,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first two characters get the colour and a 30dp size; the dip flag is true, so
        // the size is in dp. With exclusive flags, text inserted at either edge stays outside the
        // spans. The plain setText above is replaced by this spanned text.
        string.setSpan(new AbsoluteSizeSpan(30, true), 0, toDoLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameTv.setText(string);
        FrameLayout.LayoutParams nameTvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nameTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The name and the tagline sit 15dp and 60dp below the icon's bottom edge. Both offsets
        // are computed from the icon's margin and height, so they move with it.
        int nameTvOffset = iconImageParams.topMargin + iconImageParams.height + UiUtil.dip2px(15);
        nameTvParams.topMargin = nameTvOffset;
        root.addView(nameTv, nameTvParams);

        TextView logoTv = new TextView(this);
        logoTv.getPaint().setTextSize(UiUtil.dip2px(16));
        logoTv.setTextColor(Colors.black50);
        logoTv.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        logoTv.setMaxLines(1);
        logoTv.setText("暖心小猫管家，共享高效清单");
        FrameLayout.LayoutParams logoTvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        int logoOffset = iconImageParams.topMargin + iconImageParams.height + UiUtil.dip2px(60);
        logoTvParams.topMargin = logoOffset;
        root.addView(logoTv, logoTvParams);

        ImageView logo = new ImageView(this);
        int logoSize = UiUtil.dip2px(50);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(logoSize, logoSize);
        logoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        logoParams.bottomMargin = UiUtil.dip2px(80);
        logo.setImageResource(R.mipmap.ic_launcher_round);
        // Glide loads the same resource with a circular crop, replacing the plain image set just
        // above once the load completes.
        Glide.with(this).load(R.mipmap.ic_launcher_round).circleCrop().into(logo);
        root.addView(logo, logoParams);

        TextView desTv = new TextView(this);
        desTv.getPaint().setTextSize(UiUtil.dip2px(9));
        desTv.setTextColor(Colors.black40);
        desTv.setText("Copyright © 2025 Example Software Co., Ltd All rights reserved");
        FrameLayout.LayoutParams desTvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        desTvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        desTvParams.bottomMargin = UiUtil.dip2px(50);
        root.addView(desTv, desTvParams);
    }

    /**
     * Returns true only when the file at that path exists and is readable. Any exception during
     * the check counts as false.
     */
    private boolean isProcessFrozen() {
        try {
            File freezeFile = new File("/proc/self/freeze");
            return freezeFile.exists() && freezeFile.canRead();
        } catch (Exception e) {
            return false;
        }
    }

    private void nextPage() {
        // Cancelling first keeps the scheduled runnable from calling nextPage again after an early
        // call from onFinish or gotoPage.
        UiHandlers.removeCallback(nextPageRunnable);
        // A stored install time of 1 or less is treated as a first run, so the privacy panel is
        // shown instead of leaving the screen.
        if (StorageManager.get().getInstallTime() <= 1) {
            showPrivacyTipsPanel();
        } else {
            // On devices matched by the UiUtil check, when the file test also passes, the launch
            // is delayed instead of immediate.
            if (UiUtil.isHuawei() && isProcessFrozen()) {
                restartWithWorkaround();
            } else {
                startLaunchActivity();
            }
        }
    }

    private void restartWithWorkaround() {
        // new Handler() binds to the calling thread's looper, here the main thread, so the launch
        // runs there 500 ms later.
        new Handler().postDelayed(() -> {
            startLaunchActivity();
        }, 500);
    }

    private void sendInstallRequest() {
        // The outcome only updates the server time on a successful response or is logged on
        // failure; nothing else in this activity waits for it.
        AppFacade.get().install(0, true, new Callback<InstallResponse>() {
            @Override
            public void onResponse(Call<InstallResponse> call, Response<InstallResponse> response) {
                if (response.isSuccessful()) {
                    Config.setServerTime(response.body().getServerTime());
                }
            }

            @Override
            public void onFailure(Call<InstallResponse> call, Throwable t) {
                Logger.log(t);
            }
        });
    }

    private void showPrivacyTipsPanel() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        PrivacyTipsPanel dialogPanel = new PrivacyTipsPanel(this);
        dialogPanel.delegate = this;
        View decorView = getWindow().getDecorView();
        if (decorView instanceof FrameLayout) {
            ((FrameLayout) decorView).addView(dialogPanel, params);
        } else {
            root.addView(dialogPanel, params);
        }
    }

    private void startLaunchActivity() {
        Intent intent2 = new Intent(this, MainTabActivity.class);
        startActivity(intent2);
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition every time this activity
        // finishes, including after reject.
        overridePendingTransition(0, 0);
    }


    @Override
    public void gotoPage() {
        // Runs after the user agrees. nextPage is then called again and leaves for MainTabActivity
        // only if saveInstallTime has raised the stored value above 1; otherwise the panel is
        // shown once more.
        sendInstallRequest();
        StorageManager.get().saveInstallTime();
        YushuApplication.application.initData();
        nextPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and initView.
        supportRequestWindowFeature();

        setActivityRequestedOrientation();

        UiHandlers.setMainThreadId(Thread.currentThread().getId());
        super.onCreate(savedInstanceState);
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(Colors.mainThemeColor10));
        initView();
        // Starts the fallback timer: after maxLoadTime (3000 ms), nextPage runs even if no
        // onFinish arrives.
        UiHandlers.postDelayed(nextPageRunnable, maxLoadTime);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable keeps nextPage from showing the panel or starting an activity
        // after this one is destroyed.
        UiHandlers.removeCallback(nextPageRunnable);
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        UiHandlers.removeCallback(nextPageRunnable);
        nextPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is consumed by returning true. Back and every other key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void reject() {
        // The IOController task only posts finish to the UI handler, so the activity closes on the
        // main thread once that task has run.
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    protected void setActivityRequestedOrientation() {
        // Phones are locked to portrait; pads keep the default orientation.
        if (!UiUtil.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    void supportRequestWindowFeature() {
        // Any exception from the request is printed and ignored, so onCreate continues.
        try {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
