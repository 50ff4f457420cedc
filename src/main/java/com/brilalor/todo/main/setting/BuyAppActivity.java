/*
 * Builds a white screen with an empty scrolling column and a single rounded button pinned near the
 * bottom, labelled with the sign-out string. initView sets the status bar and action bar, adds the
 * scroll container below the status bar, then adds the button directly to root. Because the button
 * sits on root and not in the column, it stays fixed while the column scrolls.
 */
package com.brilalor.todo.main.setting;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class BuyAppActivity extends BaseActivity {
    private Button logoutUIButton;
    private ScrollView scrollView;
    private LinearLayout contentView;
    private int itemViewHeight = UiUtil.dip2px(40);

    /**
     * Same container as the phone-binding screen: the column fills root below the status bar.
     * Nothing is added to contentView in this class.
     */
    private void setScrollView() {
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = UiUtil.getStatusBarHeight();
        root.addView(scrollView, layoutParams);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = 0;
        layoutParams1.leftMargin = 0;
        scrollView.addView(contentView, layoutParams1);
    }

    @Override
    protected void initView() {
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(Colors.white));
        this.setActionBar();
        root.setBackgroundColor(Colors.white);
        setScrollView();
        // The button width is 85% of the screen, truncated by the int cast, so a 1080 px screen
        // gives 918 px. It is centered horizontally and raised 60dp from the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (UiUtil.getScreenWidth() * 0.85), UiUtil.dip2px(44));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = UiUtil.dip2px(60);
        logoutUIButton = new Button(this);
        logoutUIButton.setText(UiUtil.getString(R.string.Login_Sign_Out_Title));
        logoutUIButton.setTextColor(Colors.white);
        logoutUIButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        logoutUIButton.setBackground(UiUtil.getDrawable(layoutParams.height / 2, 0, 0, Colors.mainThemeWhitebgTextColor1));
        root.addView(logoutUIButton, layoutParams);
        logoutUIButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
