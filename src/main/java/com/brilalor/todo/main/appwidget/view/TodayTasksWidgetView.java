/*
 * Builds an in-app dashboard card: a ring chart of completion, a percentage with caption, and
 * completed and unfinished counts under a dashed divider. initView computes the completion ratio,
 * then adds the chart, the percentage text and the bottom row in that order, all sized from the
 * pixel Size given to the constructor. refreshUi later pushes new data into those existing
 * children. Tapping a count stores that task list in PublicMemoryCacheManager and opens
 * CustomTaskListAcitivity.
 */
package com.brilalor.todo.main.appwidget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.review.data.TasksDashboardData;
import com.brilalor.todo.main.review.item.PercentageView;
import com.brilalor.todo.main.review.item.TitleDesVerticalLayout;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;

import java.util.List;

public class TodayTasksWidgetView extends FrameLayout {
    /**
     * Replaced by refreshUi. The click listeners read this field when clicked, so they show the
     * latest lists.
     */
    private TasksDashboardData data;
    private FrameLayout contentView;
    private PercentageView percentageChartView;
    private Size size;
    private ImageView shareIcon;
    /**
     * Ratio from 0 to 1. It must be set before the chart and percentage text are created, because
     * both read it then.
     */
    private float completion = 0f;
    private TextView percentageDesText;
    private TextView percentageText;
    private TextView titleLabel;
    private TitleDesVerticalLayout finishedText;
    private TitleDesVerticalLayout notFinishedText;

    public TodayTasksWidgetView(Context context, TasksDashboardData data, Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }

    /**
     * The row is anchored to the bottom with a 15dp margin. The two count views are each half the
     * given width, one at the start and one at END. These are the only views here with click
     * handlers.
     */
    private void createFinishedText() {
        FrameLayout finishedTextContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = UiUtil.dip2px(15);
        contentView.addView(finishedTextContainer, params);

        TextView divider = new TextView(getContext());
        divider.getPaint().setTextSize(UiUtil.dip2px(9));
        divider.setTextColor(Colors.black50);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        divider.getPaint().setTypeface(typeface);
        divider.setMaxLines(1);
        divider.setText("-----------------------------------------------");
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = UiUtil.dip2px(15);
        params1.rightMargin = UiUtil.dip2px(15);
        finishedTextContainer.addView(divider, params1);

        finishedText = new TitleDesVerticalLayout(getContext(), "" + data.completed, "已完成", 22, 12);

        notFinishedText = new TitleDesVerticalLayout(getContext(), "" + data.notFinished, "未完成", 24, 12);

        params1 = new FrameLayout.LayoutParams(
                size.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = (UiUtil.dip2px(6));
        finishedTextContainer.addView(finishedText, params1);

        params1 = new FrameLayout.LayoutParams(
                size.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = (UiUtil.dip2px(6));
        params1.gravity = Gravity.END;
        finishedTextContainer.addView(notFinishedText, params1);

        finishedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list does nothing (see showCellTaskList).
                showCellTaskList(data.completedList, "已完成任务");
            }
        });

        notFinishedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCellTaskList(data.notFinishedList, "未已完成任务");
            }
        });
    }

    /**
     * The local size shadows the field; the chart's side is 33% of this.size's width. Example:
     * width 300px gives a 99px chart inside a box of 99 plus 2dp padding on each side.
     */
    private void createPercentageChartView() {
        int padding = UiUtil.dip2px(2);
        int size = (int) (this.size.getWidth() * 0.33f);
        final CGRect frame = new CGRect(padding, padding, size, size);
        percentageChartView = new PercentageView(getContext(), completion, frame);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size + padding * 2, size + padding * 2);
        params.leftMargin = (UiUtil.dip2px(10));
        params.topMargin = (UiUtil.dip2px(10));

        contentView.addView(percentageChartView, params);
    }

    private void createPercentageText() {
        LinearLayout percentageContainer = new LinearLayout(getContext());
        percentageContainer.setOrientation(LinearLayout.VERTICAL);

        // The text column takes 60% of the width and sits top-right, beside the chart.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (this.size.getWidth() * 0.6f), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.topMargin = (UiUtil.dip2px(10));
        params.rightMargin = (UiUtil.dip2px(0));
        contentView.addView(percentageContainer, params);

        percentageText = new TextView(getContext());
        percentageText.getPaint().setTextSize(UiUtil.dip2px(24));
        percentageText.setTextColor(Colors.black60);
        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        percentageText.getPaint().setTypeface(boldTypeface);
        percentageText.setMaxLines(1);
        // Rounding up means any nonzero completion shows at least 1%, and 2 of 3 tasks shows
        // ceil(66.67) = 67%.
        percentageText.setText((int) Math.ceil(completion * 100) + "%");

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        percentageContainer.addView(percentageText, params1);

        percentageDesText = new TextView(getContext());
        percentageDesText.getPaint().setTextSize(UiUtil.dip2px(12));
        percentageDesText.setGravity(Gravity.CENTER);
        percentageDesText.setTextColor(Colors.black39);
        Typeface regularTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        percentageDesText.getPaint().setTypeface(regularTypeface);
        percentageDesText.setMaxLines(1);
        percentageDesText.setText("总任务完成度");

        params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.topMargin = (UiUtil.dip2px(0));
        percentageContainer.addView(percentageDesText, params1);
    }

    /**
     * The list is not put in the intent. It goes into the memory cache under one fixed key, and
     * only that key and the title travel as extras. A later call overwrites the earlier list.
     * Empty lists open nothing. YushuApplication.getCurrentActivity() serves as both the intent
     * context and the starter.
     */
    private void showCellTaskList(List<TaskCellViewData> list, String title) {
        if (list.isEmpty()) {
            return;
        }
        String taskCellId = "task_bar_chart_list";
        // The cache entry must be written before the activity starts, since the activity looks the
        // list up by this key.
        PublicMemoryCacheManager.get().putCustomTaskCellViewData(taskCellId, list);

        Intent intent = new Intent(YushuApplication.getCurrentActivity(), CustomTaskListAcitivity.class);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", taskCellId);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", title);
        YushuApplication.getCurrentActivity().startActivity(intent);
    }

    protected void initView() {
        completion = 0f;
        // taskTotal 0 leaves completion at 0 and avoids a division by zero.
        if (data.taskTotal > 0) {
            completion = (float) data.completed / (float) data.taskTotal;
        }
        contentView = new FrameLayout(getContext());
        // The content area is exactly the given size, centered in this frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                size.getWidth(), size.getHeight());
        params.gravity = Gravity.CENTER;
        addView(contentView, params);

        createPercentageChartView();
        createPercentageText();
        createFinishedText();
    }

    /**
     * Updates views that initView already created, so it relies on the constructor having run.
     * Only the chart value, percentage and the two counts change; the captions and divider stay as
     * built. Example: 4 of 8 completed sets the chart to 0.5 and the text to 50%.
     */
    public void refreshUi(TasksDashboardData data) {
        this.data = data;
        completion = 0f;
        if (data.taskTotal > 0) {
            completion = (float) this.data.completed / (float) data.taskTotal;
        }
        percentageChartView.setValue(completion);
        percentageText.setText((int) Math.ceil(completion * 100) + "%");
        finishedText.setTitle("" + this.data.completed);
        notFinishedText.setTitle("" + this.data.notFinished);
    }
}
