/*
 * Hosts three bottom tabs (home, review, setting) in a TabHost, each tab's content being an Intent
 * for its own activity. onCreate builds the three indicator views from one shared layout, adds the
 * tab specs in a fixed order, wires their click listeners, applies skin icons and finally styles
 * the selected tab. That styling is driven by the currentIndex field, which getBundleExtras fills
 * from the launching intent, onNewIntent refreshes, and each click handler sets before restyling.
 * One receiver handles app-wide status bar colour and logout broadcasts, and finish only closes on
 * the second call made before a delayed reset runs. The static mTabHost and activityFlag expose
 * the running instance to static helpers and are cleared in onDestroy only if they still refer to
 * this instance.
 */
package com.brilalor.todo.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.MindUncaughtExceptionHandler;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.common.remind.NotificationUtils;
import com.brilalor.todo.core.push.YushuPushManager;
import com.brilalor.todo.main.baseui.SkinManager;
import com.brilalor.todo.main.baseui.TabActivity;
import com.brilalor.todo.main.baseui.TabHost;
import com.brilalor.todo.main.widget.PointRelativeLayout;
import com.brilalor.todo.utils.AnimationUtils;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.UiUtil;

/**
 * 程序主入口
 */
public class MainTabActivity extends TabActivity {

    /**
     * Indicator views are built in onCreate and stay null before then; setCurrentTabStyle checks
     * homeIndicator to detect that.
     */
    private View homeIndicator;
    private View reviewIndicator;
    private View settingIndicator;
    private TabHost.TabSpec homeTabSpec;
    private TabHost.TabSpec diaryTabSpec;
    private TabHost.TabSpec settingTabSpec;
    private View image01_home; // 首页：底部主Tab标题对应图片的ImageView
    private View image02_group; // 回顾：底部主Tab标题对应图片的ImageView
    private View image03_moban;
    /**
     * 程序Tab的标签
     */
    public static final String[] sTabs = { "app_home", "app_review", "app_setting" };
    private LayoutInflater mLayoutInflater;

    /**
     * Shared through a static field. Click handlers return early when it is null, and onDestroy
     * clears it only while it still equals this activity's host, so another instance's value is
     * left intact.
     */
    public static TabHost mTabHost;
    /**
     * Holds the launching intent's data string, which is null when the intent carries no data.
     */
    private String shortcutData = "";// 长按桌面快捷方式图标Tab页跳转

    private static Boolean isBatchOperationMode = false;
    /**
     * 0 means home, 1 review and 2 setting. setCurrentTabStyle treats any other value as the
     * setting tab, e.g. an extra of 5 styles the setting tab as selected.
     */
    private int currentIndex = 0; // 默认为首页
    /**
     * Counts finish calls. At 0 the next call only shows a toast and moves it to 1; at 1 the next
     * call really finishes. A delayed task puts it back to 0.
     */
    private int flag = 0;

    /**
     * Passes the tab widget as parent so the layout params match it, but does not attach the view;
     * the TabHost takes it through setIndicator. Needs mLayoutInflater and mTabHost to be set
     * first, as onCreate does.
     */
    private View createTabIndicator() {
        // 装配主Tab
        return mLayoutInflater.inflate(R.layout.mainactivity_tab, mTabHost.getTabWidget(), false);
    }

    // 接收应用内各种状态事件的广播
    private final BroadcastReceiver receiveBroadcast = new BroadcastReceiver() {
        // Hands off to the activity's own onReceive so the handler can use the activity's state
        // and methods.
        public void onReceive(Context context, Intent intent) {
            MainTabActivity.this.onReceive(context, intent);
        }
    };

    private final BroadcastReceiver batchOperActionBroadcast = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

        }

    };

    /**
     * 获取外部参数：接收外部APP传递进来需要启动的TabHost索引
     */
    private void getBundleExtras() {
        // Falls back to 0 when the extra is missing, so a plain launch opens the home tab.
        currentIndex = getIntent().getIntExtra("APP_Definition_ACTION_MAIN_TAB_CURRENT_INDEX", 0);
        shortcutData = getIntent().getDataString();
        // During onCreate this runs before the indicators exist, so the call returns early and
        // styling is done again at the end of onCreate.
        setCurrentTabStyle();
    }

    /**
     * 注册底部Tab的单击事件，并显示当前Tab
     */
    private void onClickInit() {
        // Home tab: switch to index 0, animate its icon and title, set the home status bar colour,
        // then restyle all three tabs.
        homeIndicator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tab host is nulled in onDestroy, so a late click does nothing.
                if (null == mTabHost) {
                    return;
                }
                try {
                    // Switches only when needed; tapping the selected tab just replays the
                    // animation and restyle.
                    if (mTabHost.getCurrentTab() != 0) {
                        mTabHost.setCurrentTab(0);
                    }
                    /*-----设置当前选中的Tab是首页Tab-----*/
                    View view = homeIndicator.findViewById(R.id.rlTabTitle);
                    // The rlTabTitle view is cast to ImageView here and in the style helpers, so
                    // the layout must keep it an ImageView.
                    AnimationUtils.scaleViewBySpringAnimation((ImageView) view, 1.1f);

                    TextView tvTitle = (TextView) homeIndicator.findViewById(R.id.tab_title_label);
                    AnimationUtils.alphaViewBySpringAnimation(tvTitle, 0f);
                    UiUtil.setStatusBarLightMode(MainTabActivity.this, Colors.getUiColor(Colors.homeStatusBarColor));
                    // Must be set before setCurrentTabStyle, which reads currentIndex to choose
                    // the highlighted tab.
                    currentIndex = 0;

                    setCurrentTabStyle();

                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        });

        // Review tab: the same steps as home, with index 1 and reviewTabBarColor for the status
        // bar.
        reviewIndicator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null == mTabHost) {
                    return;
                }
                try {
                    if (mTabHost.getCurrentTab() != 1) {
                        mTabHost.setCurrentTab(1);
                    }
                    /*-----设置当前选中的Tab是'回顾'Tab-----*/
                    View view = reviewIndicator.findViewById(R.id.rlTabTitle);
                    AnimationUtils.scaleViewBySpringAnimation((ImageView) view, 1.1f);

                    TextView tvTitle = (TextView) reviewIndicator.findViewById(R.id.tab_title_label);
                    AnimationUtils.alphaViewBySpringAnimation(tvTitle, 0f);
                    UiUtil.setStatusBarLightMode(MainTabActivity.this, Colors.getUiColor(Colors.reviewTabBarColor));
                    currentIndex = 1;

                    setCurrentTabStyle();

                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        });

        // Setting tab: the same steps, with index 2 and settingStatusBarColor. Failures are also
        // printed to the stack trace.
        settingIndicator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null == mTabHost) {
                    return;
                }
                try {
                    if (mTabHost.getCurrentTab() != 2) {
                        mTabHost.setCurrentTab(2);
                    }
                    View view = settingIndicator.findViewById(R.id.rlTabTitle);
                    AnimationUtils.scaleViewBySpringAnimation((ImageView) view, 1.1f);

                    TextView tvTitle = (TextView) settingIndicator.findViewById(R.id.tab_title_label);
                    AnimationUtils.alphaViewBySpringAnimation(tvTitle, 0f);
                    UiUtil.setStatusBarLightMode(MainTabActivity.this,
                            Colors.getUiColor(Colors.settingStatusBarColor));
                    currentIndex = 2;
                    setCurrentTabStyle();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.log(ex);
                }

            }
        });

        // Shows the tab in currentIndex right away, then applies skin icons and registers
        // broadcasts. onCreate runs these same steps again after this method returns.
        mTabHost.skipAnimation(); // 显示TabHost立即调用此方法

        mTabHost.setCurrentTab(currentIndex);// 显示指定的Tab

        setThemeStyle();

        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);

        /* 注册各种广播通知接收事件 */
        registerEvent();

        requestStoreInfo();
    }

    private void requestStoreInfo() {

    }

    /**
     * 注册各种广播通知接收事件
     */
    private void registerEvent() {
        // APP_Definition_ACTION_CHANGE_STATUS_BAR_COLOR: 需要更改NavBar的Top状态栏颜色广播
        IntentFilter intent = new IntentFilter("APP_Definition_ACTION_CHANGE_STATUS_BAR_COLOR");
        // Both actions go to the same receiver and onReceive tells them apart by action. The
        // receiver is unregistered in onDestroy.
        AppBroadcastManager.getInstance().registerReceiver(receiveBroadcast, intent);

        IntentFilter intent1 = new IntentFilter("APP_Definition_ACTION_RECEIVE_LOGOUT_TYPE");
        AppBroadcastManager.getInstance().registerReceiver(receiveBroadcast, intent1);
    }

    private void initView() {
    }

    /**
     * 设置当前选中Tab样式 <br>
     * 选中的Tab显示标题、图标使用主题色并放大，其余Tab隐藏标题、图标置灰
     */
    private void setCurrentTabStyle() {

        // Returns when called before onCreate has built the indicators, as happens from
        // getBundleExtras at start-up.
        if (null == homeIndicator) {
            return;
        }
        TextView tv1 = (TextView) homeIndicator.findViewById(R.id.tab_title_label);
        TextView tv2 = (TextView) reviewIndicator.findViewById(R.id.tab_title_label);
        TextView tv3 = (TextView) settingIndicator.findViewById(R.id.tab_title_label);

        ImageView img1 = (ImageView) homeIndicator.findViewById(R.id.rlTabTitle);
        ImageView img2 = (ImageView) reviewIndicator.findViewById(R.id.rlTabTitle);
        ImageView img3 = (ImageView) settingIndicator.findViewById(R.id.rlTabTitle);

        // The selected icon gets 24dp and the others 20dp. With currentIndex 1, the review title
        // is shown and its icon is tinted mainThemeTextColor at 24dp, while home and setting hide
        // their titles and use black35 icons at 20dp.
        int pixels2_8dp = UiUtil.dip2px(20);
        int pixels2_10dp = UiUtil.dip2px(24);

        if (currentIndex == 0) {
            UiUtil.setViewVisible(tv1);
            UiUtil.setViewHide(tv2);
            UiUtil.setViewHide(tv3);
            img1.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeTextColor)));
            img2.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black35)));
            img3.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black35)));
            setTabIconStyleSize(homeIndicator, pixels2_10dp, pixels2_10dp);
            setTabIconStyleSize(reviewIndicator, pixels2_8dp, pixels2_8dp);
            setTabIconStyleSize(settingIndicator, pixels2_8dp, pixels2_8dp);
        } else if (currentIndex == 1) {
            UiUtil.setViewVisible(tv2);
            UiUtil.setViewHide(tv1);
            UiUtil.setViewHide(tv3);

            img1.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black35)));
            img2.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeTextColor)));
            img3.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black35)));
            setTabIconStyleSize(homeIndicator, pixels2_8dp, pixels2_8dp);
            setTabIconStyleSize(reviewIndicator, pixels2_10dp, pixels2_10dp);
            setTabIconStyleSize(settingIndicator, pixels2_8dp, pixels2_8dp);
        } else {
            UiUtil.setViewVisible(tv3);
            UiUtil.setViewHide(tv2);
            UiUtil.setViewHide(tv1);

            img1.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black35)));
            img2.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black35)));
            img3.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.mainThemeTextColor)));
            setTabIconStyleSize(homeIndicator, pixels2_8dp, pixels2_8dp);
            setTabIconStyleSize(reviewIndicator, pixels2_8dp, pixels2_8dp);
            setTabIconStyleSize(settingIndicator, pixels2_10dp, pixels2_10dp);
        }

    }

    /**
     * Goes through the static activityFlag, which is null before any onCreate and after this
     * instance is destroyed.
     */
    public static void setSettingTabViewStatusBarBackground(int color, boolean mask) {
        UiUtil.setStatusBarLightMode(MainTabActivity.activityFlag, Colors.getUiColor(color));
    }

    /**
     * Sizes the tab icon and places the title after it: leftMargin = icon width + 5dp. For a
     * selected tab that is dip2px(24) + dip2px(5), so the title moves whenever the icon size
     * changes.
     */
    private void setTabIconStyleSize(View view, int width, int height) {
        if (null == view) {
            return;
        }
        /* 设置Tab图标尺寸 */
        ImageView rl = (ImageView) view.findViewById(R.id.rlTabTitle);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Re-setting the params makes the view lay itself out again with the new size.
        rl.setLayoutParams(lp);

        // 标题位于图标右侧
        TextView tvTabTitleLabel = (TextView) view.findViewById(R.id.tab_title_label);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tvTabTitleLabel.getLayoutParams();
        int labelMarginLeft = UiUtil.dip2px(5F);
        lp2.leftMargin = width + labelMarginLeft;
        tvTabTitleLabel.setLayoutParams(lp2);
    }

    /**
     * Edits the icon's existing layout params in place. The later setTabIconStyleSize call from
     * setCurrentTabStyle overwrites these sizes.
     */
    private void setTabStyle(View view, StateListDrawable drawable, int width, int height) {

        if (null == view) {
            return;
        }
        /* 设置新的Tab图标 */
        ImageView rl = (ImageView) view.findViewById(R.id.rlTabTitle);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        lp.width = width;
        lp.height = height;

        // Swaps in the skin's state-list icon; setCurrentTabStyle tints it afterwards.
        rl.setImageDrawable(drawable);

        PointRelativeLayout tabBadge = (PointRelativeLayout) view.findViewById(R.id.rlPointRelativeLayout);
        // Badge offset is 8dp + 13dp = 21dp from the left and 1dp from the top.
        tabBadge.setActivityPointMargin(UiUtil.dip2px(8.0f) + UiUtil.dip2px(13.0f),
                UiUtil.dip2px(1.0f), 0, 0);
    }

    /**
     * 设置主题样式
     */
    private void setThemeStyle() {

        View mainTabContent = findViewById(R.id.tabsContentBackground);
        // The tab content background comes from the current skin.
        mainTabContent.setBackgroundDrawable(SkinManager.get().getMainTabBgResource());

        // Both values are 24dp, so each skin icon starts out square.
        int pixels4dp = UiUtil.dip2px(24);
        int pixels4dp2 = UiUtil.dip2px(24);

        // 按钮更换，按钮尺寸不变
        StateListDrawable mainTabHomeIcon = SkinManager.get().getMainTabHomeIcon();
        setTabStyle(homeIndicator, mainTabHomeIcon, pixels4dp, pixels4dp2);

        StateListDrawable mainTabDiaryIcon = SkinManager.get().getMainTabDiaryIcon();
        setTabStyle(reviewIndicator, mainTabDiaryIcon, pixels4dp, pixels4dp2);

        StateListDrawable mainTabSettingIcon = SkinManager.get().getMainTabSettingIcon();
        setTabStyle(settingIndicator, mainTabSettingIcon, pixels4dp, pixels4dp2);

    }

    public static Boolean isBatchOperationMode() {
        return isBatchOperationMode;
    }

    public static void setBatchOperationMode(Boolean isBatchOperationModes) {
    }

    public void baseDataRequest() {

    }

    private void initBatchOnClick() {
    }

    /**
     * Two-step exit. The first call shows the exit toast and queues a reset, and only a second
     * call made before that reset runs clears the tabs and finishes. Every caller goes through
     * this counter, including the logout broadcast.
     */
    public void finish() {
        if (flag == 1) {

            if (mTabHost != null) {
                // Tabs are cleared before the activity closes.
                mTabHost.clearAllTabs();
            }
            super.finish();
        } else {
            flag += 1;

            UiUtil.showText(UiUtil.getString(R.string.exit_system_toast));

            // Puts flag back to 0 after the 2 * 1000 delay, so a later call again only shows the
            // toast.
            IOController.get().queueExecutTask(new Runnable() {
                @Override
                public void run() {
                    flag = 0;
                }
            }, 2 * 1000);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static reference to the running instance, used by setSettingTabViewStatusBarBackground. It
     * is set in onCreate and cleared in onDestroy only if it still points here.
     */
    public static Activity activityFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the intent before any view exists; only currentIndex and shortcutData are needed
        // at this point.
        getBundleExtras();
        activityFlag = this;

        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // The window gets no background drawable; the visible background is set on
        // tabsContentBackground in setThemeStyle.
        getWindow().setBackgroundDrawable(null);

        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(Colors.homeStatusBarColor));// 设置状态栏颜色

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must be set before createTabIndicator, which inflates against this host's tab widget.
        mTabHost = getTabHost();
        /*
         * 'Home'Tab
         */
        homeIndicator = createTabIndicator();
        // The home indicator gets 4dp of left padding and the setting indicator 4dp of right
        // padding, so only the outer edges are padded.
        int pixels5dp = UiUtil.dip2px(4);
        homeIndicator.setPadding(pixels5dp, homeIndicator.getPaddingTop(), homeIndicator.getPaddingRight(),
                homeIndicator.getPaddingBottom());
        homeIndicator.setId(R.id.main_tab_home);

        // Each spec is tagged with its sTabs entry and opens its own activity as content.
        homeTabSpec = mTabHost.newTabSpec(sTabs[0]).setIndicator(homeIndicator)
                .setContent(new Intent(this, HomTabViewAcitivity.class));
        TextView indicatorTextView = (TextView) homeIndicator.findViewById(R.id.tab_title_label);
        image01_home = homeIndicator.findViewById(R.id.rlTabTitle);
        indicatorTextView.setText(getString(R.string.app_home_name));

        /*
         * Diary类型
         */
        reviewIndicator = createTabIndicator();
        diaryTabSpec = mTabHost.newTabSpec(sTabs[1]).setIndicator(reviewIndicator)
                .setContent(new Intent(this, ReviewTaskTabViewAcitivity.class));
        indicatorTextView = (TextView) reviewIndicator.findViewById(R.id.tab_title_label);
        image02_group = reviewIndicator.findViewById(R.id.rlTabTitle);
        indicatorTextView.setText(getString(R.string.app_diary_name));

        /*
         * '我的'Tab
         */
        settingIndicator = createTabIndicator();
        int pixels5dp3 = UiUtil.dip2px(4);
        settingIndicator.setPadding(settingIndicator.getPaddingLeft(), settingIndicator.getPaddingTop(), pixels5dp3,
                settingIndicator.getPaddingBottom());
        settingIndicator.setId(R.id.main_tab_setting);
        settingTabSpec = mTabHost.newTabSpec(sTabs[2]).setIndicator(settingIndicator)
                .setContent(new Intent(this, SettingTabViewAcitivity.class));
        indicatorTextView = (TextView) settingIndicator.findViewById(R.id.tab_title_label);
        indicatorTextView.setText(getString(R.string.MainTab_Me));

        // 加入三个主Tab
        mTabHost.addTab(homeTabSpec);
        mTabHost.addTab(diaryTabSpec);
        mTabHost.addTab(settingTabSpec);

        // 设置手机竖屏
        if (!UiUtil.isPad()) {
            // Phones are locked to portrait; pads keep free rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //调用此方法统一注册各种单击响应事件
        onClickInit();

        mTabHost.skipAnimation(); // 显示TabHost立即调用此方法

        mTabHost.setCurrentTab(currentIndex);// 显示指定的Tab

        setThemeStyle();

        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);

        /* 注册各种广播通知接收事件 */
        registerEvent();

        MindUncaughtExceptionHandler.showLog(this);

        initBatchOnClick();
        baseDataRequest();

        // Indicators now exist, so this is the styling that actually applies the launch index.
        setCurrentTabStyle();

        // Sets up the notification channel once the main screen is created.
        NotificationUtils.createNotificationChannel(this);

        YushuPushManager.getIns().init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the registrations made in registerEvent.
        AppBroadcastManager.getInstance().unregisterReceiver(receiveBroadcast);
        if (activityFlag == this) {
            activityFlag = null;
        }
        if (mTabHost == getTabHost()) {
            mTabHost = null;
        }
        super.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 接收应用内各种状态事件<br>
     * APP_Definition_ACTION_CHANGE_STATUS_BAR_COLOR ：更换StatusBar颜色<br>
     * APP_Definition_ACTION_RECEIVE_LOGOUT_TYPE ：退出登录时关闭主页面
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are matched case-insensitively against the two strings registered in
        // registerEvent.
        if (action.equalsIgnoreCase("APP_Definition_ACTION_CHANGE_STATUS_BAR_COLOR")) {
            // A missing extra reads as -1 and leaves the status bar unchanged, so -1 itself cannot
            // be sent as a colour.
            int color = intent.getIntExtra("APP_Definition_ACTION_CHANGE_STATUS_BAR_COLOR_VALUE", -1);
            if (-1 != color) {
                setStatusBarLightMode(this, Colors.getUiColor(color));
            }
        } else if (action.equalsIgnoreCase("APP_Definition_ACTION_RECEIVE_LOGOUT_TYPE")) {
            // Skips logout handling when the activity is already closing or destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            this.finish();
        }
    }

    public void setStatusBarLightMode(MainTabActivity ddMainTabActivity, int color) {
        // Applies the colour to this activity's status bar after passing it through
        // Colors.getUiColor.
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(color));
    }

    /**
     * 接收外部APP传递进来需要启动的TabHost索引
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the original launch intent and the new
        // tab index would be ignored.
        setIntent(intent);
        // currentIndex falls back to 0 if the new intent lacks the extra. The indicators are
        // restyled here because they already exist.
        getBundleExtras();

        // The tab host may already be cleared by onDestroy, so the switch only happens while it
        // exists.
        if (null != mTabHost) {
            mTabHost.setCurrentTab(currentIndex);// 显示指定的Tab
        }

    }
}
