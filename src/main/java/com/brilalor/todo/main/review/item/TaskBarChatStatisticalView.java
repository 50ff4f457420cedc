/*
 * Draws a task bar chart inside a frame layout. Construction sizes the chart area from the given
 * Size and adds three fixed parts: a grid view, a legend row above it, and three value labels at
 * its right end. Each setData call then fills those labels and rebuilds every legend entry, column
 * caption and bar from a TaskBarChartItem. The rebuilt views are kept in dataViews so the next
 * call can remove them first. Tapping a caption or a non-zero bar caches its task list under a
 * fixed key and opens CustomTaskListAcitivity with that key and a title.
 */
package com.brilalor.todo.main.review.item;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.CustomTaskListAcitivity;
import com.brilalor.todo.main.review.data.ChartColorDesData;
import com.brilalor.todo.main.review.data.ColumnCell;
import com.brilalor.todo.main.review.data.TaskBarChartItem;
import com.brilalor.todo.main.review.data.TaskBarChartItemCell;
import com.brilalor.todo.main.uidefer.TaskBarChartViewDelegate;
import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;

import java.util.ArrayList;
import java.util.List;

public class TaskBarChatStatisticalView extends BaseFrameLayout {
    private Size size;
    private int backgroupColor;
    /**
     * Pixel spacings converted from dp once per instance. margin is the chart's left inset.
     * rightSpace leaves room for the value labels, bottomHeight for the two caption rows, and
     * topDesHeight is the legend row's height.
     */
    private int margin = UiUtil.dip2px(20);
    private int rightSpace = UiUtil.dip2px(50);
    private int bottomHeight = UiUtil.dip2px(50);
    private int topDesHeight = UiUtil.dip2px(20);


    /**
     * Only width() and height() of this rect are read, and every grid line, bar and label position
     * is derived from them.
     */
    private CGRect chartRect;

    private TextView rowUnitLabel1;
    private TextView rowUnitLabel2;
    private TextView rowUnitLabel3;

    private LinearLayout colorDesLayout;
    private ChartView chartView;

    public TaskBarChartViewDelegate delegate;

    public TaskBarChatStatisticalView(Context context, Size size, int backgroupColor) {
        super(context);
        this.size = size;
        this.backgroupColor = backgroupColor;
        initView();
    }

    /**
     * Must run after chartRect is set. The extra 2dp of height lets the bottom border, drawn 1dp
     * below the chart height, fit inside the view. The top margin puts the grid 6dp below the
     * legend row.
     */
    private void createChartView() {
        chartView = new ChartView(getContext());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, chartRect.height() + UiUtil.dip2px(2));
        lp.topMargin = topDesHeight + UiUtil.dip2px(6);
        lp.leftMargin = margin;
        addView(chartView, lp);
    }

    /**
     * Draws only the grid. The bars are separate child views of the outer layout, placed over it
     * by margins.
     */
    class ChartView extends View {
        Paint paint = new Paint();

        ChartView(Context context) {
            super(context);
            init();
        }

        private void init() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(UiUtil.dip2px(1));
            paint.setAntiAlias(true);
            int color = Colors.white60;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawLine(canvas);
        }

        /**
         * Solid top, bottom and left borders come first, then dashed lines for the middle and
         * three column dividers. lineX1 and lineX2 are both 1dp and serve as the x and y offsets,
         * keeping the 1dp stroke off the view's edge.
         */
        private void drawLine(Canvas canvas) {
            Path path = new CGPath();

            int lineX1 = UiUtil.dip2px(1);
            int lineX2 = UiUtil.dip2px(1);
            int width = chartRect.width();
            int height = chartRect.height();
            int columnWidth = columnWidth();

            path.moveTo(lineX1, lineX2);
            path.lineTo(width, lineX2);
            path.moveTo(lineX1, lineX2 + height);
            path.lineTo(width, lineX2 + height);
            path.moveTo(lineX1, lineX2);
            path.lineTo(lineX1, lineX2 + height);

            // The shared Paint still holds the dash effect set at the end of the previous draw, so
            // it is cleared here or redrawn borders would come out dashed.
            paint.setPathEffect(null);
            canvas.drawPath(path, paint);

            Path path2 = new CGPath();
            // The middle guide sits at half the height, the same level at which rowUnitLabel2 is
            // placed.
            path2.moveTo(lineX1, height / 2);
            path2.lineTo(width, height / 2);

            // Dividers fall at one, two and three column widths. For a width of 280px the column
            // width is 80, so they fall at 80, 160 and 240px past lineX1.
            path2.moveTo(lineX1 + columnWidth, lineX2);
            path2.lineTo(lineX1 + columnWidth, lineX2 + height);
            path2.moveTo(lineX1 + columnWidth*2, lineX2);
            path2.lineTo(lineX1 + columnWidth*2, lineX2 + height);
            path2.moveTo(lineX1 + columnWidth*3, lineX2);
            path2.lineTo(lineX1 + columnWidth*3, lineX2 + height);

            DashPathEffect effect = new DashPathEffect(new float[]{UiUtil.dip2px(3), UiUtil.dip2px(3)}, 0);
            paint.setPathEffect(effect);
            canvas.drawPath(path2, paint);
        }
    }

    /**
     * Integer division runs before the multiply, so widths of 700 and 705 both give 100 * 2 = 200.
     * The grid therefore spans three and a half column groups.
     */
    public int columnWidth() {
        return chartRect.width() / 7 * 2;
    }

    /**
     * Order matters here. chartRect must exist before createChartView, and the labels below read
     * chartView's layout params, so the grid is added first.
     */
    protected void initView() {

        chartRect = new CGRect(margin, margin
                , size.getWidth() - margin - rightSpace
                , size.getHeight() - bottomHeight - topDesHeight);

        createChartView();

        colorDesLayout = new LinearLayout(getContext());
        colorDesLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topDesHeight);
        lp2.topMargin = UiUtil.dip2px(7);
        addView(colorDesLayout, lp2);

        // The grid's own margins are reused so the labels line up with its lines.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) chartView.getLayoutParams();
        rowUnitLabel1 = new TextView(getContext());

        rowUnitLabel1.getPaint().setTextSize(UiUtil.dip2px(10));
        rowUnitLabel1.setTextColor(Colors.black40);
        rowUnitLabel1.setMaxLines(1);
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Labels start 2dp past the grid's right end. Each is raised 6dp from the line it sits
        // beside: the top border, the middle guide or the bottom border.
        lp0.leftMargin = lp.leftMargin + chartRect.width() + UiUtil.dip2px(2);
        lp0.topMargin = lp.topMargin - UiUtil.dip2px(6);
        addView(rowUnitLabel1, lp0);

        rowUnitLabel2 = new TextView(getContext());
        rowUnitLabel2.getPaint().setTextSize(UiUtil.dip2px(10));
        rowUnitLabel2.setTextColor(Colors.black40);
        rowUnitLabel2.setMaxLines(1);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = lp0.leftMargin;
        lp1.topMargin = lp.topMargin + chartRect.height()/2 - UiUtil.dip2px(6);
        addView(rowUnitLabel2, lp1);

        rowUnitLabel3 = new TextView(getContext());
        rowUnitLabel3.getPaint().setTextSize(UiUtil.dip2px(10));
        rowUnitLabel3.setTextColor(Colors.black40);
        rowUnitLabel3.setMaxLines(1);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = lp0.leftMargin;
        lp3.topMargin = lp.topMargin + chartRect.height() - UiUtil.dip2px(6);
        addView(rowUnitLabel3, lp3);
    }

    private TaskBarChartItem data;

    /**
     * Depends on the labels created in initView. Every call discards the previous legend, captions
     * and bars and rebuilds them, and the animation flag applies to bars built in this call.
     */
    public void setData(final TaskBarChartItem data, boolean isDisplayAnimation) {
        this.data = data;
        this.isDisplayAnimation = isDisplayAnimation;

        rowUnitLabel1.setText(data.verticalTopValue);
        rowUnitLabel2.setText(data.verticalMiddleValue);
        rowUnitLabel3.setText(data.verticalBottomValue);

        refreshUi(data);
    }

    /**
     * Eight corner values in x/y pairs starting top-left, so the first four round the two top
     * corners by 3dp and the bar's bottom stays square.
     */
    float[] progressRadii = new float[]{UiUtil.dip2px(3), UiUtil.dip2px(3), UiUtil.dip2px(3), UiUtil.dip2px(3)
            , 0, 0, 0, 0};

    /**
     * Holds every view refreshUi adds, whether it went under this layout or under colorDesLayout.
     */
    private List<View> dataViews = new ArrayList<>();

    private boolean isDisplayAnimation = false;

    private void refreshUi(final TaskBarChartItem data) {
        // Each view is removed from whichever of the two parents holds it, since legend views and
        // chart views live in different containers.
        for (View view : dataViews) {
            if (view.getParent() == this) {
                removeView(view);
            }
            if (view.getParent() == colorDesLayout) {
                colorDesLayout.removeView(view);
            }
        }
        dataViews.clear();

        // With an empty list the legend loop is skipped too, leaving only the grid and value
        // labels.
        if (data.list.isEmpty()) return;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) chartView.getLayoutParams();
        // The left border sits 1dp inside margin, so captions and bars start just past it.
        int leftMargin = margin + UiUtil.dip2px(2);
        // This is the y of the bottom border in this layout: grid top plus the 1dp offset plus the
        // chart height. Bars grow upward from it.
        int bottomMargin = lp.topMargin + chartRect.height() + UiUtil.dip2px(1);
        int columnWidth = columnWidth();
        int columnLeftSpace = UiUtil.dip2px(2);
        int columnMaxWidth = UiUtil.dip2px(10);

        for (int k = 0; k < data.chartColorDesList.size(); k++) {
            ChartColorDesData des = data.chartColorDesList.get(k);

            View dotView = new View(getContext());
            LinearLayout.LayoutParams lp00 = new LinearLayout.LayoutParams(UiUtil.dip2px(5), UiUtil.dip2px(5));
            lp00.gravity = Gravity.CENTER_VERTICAL;
            // The first dot lines up with the chart's left inset, and later dots get a 10dp gap
            // after the previous text.
            lp00.leftMargin = k == 0 ? margin : UiUtil.dip2px(10);
            colorDesLayout.addView(dotView, lp00);
            dotView.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.getUiColor(des.color)));
            dataViews.add(dotView);

            TextView textView00 = addTextView(colorDesLayout, des.des, 10
                    , UiUtil.dip2px(8), -UiUtil.dip2px(1), Colors.black38, Gravity.CENTER_VERTICAL);
            dataViews.add(textView00);
        }

        for (int i = 0; i < data.list.size(); i++) {
            final TaskBarChartItemCell cell = data.list.get(i);
            // Group i starts i column widths to the right. With a 200px column width, group 2
            // starts 400px past leftMargin.
            int leftMargin00 = leftMargin + columnWidth * i;
            // A cell with no bars gets the black60 caption color instead of black38.
            int color = cell.list.isEmpty() ? Colors.black60 : Colors.black38;
            TextView textView00 = addTextView(this, cell.name, 11, leftMargin00, bottomMargin + UiUtil.dip2px(8), color, Gravity.LEFT);
            TextView textView000 = addTextView(this, cell.des, 10, leftMargin00, bottomMargin + UiUtil.dip2px(22), Colors.black40, Gravity.LEFT);
            dataViews.add(textView00);
            dataViews.add(textView000);

            textView00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCellTitle(cell);
                }
            });

            textView000.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCellTitle(cell);
                }
            });


            for (int j = 0; j < cell.list.size(); j++) {
                final ColumnCell columnCell = cell.list.get(j);

                int columnMaxHeight = chartRect.height();
                // hegiht scales the full chart height. For example, 0.25 of a 400px chart gives a
                // 100px bar.
                int columnHeight = (int) (columnMaxHeight * columnCell.hegiht);
                // zero-value columns still get a small visible stub
                if (columnCell.value == 0) {
                    columnHeight = UiUtil.dip2px(5);
                }
                // Bars are 10dp wide with 2dp gaps, so bar j starts 12dp * j after its group's
                // left edge.
                int leftMargin000 = leftMargin00 + (columnLeftSpace + columnMaxWidth) * j;

                int topMargin = bottomMargin - columnHeight;
                View columnView = new View(getContext());
                FrameLayout.LayoutParams lp000 = new FrameLayout.LayoutParams(columnMaxWidth, columnHeight);
                lp000.leftMargin = leftMargin000;
                lp000.topMargin = topMargin;
                addView(columnView, lp000);
                columnView.setBackground(UiUtil.getDrawable(progressRadii, 0, 0, Colors.getUiColor(columnCell.color)));
                dataViews.add(columnView);

                // Zero-value stubs get neither a click handler nor the grow animation.
                if (columnCell.value > 0) {

                    columnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickCell(cell, columnCell);
                        }
                    });

                    if (isDisplayAnimation) {
                        // Hidden so the full-height bar is not shown before the posted callback
                        // shrinks it to 2dp.
                        columnView.setAlpha(0);
                        columnView.post(()->{
                            // post runs after layout, so getHeight returns the laid-out bar
                            // height, which becomes the animation's end value.
                            int value0 = columnView.getHeight();
                            int value1 = UiUtil.dip2px(2);
                            lp000.height = value1;
                            lp000.topMargin = bottomMargin - lp000.height;
                            columnView.setLayoutParams(lp000);
                            columnView.setAlpha(1);
                            ValueAnimator animator = ValueAnimator.ofInt(value1, value0);
                            animator.setDuration(500);
                            animator.addUpdateListener(animation -> {
                                int value = (int) animation.getAnimatedValue();
                                lp000.height = value;
                                // Recomputing topMargin on each step keeps the bar's bottom on the
                                // baseline while it grows upward.
                                lp000.topMargin = bottomMargin - lp000.height;
                                columnView.setLayoutParams(lp000);
                            });
                            animator.start();
                        });
                    }
                }
            }
        }
    }

    private void onClickCellTitle(TaskBarChartItemCell cell) {
        // A caption whose cell has no tasks does nothing when tapped.
        if (cell.taskDataList.isEmpty()) return;
        // Both click paths write under this one key, so each tap replaces the list cached by the
        // previous one. The activity receives only the key and the title.
        String key = "task_bar_chart_list";
        PublicMemoryCacheManager.get().putCustomTaskCellViewData(key, cell.taskDataList);

        Intent intent00 = new Intent(YushuApplication.getCurrentActivity(), CustomTaskListAcitivity.class);
        intent00.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", key);
        intent00.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", cell.name);
        YushuApplication.getCurrentActivity().startActivity(intent00);
    }

    private void onClickCell(TaskBarChartItemCell cell, ColumnCell columnCell) {

        // Only the tapped bar's own task list is cached, not the whole cell's.
        if (columnCell.taskDataList.isEmpty()) return;
        String key = "task_bar_chart_list";
        PublicMemoryCacheManager.get().putCustomTaskCellViewData(key, columnCell.taskDataList);

        Intent intent0 = new Intent(YushuApplication.getCurrentActivity(), CustomTaskListAcitivity.class);
        intent0.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_LIST_ID", key);
        // The title joins the cell name and the bar's des with a space, for example "Mon Done".
        intent0.putExtra("APP_Definition_ACTION_RECEIVE_CUSTOM_TASK_TITLE", cell.name + " " + columnCell.des);
        YushuApplication.getCurrentActivity().startActivity(intent0);
    }
}
