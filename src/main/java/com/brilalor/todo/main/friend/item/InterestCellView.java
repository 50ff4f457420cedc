/*
 * Draws one interest as a tile: a rounded background in the interest's color, an icon loaded by
 * Glide and centered near the top, and the interest name one line below it. All positions are
 * fractions of the given size, so the tile scales with whatever size the caller passes. The layout
 * is fixed at construction and nothing updates it later.
 */
package com.brilalor.todo.main.friend.item;

import android.content.Context;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.main.uidata.UserInterestCellViewData;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;

public class InterestCellView extends FrameLayout {

    private View backgroundView;
    private ImageView iconImage;
    private TextView textLabel;

    /**
     * These two values only matter as a ratio, which makes the icon 20/24 as tall as it is wide.
     */
    private float iconScaleWidth = 24f;
    private float iconScaleHeight = 20f; //宽高比
    private int iconTextSize = 10;

    private UserInterestCellViewData data;
    private Size size;

    public InterestCellView(Context context,UserInterestCellViewData data,Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }

    private void initView() {
        setBackground();
        // The icon is 48% of the tile width, and its height follows from the ratio. A 100px-wide
        // tile gives a 48px icon width and a 40px height.
        int iconWidth = (int) (size.getWidth() * 0.48f);
        int iconHeight = (int) (iconWidth * (iconScaleHeight / iconScaleWidth));
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        // The icon starts 13.4% of the tile height down, so a 120px-tall tile puts it at 16px
        // (16.08 truncated).
        params.topMargin = (int) (size.getHeight() * 0.134f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        iconImage = new ImageView(getContext());
        Glide.with(this.getContext())
                .load(URLUtils.addResourcePrefix(data.interest.getUrl()))
                .into(iconImage);
        addView(iconImage, params);

        textLabel = new TextView(getContext());
        textLabel.getPaint().setTextSize(UiUtil.dip2px(iconTextSize));
        textLabel.setTextColor(Colors.lightBgTextColor);
        textLabel.setMaxLines(1);
        textLabel.setText(data.interest.getName());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        // The label's top is the icon's top plus its height plus a 3dp gap, so it sits just under
        // the icon; with the example above that is 56px plus 3dp.
        params1.topMargin = params.topMargin + params.height + UiUtil.dip2px(3);
        addView(textLabel, params1);
    }

    private void setBackground() {
        LayoutParams params = new LayoutParams(size.getWidth(), size.getHeight());
        backgroundView = new View(getContext());
        addView(backgroundView, params);
        // The background is added before the icon and label so it draws behind them, with fixed
        // 6dp corners and the interest's color.
        backgroundView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.getUiColor((int) data.interest.getColor())));
    }

}
