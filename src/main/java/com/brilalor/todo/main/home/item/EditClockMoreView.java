/*
 * Builds an action sheet with a white background and rows stacked vertically: edit, share,
 * archive, delete and cancel. createTextView appends each 45dp row, plus a 1dp divider when
 * requested. Each row's click goes straight to the matching delegate method. The delegate is not
 * null-checked, so it must be set before any row can be tapped. The archive row is kept in a field
 * so its label can be changed later.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.uidefer.EditClockMoreViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class EditClockMoreView extends BaseFrameLayout {
    private LinearLayout contentLayout;
    /**
     * Kept as a field only so setCloseViewText can relabel the archive row after construction.
     */
    private TextView closeView;

    public EditClockMoreViewDelegate delegate;
    public EditClockMoreView(Context context) {
        super(context);
        setConfig();
        initView();
    }

    private void setConfig() {

    }

    /**
     * bottomMargin goes on the divider when one is drawn and on the text row otherwise, so the
     * spacing always follows the last view added for this entry.
     */
    private TextView createTextView(LinearLayout linearLayout, String title, boolean hasBottomLine, int bottomMargin) {
        TextView textView = new TextView(getContext());
        {
            textView.getPaint().setTextSize(UiUtil.dip2px(14));
            textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Colors.black80);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            textView.setText(title);
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(45));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            if (!hasBottomLine) {
                layoutParams.bottomMargin = bottomMargin;
            }
            linearLayout.addView(textView, layoutParams);
        }

        if (hasBottomLine) {
            View lineView = new View(getContext());
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(1));
            // The divider is inset 20dp on both sides, so it does not reach the sheet's edges.
            layoutParams.leftMargin = UiUtil.dip2px(20);
            layoutParams.rightMargin = UiUtil.dip2px(20);
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(lineView, layoutParams);
            lineView.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.black18));
        }
        return textView;
    }

    private void initView() {
        this.setBackground(UiUtil.getDrawable(new float[]{UiUtil.dip2px(15), UiUtil.dip2px(15), UiUtil.dip2px(15), UiUtil.dip2px(15), 0, 0, 0, 0}, 0, 0, Colors.white));
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(contentLayout, layoutParams);

        // Edit, share, archive and delete each get a divider and no spacing below.
        TextView editView = createTextView(contentLayout, "编辑", true, 0);
        TextView shareView = createTextView(contentLayout, "分享", true, 0);
        closeView = createTextView(contentLayout, "归档", true, 0);
        TextView deleteView = createTextView(contentLayout, "删除", true, 0);
        // Cancel has no divider and a 15dp bottom margin, which leaves space under the last row.
        TextView cancelView = createTextView(contentLayout, "取消", false, UiUtil.dip2px(15));

        // Delete is red and cancel is black40; the other rows keep the black80 set in
        // createTextView.
        deleteView.setTextColor(Colors.red);
        cancelView.setTextColor(Colors.black40);

        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the delegate with no null check; tapping a row before delegate is assigned
                // throws a NullPointerException.
                EditClockMoreView.this.delegate.onEdit();
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditClockMoreView.this.delegate.onShare();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditClockMoreView.this.delegate.onClose();
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditClockMoreView.this.delegate.onDelete();
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditClockMoreView.this.delegate.onCancel();
            }
        });
    }

    /**
     * Only changes the archive row's label; its click still calls delegate.onClose.
     */
    public void setCloseViewText(String closeText) {
        this.closeView.setText(closeText);
    }
}
