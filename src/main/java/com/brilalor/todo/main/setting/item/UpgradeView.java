/*
 * Draws a fixed 30dp-high upgrade banner inside this view: an icon on the left, a bold one-line
 * title after it and a padded badge on the right. Every child is created once in initView from
 * hard-coded resources, texts and colors. The only deferred step is a posted runnable: once the
 * badge has a measured height, it moves the badge so that its right gap equals the gap above and
 * below it.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

/**
 * 升级的信息
 */

public class UpgradeView extends BaseFrameLayout {

    private int avatarSize = UiUtil.dip2px(60);

    private FrameLayout contentLayout;

    private ImageView icon;

    private TextView titleLabel, upgradeLabel;

    public UpgradeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        contentLayout = new FrameLayout(getContext());

        // The bar has a fixed height of 30dp, is centered vertically in this view and keeps 15dp
        // on each side.
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dip2px(30));
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        contentLayoutParams.rightMargin = UiUtil.dp(15);

        contentLayoutParams.leftMargin = UiUtil.dip2px(15);

        addView(contentLayout, contentLayoutParams);

        int[] colors = new int[2];
        colors[0] = 0xFF3E3835;
        colors[1] = 0xFF3E2929;

        // The background is built from half the bar height and the two colors above.
        contentLayout.setBackground(UiUtil.getDrawable(contentLayoutParams.height / 2, 0, 0, colors));

        LayoutParams iconParams = new LayoutParams(UiUtil.dip2px(25), UiUtil.dip2px(25));

        iconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        iconParams.leftMargin = UiUtil.dip2px(15);

        iconParams.topMargin = 0;

        icon = new ImageView(getContext());

        icon.setImageResource(R.mipmap.upgrade_icon);

        contentLayout.addView(icon, iconParams);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.getUiColor(0xFFDDBE));
        titleLabel.setGravity(Gravity.START);
        titleLabel.setMaxLines(1);
        titleLabel.setText("会员畅享所有功能");


        LayoutParams titleLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        titleLabelParams.gravity = Gravity.CENTER_VERTICAL;

        // The title starts after the icon, at 15 + 25 + 15 = 55dp from the bar's left edge.
        titleLabelParams.leftMargin = iconParams.leftMargin + iconParams.width + UiUtil.dip2px(15);

        contentLayout.addView(titleLabel, titleLabelParams);

        upgradeLabel = new TextView(getContext());
        upgradeLabel.getPaint().setTextSize(UiUtil.dip2px(10));
        upgradeLabel.setTextColor(0xFFFE7826);
        upgradeLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        upgradeLabel.setMaxLines(1);
        upgradeLabel.setPadding(UiUtil.dip2px(10), UiUtil.dip2px(2), UiUtil.dip2px(10), UiUtil.dip2px(2));
        upgradeLabel.setText("升级 Pro");

        LayoutParams upgradeLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        upgradeLabelParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        // Initial margin, kept until the posted runnable replaces it.
        upgradeLabelParams.rightMargin = UiUtil.dip2px(8);

        // Once measured, center the label vertically by matching its right margin to the top/bottom gap
        upgradeLabel.post(new Runnable() {
            @Override
            public void run() {
                // The height is 0 until the label has been laid out, and in that case the 8dp
                // margin stays.
                int upgradeLabelHeight = getUpgradeLabel(UpgradeView.this).getHeight();
                if (upgradeLabelHeight > 0) {
                    // Example: a 90px bar and a 40px label give (90 - 40) / 2 = 25px, matching the
                    // space above and below the label.
                    upgradeLabelParams.rightMargin = (contentLayoutParams.height - upgradeLabelHeight) / 2;
                    // Setting the params again is what makes the label lay out with the changed
                    // margin.
                    getUpgradeLabel(UpgradeView.this).setLayoutParams(upgradeLabelParams);
                }
            }
        });

        contentLayout.addView(upgradeLabel, upgradeLabelParams);

        upgradeLabel.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.white));

    }

    /**
     * Package-level accessor the anonymous runnable uses to reach the label through the enclosing
     * instance.
     */
    static TextView getUpgradeLabel(UpgradeView upgradeView) {
        return upgradeView.upgradeLabel;
    }
}
