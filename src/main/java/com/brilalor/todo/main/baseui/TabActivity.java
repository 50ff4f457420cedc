/*
 * Ties the layout's TabHost to this activity group when content is set. From then on the host can
 * start each tab's activity through the group's LocalActivityManager.
 */
package com.brilalor.todo.main.baseui;

import android.app.ActivityGroup;

/**
 * 项目自己的 android.app.TabActivity：内容里须有 id 为 android.R.id.tabhost 的 TabHost，
 * 每个Tab的Activity由本Activity的 LocalActivityManager 启动。
 */
public class TabActivity extends ActivityGroup {

    private TabHost mTabHost;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after the content view is set, so the TabHost lookup and setup
        // happen once the layout exists. A layout without it fails here, at once.
        mTabHost = findViewById(android.R.id.tabhost);

        if (mTabHost == null) {
            throw new RuntimeException("Your content must have a TabHost whose id attribute is 'android.R.id.tabhost'");
        }
        mTabHost.setup(getLocalActivityManager());
    }

    public TabHost getTabHost() {
        return mTabHost;
    }
}
