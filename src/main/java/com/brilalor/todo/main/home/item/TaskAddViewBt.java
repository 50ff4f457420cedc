/*
 * Draws an add-task button: a rounded panel with a tinted plus icon and a label, colored from a
 * group's fill and stroke colors. `initView` runs from the constructor and takes its colors from
 * `GroupData`; `setColors` later reapplies the same color rules from raw colors. A dark fill gives
 * a translucent white panel; otherwise the stroke color is used at 0.18 alpha.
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
import com.brilalor.todo.viewmodel.core.data.GroupData;

public class TaskAddViewBt extends FrameLayout {
    /**
     * Read only by `initView`; `setColors` does not update it.
     */
    protected GroupData data;

    private FrameLayout contentView;
    private ImageView addIcon;
    private TextView nameLabel;

    public TaskAddViewBt(Context context, GroupData data) {
        super(context);
        this.data = data;
        initView();
    }

    protected void initView() {
        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, params);

        // Both branches use a 10dp corner radius; only the panel color depends on whether the fill
        // is dark.
        if (Colors.isDarkColor(data.getFillcolor())) {
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white30));
        } else {
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.getUiColorByAlpha(data.getStrokecolor(), 0.18)));
        }

        addIcon = new ImageView(getContext());
        addIcon.setImageResource(R.mipmap.add_icon);
        addIcon.setImageTintList(ColorStateList.valueOf(data.getStrokecolorForUi()));

        params = new FrameLayout.LayoutParams(UiUtil.dip2px(16), UiUtil.dip2px(16));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = UiUtil.dip2px(15);
        contentView.addView(addIcon, params);

        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(16));
        nameLabel.setTextColor(data.getStrokecolorForUi());
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setMaxLines(1);
        nameLabel.setText(R.string.Add_Task_Title);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        // Label starts 15dp after the icon: 15 + 16 + 15 = 46dp from the left.
        params2.leftMargin = params.leftMargin + params.width + UiUtil.dip2px(15);
        contentView.addView(nameLabel, params2);
    }

    /**
     * Relies on `initView` having created the views, which the constructor guarantees. Stroke
     * colors here pass through `getUiColor`, whereas `initView` uses `getStrokecolorForUi`.
     */
    public void setColors(int fillColor, int strokeColor) {
        if (Colors.isDarkColor(fillColor)) {
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white30));
        } else {
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.getUiColorByAlpha(strokeColor, 0.18)));
        }

        nameLabel.setTextColor(Colors.getUiColor(strokeColor));
        addIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(strokeColor)));
    }
}
