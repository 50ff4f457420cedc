/*
 * Base FrameLayout whose helpers build single-line labels and attach them to a parent with margins
 * and gravity. The two overloads differ only in the LayoutParams type. That type must match the
 * parent so FrameLayout or LinearLayout applies the gravity and margins.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        super(context);
    }

    /**
     * Text size is set on the paint from dip2px(fontSize), and the colour goes through
     * Colors.getUiColor. leftPadding and topPadding become margins, not padding. The label is
     * attached before it is returned, so callers get a view already in the tree that they can keep
     * or adjust.
     */
    protected TextView addTextView(FrameLayout superView, String text, int fontSize, int leftPadding, int topPadding, int fontColor, int gravity) {
        TextView view = new TextView(getContext());
        view.getPaint().setTextSize(UiUtil.dip2px(fontSize));
        view.setTextColor(Colors.getUiColor(fontColor));
        view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view.setMaxLines(1);
        view.setText(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        params.leftMargin = leftPadding;
        params.topMargin = topPadding;
        superView.addView(view, params);
        return view;
    }

    /**
     * Same steps as the FrameLayout overload; only the params type changes, to suit a LinearLayout
     * parent.
     */
    protected TextView addTextView(LinearLayout superView, String text, int fontSize, int leftPadding, int topPadding, int fontColor, int gravity) {
        TextView view = new TextView(getContext());
        view.getPaint().setTextSize(UiUtil.dip2px(fontSize));
        view.setTextColor(Colors.getUiColor(fontColor));
        view.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view.setMaxLines(1);
        view.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        params.leftMargin = leftPadding;
        params.topMargin = topPadding;
        superView.addView(view, params);
        return view;
    }

}
