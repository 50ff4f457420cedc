/*
 * Renders one selectable energy-level row: a label whose bracketed part and second character are
 * styled, and a round checkbox on the right. Tapping the row or its checkbox checks the box and
 * reports the row's int value to the delegate. setChechBoxValue lets the owner set the checked
 * state and its color directly, and getValue returns the value the row was built with.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.uidefer.TaskEnergySelectCellViewDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class TaskEnergySelectCellView extends FrameLayout implements CheckBoxClickDelegate {
    private CheckBoxView checkBoxView;
    public TaskEnergySelectCellViewDelegate delegate;

    private String text;
    private int value;
    private int color;

    public TaskEnergySelectCellView(Context context, String text, int value, int color) {
        super(context);
        this.text = text;
        this.value = value;
        this.color = color;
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
        label.getPaint().setTextSize(UiUtil.dip2px(12));
        label.setTextColor(Colors.getUiColor(Colors.black40));
        label.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        SpannableString sp = new SpannableString(text);
        // Expects text to contain 【 before 】; the spans cover both brackets inclusive, hence l +
        // 1, so for "【ab】c" they cover indexes 0 to 3.
        int s = text.indexOf("【");
        int l = text.indexOf("】");
        sp.setSpan(new ForegroundColorSpan(Colors.black60), s, l + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 14 with dip set to true means 14dp, larger than the label's 12dp base size.
        sp.setSpan(new AbsoluteSizeSpan(14, true), s, l + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The character at index 1, the first one after a leading 【, gets the row's color in bold.
        sp.setSpan(new ForegroundColorSpan(Colors.getUiColor(color)), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        label.setText(sp);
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
            delegate.onSelectedEnergyLevel(this.value);
        }
    }

    public void setChechBoxValue(boolean value) {
        if (value) {
            // Checked rows use the theme color, unchecked rows black50.
            checkBoxView.setSelectedColor(Colors.mainThemeColor70);
        } else {
            checkBoxView.setSelectedColor(Colors.black50);
        }
        checkBoxView.setData(value);
    }

    public int getValue() {
        return value;
    }
}
