/*
 * Renders one selectable task-level row: the level's text in the level's own color and a round
 * checkbox on the right. Tapping the row or the checkbox checks the box and passes the row's
 * TaskLevelType to the delegate. setChechBoxValue lets the owner set the checked state and its
 * color, and getType returns the level the row was built for.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.uidefer.TaskLevelSelectCellViewDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

public class TaskLevelSelectCellView extends FrameLayout implements CheckBoxClickDelegate {
    private TaskLevelType value;
    private CheckBoxView checkBoxView;
    public TaskLevelSelectCellViewDelegate delegate;

    public TaskLevelSelectCellView(Context context, TaskLevelType t) {
        super(context);
        this.value = t;
        initView();

        // Tapping anywhere on the row behaves like tapping the checkbox.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCheckBox(true);
            }
        });
    }

    protected void initView() {
        TextView label = new TextView(getContext());
        label.getPaint().setTextSize(UiUtil.dip2px(14));
        // Label text and color both come from the level, so each level row looks distinct.
        label.setTextColor(Colors.getUiColor(value.getShowColor()));
        label.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setText(value.getString());
        LayoutParams labelFrame = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelFrame.gravity = Gravity.CENTER_VERTICAL;
        labelFrame.leftMargin = UiUtil.dip2px(15);
        addView(label, labelFrame);

        LayoutParams checkboxFrame = new LayoutParams(UiUtil.dip2px(32), UiUtil.dip2px(32));
        checkboxFrame.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        checkboxFrame.rightMargin = UiUtil.dip2px(7);
        // The 32dp box inset 8dp on each side leaves a 16dp square with radius 32/2 - 8 = 8dp,
        // drawn as a circle.
        checkBoxView = new CheckBoxView(getContext(), false, new CGRect(UiUtil.dip2px(8), UiUtil.dip2px(8), checkboxFrame.width - UiUtil.dip2px(8) * 2, checkboxFrame.height - UiUtil.dip2px(8) * 2), checkboxFrame.height / 2 - UiUtil.dip2px(8), Colors.black60);
        addView(checkBoxView, checkboxFrame);
        checkBoxView.delegate = this;
    }

    @Override
    public void onClickCheckBox(boolean value) {
        // The argument is ignored: any click checks the box, and unchecking is left to
        // setChechBoxValue.
        checkBoxView.setData(true);
        if (delegate != null) {
            delegate.onSelectedTaskLevel(this.value);
        }
    }

    public void setChechBoxValue(boolean value) {
        // Checked rows use the theme color, unchecked rows black50.
        if (value) {
            checkBoxView.setSelectedColor(Colors.mainThemeColor70);
        } else {
            checkBoxView.setSelectedColor(Colors.black50);
        }
        checkBoxView.setData(value);
    }

    public TaskLevelType getType() {
        return value;
    }
}
