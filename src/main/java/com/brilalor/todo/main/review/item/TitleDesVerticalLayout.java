/*
 * Shows a bold title line above a smaller caption, both centred horizontally in a vertical stack.
 * The text sizes come in as dp values and are converted to pixels when the views are built in the
 * constructor. After construction, only the title text and its colour can be changed.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class TitleDesVerticalLayout extends LinearLayout {

    private String title;
    private String des;
    private TextView desText;
    private TextView titelText;
    private int titleSize;
    private int desSize;

    /**
     * titleSize and desSize are in dp; for example the dashboard passes 22 and 12.
     */
    public TitleDesVerticalLayout(Context context, String title, String des, int titleSize, int desSize) {
        super(context);
        this.title = title;
        this.des = des;
        this.titleSize = titleSize;
        this.desSize = desSize;
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {

        titelText = new TextView(getContext());
        titelText.getPaint().setTextSize(UiUtil.dip2px(titleSize));
        titelText.setTextColor(Colors.black60);
        titelText.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titelText.setMaxLines(1);
        titelText.setText(title);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titelText, layoutParams);

        TextView label = new TextView(getContext());
        label.getPaint().setTextSize(UiUtil.dip2px(desSize));
        label.setTextColor(Colors.black50);
        label.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        label.setMaxLines(1);
        label.setText(des);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative 1dp top margin pulls the caption up against the title to tighten the pair.
        layoutParams1.topMargin = -UiUtil.dip2px(1);
        addView(label, layoutParams1);

    }

    /**
     * Keeps the field in step with the shown text; the caption has no setter and stays as built.
     */
    public void setTitle(String title) {
        this.title = title;
        titelText.setText(title);
    }

    /**
     * The colour goes through Colors.getUiColor here, while initView passes its colours to
     * setTextColor unchanged.
     */
    public void setTitleColor(int color) {
        titelText.setTextColor(Colors.getUiColor(color));
    }
}
