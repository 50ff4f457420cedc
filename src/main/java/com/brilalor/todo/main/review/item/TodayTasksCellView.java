/*
 * Draws one task row: a rounded background, the task group's icon, and the task name coloured by
 * how close its deadline is. initView builds the background layer first, then the icon, then the
 * name, because the name's position is computed from the icon's layout params. The colour is
 * chosen once at build time from the current time and the task's dates, so it does not change as
 * time passes unless the row is rebuilt. A tap on the row hands the row's data to the delegate
 * when one is set.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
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
import com.brilalor.todo.main.uidefer.TodayTasksCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.TaskData;

public class TodayTasksCellView extends FrameLayout implements View.OnClickListener {

    private TextView nameLabel;
    private ImageView nameImage;
    private View progressView;
    /**
     * Assigned from outside after construction; while it is null, taps do nothing.
     */
    public TodayTasksCellViewDelegate delegate;
    protected TaskCellViewData data;
    private FrameLayout contentView;

    public TodayTasksCellView(Context context, TaskCellViewData data) {
        super(context);
        this.data = data;
        initView();
    }

    private void createProgressView() {
    }

    /**
     * A 16dp square icon, 8dp from the left edge, showing the bitmap IconManager returns for the
     * group's icon.
     */
    private void createIcon() {
        nameImage = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiUtil.dip2px(16), UiUtil.dip2px(16));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = UiUtil.dip2px(8);
        contentView.addView(nameImage, layoutParams);
        nameImage.setImageBitmap(IconManager.get().getIconBitmap(data.groupData.getIcon()));
    }

    /**
     * Must run after createIcon, since it reads nameImage's layout params to place the label.
     */
    private void createName() {
        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        nameLabel.setTextColor(Colors.black50);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setMaxLines(1);
        nameLabel.setEllipsize(TextUtils.TruncateAt.END);
        nameLabel.setText(data.taskData.getName());

        long now = Util.getCurrentTime();

        // Once the deadline has passed, the warn colour is used and the reminder check is skipped.
        if (now > data.taskData.getDeadline()) {
            nameLabel.setTextColor(Colors.warnColor);
        } else {
            // The span runs from the start time when one is set (positive), else from creation;
            // for example, a task created 10 days before its deadline has a 1-day limit, so the
            // reminder colour appears once less than 1 day is left.
            long totalTimeLen = data.taskData.getDeadline() - data.taskData.getCreateTime();
            if (data.taskData.getStartTime() > 0) {
                totalTimeLen = data.taskData.getDeadline() - data.taskData.getStartTime();
            }

            long timeLimit = (long) (totalTimeLen * 0.1);
            // Reads the clock again instead of reusing now, so the two readings can differ
            // slightly.
            long leftTime = data.taskData.getDeadline() - Util.getCurrentTime();

            // remind when the last 10% of the span has begun and that span is under 30 days
            boolean isRemind = (timeLimit < 2592000000L) && timeLimit > leftTime;
            if (isRemind) {
                nameLabel.setTextColor(Colors.remindColor);
            } else {
                nameLabel.setTextColor(Colors.black50);
            }
        }

        // Starts the label after the icon: 8dp margin plus 16dp width plus 8dp gap gives a 32dp
        // offset, converted to pixels; the 8dp right margin and end ellipsis keep long names on
        // one line.
        FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) nameImage.getLayoutParams();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = layoutParams0.leftMargin + layoutParams0.width + UiUtil.dip2px(8);
        layoutParams.rightMargin = UiUtil.dip2px(8);
        contentView.addView(nameLabel, layoutParams);

    }

    public TaskData getData() {
        return data.taskData;
    }

    protected void initView() {

        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = layoutParams.rightMargin = UiUtil.dip2px(8);
        addView(contentView, layoutParams);
        // The background is drawn on an inner frame inset 8dp on each side, so neighbouring rows
        // show gaps between them.
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(10), 0, 0, Colors.white80));

        createProgressView();
        createIcon();
        createName();

        // Listens on the whole row, so a tap anywhere in it reaches onClick.
        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClickTodayTasksCell(data);
        }
    }
}
