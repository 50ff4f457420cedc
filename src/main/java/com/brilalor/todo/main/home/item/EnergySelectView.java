/*
 * Shows a list of five energy levels, 1 to 5, inside the panel supplied by SetTimeBaseView, with
 * the level passed to the constructor checked. Tapping a level re-checks the list, reports it
 * through SetTimeDelegate.setEnergy, and closes the panel 100 ms later by the same path as the
 * right-hand Cancel button.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.main.uidefer.TaskEnergySelectCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class EnergySelectView extends SetTimeBaseView implements TaskEnergySelectCellViewDelegate {
    private LinearLayout contentLinearLayout;
    public SetTimeDelegate delegate;
    /**
     * Level checked when the list is built; a value outside 1 to 5 leaves every cell unchecked.
     */
    private int value = 1;
    private List<TaskEnergySelectCellView> cellList = new ArrayList<>();
    /**
     * value has to be assigned before initView runs, because initView checks the matching cell.
     */
    public EnergySelectView(Context context, int value) {
        super(context);
        this.value = value;
        initView();
    }

    /**
     * Adds one 40dp row that reports taps back to this view through onSelectedEnergyLevel and is
     * tracked in cellList for checkSelected.
     */
    private void createLevelCellView(LinearLayout linearLayout, int value, String title, int color)
    {
        TaskEnergySelectCellView linearLayoutEnergySelectView= new TaskEnergySelectCellView(getContext(), title, value,Colors.mainThemeColor70);
        linearLayout.addView(linearLayoutEnergySelectView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40)));
        linearLayoutEnergySelectView.delegate = this;
        cellList.add(linearLayoutEnergySelectView);
    }

    /**
     * Checks every cell whose value equals the argument and unchecks all the others.
     */
    public void checkSelected(int value)
    {
        for (TaskEnergySelectCellView linearLayoutEnergySelectView: cellList)
        {
            linearLayoutEnergySelectView.setChechBoxValue(linearLayoutEnergySelectView.getValue() == value);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts with an empty list, so only the five cells built below are tracked.
        cellList = new ArrayList<>();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiUtil.dip2px(45);
        layoutParams.bottomMargin = UiUtil.dp(30);
        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        contentView.addView(contentLinearLayout, layoutParams);

        TaskDescribeView labelView = new TaskDescribeView(getContext(), Colors.black60, "能量值是该任务对你的价值体现，优先级管理的依据，以便高效分配时间和资源，20% 的任务可能产生 80% 的价值", true);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelView.setTextColor(Colors.black50);
        layoutParams1.gravity = Gravity.LEFT;
        layoutParams1.topMargin = UiUtil.dip2px(5);
        layoutParams1.leftMargin = UiUtil.dip2px(15);
        layoutParams1.rightMargin = UiUtil.dip2px(15);
        layoutParams1.bottomMargin = UiUtil.dip2px(15);
        contentLinearLayout.addView(labelView, layoutParams1);
        labelView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(6),0,0, 0xF3F3F3));

        // Levels are added in ascending order, so the list reads 1 to 5 from top to bottom.
        createLevelCellView(contentLinearLayout, 1, "【1点能量】随手完成的小确幸", 0xFFD700);
        createLevelCellView(contentLinearLayout, 2, "【2点能量】短暂专注即可点燃的日常目标", 0xFFA500);
        createLevelCellView(contentLinearLayout, 3, "【3点能量】值得认真对待的核心任务", 0x32CD32);
        createLevelCellView(contentLinearLayout, 4, "【4点能量】突破自我的高价值挑战", 0xFF4500);
        createLevelCellView(contentLinearLayout, 5, "【5点能量】改变未来的里程碑式成就", 0x8A2BE2);

        checkSelected(value);
    }

    @Override
    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Cancel);
    }

    @Override
    protected String getTitleText() {
        return "选择激励能量值";
    }

    /**
     * With a delegate, the owner hides the panel through hideDeadlineTimeView; without one, the
     * view hides itself.
     */
    @Override
    protected void onClickRightBt() {
        if (delegate != null)
        {
            delegate.hideDeadlineTimeView();
        }else {
            UiUtil.setViewHide(this);
        }
    }


    /**
     * Closing is posted 100 ms later, so the new check mark shows for that time before
     * onClickRightBt hides the panel.
     */
    @Override
    public void onSelectedEnergyLevel(int value) {
        checkSelected(value);
        if(delegate != null) {
            delegate.setEnergy(value);
        }
       UiHandlers.postDelayed(new Runnable() {
           @Override
           public void run() {
               onClickRightBt();
           }
       }, 100);
    }
}
