/*
 * Builds one selectable group row: the group's icon on the left, its name next to it, and a check
 * box at the right edge. Tapping anywhere on the row, or on the check box itself through
 * CheckBoxClickDelegate, runs onClickCheckBox. That method checks the box and reports the row's
 * group to the delegate. setChechBoxValue lets the owner set the box state and its color from
 * outside.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.uidefer.GroupSelectCellViewDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.GroupData;

public class GroupSelectCellView extends FrameLayout implements CheckBoxClickDelegate {
    private GroupData value;
    public GroupSelectCellViewDelegate delegate;
    private ImageView icon;
    private TextView nameLabel;
    private CheckBoxView checkBoxView;

    /**
     * value must be set before initView, which reads its icon and name to build the child views.
     */
    public GroupSelectCellView(@NonNull Context context, GroupData value) {
        super(context);
        this.value = value;
        initView();
        GroupSelectCellView view = this;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap takes the same path as a check-box tap, with true as the argument.
                view.onClickCheckBox(true);
            }
        });
    }

    protected void initView() {
        LayoutParams iconViewparams = new LayoutParams(UiUtil.dip2px(24), UiUtil.dip2px(24));
        iconViewparams.gravity = Gravity.CENTER_VERTICAL;
        iconViewparams.leftMargin = UiUtil.dip2px(15);
        ImageView icon = new ImageView(getContext());
        icon.setImageBitmap(IconManager.get().getIconBitmap(this.value.getIcon()));
        addView(icon, iconViewparams);
        TextView nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        int fontColor = Colors.black60;
        nameLabel.setTextColor(fontColor);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        nameLabel.getPaint().setTypeface(typeface);
        nameLabel.setMaxLines(1);
        nameLabel.setEllipsize(TextUtils.TruncateAt.END);
        nameLabel.setText(this.value.getName());
        LayoutParams nameLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLabelParams.gravity = Gravity.CENTER_VERTICAL;
        // The name starts after the icon: a 15dp margin, plus the 24dp icon, plus a 15dp gap puts
        // it 54dp from the left edge.
        nameLabelParams.leftMargin = iconViewparams.leftMargin + iconViewparams.width + UiUtil.dip2px(15);
        addView(nameLabel, nameLabelParams);
        LayoutParams checkBoxViewParams = new LayoutParams(UiUtil.dip2px(32), UiUtil.dip2px(32));
        checkBoxViewParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        checkBoxViewParams.rightMargin = UiUtil.dip2px(7);
        int space = UiUtil.dip2px(8);
        // The check mark is drawn in a rectangle inset 8dp on each side of the 32dp box, which
        // leaves 16dp by 16dp. The radius passed next is 32/2 - 8 = 8dp, half that inner size.
        CGRect space1 = new CGRect(
                space,
                space,
                checkBoxViewParams.width - space * 2,
                checkBoxViewParams.height - space * 2
        );
        this.checkBoxView = new CheckBoxView(
                getContext(), false,
                space1,
                checkBoxViewParams.height / 2 - space,
                fontColor
        );
        addView(this.checkBoxView, checkBoxViewParams);
        checkBoxView.delegate = this;
    }

    @Override
    public void onClickCheckBox(boolean v) {
        // The argument is ignored: the box is set checked, then the delegate is told which group
        // this row holds.
        checkBoxView.setData(true);
        if (delegate != null) {
            delegate.onSelectedGroup(value);
        }
    }

    public void setChechBoxValue(boolean v) {
        // Checked boxes use mainThemeColor70 and unchecked ones black50. The color is set before
        // the state, so the new state is shown in the new color.
        if (v) {
            checkBoxView.setSelectedColor(Colors.mainThemeColor70);
        } else {
            checkBoxView.setSelectedColor(Colors.black50);
        }
        checkBoxView.setData(v);
    }

    public GroupData getValue() {
        return value;
    }
}
