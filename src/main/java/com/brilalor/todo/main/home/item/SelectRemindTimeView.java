/*
 * Shows a reminder-offset chooser inside the SetTimeBaseView frame: eight checkable cells, each
 * carrying an offset in milliseconds, where -1 means no reminder. A cell starts checked when the
 * constructor's remindList holds a RemindData with the same remind time. The view acts as each
 * cell's delegate and keeps the none cell and the offset cells mutually exclusive. The OK button
 * turns the checked cells into fresh RemindData objects for delegate.setRemindTime, and the
 * right-hand Cancel button closes the panel.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.SetTimeDelegate;
import com.brilalor.todo.main.uidefer.TextSelectCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import java.util.ArrayList;
import java.util.List;

public class SelectRemindTimeView extends SetTimeBaseView implements TextSelectCellViewDelegate {

    public SetTimeDelegate delegate;

    private LinearLayout contentLinearLayout;
    private Button saveButton;
    /**
     * Assigned in the constructor before initView reads it to pre-check cells, so it must be
     * non-null at that point; nothing changes it afterwards.
     */
    private List<RemindData> remindList = new ArrayList<>();

    private TaskLevelType taskLevelType = TaskLevelType.NOURGENT_IMPORTANT;
    /**
     * Filled by createLevelCellView in creation order, so the none cell (-1) is always first; both
     * the OK handler and onClickTextSelectCell scan it.
     */
    private List<TextSelectCellView> cellList = new ArrayList<>();

    public SelectRemindTimeView(Context context, List<RemindData> remindList) {
        super(context);
        // Must come before initView, which compares these saved remind times against the cells.
        this.remindList = remindList;
        initView();
    }

    private void createLevelCellView(LinearLayout linearLayout, String title, int iconId, boolean isCheck, long data) {

        TextSelectCellView view = new TextSelectCellView(getContext(), data, title, iconId, isCheck);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40));
        linearLayout.addView(view, layoutParams);
        view.delegate = this;
        cellList.add(view);
    }

    private void createSaveBt() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth() - UiUtil.dip2px(30), UiUtil.dip2px(34));

        saveButton = new Button(getContext());
        saveButton.setText(R.string.Global_Ok);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        saveButton.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.themeButtonSelectedColor));
        saveButton.setTextColor(UiUtil.colors(R.color.white));
        saveButton.setPadding(0, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UiUtil.dip2px(15);
        layoutParams.bottomMargin = UiUtil.dip2px(5);
        contentLinearLayout.addView(saveButton, layoutParams);

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RemindData> remindDataList = new ArrayList<>();
                // Cells are visited in list order, so the output follows the on-screen order
                // rather than the order of the original remindList. Each entry gets a new id and
                // create time, so saving never reuses the RemindData objects passed in.
                for (TextSelectCellView cellView : cellList) {
                    if (cellView.isChecked()) {
                        long value = (long) cellView.getData();
                        // -1 is the "none" option: no reminders at all
                        if (value == -1) {
                            // Replacing the list and stopping means a checked none cell yields an
                            // empty list, whatever other cells are checked.
                            remindDataList  = new ArrayList<>();
                            break;
                        }
                        RemindData remindData = new RemindData();
                        remindData.setId(Util.generateObjectId());
                        remindData.setRemindTime(value);
                        remindData.setCreateTime(Util.getCurrentTime());
                        remindData.setName(cellView.getText());
                        remindDataList.add(remindData);
                    }
                }

                // There is no null check here, so delegate has to be set before OK can be tapped;
                // with no cell checked the list is empty, the same result as choosing none.
                delegate.setRemindTime(remindDataList);
            }
        });
    }

    @Override
    protected String rightBtText() {
        return UiUtil.getString(R.string.Global_Cancel);
    }

    @Override
    protected String getTitleText() {
        return "设置提醒时间";
    }

    @Override
    protected void initView() {
        super.initView();
        cellList = new ArrayList<>();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiUtil.dip2px(45);
        layoutParams.bottomMargin = UiUtil.dp(15);

        contentLinearLayout = new LinearLayout(getContext());
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(contentLinearLayout, layoutParams);

        createLevelCellView(contentLinearLayout,  "无", R.mipmap.no_icon, false, -1);
        createLevelCellView(contentLinearLayout,  "准点", R.mipmap.remind_0_minute, false, 0);
        // Offsets are int arithmetic widened to long: 5 minutes is 300,000 ms, and the largest, 2
        // days, is 172,800,000 ms, well inside int range.
        createLevelCellView(contentLinearLayout,  "提前5分钟", R.mipmap.remind_5_minute, false, 5 * 60 * 1000);
        createLevelCellView(contentLinearLayout,  "提前10分钟", R.mipmap.remind_10_minute, false, 10 * 60 * 1000);
        createLevelCellView(contentLinearLayout,  "提前30分钟", R.mipmap.remind_30_minute, false, 30 * 60 * 1000);
        createLevelCellView(contentLinearLayout,  "提前1小时", R.mipmap.remind_60_minute, false, 60 * 60 * 1000);
        createLevelCellView(contentLinearLayout,  "提前1天", R.mipmap.remind_1_day, false, 24 * 60 * 60 * 1000);
        createLevelCellView(contentLinearLayout,  "提前2天", R.mipmap.remind_2_day, false, 2 * 24 * 60 * 60 * 1000);

        // A cell is checked when any saved reminder has exactly its offset. Saved offsets that
        // match no cell are not shown and are dropped on the next save, and a duplicate offset
        // just checks the same cell again.
        for (TextSelectCellView cellView : cellList) {
            for (RemindData data : remindList) {
                if ((long) cellView.getData() == data.getRemindTime()) {
                    cellView.setChechBoxValue(true);
                }
            }
        }

        createSaveBt();
    }

    @Override
    protected void onClickRightBt() {
        // Without a delegate the view hides itself, so it can still close when used on its own.
        if (delegate!=null) {
            delegate.hideDeadlineTimeView();
        } else {
            UiUtil.setViewHide(this);
        }
    }

    @Override
    public void onClickTextSelectCell(TextSelectCellView view) {
        if ((long) view.getData() == -1) {
            if (view.isChecked()) {
                for (TextSelectCellView cellView : cellList) {
                    if ((long) cellView.getData() != -1) {
                        cellView.setChechBoxValue(false);
                    }
                }
            }
        } else {
            if (view.isChecked()) {
                for (TextSelectCellView cellView : cellList) {
                    if ((long) cellView.getData() == -1) {
                        cellView.setChechBoxValue(false);
                        break;
                    }
                }
            }
        }
    }

}
