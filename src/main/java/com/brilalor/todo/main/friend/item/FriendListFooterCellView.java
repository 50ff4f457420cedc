/*
 * Centered footer label showing the given index over a fixed 150, so setData(12) reads "12/150".
 */
package com.brilalor.todo.main.friend.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class FriendListFooterCellView extends FrameLayout {

    private TextView label;

    public FriendListFooterCellView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        label = new TextView(getContext());
        label.getPaint().setTextSize(UiUtil.dip2px(12));
        label.setTextColor(Colors.mainThemeWhitebgTextColor1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(label, params);
    }

    public void setData(int index) {
        // The text is rebuilt on every call, so a reused footer just needs setData called again.
        label.setText(index + "/150");
    }
}
