/*
 * A tappable row with an optional tinted icon, a one-line label and a checkbox at the right edge,
 * carrying a data object of type T. A row tap calls onClickCheckBox, the same method this cell
 * provides as the checkbox's delegate. That method updates the checkbox and its color, stores the
 * flag, and hands the whole cell to the delegate, which can read getData, getText and isChecked.
 * setChechBoxValue sets the same visual state without notifying the delegate.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.uidefer.TextSelectCellViewDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class TextSelectCellView<T> extends FrameLayout implements CheckBoxClickDelegate {

    public TextSelectCellViewDelegate delegate;
    private boolean value;
    private CheckBoxView checkBoxView;
    private T data;
    private int icon;
    private String text;
    private ImageView iconView;

    /**
     * The checkbox starts in the state given by value.
     */
    public TextSelectCellView(Context context, T data, String text, int icon, boolean value) {
        super(context);
        this.text = text;
        this.value = value;
        this.data = data;
        this.icon = icon;
        initView();
        // Must follow initView, which creates checkBoxView; it sets the starting state without
        // calling the delegate.
        setChechBoxValue(this.value);
        setOnClickListener((view)->{
            // Passes the opposite of the current checked state, so each row tap flips it and
            // notifies the delegate.
            onClickCheckBox(!this.checkBoxView.isChecked());
        });

    }

    public TextSelectCellView(Context context, T data,String text,boolean value) {
        // -1 means no icon, because initView adds the icon view only when icon is above -1.
        this(context,data,text,-1,value);
    }

    protected void initView() {
        if(this.icon > -1) {
            FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(UiUtil.dip2px(14), UiUtil.dip2px(14));
            ip.gravity = Gravity.CENTER_VERTICAL;
            ip.leftMargin = UiUtil.dip2px(15);
            iconView = new ImageView(getContext());
            iconView.setImageResource(icon);
            iconView.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
            addView(iconView, ip);
        }

        TextView textView = new TextView(getContext());
        textView.getPaint().setTextSize(UiUtil.dip2px(14));
        textView.setTextColor(Colors.getUiColor(Colors.black50));
        textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(this.text);
        FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tp.gravity = Gravity.CENTER_VERTICAL;
        // When icon is positive the text starts at 39dp: the icon sits at 15dp and is 14dp wide,
        // which leaves a 10dp gap. Otherwise the text starts at 15dp.
        tp.leftMargin = UiUtil.dip2px((this.icon > 0) ? 39 : 15);
        addView(textView, tp);


        FrameLayout.LayoutParams mp = new FrameLayout.LayoutParams(UiUtil.dip2px(32), UiUtil.dip2px(32));
        mp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        mp.rightMargin =  UiUtil.dip2px(7);



        int checkBoxpadding = UiUtil.dip2px(8);
        // In the 32dp box an 8dp inset gives a 16dp square at offset 8,8, and the next argument
        // works out to 16 minus 8, so 8dp. The checkbox starts unchecked until the constructor
        // calls setChechBoxValue.
        checkBoxView = new CheckBoxView(getContext(), false, new CGRect(checkBoxpadding, checkBoxpadding, mp.width - checkBoxpadding * 2, mp.height - checkBoxpadding * 2), mp.height / 2 - checkBoxpadding, Colors.black60);
        addView(checkBoxView,  mp);
        checkBoxView.delegate = this;
    }

    public boolean isChecked() {
        // Reads the checkbox itself, not the value field.
        return checkBoxView.isChecked();
    }

    @Override
    public void onClickCheckBox(boolean value) {
        checkBoxView.setData(value);
        if(value) {
            checkBoxView.setSelectedColor(Colors.mainThemeColor80);
        } else {
            checkBoxView.setSelectedColor(Colors.black50);
        }
        // Only this path updates value; setChechBoxValue leaves the field as it was.
        this.value = value;
        if(this.delegate != null) {
            // The delegate receives the cell rather than the new flag, and reads the state back
            // through isChecked or getData.
            this.delegate.onClickTextSelectCell(this);
        }
    }

    public void setChechBoxValue(boolean value) {
        if(value) {
            checkBoxView.setSelectedColor(Colors.mainThemeColor80);
        } else {
            checkBoxView.setSelectedColor(Colors.black50);
        }
        checkBoxView.setData(value);
    }

    public T getData() {
        return data;
    }

    public String getText() {
        return text;
    }
}
