/*
 * Draws a short bold text centered over a fixed-size background view inside a FrameLayout; both
 * views are built once in initView from the constructor arguments. The size goes straight into
 * layout params, so it is in pixels, while fontSize is in dp and is converted with dip2px.
 * setColor and setText change the look afterwards without rebuilding the views.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

public class TextIcon extends FrameLayout {
    private int fontSize;
    private Size size;
    private String value;
    private TextView textView;
    private View backgroup;

    public TextIcon(Context context,String value,Size size,int fontSize) {
        super(context);
        this.value = value;
        this.size = size;
        this.fontSize = fontSize;
        // initView reads value, size and fontSize, so all three must be stored before this call.
        initView();

    }


    protected void initView() {
        backgroup = new View(getContext());
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        fp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
        addView(backgroup,fp);
        // The first argument is half the box height: for a size 30px high it is 15.
        backgroup.setBackground(UiUtil.getDrawable(fp.height/2, UiUtil.dip2px(1.2f), Colors.black60, Colors.clear));


        FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // The paint's text size is in pixels, so the dp value is converted first.
        textView.getPaint().setTextSize(UiUtil.dip2px(fontSize));
        textView.setTextColor(Colors.black60);
        textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setMaxLines(1);
        textView.setText(value);
        addView(textView, tp);
    }

    public void setColor(int uiColor) {
        // Rebuilds the background with the same half-height and 1.2dp arguments as initView, so
        // only the color changes; the text takes the same color.
        backgroup.setBackground(UiUtil.getDrawable(size.getHeight()/2, UiUtil.dip2px(1.2f), Colors.getUiColor(uiColor), Colors.clear));
        textView.setTextColor(Colors.getUiColor(uiColor));
    }

    public void setText(String text) {
        this.textView.setText(text);
    }
}
