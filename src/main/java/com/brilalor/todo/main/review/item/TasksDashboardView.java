/*
 * Builds a dashboard card showing how much of a task set is done: a square chart and a percentage,
 * a share button, and the completed and unfinished counts. The constructor stores the data and
 * pixel size, then initView computes the completion fraction before any child view is built,
 * because the chart and percentage text read it when created. Two equal-sized layers are stacked,
 * and all content except the title row goes into the upper layer, contentView. That layer is what
 * the share button turns into a bitmap. refreshUi later recomputes the fraction and rewrites the
 * chart and texts in place. Tapping a count caches its task list in memory and opens a list screen
 * for it.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.ShareManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.review.data.TasksDashboardData;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;

import java.util.List;

public class TasksDashboardView extends FrameLayout {

    private TextView percentageText;
    private TextView percentageDesText;
    private TextView titleLabel;
    private ImageView shareIcon;
    private PercentageView percentageChartView;
    private TitleDesVerticalLayout finishedText;
    private TitleDesVerticalLayout notFinishedText;
    /**
     * Card size in pixels; both layers use it directly, and the chart (33% of the width), the
     * percentage column (60%) and the count columns (half each) derive their widths from it.
     */
    private Size size;
    private FrameLayout contentViewBg;
    private FrameLayout contentView;
    private TasksDashboardData data;

    /**
     * Ratio of completed tasks to taskTotal, kept at 0 when taskTotal is 0; initView and refreshUi
     * recompute it before any view reads it.
     */
    private float sompletion = 0f;

    public TasksDashboardView(Context context, TasksDashboardData data, Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }

    /**
     * Builds the bottom strip of contentView: a separator label on top, then two half-width count
     * columns, completed on the left and unfinished pinned to the end.
     */
    private void createFinishedText() {

        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = UiUtil.dip2px(15);
        contentView.addView(container, layoutParams);

        TextView label = new TextView(getContext());
        label.getPaint().setTextSize(UiUtil.dip2px(9));
        label.setTextColor(Colors.black50);
        label.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        label.setMaxLines(1);
        // A run of hyphens in a one-line label serves as the separator; the 15dp side margins keep
        // it off the card edges.
        label.setText("-----------------------------------------------");

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = layoutParams1.rightMargin = UiUtil.dip2px(15);

        container.addView(label, layoutParams1);

        finishedText = new TitleDesVerticalLayout(getContext(),
                data.completed + "", "已完成", 22, 12);

        notFinishedText = new TitleDesVerticalLayout(getContext(),
                data.notFinished + "", "未完成", 24, 12);

        // Each column is half the card width, so with a 600 px card both are 300 px and together
        // they span the strip; the 6dp top margin drops them below the separator.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = UiUtil.dip2px(6);
        container.addView(finishedText, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(size.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = layoutParams2.topMargin;
        layoutParams3.gravity = Gravity.END;
        container.addView(notFinishedText, layoutParams3);

        // The listeners read the data field when tapped, not when created, so after refreshUi a
        // tap opens the new lists.
        finishedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCellTitle(data.completedList, "已完成任务");
            }
        });

        notFinishedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCellTitle(data.notFinishedList, "未已完成任务");
            }
        });
    }

    /**
     * For a 600 px wide card the chart square is 198 px; with 2dp equal to, say, 4 px, the view
     * becomes 206 by 206 and the CGRect (4, 4, 198, 198) gives the drawing area back its 198 px
     * size, inset by the padding on every side.
     */
    private void createPercentageChartView() {
        int padding = UiUtil.dip2px(2);
        int width = (int) (size.getWidth() * 0.33f);
        int height = width;
        width += padding * 2;
        height += padding * 2;
        percentageChartView = new PercentageView(getContext(), sompletion,
                new CGRect(padding,
                        padding,
                        width - padding * 2,
                        height - padding * 2
                ));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // Pins the chart to the top-left corner of contentView, 10dp in from each edge.
        layoutParams.leftMargin = layoutParams.topMargin = UiUtil.dip2px(10);
        contentView.addView(percentageChartView, layoutParams);
    }

    /**
     * Stacks the large percentage and its caption in a column taking the right 60% of the card,
     * 10dp from the top.
     */
    private void createPercentageText() {

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (size.getWidth() * 0.6f), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.rightMargin = UiUtil.dip2px(0);
        layoutParams.topMargin = UiUtil.dip2px(10);

        contentView.addView(linearLayout, layoutParams);

        percentageText = new TextView(getContext());
        percentageText.getPaint().setTextSize(UiUtil.dip2px(24));
        percentageText.setTextColor(Colors.lightBgTextColor);
        percentageText.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        percentageText.setMaxLines(1);
        // Rounds up, so 1 of 3 done (0.333…) shows 34%, and any nonzero share below 1% still shows
        // 1%.
        percentageText.setText((int) Math.ceil(sompletion * 100) + "%");

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(percentageText, layoutParams1);

        percentageDesText = new TextView(getContext());
        percentageDesText.getPaint().setTextSize(UiUtil.dip2px(12));
        percentageDesText.setGravity(Gravity.CENTER);
        percentageDesText.setTextColor(Colors.black50);
        percentageDesText.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        percentageDesText.setMaxLines(1);
        percentageDesText.setText("总任务完成度");

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams2.topMargin = UiUtil.dip2px(0);
        linearLayout.addView(percentageDesText, layoutParams2);
    }

    /**
     * Builds the caption row with a share button and adds it to this view rather than contentView,
     * so the shared bitmap leaves it out.
     */
    private void createTitle() {

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams1.leftMargin = 0;
        layoutParams1.rightMargin = 0;
        layoutParams1.bottomMargin = 0;

        addView(linearLayout, layoutParams1);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        titleLabel.setTextColor(Colors.black60);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleLabel.setMaxLines(1);
        titleLabel.setText("任务概况");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = 0;
        linearLayout.addView(titleLabel, layoutParams);

        // A 25 by 20dp frame wraps the 10dp icon and takes the click, giving a larger touch area
        // than the icon alone.
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UiUtil.dip2px(25), UiUtil.dip2px(20));
        layoutParams2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        linearLayout.addView(frameLayout, layoutParams2);


        shareIcon = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(UiUtil.dip2px(10), UiUtil.dip2px(10));
        layoutParams3.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams3.leftMargin = UiUtil.dip2px(5);
        frameLayout.addView(shareIcon, layoutParams3);
        shareIcon.setImageResource(R.mipmap.share_icon);
        shareIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders only contentView, adds a shadow and padding around it through UiUtil,
                // and shares the result from whichever activity is current.
                Bitmap bitmap = UiUtil.viewConversionBitmap(contentView, true);
                bitmap = UiUtil.addShadowToBitmap(bitmap, UiUtil.dip2px(1), UiUtil.dip2px(10), Colors.getUiColor(Colors.white), UiUtil.dip2px(15), "");
                ShareManager.get().shareBitmap(bitmap, YushuApplication.getCurrentActivity());
            }
        });
    }

    /**
     * Does nothing for an empty list; otherwise it stores the tasks in the in-memory cache under a
     * fixed key and passes that key and the title as intent extras, so the opened list screen can
     * find them.
     */
    private void onClickCellTitle(List<TaskCellViewData> tasks, String title) {
        if(tasks.isEmpty()){
            return;
        }
        String listId = "task_bar_chart_list";
        PublicMemoryCacheManager.get().putCustomTaskCellViewData(listId, tasks);
        Intent intent = new Intent(YushuApplication.getCurrentActivity(), CustomTaskListAcitivity.class);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", listId);
        intent.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", title);
        YushuApplication.getCurrentActivity().startActivity(intent);
    }

    /**
     * The order matters: the fraction must exist before the chart and text are built, and
     * contentView must exist before the create methods add children to it.
     */
    protected void initView() {

        sompletion = 0f;
        // The guard avoids a 0/0 float division, which would give NaN; 3 of 4 done gives 0.75.
        if (data.taskTotal > 0) {
            sompletion = data.completed * 1f / data.taskTotal;
        }

        // A background layer sits under contentView with the same size, offset and elevation, each
        // with its own drawable.
        contentViewBg = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        layoutParams0.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams0.topMargin = UiUtil.dip2px(3);
        addView(contentViewBg, layoutParams0);
        contentViewBg.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, 15258530));
        contentViewBg.setElevation(UiUtil.dip2px(3));

        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(3);
        addView(contentView, layoutParams);
        // The card image is rounded to the card size with a 15dp corner radius.
        contentView.setBackground(UiUtil.roundDrawable(UiUtil.getDrawableResource(R.mipmap.today_tasks_bg), size, UiUtil.dip2px(15)));
        contentView.setElevation(UiUtil.dip2px(3));

        createTitle();
        createPercentageChartView();
        createPercentageText();
        createFinishedText();
    }

    /**
     * Changes only existing views, so it depends on initView having built them, which the
     * constructor guarantees; the captions and layout stay as they were.
     */
    public void refreshUi(TasksDashboardData data2) {
        this.data = data2;
        sompletion = 0f;
        if (data.taskTotal > 0) {
            sompletion = data.completed * 1f / data.taskTotal;
        }

        percentageChartView.setValue(sompletion);
        percentageText.setText((int) Math.ceil(sompletion * 100) + "%");

        finishedText.setTitle(data.completed + "");
        notFinishedText.setTitle(data.notFinished + "");
    }
}
