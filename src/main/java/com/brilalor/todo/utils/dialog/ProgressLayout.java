/*
 * A FrameLayout that reads a spot count from the Dialog styleable attributes when it is built.
 * Each shorter constructor chains to the four-argument one, passing zero for any missing default
 * style or resource, and that constructor runs init.
 */
package com.brilalor.todo.utils.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brilalor.todo.R;

public class ProgressLayout extends FrameLayout {
    private static final int DEFAULT_COUNT = 5;

    private int spotsCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs, int defStyle, int defRes) {
        TypedArray attributeArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Dialog, defStyle, defRes);

        // Falls back to 5 when neither the XML attributes nor the theme styles supply
        // DialogSpotCount.
        spotsCount = attributeArray.getInt(R.styleable.Dialog_DialogSpotCount, DEFAULT_COUNT);

        // recycle hands the TypedArray back, so it must not be read after this.
        attributeArray.recycle();
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, defRes);
    }
    public int getSpotsCount() {
        return spotsCount;
    }
}
