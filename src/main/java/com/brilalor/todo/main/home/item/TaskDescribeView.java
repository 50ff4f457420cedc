/*
 * Shows a one-line notice: an info icon followed by text, both tinted with one color, inside a
 * padded frame. The icon and text start with the color given at construction; setStrokecolor
 * changes and stores it, while setTextColor only repaints both views. With isCenter the frame and
 * text wrap their content and sit centered, otherwise they span the full width.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class TaskDescribeView extends FrameLayout {
    protected int strokecolor;
    private String describe;
    private FrameLayout contentView;
    private TextView nameLabel;
    private ImageView icon;
    private boolean isCenter;

    public TaskDescribeView(Context context, int color, String text) {
        this(context, color, text, false);
    }

    public TaskDescribeView(Context context, int color, String text, boolean isCenter) {
        super(context);
        this.strokecolor = color;
        this.describe = text;
        this.isCenter = isCenter;
        initView();
    }

    protected void initView() {
        contentView = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isCenter) {
            // -2 is WRAP_CONTENT, so the frame shrinks to its content and the CENTER gravity below
            // centers it.
            params.width = -2;
        }
        params.gravity = Gravity.CENTER;
        addView(contentView, params);
        contentView.setPadding(UiUtil.dip2px(10), UiUtil.dip2px(8), UiUtil.dip2px(10), UiUtil.dip2px(8));

        icon = new ImageView(getContext());
        icon.setImageResource(R.mipmap.info_fill_icon);
        icon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(strokecolor)));
        LayoutParams iconFrame = new LayoutParams(UiUtil.dip2px(12), UiUtil.dip2px(12));
        iconFrame.gravity = Gravity.CENTER_VERTICAL;
        iconFrame.leftMargin = UiUtil.dip2px(2);
        contentView.addView(icon, iconFrame);

        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        nameLabel.setTextColor(Colors.getUiColor(strokecolor));
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setText(describe);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isCenter) {
            params2.width = -2;
        }
        params2.gravity = Gravity.CENTER_VERTICAL;
        // Raises the text 1dp relative to the icon's vertical center.
        params2.topMargin = -UiUtil.dip2px(1);
        // The text starts after the icon: 2dp margin + 12dp icon + 8dp gap = 22dp.
        params2.leftMargin = iconFrame.leftMargin + iconFrame.width + UiUtil.dip2px(8);
        params2.rightMargin = UiUtil.dip2px(15);
        contentView.addView(nameLabel, params2);
    }

    public void setStrokecolor(int color) {
        this.strokecolor = color;
        nameLabel.setTextColor(Colors.getUiColor(strokecolor));
        icon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(this.strokecolor)));
    }

    /**
     * Unlike setStrokecolor, this leaves the strokecolor field unchanged.
     */
    public void setTextColor(int color) {
        nameLabel.setTextColor(Colors.getUiColor(color));
        icon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(color)));
    }
}
