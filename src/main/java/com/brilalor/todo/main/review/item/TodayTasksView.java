/*
 * Builds a fixed-size card that lists today's task rows, shows a centered empty-state image when
 * there are none, and places a title row with a share button below it. The constructor stores the
 * list and size, then initView stacks a background layer and a content layer of the same size and
 * fills the content layer with the empty image and a scrolling vertical list. refreshCell rebuilds
 * every row from the current list, and refreshUi swaps in a new list and calls it. Row clicks
 * return through onClickTodayTasksCell and are passed on to the public delegate. Tapping the share
 * area renders the content layer to a bitmap and hands it to ShareManager.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.ShareManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.uidefer.TodayTasksCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class TodayTasksView extends FrameLayout implements TodayTasksCellViewDelegate {

    /**
     * Width and height used for both stacked layers and for the empty image; it must be set before
     * initView runs, since every layout there reads it.
     */
    private Size size;
    private ImageView emptyView;
    private TextView titleLabel;
    private FrameLayout contentViewBg;
    private FrameLayout contentView;
    private ImageView shareIcon;
    /**
     * The caller's list reference, read by refreshCell; it must be non-null, because size() and
     * isEmpty() are called on it.
     */
    private List<TaskCellViewData> datas;
    private LinearLayout tasksCellViewLayout;
    /**
     * Rows added by the last refresh, kept so that the next refresh can detach them before
     * building new ones.
     */
    private List<TodayTasksCellView> cellViewList = new ArrayList<>();
    /**
     * Receives row clicks forwarded from this view; while it is null, clicks are dropped.
     */
    public TodayTasksCellViewDelegate delegate;

    public TodayTasksView(Context context, List<TaskCellViewData> datas, Size size) {
        super(context);
        this.datas = datas;
        // Both fields are assigned before initView, because the view-building code reads them.
        this.size = size;
        initView();
    }

    /**
     * Square image half the card width, centered; for example, a 300px-wide card gives 150x150. It
     * must exist before createTasksCellView, because refreshCell toggles its visibility.
     */
    private void createEmptyView() {
        emptyView = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.getWidth() / 2,
                size.getWidth() / 2);
        params.gravity = Gravity.CENTER;
        // It is added before the scroll view, so in FrameLayout drawing order the list is drawn
        // over it.
        contentView.addView(emptyView, params);
        emptyView.setImageResource(R.mipmap.empty_content_image);
    }

    private void createTasksCellView() {
        ScrollView scrollView = new ScrollView(getContext());
        tasksCellViewLayout = new LinearLayout(getContext());
        tasksCellViewLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = UiUtil.dip2px(10);
        params.bottomMargin = UiUtil.dip2px(10);
        // The scroll view fills the content layer, inset 10dp at the top and the bottom.
        contentView.addView(scrollView, params);

        FrameLayout.LayoutParams tasksLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tasksLp.leftMargin = 0;
        tasksLp.topMargin = 0;
        scrollView.addView(tasksCellViewLayout, tasksLp);

        // First fill of the rows, done only after the container exists.
        refreshCell();
    }

    /**
     * The title row goes into this outer frame, not into contentView, so it is not part of the
     * shared snapshot.
     */
    private void createTitle() {
        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        addView(titleLayout, params);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        titleLabel.setTextColor(Colors.black60);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleLabel.setMaxLines(1);
        titleLabel.setText("今日进行中任务");

        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.gravity = Gravity.CENTER_VERTICAL;
        tp.leftMargin = 0;
        titleLayout.addView(titleLabel, tp);

        FrameLayout shareFL = new FrameLayout(getContext());
        // The tap target is 25x20dp, larger than the 10dp icon; the icon is pinned to its end with
        // a 5dp left margin.
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(UiUtil.dip2px(25), UiUtil.dip2px(20));
        sp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleLayout.addView(shareFL, sp);

        shareIcon = new ImageView(getContext());
        FrameLayout.LayoutParams shareParams = new FrameLayout.LayoutParams(UiUtil.dip2px(10),
                UiUtil.dip2px(10));
        shareParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        shareParams.leftMargin = UiUtil.dip2px(5);
        shareFL.addView(shareIcon, shareParams);
        shareIcon.setImageResource(R.mipmap.share_icon);
        shareIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));

        // Share a snapshot of the task dashboard
        shareFL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the content layer is captured, so the title row and the background layer
                // are left out of the image.
                Bitmap bitmap = UiUtil.viewConversionBitmap(contentView, true);
                // The returned bitmap replaces the snapshot, so what gets shared is the shadowed
                // version.
                bitmap = UiUtil.addShadowToBitmap(bitmap, UiUtil.dip2px(3),
                        UiUtil.dip2px(10), Colors.getUiColor(4942855), UiUtil.dip2px(15), "");
                ShareManager.get().shareBitmap(bitmap, YushuApplication.getCurrentActivity());
            }
        });
    }

    /**
     * Detaches the rows that are still attached, clears the tracking list, then adds one 38dp row
     * with a 6dp gap per item; three items give 3 × (38 + 6) = 132dp of list height.
     */
    private void refreshCell() {
        for (TodayTasksCellView cellView : cellViewList) {
            if (cellView.getParent() != null) {
                tasksCellViewLayout.removeView(cellView);
            }
        }
        cellViewList.clear();


        for (int i = 0; i < datas.size(); i++) {
            TaskCellViewData data = datas.get(i);
            TodayTasksCellView todayTaskCell = new TodayTasksCellView(getContext(), data);
            // Each row reports clicks to this view, which relays them to delegate.
            todayTaskCell.delegate = this;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtil.dip2px(38));
            lp.bottomMargin = UiUtil.dip2px(6);
            tasksCellViewLayout.addView(todayTaskCell, lp);
            cellViewList.add(todayTaskCell);
        }
        // The empty image is shown only for an empty list; the scroll view stays in place with no
        // rows.
        if (datas.isEmpty()) {
            UiUtil.setViewVisible(emptyView);
        } else {
            UiUtil.setViewHide(emptyView);
        }

    }

    /**
     * Two layers share the same size, 3dp top margin and elevation; the one added first carries
     * the background drawable, and the one added second carries the rounded dashboard image and is
     * drawn above it.
     */
    protected void initView() {
        contentViewBg = new FrameLayout(getContext());
        FrameLayout.LayoutParams rootLP = new FrameLayout.LayoutParams(size.getWidth(),
                size.getHeight());
        rootLP.gravity = Gravity.CENTER_HORIZONTAL;
        rootLP.topMargin = UiUtil.dip2px(3);
        addView(contentViewBg, rootLP);
        contentViewBg.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, 10995357));
        contentViewBg.setElevation(UiUtil.dip2px(3));

        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(size.getWidth(),
                size.getHeight());
        cp.gravity = Gravity.CENTER_HORIZONTAL;
        cp.topMargin = UiUtil.dip2px(3);
        addView(contentView, cp);
        contentView.setBackground(UiUtil.roundDrawable(UiUtil.getDrawableResource(R.mipmap.tasks_dashboard_bg),
                size, UiUtil.dip2px(15)));
        contentView.setElevation(UiUtil.dip2px(3));

        // The order matters: createTasksCellView calls refreshCell, which uses emptyView, so
        // createEmptyView must run first.
        createTitle();
        createEmptyView();
        createTasksCellView();
    }

    public void refreshUi(List<TaskCellViewData> datas) {
        // Stores the given reference without copying it, so later changes to that list show up on
        // the next refresh.
        this.datas = datas;
        refreshCell();
    }

    @Override
    public void onClickTodayTasksCell(TaskCellViewData data) {
        if (delegate != null) {
            delegate.onClickTodayTasksCell(data);
        }
    }
}
