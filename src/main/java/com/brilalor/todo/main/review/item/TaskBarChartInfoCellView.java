/*
 * Builds a selectable list cell for one bar-chart entry: an icon, a single-line name at the top
 * left, and a bottom row showing the total task count across the entry's cells. The constructor
 * stores the TaskBarChartItem, and initView creates the views in a fixed order, because
 * nameAndMessage reads the icon's layout params and setValue writes into nameLabel and desLayout.
 * Clicks go to the public delegate when one is set, and setSelect toggles a rounded highlight
 * behind the content.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.main.review.data.TaskBarChartItem;
import com.brilalor.todo.main.review.data.TaskBarChartItemCell;
import com.brilalor.todo.main.uidefer.TaskBarChartInfoCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class TaskBarChartInfoCellView extends BaseFrameLayout implements View.OnClickListener {

    public TaskBarChartInfoCellViewDelegate delegate;

    protected TaskBarChartItem data;
    private FrameLayout contentView;
    private ImageView iconImage;
    private TextView nameLabel;
    /**
     * Used as both the width and the height of the icon.
     */
    private int iconSize = UiUtil.dip2px(22);
    private LinearLayout desLayout;

    public TaskBarChartInfoCellView(Context context, TaskBarChartItem data) {
        super(context);
        this.data = data;
        initView();
    }

    private void createIcon() {
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        iconLayoutParams.leftMargin = UiUtil.dip2px(10);
        iconImage = new ImageView(getContext());
        contentView.addView(iconImage, iconLayoutParams);
        UiUtil.setViewHide(iconImage);
    }

    private void loadIcon() {
        if (data == null) {
            return;
        }
        // A positive iconRes is treated as an app resource and loaded through Glide with a circle
        // crop; otherwise the bitmap comes from IconManager by data.icon.
        if (data.iconRes > 0) {
            Glide.with(TaskBarChartInfoCellView.this).load(data.iconRes).circleCrop().into(iconImage);
        } else {
            iconImage.setImageBitmap(IconManager.get().getIconBitmap(data.icon));
        }
    }

    private void nameAndMessage() {
        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        nameLabel.setTextColor(Colors.black60);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setMaxLines(1);
        nameLabel.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconImage.getLayoutParams();
        FrameLayout.LayoutParams nameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The name is pinned top-left with margins of 15 dp and 4 dp; desLayout, pinned to the
        // bottom, reuses the same left margin so both lines align.
        nameLayoutParams.gravity = Gravity.LEFT;
        nameLayoutParams.leftMargin = UiUtil.dip2px(15);
        nameLayoutParams.topMargin = UiUtil.dip2px(4);
        contentView.addView(nameLabel, nameLayoutParams);
        desLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams desLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        desLayoutParams.gravity = Gravity.BOTTOM;
        desLayoutParams.leftMargin = nameLayoutParams.leftMargin;
        desLayoutParams.bottomMargin = UiUtil.dip2px(4);
        contentView.addView(desLayout, desLayoutParams);
    }

    /**
     * contentView must exist before createIcon and nameAndMessage add into it, and setValue runs
     * last because it fills the views they create.
     */
    protected void initView() {
        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, layoutParams);
        createIcon();
        nameAndMessage();
        setValue();
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (this.delegate != null) {
            this.delegate.onClickTaskBarChartViewCell(this.data);
        }
    }

    /**
     * Both states use a drawable with a 6 dp radius; only the fill differs, with Colors.clear for
     * the unselected state.
     */
    public void setSelect(boolean selected) {
        if (selected) {
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.getUiColor(0xedebe9)));
        } else {
            contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6), 0, 0, Colors.clear));
        }
    }

    /**
     * Appends an optional icon and a label to linearLayout and returns the label. An icon of -1 or
     * below means no icon, and the margin goes to the label; otherwise the margin goes to the icon
     * and the label sits 2 dp after it.
     */
    private TextView createInfoText(LinearLayout linearLayout, String text, int icon, int margin, int textColor) {
        if (icon > -1) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(icon);
            // The icon tint is always black40, independent of textColor.
            imageView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.dip2px(10), UiUtil.dip2px(10));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = margin;
            linearLayout.addView(imageView, layoutParams);
        }
        TextView label = new TextView(getContext());
        label.getPaint().setTextSize(UiUtil.dip2px(10));
        label.setTextColor(Colors.getUiColor(textColor));
        label.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        label.setMaxLines(1);
        label.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = icon > -1 ? UiUtil.dp(2) : margin;
        linearLayout.addView(label, layoutParams);
        return label;
    }

    public void setValue() {

        // With null data the name and the info row stay empty.
        if (data == null) {
            return;
        }
        loadIcon();
        nameLabel.setText(data.name);
        int taskCount = 0;
        // Sums the task-list sizes across all cells; cells holding 3 and 4 tasks give 7.
        for (TaskBarChartItemCell itemCell : data.list) {
            taskCount += itemCell.taskDataList.size();
        }
        // The count row uses the calendar icon with no leading margin, so the icon starts flush
        // and the label follows 2 dp after it.
        createInfoText(desLayout, "任务 " + taskCount + "个", R.mipmap.calendar_icon, UiUtil.dip2px(0), Colors.black38);
    }

}
