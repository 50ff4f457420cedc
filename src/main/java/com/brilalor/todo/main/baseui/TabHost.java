/*
 * Keeps tab specs in add order. Each indicator gets a click listener bound to its own index, and
 * the first tab added is selected automatically. Switching tabs hides the old tab's view with
 * tabClosed, then starts or resumes the new tab's activity through getContentView. Its decor view
 * is attached to tabcontent only the first time. After that, earlier tabs' views stay attached but
 * GONE. setup must run before addTab and before any switch.
 */
package com.brilalor.todo.main.baseui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目自己的 android.widget.TabHost：每个Tab的内容是一个Activity，由 LocalActivityManager 启动，
 * 其窗口的 decor view 放进 tabcontent。切换Tab时新内容淡入，isAnimation() 返回 false 或调用过
 * skipAnimation() 时不做动画。
 */
public class TabHost extends FrameLayout {

    private TabWidget mTabWidget;
    private FrameLayout mTabContent;
    /**
     * The list position is the tab index used by setCurrentTab and by the indicator listeners.
     */
    private final List<TabSpec> mTabSpecs = new ArrayList<>(2);
    /**
     * -1 means no tab is selected, either before the first addTab or after clearAllTabs.
     */
    private int mCurrentTab = -1;
    private View mCurrentView = null;
    private boolean mSkipAnimation = false;
    /**
     * Set only by setup. getContentView throws while it is null.
     */
    protected LocalActivityManager mLocalActivityManager = null;

    public TabHost(Context context) {
        super(context);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 切换Tab时是否播放动画
     */
    protected boolean isAnimation() {
        return true;
    }

    /**
     * 下一次切换Tab不播放动画
     */
    public void skipAnimation() {
        mSkipAnimation = true;
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    /**
     * 在 addTab 之前调用：找到 tabs 和 tabcontent，并记下启动Tab内容Activity的 LocalActivityManager
     */
    public void setup(LocalActivityManager activityGroup) {
        mTabWidget = findViewById(android.R.id.tabs);
        if (mTabWidget == null) {
            throw new RuntimeException("Your TabHost must have a TabWidget whose id attribute is 'android.R.id.tabs'");
        }
        mTabContent = findViewById(android.R.id.tabcontent);
        if (mTabContent == null) {
            throw new RuntimeException("Your TabHost must have a FrameLayout whose id attribute is 'android.R.id.tabcontent'");
        }
        mLocalActivityManager = activityGroup;
    }

    public void addTab(TabSpec tabSpec) {
        View tabIndicator = tabSpec.mIndicatorView;
        mTabWidget.setStripEnabled(false);
        mTabWidget.addView(tabIndicator);
        // The index is read before the spec is added, so it equals the spec's final position. Each
        // listener captures its own value.
        final int index = mTabSpecs.size();
        tabIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        mTabSpecs.add(tabSpec);

        // Only the first addTab selects a tab. Later tabs are added without changing the
        // selection.
        if (mCurrentTab == -1) {
            setCurrentTab(0);
        }
    }

    /**
     * Resets the selection to -1, so the next addTab selects index 0 again.
     */
    public void clearAllTabs() {
        mTabWidget.removeAllViews();
        mCurrentTab = -1;
        mCurrentView = null;
        mTabContent.removeAllViews();
        mTabSpecs.clear();
        requestLayout();
        invalidate();
    }

    public TabWidget getTabWidget() {
        return mTabWidget;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int index) {
        // The skip flag is read and cleared before the checks below. One skipAnimation call is
        // used up even when this call returns early for a bad index or the same tab.
        boolean animation = isAnimation() && !mSkipAnimation;
        mSkipAnimation = false;
        if (index < 0 || index >= mTabSpecs.size()) {
            return;
        }
        // Choosing the current tab again does nothing, so its activity is neither started again
        // nor re-animated.
        if (index == mCurrentTab) {
            return;
        }

        // 通知旧Tab内容关闭
        if (mCurrentTab != -1) {
            mTabSpecs.get(mCurrentTab).tabClosed();
        }

        mCurrentTab = index;
        final TabSpec spec = mTabSpecs.get(index);

        mTabWidget.focusCurrentTab(mCurrentTab);

        // getContentView runs on every switch. A view that is already in tabcontent from an
        // earlier visit is not added again; it becomes visible once more inside getContentView.
        mCurrentView = spec.getContentView();
        if (mCurrentView.getParent() == null) {
            mTabContent.addView(mCurrentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (animation) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            // A 200ms fade from transparent to opaque, applied to the incoming view only.
            alphaAnimation.setDuration(200);
            mCurrentView.startAnimation(alphaAnimation);
        }
    }

    /**
     * 一个Tab：指示器View和用Intent启动的内容Activity
     */
    public class TabSpec {
        /**
         * Passed to LocalActivityManager as the activity id, so it ties the tab to its launched
         * activity.
         */
        private final String mTag;
        private View mIndicatorView;
        private Intent mIntent;
        /**
         * The decor view from the last launch. It is compared with the next one to find out
         * whether the window changed.
         */
        private View mLaunchedView;

        private TabSpec(String tag) {
            mTag = tag;
        }

        public TabSpec setIndicator(View view) {
            mIndicatorView = view;
            return this;
        }

        public TabSpec setContent(Intent intent) {
            mIntent = intent;
            return this;
        }

        /**
         * 启动（或恢复）Tab的Activity，返回其窗口的 decor view
         */
        private View getContentView() {
            if (mLocalActivityManager == null) {
                throw new IllegalStateException("Did you forget to call 'public void setup(LocalActivityManager activityGroup)'?");
            }
            final Window w = mLocalActivityManager.startActivity(mTag, mIntent);
            final View wd = w != null ? w.getDecorView() : null;
            // 同一标签启动了另一个Activity时，移走旧的 decor view
            if (mLaunchedView != wd && mLaunchedView != null) {
                if (mLaunchedView.getParent() != null) {
                    mTabContent.removeView(mLaunchedView);
                }
            }
            mLaunchedView = wd;
            if (mLaunchedView != null) {
                // Undoes the GONE set by tabClosed when the tab is left.
                mLaunchedView.setVisibility(View.VISIBLE);
                mLaunchedView.setFocusableInTouchMode(true);
                ((ViewGroup) mLaunchedView).setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            }
            return mLaunchedView;
        }

        private void tabClosed() {
            if (mLaunchedView != null) {
                // The view is only hidden. It stays attached and its activity is not stopped here.
                mLaunchedView.setVisibility(View.GONE);
            }
        }
    }
}
