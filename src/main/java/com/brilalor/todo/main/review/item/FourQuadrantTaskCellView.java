/*
 * Builds one clickable cell for a task in the four-quadrant review: a group icon that is hidden
 * right after creation, and a single-line label reading "[status] name" whose color depends on
 * completion and deadline. The constructor stores the TaskCellViewData first, then initView
 * creates the inner content frame and hands it to createIcon and createName, both of which read
 * that data. Taps go to the public delegate, which callers assign after construction; while it is
 * null a tap does nothing.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.uidefer.FourQuadrantMethodViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.TaskData;

public class FourQuadrantTaskCellView extends FrameLayout implements View.OnClickListener {

    public FourQuadrantMethodViewDelegate delegate;

    /**
     * Supplies groupData for the icon and taskData for the label; it must be set before initView
     * runs, which is why the constructor assigns it first.
     */
    protected TaskCellViewData data;
    private FrameLayout contentView;
    private TextView nameLabel;
    private ImageView nameImage;
    private View progressView;

    public FourQuadrantTaskCellView(Context context, TaskCellViewData data) {
        super(context);
        this.data = data;
        initView();
    }

    private void createIcon() {
        nameImage = new ImageView(getContext());
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(12), UiUtil.dip2px(12));
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        iconLayoutParams.leftMargin = UiUtil.dip2px(2);
        contentView.addView(nameImage, iconLayoutParams);
        // The bitmap is set even though the view is passed to UiUtil.setViewHide on the next line.
        nameImage.setImageBitmap(IconManager.get().getIconBitmap(data.groupData.getIcon()));
        UiUtil.setViewHide(nameImage);
    }

    private void createName() {
        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(10));
        nameLabel.setTextColor(Colors.black50);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setMaxLines(1);
        nameLabel.setEllipsize(TextUtils.TruncateAt.END);
        // The status text is wrapped in brackets and followed by a space, so a status "A" and name
        // "B" show as "[A] B".
        String tip = "["+data.taskData.getTaskStatusDes()+"] ";
        nameLabel.setText(tip + data.taskData.getName());
        // Strike-through is cleared before the completed check so the flag ends up set only for
        // completed tasks, whatever state the paint had before.
        int paintFlags = nameLabel.getPaintFlags();
        paintFlags = paintFlags & ~Paint.STRIKE_THRU_TEXT_FLAG;
        nameLabel.setPaintFlags(paintFlags);
        if (data.taskData.isCompleted()) {
            paintFlags = nameLabel.getPaintFlags();
            paintFlags = paintFlags | Paint.STRIKE_THRU_TEXT_FLAG;
            nameLabel.setPaintFlags(paintFlags);
            nameLabel.setTextColor(Colors.black50);
        } else {
            // An uncompleted task whose deadline has already passed gets the warning color, and
            // the reminder window below is not checked.
            if (Util.getCurrentTime() > data.taskData.getDeadline()) {
                nameLabel.setTextColor(Colors.warnColor);
            } else {
                // The period runs from creation to deadline, or from the start time when one is
                // set (greater than zero). Example: created at 0 with deadline 864,000,000 ms, a
                // tenth is 86,400,000 ms; at 800,000,000 ms the remaining 64,000,000 ms is below
                // it, so the label turns remindColor.
                long halfPeriod = data.taskData.getDeadline() - data.taskData.getCreateTime();
                if (data.taskData.getStartTime() > 0) {
                    halfPeriod = data.taskData.getDeadline() - data.taskData.getStartTime();
                }
                halfPeriod = (long) (halfPeriod * 0.1);
                long lass = data.taskData.getDeadline()-Util.getCurrentTime();
                // remind when the last tenth of the period (capped below 30 days) has been reached
                if (halfPeriod < 2592000000L && halfPeriod > lass) {
                    nameLabel.setTextColor(Colors.remindColor);
                } else {
                    nameLabel.setTextColor(Colors.black50);
                }
            }
        }
        FrameLayout.LayoutParams nameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        nameLayoutParams.leftMargin = UiUtil.dip2px(0);
        nameLayoutParams.rightMargin = UiUtil.dip2px(0);
        contentView.addView(nameLabel, nameLayoutParams);
    }

    public TaskData getData() {
        return data.taskData;
    }

    protected void initView() {
        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Insets the content frame by 8 dp on both left and right.
        layoutParams.rightMargin = layoutParams.leftMargin = UiUtil.dip2px(8);
        addView(contentView, layoutParams);
        createIcon();
        createName();
        // The whole cell, not just the label, is the click target.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (this.delegate != null) {
            this.delegate.onClickFourQuadrantMethodCell(this.data);
        }
    }
}
