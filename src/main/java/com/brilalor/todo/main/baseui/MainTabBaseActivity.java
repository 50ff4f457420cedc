/*
 * Adds an optional title strip to the top of the base root when a subclass returns true from
 * isShowNavigat. The strip is built after BaseActivity.onCreate has already run initView, and its
 * title color depends on how dark its background is.
 */
package com.brilalor.todo.main.baseui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class MainTabBaseActivity extends BaseActivity {

    /**
     * Strip height in px, converted from 40dp when the activity object is created.
     */
    public int navigateHeight = UiUtil.dip2px(40);

    private FrameLayout navigatContent;

    protected boolean isShowNavigat() {
        return false;
    }

    private void initNavigatContent() {
        navigatContent = new FrameLayout(this);
        navigatContent.setBackgroundColor(getNavigatBackgroundColor());
        FrameLayout.LayoutParams actionContentLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
            , navigateHeight);
        actionContentLayout.topMargin = 0;
        actionContentLayout.leftMargin = 0;
        // The strip is added to root after initView has run, so in the FrameLayout it draws over
        // any views placed at the top of root.
        root.addView(navigatContent, actionContentLayout);
        TextView textView = new TextView(this);
        textView.setText(getNavigatTitle());
        textView.getPaint().setTextSize(UiUtil.dip2px(16));
        textView.setTextColor(getNavigatTitleColor());
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER;
        navigatContent.addView(textView, textLayoutParams);
    }

    protected int getNavigatBackgroundColor() {
        return Colors.mainThemeColor;
    }

    protected int getNavigatTitleColor() {
        // Returns white on a dark background and Colors.black60 otherwise.
        if (Colors.isDarkColor(getNavigatBackgroundColor())) {
            return Colors.white;
        } else {
            return Colors.black60;
        }
    }

    protected String getNavigatTitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShowNavigat()) {
            initNavigatContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
