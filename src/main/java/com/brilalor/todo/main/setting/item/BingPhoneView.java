/*
 * Builds a white content panel inside this frame, 300 dp tall and inset 15 dp from each side and
 * 30 dp from the top, with only its top corners rounded. createTitle adds a bold, single-line,
 * horizontally centred title 10 dp below the panel's top edge.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class BingPhoneView extends BaseFrameLayout {

    // views
    private FrameLayout contentLayout;
    private TextView titleLabel;

    public BingPhoneView(Context context) {
        super(context);
        initView();
    }

    /**
     * Adds the title to contentLayout, so initView must already have created that layout, or this
     * call fails.
     */
    private void createTitle() {
        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(16));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setMaxLines(1);
        titleLabel.setText("绑定手机号");
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(10);
        contentLayout.addView(titleLabel, layoutParams);
    }

    private void initView() {
        contentLayout = new FrameLayout(getContext());
        // Used as the panel's top margin, not as padding, so the gap sits outside the white
        // background.
        int topPadding = UiUtil.dip2px(30);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(300));
        layoutParams.rightMargin = UiUtil.dp(15);
        layoutParams.leftMargin = UiUtil.dip2px(15);
        layoutParams.topMargin = topPadding;
        addView(contentLayout, layoutParams);
        // Corner radii come in pairs, following the usual Android eight-value order of top-left,
        // top-right, bottom-right, bottom-left: 15 dp on the two top corners and square bottom
        // corners.
        float[] radiusA = new float[]{
                UiUtil.dip2px(15), UiUtil.dip2px(15),
                UiUtil.dip2px(15), UiUtil.dip2px(15),
                0, 0, 0, 0
        };
        contentLayout.setBackground(UiUtil.getDrawable(radiusA, 0, 0, Colors.white));
    }
}
