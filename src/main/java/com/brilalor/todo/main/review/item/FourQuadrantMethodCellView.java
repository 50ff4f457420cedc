/*
 * Builds one quadrant panel: a fixed-size rounded card with a coloured title strip, a centred
 * placeholder shown when there are no tasks, and a scrolling vertical list of
 * FourQuadrantTaskCellView rows. TitlePositionType decides everything that depends on position:
 * which single corner is rounded, whether the strip sits at the top or bottom, which side the list
 * and placeholder leave room on, and whether the label aligns left or right. initView builds the
 * card, then the title, the placeholder and finally the list. The list comes last because
 * refreshCell both fills tasksCellViewLayout and toggles emptyView, so both must exist first. Row
 * clicks reach this view through FourQuadrantMethodViewDelegate and are passed on to its own
 * delegate.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.review.data.FourQuadrantMethodCellData;
import com.brilalor.todo.main.review.data.TitlePositionType;
import com.brilalor.todo.main.uidefer.FourQuadrantMethodViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class FourQuadrantMethodCellView extends FrameLayout implements FourQuadrantMethodViewDelegate {
    /**
     * A default only; the constructor always overwrites it with the caller's value.
     */
    private TitlePositionType titlePositionType = TitlePositionType.LEFT_TOP;
    private TextView titleLabel;
    private FrameLayout contentView;
    private LinearLayout tasksCellViewLayout;
    /**
     * Height of the title strip. The list margins, the placeholder offset and the row centring in
     * refreshCell all offset by it.
     */
    private int titleHeight = UiUtil.dip2px(24);
    private Size size;
    private FourQuadrantMethodCellData data;
    /**
     * Rows currently in tasksCellViewLayout, kept so refreshCell can detach them and clear their
     * delegate before rebuilding.
     */
    private List<FourQuadrantTaskCellView> cellViewList = new ArrayList<>();
    /**
     * Receives row clicks forwarded by onClickFourQuadrantMethodCell; while it is null those
     * clicks are dropped.
     */
    public FourQuadrantMethodViewDelegate delegate;
    private TextView emptyView;
    // [左上点, 右上点, 右下点, 左下点]
    float[] topLeftRadii = new float[]{UiUtil.dip2px(15), UiUtil.dip2px(15), 0, 0, 0, 0, 0, 0};
    float[] topRightRadii = new float[]{0, 0, UiUtil.dip2px(15), UiUtil.dip2px(15), 0, 0, 0, 0};
    float[] bottomLeftRadii = new float[]{0, 0, 0, 0, 0, 0, UiUtil.dip2px(15), UiUtil.dip2px(15)};
    float[] bottomRightRadii = new float[]{0, 0, 0, 0, UiUtil.dip2px(15), UiUtil.dip2px(15), 0, 0};

    public FourQuadrantMethodCellView(Context context, FourQuadrantMethodCellData data, Size size, TitlePositionType positionType) {
        super(context);
        this.data = data;
        this.size = size;
        this.titlePositionType = positionType;
        initView();
    }

    /**
     * The placeholder is centred in contentView, then shifted by half the title height away from
     * the strip so it sits in the middle of the free area. With a card height of 200 and
     * titleHeight 60, the card centre is 100 and the free area 60..200 has its centre at 130,
     * which a topMargin of 30 reaches.
     */
    private void createEmptyView() {
        emptyView = new TextView(getContext());
        emptyView.getPaint().setTextSize(UiUtil.dip2px(12));
        emptyView.setTextColor(Colors.getUiColor(data.emptyTitleColor));
        emptyView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        emptyView.setMaxLines(1);
        emptyView.setEllipsize(TextUtils.TruncateAt.END);
        emptyView.setText("当前暂无内容");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (titlePositionType == TitlePositionType.LEFT_TOP
                || titlePositionType == TitlePositionType.RIGHT_TOP) {
            params.topMargin = titleHeight / 2;
        } else {
            params.bottomMargin = titleHeight / 2;
        }
        contentView.addView(emptyView, params);
    }

    /**
     * The ScrollView fills the card except for the title strip on the title side and a dip2px(2)
     * gap on the other side. refreshCell's centring subtracts these same two amounts, so the two
     * places must change together.
     */
    private void createTasksCellView() {
        ScrollView scrollView = new ScrollView(getContext());
        tasksCellViewLayout = new LinearLayout(getContext());
        tasksCellViewLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (titlePositionType == TitlePositionType.LEFT_TOP
                || titlePositionType == TitlePositionType.RIGHT_TOP) {
            params.topMargin = titleHeight + UiUtil.dip2px(0);
            params.bottomMargin = UiUtil.dip2px(2);
        } else {
            params.topMargin = UiUtil.dip2px(2);
            params.bottomMargin = titleHeight + UiUtil.dip2px(0);
        }
        contentView.addView(scrollView, params);

        // WRAP_CONTENT height lets the row list grow taller than the ScrollView, which is what
        // makes it scroll once the rows exceed the visible height.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = 0;
        params2.leftMargin = 0;
        scrollView.addView(tasksCellViewLayout, params2);
        refreshCell();
    }

    /**
     * The strip spans the full width at titleHeight and reuses the card's corner array, so its
     * rounded corner lines up with the card's. Both colour arguments are titleBackgroupColor.
     */
    private void createTitle() {
        FrameLayout titleLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        if (titlePositionType == TitlePositionType.LEFT_TOP) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            titleLayout.setBackground(UiUtil.getDrawable(topLeftRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.titleBackgroupColor)
            ));
        } else if (titlePositionType == TitlePositionType.RIGHT_TOP) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            titleLayout.setBackground(UiUtil.getDrawable(topRightRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.titleBackgroupColor)
            ));
        } else if (titlePositionType == TitlePositionType.LEFT_BOTTOM) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            titleLayout.setBackground(UiUtil.getDrawable(bottomLeftRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.titleBackgroupColor)
            ));
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            titleLayout.setBackground(UiUtil.getDrawable(bottomRightRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.titleBackgroupColor)
            ));
        }
        contentView.addView(titleLayout, params);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(11));
        if (Colors.isDarkColor(data.titleBackgroupColor)) {
            titleLabel.setTextColor(Colors.getUiColor(Colors.white));
        } else {
            titleLabel.setTextColor(Colors.getUiColor(Colors.black80));
        }

        titleLabel.setTextColor(Colors.getUiColor(data.titleColor));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setMaxLines(1);
        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        // The label reads the title, a space, then completed over the sum of completed and
        // notFinished. For example, completed 3 and notFinished 2 give "title 3/5".
        titleLabel.setText(data.title + " " + data.completed + "/" + (data.completed + data.notFinished));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In left quadrants the label aligns to the start, in right quadrants to the end. Margins
        // of dip2px(15) on both sides keep it away from the rounded corner.
        if (titlePositionType == TitlePositionType.LEFT_TOP
                || titlePositionType == TitlePositionType.LEFT_BOTTOM) {
            titleParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            titleParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        }
        titleParams.leftMargin = titleParams.rightMargin = UiUtil.dip2px(15);
        titleLayout.addView(titleLabel, titleParams);

        // Adds a pill dip2px(14) high at the end of the strip, dip2px(5) from the edge, with a
        // corner radius of half its height and data.titleColor as the fill passed last.
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(14));
        lineParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        lineParams.rightMargin = UiUtil.dip2px(5);
        lineLayout.setBackground(UiUtil.getDrawable(lineParams.height / 2, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY, Colors.white));
        lineLayout.setBackground(UiUtil.getDrawable(lineParams.height / 2, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY, Colors.getUiColor(data.titleColor)));
        titleLayout.addView(lineLayout, lineParams);
    }


    /**
     * contentView is the card itself, sized exactly to the given size. Its background uses the
     * position's corner array, with titleBackgroupColor and backgroupColor passed to
     * UiUtil.getDrawable.
     */
    private void initView() {
        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());

        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UiUtil.dip2px(0);
        addView(contentView, params);

        if (titlePositionType == TitlePositionType.LEFT_TOP) {
            contentView.setBackground(UiUtil.getDrawable(topLeftRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.backgroupColor)
            ));
        } else if (titlePositionType == TitlePositionType.RIGHT_TOP) {
            contentView.setBackground(UiUtil.getDrawable(topRightRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.backgroupColor)
            ));
        } else if (titlePositionType == TitlePositionType.LEFT_BOTTOM) {
            contentView.setBackground(UiUtil.getDrawable(bottomLeftRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.backgroupColor)
            ));
        } else {
            contentView.setBackground(UiUtil.getDrawable(bottomRightRadii,
                    Gravity.NO_GRAVITY,
                    Colors.getUiColor(data.titleBackgroupColor),
                    Colors.getUiColor(data.backgroupColor)
            ));
        }

        // Children added later draw above earlier ones in contentView, so the list layer sits over
        // the title strip and placeholder.
        createTitle();
        createEmptyView();
        createTasksCellView();
    }

    /**
     * Rebuilds every row from data.list. Detached rows get a null delegate so they no longer
     * report clicks here.
     */
    private void refreshCell() {
        // 移除所有子视图
        for (FourQuadrantTaskCellView cellView : cellViewList) {
            if (cellView.getParent() != null) {
                cellView.delegate = null;
                tasksCellViewLayout.removeView(cellView);
            }
        }
        cellViewList.clear();
        // 根据高度是否超出允许范围,做一个计算  是否需要滚动
        int cellHeight = UiUtil.dip2px(20);
        int allCellHeight = this.data.list.size() * cellHeight;
        int topPadding = (size.getHeight() - titleHeight - UiUtil.dip2px(2) - allCellHeight) / 2;
        // When the rows overflow the area the value goes negative. Clamping it to zero starts the
        // list at the top and leaves the rest to scrolling.
        if (topPadding < 0) {
            topPadding = 0;
        }
        for (int i = 0; i < this.data.list.size(); i++) {
            TaskCellViewData cellViewData = this.data.list.get(i);
            FourQuadrantTaskCellView cellView = new FourQuadrantTaskCellView(getContext(), cellViewData);
            cellView.delegate = this;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
            // Only the first row gets the margin, which pushes the whole block down.
            if (i == 0) {
                params.topMargin = topPadding;
            }
            tasksCellViewLayout.addView(cellView, params);
            cellViewList.add(cellView);
        }

        // An empty list shows the placeholder; otherwise the placeholder is hidden.
        if (this.data.list.isEmpty()) {
            UiUtil.setViewVisible(emptyView);
        } else {
            UiUtil.setViewHide(emptyView);
        }
    }


    /**
     * Reached through each row's delegate link; passes the tapped row's data up unchanged.
     */
    @Override
    public void onClickFourQuadrantMethodCell(TaskCellViewData taskCellViewData) {
        if (delegate != null) {
            delegate.onClickFourQuadrantMethodCell(taskCellViewData);
        }
    }
}
