/*
 * Offers repeat-cycle choices inside the SetTimeBaseView frame: six quick items mapped to
 * CycleType values, plus a custom item with id 10. The custom item swaps the list for a
 * SelectCycleView, built on first use, in the same column. A quick tap builds a CycleData with a
 * type, the item title and a time list, and sends it to delegate.setCycle; the custom picker
 * reports back through onSelectCycle. The right-hand button works as a two-step back: it first
 * restores the quick list, then asks the delegate to hide the panel or hides this view.
 */
package com.brilalor.todo.main.home.item;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.SelectCycleViewDelegate;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.datatype.CycleType;

import java.util.ArrayList;
import java.util.List;

public class SetCycleView extends SetTimeBaseView implements SelectCycleViewDelegate {

    public SetTimeDelegate delegate;

    /**
     * Height of every quick item; it is set in the constructor before initView because createItem
     * reads it.
     */
    private int itemViewHeight;
    private LinearLayout contentLinearLayout;
    /**
     * Holds only the quick items and not selectCycleView, so switchQuickTimeViewAndDatePicker can
     * toggle them as one group.
     */
    private List<IconTitleItemView> quickItemViewList = new ArrayList<>();
    private SelectCycleView selectCycleView;

    public SetCycleView(Context context) {
        super(context);
        itemViewHeight = UiUtil.dip2px(50);
        initView();
    }

    private void createItem(int itemId, int imageId, String title, String subTitle) {
        createItem(itemId, imageId, title, subTitle, false);
    }

    private void hideSelfAnimation(Runnable runnable) {
        // Animates an offset from 0 to the current height, sliding the view down by its own height
        // over 200 ms.
        int[] value = new int[] {0, getHeight()};
        float startY = getY();
        ValueAnimator animator = ValueAnimator.ofInt(value);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float y = startY + (int) animation.getAnimatedValue();
            setY(y);
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs first and Y is put back afterwards, so the view sits at its
                // starting position the next time it is shown; runnable must be non-null.
                runnable.run();
                setY(startY);
            }
        });

        animator.start();
    }

    @Override
    public void onSelectCycle(CycleData cycleData) {
        // Needs delegate to be set. Because the custom picker is visible when this arrives,
        // onClickRightBt switches back to the quick list instead of closing the panel.
        delegate.setCycle(cycleData);
        onClickRightBt();
    }

    @Override
    protected String getTitleText() {
        return "重复";
    }

    @Override
    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Cancel);
    }

    private void createItem(int itemId, int imageId, String title, String subTitle, boolean isSelectedItem) {

        IconTitleItemView iconTitleItemView = new IconTitleItemView(getContext(), itemId, imageId, title, subTitle, isSelectedItem);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemViewHeight);
        // Only the first child gets the 10dp top gap; later items and the SelectCycleView appended
        // by slectedView do not.
        if (contentLinearLayout.getChildCount() == 0) {
            layoutParams.topMargin = UiUtil.dip2px(10);
        }
        contentLinearLayout.addView(iconTitleItemView, layoutParams);
        quickItemViewList.add(iconTitleItemView);
        iconTitleItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(iconTitleItemView);
            }
        });
    }

    private void onClickItem(IconTitleItemView iconTitleItemView) {
        // With no delegate, every tap is ignored, including a tap on the custom item.
        if (delegate != null) {
            // item 10 opens the custom cycle picker
            if (iconTitleItemView.getItemId() == 10) {
                slectedView();
            } else {
                CycleType cycleType = CycleType.from(iconTitleItemView.getItemId());
                CycleData cycleData = new CycleData();
                cycleData.setType(cycleType);
                cycleData.setName(iconTitleItemView.getTitle());
                List<Integer> time = new ArrayList<>();
                // Every branch starts the list with 1; WEEK adds getCurrentTimeWeek() - 1, so a
                // return of 3 gives [1, 2].
                if (cycleType == CycleType.WEEK) {
                    time.add(1);
                    time.add(Util.getCurrentTimeWeek() - 1);
                } else if (cycleType == CycleType.WEEKDAY) {
                    time.add(1);
                    int week = Util.getCurrentTimeWeek() - 1;
                    // When getCurrentTimeWeek() returns 1 or 7, the second entry becomes 1 instead
                    // of 0 or 6; any other value gives the same list as WEEK.
                    if (week == 0 || week == 6) {
                        week = 1;
                    }
                    time.add(week);
                } else {
                    time.add(1);
                }
                cycleData.setTime(time);
                delegate.setCycle(cycleData);
                // Quick items are hidden while the custom picker shows, so on this path
                // onClickRightBt hides the panel through the delegate.
                onClickRightBt();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiUtil.dip2px(30);
        layoutParams.bottomMargin = UiUtil.dp(30);

        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(contentLinearLayout, layoutParams);

        createItem(CycleType.NO.getValue(), R.mipmap.no_icon, "无","");
        createItem(CycleType.DAY.getValue(), R.mipmap.cycle_day_icon, "每天", "");
        createItem(CycleType.WEEK.getValue(), R.mipmap.cycle_week_icon, "每周","");
        createItem(CycleType.WEEKDAY.getValue(), R.mipmap.cycle_weekday_icon, "工作日","");
        createItem(CycleType.MONTH.getValue(), R.mipmap.cycle_month_icon, "每月", "");
        createItem(CycleType.year.getValue(), R.mipmap.cycle_year_icon, "每年", "");
        // Id 10 is the value onClickItem tests for, to open the custom picker instead of building
        // a CycleData.
        createItem( 10, R.mipmap.cycle_custom_icon, "自定义", "", true);
    }

    private void slectedView() {

        // Built once and appended below the quick items; later taps only switch visibility.
        if (selectCycleView == null) {
            selectCycleView = new SelectCycleView(getContext());
            selectCycleView.delegate = this;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLinearLayout.addView(selectCycleView, layoutParams);
        }
        switchQuickTimeViewAndDatePicker(true);
    }

    /**
     * The false branch is reached only from onClickRightBt, after it has checked that
     * selectCycleView exists.
     */
    private void switchQuickTimeViewAndDatePicker(boolean toDatePicker) {
        for (IconTitleItemView itemView : quickItemViewList) {
            if (toDatePicker) {
                UiUtil.setViewHide(itemView);
            } else {
                UiUtil.setViewVisible(itemView);
            }
        }

        if (toDatePicker) {
            UiUtil.setViewVisible(selectCycleView);
        } else {
            UiUtil.setViewHide(selectCycleView);
        }
    }

    @Override
    protected void onClickRightBt() {
        // The first press leaves the custom picker, and a press while the quick list is showing
        // closes the panel.
        if (selectCycleView != null && selectCycleView.getVisibility() == VISIBLE) {
            switchQuickTimeViewAndDatePicker(false);
        } else {
            if (delegate != null) {
                delegate.hideDeadlineTimeView();
            } else {
                UiUtil.setViewHide(this);
            }
        }
    }

}
