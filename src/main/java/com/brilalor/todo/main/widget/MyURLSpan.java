/*
 * URL link span that keeps URLSpan's click behaviour but draws the link in its own color, deep
 * yellow unless one is given, with a normal typeface.
 */
package com.brilalor.todo.main.widget;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.URLSpan;

import com.brilalor.todo.utils.Colors;

public class MyURLSpan extends URLSpan {

    private int linkColor = Colors.deep_yellow;

    public MyURLSpan(String url) {
        super(url);
    }

    public MyURLSpan(String url, int linkColor) {
        super(url);
        this.linkColor = linkColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the superclass, so this color replaces the link color the paint would
        // otherwise carry.
        ds.setColor(linkColor);
        ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

}
