/*
 * Builds a rounded card of task statistics: a header with icon, title and share button, a
 * bar-chart area, and a scrollable two-column grid of item cells below it. The constructor lays
 * out the three sections once, sized from the given Size. refreshUi then rebuilds the grid from a
 * TaskBarChart and shows the item at currentShowPosition in the header and chart without
 * animation. Tapping a grid cell comes back through onClickTaskBarChartViewCell, which animates
 * the chart to that item and moves the selection highlight. Tapping the share area renders the
 * card to a bitmap and passes it to ShareManager.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.common.ShareManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.review.data.FourQuadrantMethodCellData;
import com.brilalor.todo.main.review.data.TaskBarChart;
import com.brilalor.todo.main.review.data.TaskBarChartItem;
import com.brilalor.todo.main.uidefer.TaskBarChartInfoCellViewDelegate;
import com.brilalor.todo.main.uidefer.TaskBarChartViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskBarChartView extends FrameLayout implements TaskBarChartViewDelegate, TaskBarChartInfoCellViewDelegate {

    public TaskBarChartViewDelegate delegate;

    private TaskBarChart data;

    private Size size;

    /**
     * Card bounds inside this view, set in initView; its width also sizes the chart and, halved,
     * each grid cell.
     */
    private CGRect contentRect;

    private FrameLayout contentView;

    /**
     * Vertical offset of the chart and the grid below the header, so changing it shifts both
     * sections.
     */
    private int headerHeight = UiUtil.dip2px(30);

    private ImageView headerIcon;

    private TextView titleLabel;

    private ImageView shareIcon;

    private TaskBarChatStatisticalView taskBarChatStatisticalView;

    /**
     * The grid's height is whatever is left of the card after this and headerHeight are
     * subtracted.
     */
    private int taskBarChartHeight = UiUtil.dip2px(160);

    /**
     * Row containers added to tasksCellViewLayout, kept so the next refresh can remove them.
     */
    private List<View> cellViewList = new ArrayList<>();

    /**
     * Every cell currently shown, in order; setBottomSelect walks this list to set the highlight.
     */
    private List<TaskBarChartInfoCellView> taskBarChartInfoCellViewList = new ArrayList<>();

    private LinearLayout tasksCellViewLayout;

    /**
     * Index into data.list that refreshUi shows; nothing here changes it, so refreshUi always
     * shows the first item.
     */
    private int currentShowPosition = 0;

    /**
     * Card background, passed to the chart view as well, and used to choose light or dark header
     * colours.
     */
    private int topBackgroupColor = Colors.getUiColor(0x2d2d2d);

    public TaskBarChartView(Context context, TaskBarChart data, Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }

    /**
     * Sections are added to contentView in this order, so in the shared FrameLayout the grid is
     * drawn above the chart and the chart above the header.
     */
    protected void initView() {

        int itemSpace = UiUtil.dip2px(20);
        // Leaves 20dp on each side and 8dp below; at one pixel per dp, a 400 by 600 size gives a
        // 360 by 592 card.
        contentRect = new CGRect(0, 0, size.getWidth() - itemSpace * 2, size.getHeight() - UiUtil.dip2px(8));

        contentView = new FrameLayout(getContext());
        LayoutParams contentViewLayoutParams = new LayoutParams(contentRect.width(), contentRect.height());
        contentViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentViewLayoutParams.topMargin = UiUtil.dip2px(3);
        addView(contentView, contentViewLayoutParams);

        // Rounded 15dp background plus elevation give the card its shadowed look; the outer frame
        // stays unpainted.
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, topBackgroupColor));
        contentView.setElevation(UiUtil.dip2px(3));

        createHeader();
        createBarChartView();
        createBottomInfoView();
    }

    private void createBarChartView() {
        FrameLayout barChartSuperView = new FrameLayout(getContext());
        LayoutParams barChartSuperViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, taskBarChartHeight);
        barChartSuperViewParams.topMargin = headerHeight;
        barChartSuperViewParams.leftMargin = 0;
        barChartSuperViewParams.rightMargin = 0;
        contentView.addView(barChartSuperView, barChartSuperViewParams);

        taskBarChatStatisticalView = new TaskBarChatStatisticalView(getContext(), new Size(contentRect.width(), taskBarChartHeight), topBackgroupColor);
        LayoutParams taskBarChatStatisticalViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        barChartSuperView.addView(taskBarChatStatisticalView, taskBarChatStatisticalViewParams);
    }

    private void createBottomInfoView() {
        // Continuing the 592-high example with a 30dp header and 160dp chart, the grid gets 592 -
        // 30 - 160 = 402.
        int bottomViewHeight = contentRect.height() - headerHeight - taskBarChartHeight;
        ScrollView scrollView = new ScrollView(getContext());

        tasksCellViewLayout = new LinearLayout(getContext());
        tasksCellViewLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams scrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, bottomViewHeight);
        scrollViewParams.topMargin = headerHeight + taskBarChartHeight;
        contentView.addView(scrollView, scrollViewParams);

        LayoutParams todoListCellViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        todoListCellViewLayoutParams.topMargin = 0;
        todoListCellViewLayoutParams.leftMargin = 0;
        scrollView.addView(tasksCellViewLayout, todoListCellViewLayoutParams);

        // Only the last four radii are 15dp, so just the bottom corners are rounded, meeting the
        // card's rounded bottom edge.
        scrollView.setBackground(UiUtil.getDrawable(new float[]{  0, 0, 0, 0,  UiUtil.dip2px(15), UiUtil.dip2px(15), UiUtil.dip2px(15), UiUtil.dip2px(15)},
                0, 0, Colors.getUiColor(0xf6f4f2)));
    }

    private void createHeader() {
        FrameLayout headerSuperView = new FrameLayout(getContext());
        LayoutParams headerSuperViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerSuperViewParams.leftMargin = 0;
        headerSuperViewParams.rightMargin = 0;
        headerSuperViewParams.topMargin = UiUtil.dip2px(5);
        contentView.addView(headerSuperView, headerSuperViewParams);

        headerIcon = new ImageView(getContext());
        LayoutParams headerIconParams = new LayoutParams(UiUtil.dip2px(28), UiUtil.dip2px(28));
        headerIconParams.gravity = Gravity.CENTER_VERTICAL;
        headerIconParams.leftMargin = UiUtil.dip2px(15);
        headerSuperView.addView(headerIcon, headerIconParams);
        // The icon starts hidden and the title reuses its 15dp left margin, so the title sits in
        // the icon's place; setChartViewData still loads images into the hidden icon.
        UiUtil.setViewHide(headerIcon);

        Glide.with(this).load(R.mipmap.ic_launcher_round).circleCrop().into(headerIcon);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setMaxLines(1);
        titleLabel.setText("全部任务分析");

        LayoutParams titleLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLabelParams.gravity = Gravity.CENTER_VERTICAL;
        titleLabelParams.leftMargin = headerIconParams.leftMargin;
        headerSuperView.addView(titleLabel, titleLabelParams);

        FrameLayout rightIconLayout = new FrameLayout(getContext());
        // A 40dp full-height frame catches the taps, giving a larger target than the 14dp icon.
        LayoutParams rightIconLayoutParams = new LayoutParams(UiUtil.dip2px(40), LayoutParams.MATCH_PARENT);
        rightIconLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        headerSuperView.addView(rightIconLayout, rightIconLayoutParams);

        shareIcon = new ImageView(getContext());
        LayoutParams rightIconParams = new LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(14));
        rightIconParams.topMargin = UiUtil.dip2px(3);
        rightIconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        rightIconParams.rightMargin = titleLabelParams.leftMargin;
        rightIconLayout.addView(shareIcon, rightIconParams);

        shareIcon.setImageResource(R.mipmap.share_icon);
        rightIconLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Renders contentView rather than this view, so the outer margins are left out of
                // the image; a white padded shadow is then added before sharing through the
                // current activity.
                Bitmap bitmap =  UiUtil.viewConversionBitmap(getContentView(),true);
                bitmap = UiUtil.addShadowToBitmap(bitmap, UiUtil.dip2px(5),  UiUtil.dip2px(20),  Colors.getUiColor(Colors.white), UiUtil.dip2px(15), "");
                ShareManager.get().shareBitmap(bitmap, YushuApplication.getCurrentActivity());
            }
        });

        // Header colours follow the background's darkness; the default 0x2d2d2d background gives a
        // white title and a white icon tint.
        if (Colors.isDarkColor(topBackgroupColor)) {
            shareIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.white)));
            titleLabel.setTextColor(Colors.white);
        } else {
            shareIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
            titleLabel.setTextColor(Colors.black60);
        }
    }

    private FrameLayout getContentView() {
        return contentView;
    }

    /**
     * Rebuilds the grid from scratch: old rows are detached and both lists emptied first, so
     * selection never touches cells from an earlier list.
     */
    private void refreshBottomList(List<TaskBarChartItem> todoItemList) {

        for (View cellView : cellViewList) {
            if (cellView.getParent() != null) {
                tasksCellViewLayout.removeView(cellView);
            }
        }
        cellViewList.clear();
        taskBarChartInfoCellViewList.clear();

        int todoListCellViewHeight = UiUtil.dip2px(40);
        int todoListCellViewWidth = (contentRect.width()) / 2;

        int showMaxItemSize = 6;
        // Shows at most six items, two per row, with i stepping by 2. With five items the rows
        // hold 0 and 1, 2 and 3, then 4 alone; with seven, rows hold 0 to 5 and item 6 is left
        // out. An empty list adds no rows.
        for (int i = 0; i < Math.min(showMaxItemSize, todoItemList.size());) {
            FrameLayout todoListSuperView = new FrameLayout(getContext());
            LinearLayout.LayoutParams todoListSuperViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, todoListCellViewHeight);
            // Only the first row gets an 8dp gap from the top of the grid.
            if (i == 0) {
                todoListSuperViewParams.topMargin = UiUtil.dip2px(8);
            } else {
                todoListSuperViewParams.topMargin = 0;
            }
            tasksCellViewLayout.addView(todoListSuperView, todoListSuperViewParams);
            cellViewList.add(todoListSuperView);

            TaskBarChartInfoCellView todoListCellView1 = new TaskBarChartInfoCellView(getContext(), todoItemList.get(i));
            todoListCellView1.delegate = this;
            LinearLayout.LayoutParams todoListCellViewParams1 = new LinearLayout.LayoutParams(todoListCellViewWidth, LayoutParams.MATCH_PARENT);
            todoListCellViewParams1.leftMargin = 0;
            todoListSuperView.addView(todoListCellView1, todoListCellViewParams1);
            taskBarChartInfoCellViewList.add(todoListCellView1);

            // The second cell exists only when a next item exists, which leaves an odd final item
            // alone in its row.
            if (i < todoItemList.size() - 1) {
                TaskBarChartInfoCellView todoListCellView2 = new TaskBarChartInfoCellView(getContext(), todoItemList.get(i + 1));
                todoListCellView2.delegate = this;
                LinearLayout.LayoutParams todoListCellViewParams2 = new LinearLayout.LayoutParams(todoListCellViewWidth, LayoutParams.MATCH_PARENT);
                // Shifts the second cell right by the first cell's width, so the two halves sit
                // side by side.
                todoListCellViewParams2.leftMargin = todoListCellViewParams1.leftMargin + todoListCellViewParams1.width;
                todoListSuperView.addView(todoListCellView2, todoListCellViewParams2);
                taskBarChartInfoCellViewList.add(todoListCellView2);
            }
            i += 2;
        }
    }

    /**
     * Compares with ==, so only the cell holding the same object instance as chartItem is
     * highlighted; an equal but separate item matches none.
     */
    private void setBottomSelect(TaskBarChartItem chartItem) {
        for (int i = 0; i < taskBarChartInfoCellViewList.size(); i++) {
            taskBarChartInfoCellViewList.get(i).setSelect(taskBarChartInfoCellViewList.get(i).data == chartItem);
        }
    }

    /**
     * Header, chart and grid highlight are all updated here, so every path that shows an item
     * stays in step.
     */
    private void setChartViewData(TaskBarChartItem chartItem, boolean isAnim) {
        // A positive iconRes is treated as a resource and loaded circle-cropped through Glide;
        // otherwise the icon comes from IconManager by chartItem.icon.
        if (chartItem.iconRes > 0) {
            Glide.with(this).load(chartItem.iconRes).circleCrop().into(headerIcon);
        } else {
            headerIcon.setImageBitmap(IconManager.get().getIconBitmap(chartItem.icon));
        }
        titleLabel.setText(chartItem.name);

        taskBarChatStatisticalView.setData(chartItem,isAnim);

        setBottomSelect(chartItem);
    }

    /**
     * Entry point for new data; it needs initView to have run, which the constructor guarantees.
     */
    public void refreshUi(TaskBarChart data) {
        this.data = data;

        // With an empty list the method returns before touching the grid, so rows from the
        // previous data stay on screen.
        if (data.list.isEmpty()) {
            return;
        }

        refreshBottomList(data.list);

        TaskBarChartItem chartItem = data.list.get(currentShowPosition);
        // No animation here; only a cell tap animates the chart.
        setChartViewData(chartItem, false);
    }

    @Override
    public void onClickTaskBarChartViewCell(TaskBarChartItem data) {
        setChartViewData(data,true);
    }

    public void onClickTodayTasksCell(FourQuadrantMethodCellData data) {
    }
}
